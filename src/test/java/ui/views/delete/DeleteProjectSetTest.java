/*
 * Selects the constrs_1 row in the sources tree of a newly opened project, runs the Delete
 * command, then checks that no exception was logged and that constrs_1 is still listed. The tree
 * is found by a depth-first search of the shared FILESET view.
 */
package ui.views.delete;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramStart;
import ui.ProjectWindow;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.CommandHandler;
import ui.views.ViewType2;

/**
 * Edit > Delete with the project's constraints set picked in the sources view, with no design
 * open: the project's own set is kept, and nothing fails.
 */
class DeleteProjectSetTest {

    @Test
    void projectConstraintsSetIsKept() throws Exception {
        AppWindow window = ProjectWindow.open();
        ProgramStart.idle();
        JTree tree = ProjectWindow.onEdt(() -> tree(window.getSplitView().getSharedView(ViewType2.FILESET)));
        ProjectWindow.onEdt(() -> {
            // Each matching row replaces the selection, so the last row reading constrs_1 ends up
            // selected; menus are refreshed afterwards so command states follow the new selection.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals("constrs_1")) {
                    tree.setSelectionRow(row);
                }
            }
            window.refreshMenus();
            return null;
        });
        CommandHandler delete = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(StandardCommand.DELETE));
        // The command is queued rather than run with invokeAndWait, so the test thread is not held
        // while it runs.
        SwingUtilities.invokeLater(() -> delete.execute());
        // Runs after the click.
        ProjectWindow.onEdt(() -> null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        // Polls until a row reading constrs_1 is found, as the tree can be rebuilt after the
        // command.
        ProjectWindow.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals("constrs_1")) {
                    return true;
                }
            }
            return false;
        });
    }

    private static JTree tree(Container c) {
        for (Component child : c.getComponents()) {
            // Depth-first in component order: a JTree child is returned at once, any other
            // container is searched; null when none is found.
            JTree found = child instanceof JTree ? (JTree) child : child instanceof Container ? tree((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
