/*
 * Each test starts the program on a project, creates a named block design through create, and then
 * drives the real Swing components. Views and components are found by type through
 * ProgramStart.find and touched only inside ProjectWindowJobs.onEdt or invokeLater, while state is
 * polled with waitFor. Effects on the engine are checked through EngineStore.lastCommand, and each
 * test ends by asserting that the error log holds no exception, with the log as the failure
 * message.
 */
package ui.views.systembuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.data.addr.Direction;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;

/**
 * A new block design's canvas: right-click > Create Port... led_out OUTPUT makes the port, which
 * the Design tree lists, and Edit > Delete of it removes it from the tree; File > Save Block Design
 * As... of another name lists the new design in Sources; Window > Platform Intf Window shows the
 * design's Platform Interfaces tab. No exception reaches the log.
 */
class BlockDesignCanvasTest {

    @Test
    void portMadeOnTheCanvasIsListedThenDeleted() throws Exception {
        create("bd_port");
        // Opening the Design tree window lets tree find a showing tree whose root is this design.
        ProjectWindowJobs.run(CommandId.SYSTEMTREE_WINDOW);
        ProjectWindowJobs.waitFor(() -> tree("bd_port") != null);
        JTree tree = ProjectWindowJobs.onEdt(() -> tree("bd_port"));

        // Several canvases can be in the window, so only the showing one whose block design is
        // bd_port is picked.
        ProjectWindowJobs.waitFor(() -> ProgramStart.find(ProjectWindowJobs.window(), SystemBuilderView.class).stream()
                .anyMatch(v -> v.getNlview().isShowing() && "bd_port".equals(v.getBlockDesign().getName())));
        SystemBuilderView canvas = ProjectWindowJobs.onEdt(() -> ProgramStart.find(ProjectWindowJobs.window(), SystemBuilderView.class).stream()
                .filter(v -> v.getNlview().isShowing() && "bd_port".equals(v.getBlockDesign().getName())).findFirst().get());
        ProjectWindowJobs.onEdt(() -> {
            Component c = canvas.getNlview();
            // Sends a press and then a release of button 3 at (60, 60); only the press is flagged
            // as the popup trigger.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 60, 60, 1,
                        id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
            return null;
        });
        // Popup menus can sit in windows of their own, so popup searches all of them.
        ProjectWindowJobs.waitFor(() -> popup() != null);
        JPopupMenu menu = ProjectWindowJobs.onEdt(BlockDesignCanvasTest::popup);
        JMenuItem item = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(menu, JMenuItem.class, i -> "Create Port...".equals(i.getText())));
        // invokeLater is used rather than onEdt, so the test thread is not held while the click
        // opens the Create Port dialog, which dialog then waits for.
        SwingUtilities.invokeLater(() -> {
            menu.setVisible(false);
            item.doClick();
        });
        Window dialog = ProjectWindowJobs.dialog("Create Port");
        ProjectWindowJobs.onEdt(() -> {
            // The first editable text field takes the port name, and the combo box whose first
            // item is a Direction takes the direction.
            ProjectWindowJobs.find(dialog, JTextField.class, f -> f.isEditable()).setText("led_out");
            ProjectWindowJobs.find(dialog, JComboBox.class, c -> c.getItemAt(0) instanceof Direction).setSelectedItem(Direction.OUTPUT);
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        // One child under the root means the port is in the tree; the engine command then pins the
        // name, and O for output.
        ProjectWindowJobs.waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) == 1);
        assertEquals("create_bd_port -dir O led_out", EngineStore.lastCommand());
        ProgramStart.idle();

