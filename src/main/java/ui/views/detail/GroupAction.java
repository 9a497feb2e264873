/*
 * Tree node behaviour for a GUI group or page. When the node is selected, it sets which view
 * actions are shown or enabled. It also edits properties through EditPropertiesDialog: it
 * pre-fills the dialog from the selected element and checks each changed value with HdlKeywords.
 * Only when every value passes does it send the changes to MiscCommands.setProperty and submit the
 * dialog.
 */
package ui.views.detail;

import javax.swing.JOptionPane;

import com.jidesoft.plaf.UIDefaultsLookup;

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

public class GroupAction extends ElementAction {

    public GroupAction(GuiCustomizationTreePanel view, HACGCGuiCommon group) {
        // Groups are always constructed with locked set to false.
        super(view, group, false);
    }

    @Override
    protected void initIcon() {
        if (locked) {
            icon = Icons.LOCK.getIcon();
        } else {
            icon = UIDefaultsLookup.getIcon("Tree.openIcon");
        }
    }

    @Override
    public void applyVisibility() {

        view.getEditParameterAction().setVisible(false);
        view.getHideParameterAction().setVisible(false);
        view.getAddParameterAction().setVisible(true);
        // Add Parameter is shown but enabled only while the view reports parameters not yet placed
        // in the GUI.
        view.getAddParameterAction().setEnabled(view.hasUnaddedParams());
        view.getRemoveTextAction().setVisible(false);
        view.getEditTextAction().setVisible(false);
        view.getAddTextAction().setVisible(true);
        view.getRemoveGroupAction().setVisible(true);
        view.getEditGroupAction().setVisible(true);
        view.getAddGroupAction().setVisible(true);
        view.getRemovePageAction().setVisible(false);
        view.getEditPageAction().setVisible(false);
        view.getAddPageAction().setVisible(false);
        view.getAddPageToolbarButton().setEnabled(true);
        view.getRemoveControlButton().setEnabled(true);
    }

    @Override
    public void editProperties() {
        // Works on the owner's current selection rather than on this node's element field.
        SelectableObject selobj = view.getOwner().getSelection().getSelectedObject();
        if (selobj != null && selobj instanceof HACGCGuiCommon) {
            if (locked) {
                HOptionPane.showTranslated(view, "Editing the properties of BoardComponents is not allowed", "Non-editable component",
                                           JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            HACGCGuiCommon group = (HACGCGuiCommon)selobj;
            // For a page, group mode is turned on, so the dialog hides the layout row and omits
            // layout. Ordinary groups keep it.
            boolean isPage = group.getType() == HACGC_GuiElemType.HACGC_GUI_PAGE;

            EditPropertiesDialog dlg = new EditPropertiesDialog(view, "Edit Group");
            dlg.setGroup(isPage);
            dlg.setGroupTitle("Edit properties of group " + "'" + group.getName() + "'");
            dlg.setDisplayName(group.getDisplayName());
            dlg.setTooltip(group.getTooltip());
            dlg.setVertical(group.getLayout());
            dlg.showCentered();
            // If the dialog reports idle after closing, it is cancelled and nothing is applied.
            if (dlg.isIdle()) {
                dlg.cancel();
                return;
            }

            HACGCVectorPairStrStr props = dlg.collectChangedProperties(group);
            HACGCVectorPairStrStrItr itpp = props.createIter();
            while (itpp.hasNext()) {
                HACGCPairStrStr pp = itpp.next();
                // Translation checking is requested for description, display_name and tooltip
                // keys, compared without case. The layout value is checked without it.
                boolean translate = false;
                if (pp.getFirst().equalsIgnoreCase("description")
                    || pp.getFirst().equalsIgnoreCase("display_name")
                    || pp.getFirst().equalsIgnoreCase("tooltip")) {
                    translate = true;
                }
                // The first invalid value aborts before any property is set, and the dialog is
                // then never submitted.
                if (!HdlKeywords.isValidText(pp.getSecond(), translate)) {
                    HOptionPane.showTranslated(view.getTree(), "Invalid value specified for " + pp.getFirst() + " on GUI Group", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // Skips the property command when nothing changed.
            if (props.size() > 0) {
                MiscCommands.setProperty(group, props);
            }

            dlg.submit();
        }
    }

}
