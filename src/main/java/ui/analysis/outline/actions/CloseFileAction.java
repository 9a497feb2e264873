package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.aiengine.session.SummaryNode;
import ui.analysis.outline.base.FileNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.c.l.summarymodel.SummaryKind;
import ui.report.actions.ReportActions;
import ui.utils.swing.tree.FilterableTree;

/**
 * Closes the node's summary file with its reports. Only a summary opened on its own (not one
 * listed inside another summary) can be closed, and not in read-only mode.
 */
public class CloseFileAction extends TreeNodeAction {

    private final SummaryKind kind;

    public CloseFileAction(MouseEvent mouseEvent, FilterableTree tree, SummaryKind kind) {
        super(mouseEvent, tree);
        this.kind = kind;
    }

    @Override
    public String getMenuText() {
        return "Close File";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Close " + selectedNode.getDisplayName();
    }

    /** True when the node's summary can be closed. */
    public boolean canClose() {
        SummaryNode summary = ReloadAllAction.summaryOf(getNode());
        return summary != null && !summary.hasParent() && !ReportActions.isReadOnly()
                && (kind == null || summary.getSummaryType() == kind);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && canClose();
    }

    @Override
    public void execute(FileNode selectedNode) {
        SummaryNode summary = ReloadAllAction.summaryOf(selectedNode);
        if (summary != null) {
            ReportActions.getRunManager().removeNode(summary);
            summary.cleanup();
        }
    }
}
