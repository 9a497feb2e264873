package ui.views.commands.view.highlight;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.data.design.FileSet;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.views.ViewType2;

/**
 * View > Highlight Default Color highlights what is selected in the project window, here the
 * constraints set picked in the sources view; the menus are bound again for the selection (the
 * properties check reads the window's properties view) and Unhighlight All takes it back.
 */
class HighlightItemsTest {

    @Test
    void selectedSetIsHighlightedAndUnhighlighted() throws Exception {
        AppWindow window = ProjectWindow.open();
        ProjectWindow.waitFor(() -> !AppEnvironment.isTaskRunning());
        // The user picks the constraints set in the sources view.
        ProjectWindow.onEdt(() -> {
            JTree tree = tree(window.getSplitView().getSharedView(ViewType2.FILESET));
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals("constrs_1")) {
                    tree.setSelectionRow(row);
                }
            }
            window.refreshMenus();
            return null;
        });
        assertTrue(ProjectWindow.onEdt(() -> window.getCommandTarget().getDesignContext().getObjects().iterator().next() instanceof FileSet));
        CommandHandler highlight = handler(window, CommandId.HIGHLIGHT_DEFAULT_COLOR);
        assertTrue(ProjectWindow.onEdt(() -> highlight.isExecutable()), "a selected set can be highlighted");
        SwingUtilities.invokeAndWait(() -> highlight.execute());

        CommandHandler unhighlight = handler(window, CommandId.UNHIGHLIGHT_ALL);
        assertTrue(ProjectWindow.onEdt(() -> unhighlight.isExecutable()), "something is highlighted");
        SwingUtilities.invokeAndWait(() -> unhighlight.execute());
        assertFalse(ProjectWindow.onEdt(() -> unhighlight.isExecutable()), "nothing is highlighted");
    }

    private static JTree tree(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTree) {
                return (JTree) child;
            }
            if (child instanceof Container && tree((Container) child) != null) {
                return tree((Container) child);
            }
        }
        return null;
    }

    private static CommandHandler handler(AppWindow window, CommandId item) throws Exception {
        return ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(item));
    }
}
