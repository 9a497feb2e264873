/*
 * Reads a navigator node's report from its file again through ReportBase.reload. isEnabled decides
 * from the node's report state, so execute has only a null report to guard.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.analysis.outline.base.FileNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.utils.swing.tree.FilterableTree;
import ui.waveform.report.ReportBase;

/**
 * Reads the report of the node again. Enabled only for a loaded report whose file changed.
 */
public class ReloadAction extends TreeNodeAction {

    public ReloadAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Reload";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Reload " + selectedNode.getDisplayName();
    }

    @Override
    public boolean isEnabled() {
        // super.isEnabled() rules out a null node first. On a FileNode, isStale asks the report
        // itself, so an unloaded report or an unchanged file keeps the item disabled.
        return super.isEnabled() && getNode().getReport() != null && getNode().getReport().isLoaded()
                && getNode().isStale();
    }

    @Override
    public void execute(FileNode selectedNode) {
        ReportBase report = selectedNode.getReport();
        // A node without a report is skipped when execute is called directly.
        if (report != null) {
            report.reload();
        }
    }
}
