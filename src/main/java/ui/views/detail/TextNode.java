/*
 * Represents a static text element in the customization tree. It picks a lock or text icon and
 * exposes only the text edit and remove actions when unlocked. It also runs the text edit flow: a
 * TextDialog opens without the display-name row, each changed value is checked with HdlKeywords,
 * and the changes are written through MiscCommands only when every value passes.
 */
package ui.views.detail;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.SelectableObject;
import ui.data.coregen.MiscCommands;
import ui.dlg.busycursor.HdlKeywords;
import ui.utils.swing.HOptionPane;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.e.icon.Icons;

/**
 * Displays the text of the GUI Page in the GUI Customization Tree
 * 
 */
public class TextNode extends ElementAction {

	/**
	 * Instantiates a new text node associated with the GUI Page text.
	 * 
	 * @param v
	 *            the view
	 * @param text
	 *            the GUI Page text
	 * @param isLocked
	 *            whether the node is locked
	 */
	public TextNode(GuiCustomizationTreePanel v, HACGCGuiCommon text, boolean isLocked) {
		super(v, text, isLocked);
	}

	@Override
	protected void initIcon() {
		if (locked)
			icon = Icons.LOCK.getIcon();
		else
			icon = Icons.TEXT.getIcon();
	}

	@Override
	public void setUserObject(Object o) {
		// Stores the object directly in the userObject field instead of calling the parent class
		// setter.
		userObject = o;
	}

	@Override
	public void applyVisibility() {
		view.getEditParameterAction().setVisible(false);
		view.getHideParameterAction().setVisible(false);
		view.getAddParameterAction().setVisible(false);
		// Only the text edit and remove actions and the remove control button follow the lock;
		// everything else is hidden or disabled for text.
		view.getRemoveTextAction().setVisible(!locked);
		view.getEditTextAction().setVisible(!locked);
		view.getAddTextAction().setVisible(false);
		view.getRemoveGroupAction().setVisible(false);
		view.getEditGroupAction().setVisible(false);
		view.getAddGroupAction().setVisible(false);
		view.getRemovePageAction().setVisible(false);
		view.getEditPageAction().setVisible(false);
		view.getAddPageAction().setVisible(false);
		view.getAddPageToolbarButton().setEnabled(false);
		view.getRemoveControlButton().setEnabled(!locked);
	}

	/**
	 * Edits the properties of the node in the GUI Editor tree.
	 */
	@Override
	public void editProperties() {
		// Works on the owner's current selection rather than this node's own object; a null or
		// non-HACGCGuiCommon selection does nothing.
		SelectableObject obj = view.getOwner().getSelection().getSelectedObject();
		if (obj != null && obj instanceof HACGCGuiCommon) {
			if (locked) {
				HOptionPane.showTranslated(view,
						"Editing the properties of BoardComponents is not allowed",
						"Non-editable component", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			HACGCGuiText text = (HACGCGuiText) obj;

			TextDialog dlg = new TextDialog(view, "Edit Static Text");
			dlg.setGroupTitle("Edit properties of text " + "'"+text.getName()+"'");
			// Hides the display-name row, so only the text and tooltip are edited.
			dlg.setShowDisplayName(false);
			dlg.setText(text.getText());
			dlg.showCentered();
			if (dlg.isIdle()) {
				dlg.cancel();
				return;
			}
			HACGCVectorPairStrStr pairs = dlg.collectChangedProperties(text);

			// validation
			
			HACGCVectorPairStrStrItr it = pairs.createIter();
			 while (it.hasNext())
		      {
		    	  HACGCPairStrStr pair =it.next();
		        // Text and tooltip values are checked with the flag set to true. The first invalid
		        // pair shows an error and returns, leaving the element unchanged and the dialog
		        // unsubmitted.
		        boolean result=  HdlKeywords.isValidValue(pair.getSecond(), pair.getFirst().equalsIgnoreCase("text") || pair.getFirst().equalsIgnoreCase("tooltip") ? true : false);
		        if(!result){
		        	HOptionPane.showTranslated(view.getTree(),
		        			 "Invalid value specified for "+pair.getFirst()+" on GUI Text",
							"Error",JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
		      }

			// If nothing changed, the property call is skipped but the dialog is still submitted.
			if (pairs.size() > 0) {
				MiscCommands.setProperty(text, pairs);
			}
			dlg.submit();
		}
	
	}
}
