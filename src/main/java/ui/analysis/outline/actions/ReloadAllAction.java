/*
 * Reads a summary and its reports again from a summary node in the navigator. Both isEnabled and
 * execute find the summary through summaryOf, which CloseFileAction also calls, so the menu check
 * and the reload act on the same object.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.aiengine.session.SummaryNode;
import ui.analysis.outline.base.FileNode;
import ui.analysis.outline.base.ModelNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.report.actions.ReportActions;
import ui.utils.swing.tree.FilterableTree;

/**
 * Reads the node's summary again with all its reports. Not offered in read-only mode or for a
 * summary inside an archive.
 */
public class ReloadAllAction extends TreeNodeAction {

    public ReloadAllAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Reload All";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Reload " + selectedNode.getDisplayName() + " and its reports";
    }

    @Override
    public boolean isEnabled() {
        SummaryNode summary = summaryOf(getNode());
        // summaryOf accepts a null node, so it can run before super.isEnabled(). A node that does
        // not hold a summary gives null and disables the item, and so do an archived summary and
        // read-only mode.
        return super.isEnabled() && summary != null && !summary.isArchive() && !ReportActions.isReadOnly();
    }

    @Override
    public void execute(FileNode selectedNode) {
        SummaryNode summary = summaryOf(selectedNode);
        if (summary != null) {
            summary.reload();
        }
    }

    /**
     * Package-private so that CloseFileAction uses the same lookup. It returns the item only when
     * the node is a ModelNode whose item is a SummaryNode; a null node, a plain file node or a
     * container gives null.
     */
    static SummaryNode summaryOf(FileNode node) {
        if (node instanceof ModelNode && ((ModelNode) node).getModel() instanceof SummaryNode) {
            return (SummaryNode) ((ModelNode) node).getModel();
        }
        return null;
    }
}
