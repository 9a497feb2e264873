/*
 * For a model node, walks the report list of its file item and closes the view of each report that
 * is open. Any other node, or a model node without an item, makes the action do nothing.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.analysis.outline.base.FileNode;
import ui.analysis.outline.base.ModelNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.utils.swing.tree.FilterableTree;
import ui.waveform.report.ReportBase;

/**
 * Closes the tabs of every report listed under the node's summary or container.
 */
public class CloseTabsAction extends TreeNodeAction {

    public CloseTabsAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Close Tabs";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Close the report tabs of " + selectedNode.getDisplayName();
    }

    @Override
    public void execute(FileNode selectedNode) {
        // No isEnabled override exists here, so the item is enabled for any node. The instanceof
        // and null checks therefore stop plain file nodes and model nodes whose item is null.
        if (!(selectedNode instanceof ModelNode) || ((ModelNode) selectedNode).getModel() == null) {
            return;
        }
        for (ReportBase report : ((ModelNode) selectedNode).getModel().getItemList()) {
            // Reports that are not open are passed over, so close is called only on shown views.
            if (report.isOpen()) {
                report.close();
            }
        }
    }
}
