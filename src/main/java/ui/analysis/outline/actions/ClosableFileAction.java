package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.analysis.outline.base.FileNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.report.actions.ReportActions;
import ui.utils.swing.tree.FilterableTree;
import ui.waveform.report.ReportBase;

/**
 * Closes a report file that was opened on its own. Reports listed by a summary are closed with
 * their summary instead.
 */
public class ClosableFileAction extends TreeNodeAction {

    public ClosableFileAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Close File";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Close " + selectedNode.getDisplayName();
    }

    /** True when the node's report was opened on its own and may be closed. */
    public boolean canClose() {
        ReportBase report = getNode() != null ? getNode().getReport() : null;
        return report != null && report.getFileItem() == null && !ReportActions.isReadOnly();
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && canClose();
    }

    @Override
    public void execute(FileNode selectedNode) {
        ReportBase report = selectedNode.getReport();
        if (report != null) {
            ReportActions.getSnapshotManager().unregister(report);
            report.cleanup();
        }
    }
}
