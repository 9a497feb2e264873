/*
 * Opens a node's report by calling the node's own activate method. A model node opens its item's
 * summary report, and a file node loads its report first when needed.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.analysis.outline.base.FileNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.utils.swing.tree.FilterableTree;

/**
 * Opens the report of the node.
 */
public class OpenAction extends TreeNodeAction {

    public OpenAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Open";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Open " + selectedNode.getDisplayName();
    }

    @Override
    public void execute(FileNode selectedNode) {
        // activate does nothing for a node that has no report.
        selectedNode.activate();
    }
}
