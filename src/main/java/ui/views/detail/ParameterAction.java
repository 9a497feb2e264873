/*
 * Tree node behaviour for a GUI parameter. When the node is selected, it shows or hides the
 * parameter actions and hides the group, text and page ones. Editing looks up the user parameter
 * of the same name in the current IP and opens EditParameterDialog on it. After the dialog closes,
 * it reloads the tree and refreshes the actions. Locked parameters and the one shown as 'Component
 * Name' are refused with a message.
 */
package ui.views.detail;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGPGuiParam;
import ui.data.SelectableObject;
import ui.data.coregen.UserParameter;
import ui.dlg.businterface.EditParameterDialog;
import ui.utils.swing.HOptionPane;
import ui.views.packager.IpPackagerView;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.e.icon.Icons;

public class ParameterAction extends ElementAction {

    public ParameterAction(GuiCustomizationTreePanel view, HACGPGuiParam param, boolean locked) {
        super(view, param, locked);
    }

    @Override
    protected void initIcon() {
        if (locked) {
            icon = Icons.LOCK.getIcon();
        } else {
            icon = Icons.PACKAGER_PARAMETER.getIcon();
        }
    }

    @Override
    public void applyVisibility() {
        // The row whose m_name equals the view's component name label, or any locked row, cannot
        // be edited, hidden or removed.
        if (m_name.equals(view.getComponentNameLabel()) || locked) {
            view.getEditParameterAction().setVisible(false);
            view.getHideParameterAction().setVisible(false);
            view.getRemoveControlButton().setEnabled(false);
        } else {
            view.getEditParameterAction().setVisible(true);
            view.getHideParameterAction().setVisible(true);
            view.getRemoveControlButton().setEnabled(true);
        }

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
    }

    @Override
    public void editProperties() {
        SelectableObject selobj = view.getOwner().getSelection().getSelectedObject();
        if (selobj != null && selobj instanceof HACGCGuiCommon) {
            if (locked) {
                HOptionPane.showTranslated(view, "Editing the properties of BoardComponents is not allowed", "Non-editable component",
                                           JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            HACGCGuiCommon gui = (HACGCGuiCommon)selobj;
            // Checks the literal display name, which is separate from the label comparison in
            // applyVisibility.
            if (gui.getDisplayName().equals("Component Name")) {
                HOptionPane.showTranslated(view, "Editing the properties of 'Component Name' is not allowed", "Non-editable parameter",
                                           JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Passes the selected object rather than this node's element field.
            editParameter((HACGCGuiCommon)selobj, view.getParentView());
        }
    }

    private void editParameter(HACGCGuiCommon selobj, IpPackagerView view) {
        // Wraps the selection's underlying pointer as a parameter so that its name can be read.
        HACGPGuiParam param = new HACGPGuiParam(HACGPGuiParam.getCPtr(selobj), false);
        // The parameter is matched by name in the current IP. If there is no match, the method
        // returns with no dialog and no reload.
        UserParameter up = view.getCurrentIp().findUserParameter(param.getName());
        if (up == null) {
            return;
        }

        EditParameterDialog dlg = new EditParameterDialog(view, up);
        dlg.showCentered();

        // The parameter named view shadows the field, so this.view is the tree panel. Reload and
        // refresh run however the dialog was closed.
        this.view.reloadTree();
        this.view.refreshActions();
    }

}
