package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import enginestub.EngineStore;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;

/**
 * The runs of an RTL project, never launched: the Flow Navigator's Run Synthesis menu launches
 * synthesis through Launch Synthesis Run... and greys Reset Synthesis Run and Reset to Previous
 * Step, as Flow > Reset Synth Run is greyed; Run Bitgen launches the implementation run to its
 * write_bitstream step.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlowNavigatorRunMenuTest {

    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
        MenuJobs.projectWindow();
    }

    @Test
    void launchSynthesisRunLaunchesTheSynthesisRun() throws Exception {
        click(rightClick("Run Synthesis"), "Launch Synthesis Run...");
        MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("launch_runs synth_1 "));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** First, before the other tests launch runs, which then end failed. */
    @Test
    @Order(1)
    void resetIsGreyedOnARunNeverLaunched() throws Exception {
        JPopupMenu menu = rightClick("Run Synthesis");
        assertFalse(ProgramStart.onEdt(() -> item(menu, "Reset Synthesis Run").isEnabled()));
        assertFalse(ProgramStart.onEdt(() -> item(menu, "Reset to Previous Step").isEnabled()));
        assertTrue(ProgramStart.onEdt(() -> item(menu, "Launch Synthesis Run...").isEnabled()));
        // Flow > Reset Synth Run agrees.
        assertFalse(ProgramStart.onEdt(MenuJobs.handler(CommandId.RESET_SYNTH_RUN)::isExecutable));
        ProgramStart.onEdt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    @Test
    void runBitgenLaunchesTheImplementationRunToWriteBitstream() throws Exception {
        MenuJobs.run(CommandId.RUN_BITGEN);
        MenuJobs.press(MenuJobs.dialog("No Implementation Results Available"), "Yes");
        MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");

        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("launch_runs impl_1 -to_step write_bitstream "));
        ProgramStart.waitFor(() -> !ProgressDialog.isLongTaskRunning());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Right-clicks the Flow Navigator's row of the text and gives the menu that shows. */
    private static JPopupMenu rightClick(String text) throws Exception {
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            JTree tree = ProgramStart.find(ProgramStart.window(), JTree.class).stream()
                    .filter(t -> "Flow Navigator Tree".equals(t.getName())).findFirst().get();
            int row = 0;
            while (!text.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                row++;
            }
            Rectangle r = tree.getRowBounds(row);
            long now = System.currentTimeMillis();
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        ProgramStart.waitFor(() -> popup() != null);
        return ProgramStart.onEdt(() -> popup());
    }

    private static JPopupMenu popup() {
        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing()) {
                return (JPopupMenu) e;
            }
        }
        return null;
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Clicks the enabled item of the menu, later on the event thread as the user's click comes. */
    private static void click(JPopupMenu menu, String text) throws Exception {
        JMenuItem item = ProgramStart.onEdt(() -> item(menu, text));
        assertNotNull(item, text);
        assertTrue(ProgramStart.onEdt(() -> item.isEnabled()), text);
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick();
        });
    }
}
