/*
 * Opens the folder that holds a navigator node's file through ReportActions.openDirectory. The
 * tool tip names that folder, and the item is enabled only for nodes that have a file.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;
import java.io.File;

import ui.analysis.outline.base.FileNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.report.actions.ReportActions;
import ui.utils.swing.tree.FilterableTree;

/**
 * Opens the directory that holds the node's file in the system file browser.
 */
public class ShowInFolderAction extends TreeNodeAction {

    public ShowInFolderAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Show in Folder";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        File file = selectedNode.getFile();
        // getAbsoluteFile is taken first, so a bare relative name such as "run.csv" yields the
        // working directory as its parent instead of null. Without a file the tool tip is empty.
        return file != null ? "Open " + file.getAbsoluteFile().getParent() : "";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && getNode().getFile() != null;
    }

    @Override
    public void execute(FileNode selectedNode) {
        File file = selectedNode.getFile();
        // A root path such as "/" has no parent directory, so nothing is opened for it.
        if (file != null && file.getAbsoluteFile().getParentFile() != null) {
            ReportActions.openDirectory(file.getAbsoluteFile().getParentFile());
        }
    }
}