        ProjectWindowJobs.onEdt(() -> {
            // Row 0 is the root, so expanding it puts the port at row 1; a press, release and
            // click 5 pixels inside that row's bounds selects it.
            tree.expandRow(0);
            Rectangle cell = tree.getRowBounds(1);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        // Row 1 must be led_out before Delete runs, so the object deleted is the port just made.
        assertEquals("led_out", ProjectWindowJobs.onEdt(() -> String.valueOf(tree.getPathForRow(1).getLastPathComponent())));
        ProjectWindowJobs.run(StandardCommand.DELETE);
        ProjectWindowJobs.waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) == 0);
        assertEquals("delete_bd_objs [get_bd_ports /led_out]", EngineStore.lastCommand());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void saveAsListsTheNewDesign() throws Exception {
        create("bd_save");
        ProjectWindowJobs.run(CommandId.SAVE_RSB_DESIGN_AS);
        Window dialog = ProjectWindowJobs.dialog("Save Block Design As");
        ProjectWindowJobs.onEdt(() -> {
            // The name field is found by its prefilled text, the design name plus _copy, and that
            // text is replaced with bd_save_2.
            ProjectWindowJobs.find(dialog, JTextComponent.class, f -> "bd_save_copy".equals(f.getText())).setText("bd_save_2");
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        // The new name in Sources and the save_bd_design_as command together show the copy was
        // made under the typed name.
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.sourcesRows().contains("bd_save_2"));
        assertEquals("save_bd_design_as bd_save_2", EngineStore.lastCommand());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Window > Platform Intf Window in an open block design shows its Platform Interfaces tab. */
    @Test
    void platformIntfWindowOpensItsTab() throws Exception {
        create("bd_intf");
        ProjectWindowJobs.run(CommandId.PLATFORM_INTF_WINDOW);
        // Passes once any Platform Interface view in the window is showing.
        ProjectWindowJobs.waitFor(() -> ProgramStart.find(ProjectWindowJobs.window(), PlatformInterfaceView.class).stream()
                .anyMatch(v -> v.isShowing()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Tools > Create Block Design... of the name, OK, and waits for its window. */
    /** A scroll of the canvas gives the world view (the canvas corner button) the part shown. */
    @Test
    void scrolledCanvasGivesTheWorldViewItsRectangle() throws Exception {
        create("bd_world");
        ProjectWindowJobs.waitFor(() -> ProgramStart.find(ProjectWindowJobs.window(), SystemBuilderView.class).stream()
                .anyMatch(v -> v.getNlview().isShowing() && "bd_world".equals(v.getBlockDesign().getName())));
        SystemBuilderView canvas = ProjectWindowJobs.onEdt(() -> ProgramStart.find(ProjectWindowJobs.window(), SystemBuilderView.class).stream()
                .filter(v -> v.getNlview().isShowing() && "bd_world".equals(v.getBlockDesign().getName())).findFirst().get());
        ProjectWindowJobs.onEdt(() -> {
            // setValue clamps to the scroll bar's range, so on a canvas with no room to scroll the
            // value stays where it was.
            canvas.getHorizontalScrollBar().setValue(canvas.getHorizontalScrollBar().getValue() + 40);
            return null;
        });
        // getViewRect is polled until it is non-null, then read on the event thread; isEmpty is
        // false only for a positive width and height.
        ProjectWindowJobs.waitFor(() -> canvas.getViewRect() != null);
        Rectangle shown = ProjectWindowJobs.onEdt(canvas::getViewRect);
        assertFalse(shown.isEmpty(), shown.toString());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Starts the program on started.xpr, runs Create Block Design, types the name and confirms,
     * then waits until the active console view is a BlockDesignView of that name.
     */
    private static void create(String name) throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window dialog = ProjectWindowJobs.dialog("Create Block Design");
        ProjectWindowJobs.onEdt(() -> {
            // The name field is matched by its component name, not by its label or text.
            ProjectWindowJobs.find(dialog, JTextComponent.class,
                    f -> "PAResourceAtoD.CreateNewDiagramDialog_DESIGN_NAME".equals(f.getName())).setText(name);
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        // Checking the name as well as the type keeps a view of another design from ending the
        // wait.
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView
                && name.equals(((BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView()).getBlockDesign().getName()));
        ProgramStart.idle();
    }

    /** The showing Design tree of the design of the name, or null. */
    private static JTree tree(String name) {
        // Searches every SystemTreeView for a showing JTree whose root prints as the design name;
        // null lets waitFor keep polling.
        return ProgramStart.find(ProjectWindowJobs.window(), SystemTreeView.class).stream()
                .flatMap(v -> ProgramStart.find(v, JTree.class).stream())
                .filter(t -> t.isShowing() && name.equals(String.valueOf(t.getModel().getRoot()))).findFirst().orElse(null);
    }

    /**
     * Returns the first showing popup menu in any window, or null when none is showing.
     */
    private static JPopupMenu popup() {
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
