/*
 * Closes the open view of a navigator node's report through ReportBase.close, without removing the
 * node; the menu item is enabled only while the node has a report and that report is open.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.analysis.outline.base.FileNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.utils.swing.tree.FilterableTree;
import ui.waveform.report.ReportBase;

/**
 * Closes the tab of the node's report; the report stays listed.
 */
public class CloseTabAction extends TreeNodeAction {

    public CloseTabAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Close Tab";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Close the tab of " + selectedNode.getDisplayName();
    }

    @Override
    public boolean isEnabled() {
        // super.isEnabled() is false when no node was found under the mouse or in the selection,
        // so it runs first and getNode() is non-null for the report checks.
        return super.isEnabled() && getNode().getReport() != null && getNode().getReport().isOpen();
    }

    @Override
    public void execute(FileNode selectedNode) {
        ReportBase report = selectedNode.getReport();
        // execute may get any node, so a node without a report is skipped.
        if (report != null) {
            report.close();
        }
    }
}
