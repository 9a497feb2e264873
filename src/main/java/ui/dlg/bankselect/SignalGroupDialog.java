/*
 * Shows an OK-only dialog whose body is a MigTreeDialog tree panel for the design, with its
 * toolbar placed on the west of a FormPanel. The title area shows a fixed description string.
 * design is assigned before init() so that it is set for anything built during init().
 */
package ui.dlg.bankselect;

import java.awt.BorderLayout;
import java.awt.Component;

import ui.data.FloorplanSession;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;

/**
 * Dialog that lists the memory signal groups in a tree.
 */
@SuppressWarnings("serial")
public class SignalGroupDialog extends StandardDialog2 {

    private FloorplanSession design;
    
    private static String dialogTitle = "Signal Groups";

    
    public SignalGroupDialog(Component parent, FloorplanSession design) {
        super(parent, dialogTitle, BaseDialog.OptionType.OK_OPTION);
        this.design = design;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Shows the list of memory signal groups, their types and the member ports";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel inner = new FormPanel(false);

        String label = "Tree Panel";

        MigTreeDialog treePanel = new MigTreeDialog(PAResource2.MIGIOPlanningPinDlg_TREE_PANEL, design);
        // The toolbar is taken from the tree panel and added to the form separately, at WEST,
        // before the panel itself is added.
        inner.add(treePanel.getToolbar(), BorderLayout.WEST);
        inner.setPreferredSize(ComponentUtils.scaledDimension(300, 350));

        inner.addComponent(treePanel);

        return inner;
    }        
}
