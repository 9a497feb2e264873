/*
 * Represents a GUI page in the customization tree. It picks a lock or page icon and sets which
 * toolbar actions show while the page is selected. It also runs the page edit flow: the dialog is
 * filled from the selected page, each changed value is checked with HdlKeywords, and the changes
 * are pushed through MiscCommands only if every value passes.
 */
package ui.views.detail;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HACGC_GuiElemType;
import ui.data.SelectableObject;
import ui.data.coregen.MiscCommands;
import ui.dlg.busycursor.HdlKeywords;
import ui.utils.swing.HOptionPane;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.e.icon.Icons;

/**
 * Node indicating the page.
 */
public class PageNode extends ElementAction {

	/**
	 * Instantiates a new page node.
	 * 
	 * @param v
	 *            the tree panel containing the node
	 * @param obj
	 *            the page object
	 * @param isLocked
	 *            whether the node is locked
	 */
	public PageNode(GuiCustomizationTreePanel v, HACGCGuiCommon obj, boolean isLocked) {
		super(v, obj, isLocked);

	}

	@Override
	protected void initIcon() {
		// A locked page shows the lock icon in place of the page icon.
		if (locked)
			icon = Icons.LOCK.getIcon();
		else
			icon = Icons.REPORT_OBJECT.getIcon();
	}

	@Override
	public void applyVisibility() {
		// A selected page hides the parameter, text and group edit and remove actions. The add
		// actions stay visible unless the page is locked, page edit and remove show only when it
		// is unlocked, and Add Page itself stays hidden.
		view.getEditParameterAction().setVisible(false);
		view.getHideParameterAction().setVisible(false);
		view.getAddParameterAction().setVisible(!locked);
		view.getAddParameterAction().setEnabled(view.hasUnaddedParams());
		view.getRemoveTextAction().setVisible(false);
		view.getEditTextAction().setVisible(false);
		view.getAddTextAction().setVisible(!locked);
		view.getRemoveGroupAction().setVisible(false);
		view.getEditGroupAction().setVisible(false);
		view.getAddGroupAction().setVisible(!locked);
		view.getRemovePageAction().setVisible(!locked);
		view.getEditPageAction().setVisible(!locked);
		view.getAddPageAction().setVisible(false);
		view.getAddPageToolbarButton().setEnabled(!locked);
		view.getRemoveControlButton().setEnabled(!locked);
	}

	/**
	 * Edits the properties of the node in the GUI Editor tree.
	 */
	@Override
	public void editProperties(){
		// Works on the owner's current selection rather than this node's own object; a null or
		// non-HACGCGuiCommon selection makes the method do nothing.
		SelectableObject obj = view.getOwner().getSelection().getSelectedObject();
		if (obj != null && obj instanceof HACGCGuiCommon) {
			if (locked) {
				HOptionPane.showTranslated(view,
						"Editing the properties of BoardComponents is not allowed",
						"Non-editable component", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			HACGCGuiCommon cmd= (HACGCGuiCommon) obj;
			boolean hasGroup = cmd.getType() == HACGC_GuiElemType.HACGC_GUI_PAGE;
			EditPropertiesDialog dlg = new EditPropertiesDialog(view, "Edit Page");
			dlg.setGroup(hasGroup);
			dlg.setGroupTitle("Edit properties of page " + "'"+cmd.getName()+"'");
			dlg.setDisplayName(cmd.getDisplayName());
			dlg.setTooltip(cmd.getTooltip());
			dlg.setVertical(cmd.getLayout());
			dlg.showCentered();
			// When the dialog reports idle it is cancelled and no property is collected or
			// written.
			if (dlg.isIdle()) {
				dlg.cancel();
				return;
			}
			HACGCVectorPairStrStr pairs = dlg.collectChangedProperties(cmd);
			// validation
			
			HACGCVectorPairStrStrItr it = pairs.createIter();
			 while (it.hasNext())
		      {
		    	  HACGCPairStrStr pair =it.next();
		        // The flag passed to isValidValue is true only for the description, display_name
		        // and tooltip keys. The first pair that fails shows an error and returns, so no
		        // property is set and the dialog is not submitted.
		        boolean result=  HdlKeywords.isValidValue(pair.getSecond(), pair.getFirst().equalsIgnoreCase("description") || pair.getFirst().equalsIgnoreCase("display_name") || pair.getFirst().equalsIgnoreCase("tooltip") ? true : false);
		        if(!result){
		        	HOptionPane.showTranslated(view.getTree(),
		        			 "Invalid value specified for "+pair.getFirst()+" on GUI Page",
							"Error",JOptionPane.ERROR_MESSAGE);
		        	return;
		        }
		      }
	
			
			// An empty change list skips the property call, but the dialog is still submitted.
			if (pairs.size() > 0) {
				MiscCommands.setProperty(cmd, pairs);
			}
			dlg.submit();
		}
	}
}
