/*
 * Builds a block design through the UI, adds a hierarchy cell from the Design tree's popup menu,
 * then runs the highlight commands against it and checks the Highlight view's table. The steps
 * must come in this order: the tree must exist before it is right-clicked, hier_0 must be selected
 * before Highlight Default Color runs, and the Highlight window must be open before its rows are
 * counted. The helpers look components up by type under the window and return null until they
 * exist, so each wait polls them through ProjectWindowJobs.waitFor.
 */
package ui.views.commands.view.highlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.HighlightView;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemTreeView;

/**
 * In a new block design, Create Hierarchy... from the Design tree's right-click menu makes hier_0,
 * which the tree lists; with the design itself selected (the highlighter cannot highlight it)
 * Highlight Default Color is greyed; with hier_0 clicked, View > Highlight Default Color lists it
 * in the Highlight view and Unhighlight All empties the view again; no exception reaches the log.
 */
class HighlightItemsTest {

    @Test
    void hierarchicalBlockIsHighlightedAndUnhighlighted() throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window dialog = ProjectWindowJobs.dialog("Create Block Design");
        ProjectWindowJobs.onEdt(() -> {
            // The name field is found by its component name, since the dialog can hold several
            // text fields.
            ProjectWindowJobs.find(dialog, JTextComponent.class,
                    f -> "PAResourceAtoD.CreateNewDiagramDialog_DESIGN_NAME".equals(f.getName())).setText("bd_hl");
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        // The new design's view opens after OK; checking its name as well keeps the test from
        // taking another design's view.
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView
                && "bd_hl".equals(((BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView()).getBlockDesign().getName()));
        BlockDesignView view = ProjectWindowJobs.onEdt(() -> (BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView());
        ProjectWindowJobs.run(CommandId.SYSTEMTREE_WINDOW);
        // The Design tree is built once its window is shown, so tree() gives null until then.
        ProjectWindowJobs.waitFor(() -> tree(view) != null);
        JTree tree = ProjectWindowJobs.onEdt(() -> tree(view));

        // The design's own row: its menu makes the hierarchy; the design is no object to highlight.
        JPopupMenu menu = rightClick(tree, 0);
        // The right-click selected the design's own row, which the highlight command cannot act
        // on.
        assertFalse(executable(CommandId.HIGHLIGHT_DEFAULT_COLOR));
        JMenuItem create = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(menu, JMenuItem.class, i -> "Create Hierarchy...".equals(i.getText())));
        // The click is queued on the event thread with the popup hidden first, so the test thread
        // is free to wait for the dialog it opens.
        SwingUtilities.invokeLater(() -> {
            menu.setVisible(false);
            create.doClick();
        });
        Window hierarchy = ProjectWindowJobs.dialog("Create Hierarchy");
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(hierarchy, ResourceTextField.class, f -> true).setText("hier_0");
            return null;
        });
        ProjectWindowJobs.press(hierarchy, "OK");
        // Creating the hierarchy gives the root exactly one child.
        ProjectWindowJobs.waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) == 1);
        // EngineStore keeps the last command sent to the engine, so this checks the Tcl command
        // the dialog produced.
        assertEquals("create_bd_cell -type hier hier_0", EngineStore.lastCommand());
        ProgramStart.idle();

        // Brings the Design tree back and waits until it is on screen, so the clicks below land on
        // a shown row.
        ProjectWindowJobs.run(CommandId.SYSTEMTREE_WINDOW);
        ProjectWindowJobs.waitFor(tree::isShowing);
        ProjectWindowJobs.onEdt(() -> {
            // Expanding the root puts hier_0 at row 1, below the design at row 0.
            tree.expandRow(0);
            return null;
        });
        assertEquals("hier_0", ProjectWindowJobs.onEdt(() -> String.valueOf(tree.getPathForRow(1).getLastPathComponent())));
        ProjectWindowJobs.onEdt(() -> {
            Rectangle cell = tree.getRowBounds(1);
            // A full left press, release and click five pixels inside the row selects hier_0 as a
            // user's click would; the highlight command acts on that selection.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        ProjectWindowJobs.run(CommandId.HIGHLIGHT_DEFAULT_COLOR);
        ProjectWindowJobs.run(CommandId.HIGHLIGHT_WINDOW);
        // The Highlight view's table exists only once the view is open, so rows() reads 0 until
        // then.
        ProjectWindowJobs.waitFor(() -> rows() == 1);
        // Column 1 of the Highlight table holds the highlighted object's name.
        assertTrue(ProjectWindowJobs.onEdt(() -> table().getValueAt(0, 1).toString()).contains("hier_0"));

        ProjectWindowJobs.run(CommandId.UNHIGHLIGHT_ALL);
        ProjectWindowJobs.waitFor(() -> rows() == 0);
        // Once nothing is highlighted, Unhighlight All is greyed again.
        assertFalse(executable(CommandId.UNHIGHLIGHT_ALL));
        // The log text is also the failure message, so a failing run shows the exception.
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static JTree tree(BlockDesignView view) {
        // Takes the first SystemTreeView under the window and its first JTree; null while either
        // is missing, which the waits rely on.
        SystemTreeView treeView = ProgramStart.find(ProjectWindowJobs.window(), SystemTreeView.class).stream().findFirst().orElse(null);
        return treeView == null ? null : ProgramStart.find(treeView, JTree.class).stream().findFirst().orElse(null);
    }

    /** The table of the Highlight view shown, or null. */
    private static JTable table() {
        return ProgramStart.find(ProjectWindowJobs.window(), HighlightView.class).stream()
                .flatMap(v -> ProgramStart.find(v, JTable.class).stream()).findFirst().orElse(null);
    }

    /** The rows the Highlight view shows. */
    private static int rows() {
        // A missing table counts as zero rows, so a wait can poll before the view exists.
        return table() == null ? 0 : table().getRowCount();
    }

    private static boolean executable(CommandId command) throws Exception {
        // The handler's state is read on the event thread, like other Swing state.
        CommandHandler handler = ProjectWindowJobs.handler(command);
        return ProjectWindowJobs.onEdt(handler::isExecutable);
    }

    /** Right-clicks the tree's row, as the user does; gives the menu shown. */
    private static JPopupMenu rightClick(JTree tree, int row) throws Exception {
        ProjectWindowJobs.onEdt(() -> {
            Rectangle cell = tree.getRowBounds(row);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                // Right-button press then release at the row; only the press carries the
                // popup-trigger flag.
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
            return null;
        });
        ProjectWindowJobs.waitFor(() -> popup() != null);
        return ProjectWindowJobs.onEdt(HighlightItemsTest::popup);
    }

    private static JPopupMenu popup() {
        // Every window is searched because a popup menu can sit in its own window outside the main
        // frame; the first showing one is returned.
        for (Window w : Window.getWindows()) {
            for (JPopupMenu menu : ProgramStart.find(w, JPopupMenu.class)) {
                if (menu.isShowing()) {
                    return menu;
                }
            }
        }
        return null;
    }
}
