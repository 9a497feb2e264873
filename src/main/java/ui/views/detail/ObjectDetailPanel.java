package ui.views.detail;

import ui.data.SelectableObject;
import ui.data.coregen.UserParameter;
import ui.dlg.businterface.EditParameterDialog;
import ui.e.icon.Icons;
import ui.views.packager.IpPackagerView;
import ui.views.packager2.GuiCustomizationTreePanel;

/**
 * Tree node representing a single user parameter.
 */
public class ObjectDetailPanel extends ObjectNode2 {


	@Override
	protected void initIcon() {
		icon = Icons.PACKAGER_PARAMETER.getImageIcon();
	}

	public ObjectDetailPanel(GuiCustomizationTreePanel guiCustomizationTreePanel, UserParameter userParameter) {
		// Falls back to the internal name when the display name is empty, so the tree label is
		// never blank.
		super(guiCustomizationTreePanel, userParameter.getDisplayName().equals("") ? userParameter.getName() : userParameter.getDisplayName(), userParameter);		
	}

	@Override
	public void applyVisibility() {
		// A parameter node only offers editing. Every text, group and page action is hidden, and
		// the page toolbar and remove-control buttons are disabled.
		view.getHideParameterAction().setVisible(false);
		view.getEditParameterAction().setVisible(true);
		view.getAddParameterAction().setVisible(false);
		
		view.getRemoveTextAction().setVisible(false);
		view.getEditTextAction().setVisible(false);
		view.getAddTextAction().setVisible(false);
		
		view.getRemoveGroupAction().setVisible(false);
		view.getEditGroupAction().setVisible(false);
		view.getAddGroupAction().setVisible(false);
		
		view.getRemovePageAction().setVisible(false);
		view.getEditPageAction().setVisible(false);
		view.getAddPageAction().setVisible(false);
		view.getAddPageToolbarButton().setEnabled(false);
		
		view.getRemoveControlButton().setEnabled(false);
	}

	/**
	 * Opens a dialog to edit properties. 
	 * The dialog is only opened if the selected object is a UserParameter.
	 */
	@Override
	public void editProperties() {
		// get object selected in SelectionModel
		SelectableObject selectedObject = view.getOwner().getSelectionModel().getSelectedObject();

		// Check for correct instance of selectedObject
		if (selectedObject == null) {
			return;
		}
		
		// This acts on whatever the selection model holds, not on this node's own parameter. Any
		// other selected type is ignored.
		if (!(selectedObject instanceof UserParameter)) {
			return;
		}
		
		// open dialog
		openEditDialog((UserParameter) selectedObject, view.getParentView());
	}	
	
	
	/**
	 * Open dialog to edit parameter properties
	 * @param userParameter
	 * @param panel
	 */
    private void openEditDialog(UserParameter userParameter, IpPackagerView panel) {
       
        if (userParameter == null) {
            return;
        }
         
        // Create instance of Edit Dialog Class
        EditParameterDialog dlg = new EditParameterDialog(panel, userParameter);
        dlg.showCentered(); 
 

        // Runs once showCentered returns, so the tree labels and action states pick up any change
        // to the parameter.
        view.reloadTree();
        view.refreshActions();
    }	
	
}
