/*
 * Exercises the docking controls on the design window's Sources and Generic Report views by
 * clicking the program's own buttons and commands, and checks the results through the
 * DockingManager. The Float and Maximize controls are found by control, which searches the main
 * frame for a FrameControlsPanel.ControlButton with that component name. Floating is checked by
 * the view's window ancestor changing and then returning. Maximizing is checked by the Restore
 * control appearing and Design Runs losing its tab. Undo and Redo are checked through the undo
 * manager's presentation names, which must name the hide step after each stage.
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;

/**
 * The controls at the end of a view's tab strip float it in a window of its own and maximize it
 * over the others; Layout > Undo and Redo take back and redo the last layout step.
 */
class ViewLayoutControlsTest {

    @Test
    void floatAndMaximizeThroughTheViewsButtons() throws Exception {
        DockingManager docking = ProjectWindowJobs.designWindow().getLayoutManager();
        DockableFrame sources = ProjectWindowJobs.onEdt(() -> docking.getFrame("Sources"));
        // The main window is kept so the view's ancestor can be compared with it after floating
        // and after docking back.
        Window main = ProjectWindowJobs.onEdt(() -> SwingUtilities.getWindowAncestor(sources));
        ProjectWindowJobs.onEdt(() -> {
            docking.activateFrame("Sources");
            return null;
        });

        click("Float");
        ProjectWindowJobs.waitFor(() -> sources.isFloated() && sources.isShowing());
        assertNotSame(main, ProjectWindowJobs.onEdt(() -> SwingUtilities.getWindowAncestor(sources)));
        // The floating window's title bar docks it back.
        ProjectWindowJobs.onEdt(() -> {
            // The button is matched by its Action being the frame's floating action for true,
            // which is the one on the floating window's title bar.
            ProjectWindowJobs.find(sources, JButton.class, b -> b.getAction() == sources.getFloatingAction(true)).doClick();
            return null;
        });
        ProjectWindowJobs.waitFor(() -> !sources.isFloated() && sources.isShowing());
        assertSame(main, ProjectWindowJobs.onEdt(() -> SwingUtilities.getWindowAncestor(sources)));

        ProjectWindowJobs.onEdt(() -> {
            docking.activateFrame("Sources");
            return null;
        });
        click("Maximize");
        // Maximizing is only treated as finished once the Restore control shows, since the next
        // click needs it.
        ProjectWindowJobs.waitFor(() -> sources.isMaximized() && control("Restore") != null);
        assertTrue(ProjectWindowJobs.onEdt(() -> !tabShown(docking.getFrame("Design Runs"))));
        // While maximized, the first tab of the container that holds Sources is Sources itself.
        assertEquals("Sources", ProjectWindowJobs.onEdt(() -> ((com.jidesoft.docking.FrameContainer) sources.getParent()).getTitleAt(0)));
        click("Restore");
        // The restore counts as done only when Design Runs is back in the same container as
        // Sources.
        ProjectWindowJobs.waitFor(() -> !sources.isMaximized() && docking.getFrame("Design Runs").getParent() == sources.getParent());
    }

    @Test
    void undoTakesBackTheLastLayoutStep() throws Exception {
        DockingManager docking = ProjectWindowJobs.designWindow().getLayoutManager();
        ProjectWindowJobs.run(CommandId.GENERIC_REPORTS_RESULTS_WINDOW);
        ProjectWindowJobs.waitFor(() -> tabShown(docking.getFrame("Generic Report")));
        // The tab's close button.
        ProjectWindowJobs.onEdt(() -> {
            docking.getFrame("Generic Report").getCloseAction().actionPerformed(null);
            return null;
        });
        ProjectWindowJobs.waitFor(() -> !tabShown(docking.getFrame("Generic Report")));
        // The close records a hide step named after the frame's title, and that step is what Undo
        // is now offered to take back.
        assertEquals("Undo Hide Generic Report", ProjectWindowJobs.onEdt(() -> docking.getUndoManager().getUndoPresentationName()));

        ProjectWindowJobs.run(StandardCommand.UNDO_LAYOUT);
        ProjectWindowJobs.waitFor(() -> tabShown(docking.getFrame("Generic Report")));
        // After the undo, the same hide step moves to the redo side under the Redo name.
        assertEquals("Redo Hide Generic Report", ProjectWindowJobs.onEdt(() -> docking.getUndoManager().getRedoPresentationName()));

        ProjectWindowJobs.run(StandardCommand.REDO_LAYOUT);
        ProjectWindowJobs.waitFor(() -> !tabShown(docking.getFrame("Generic Report")));
        assertEquals("Undo Hide Generic Report", ProjectWindowJobs.onEdt(() -> docking.getUndoManager().getUndoPresentationName()));
    }

    /** The showing control of the name at the end of the tab strips, or null; on the event thread. */
    private static AbstractButton control(String name) {
        return ProjectWindowJobs.find(ProjectWindowJobs.window().getFrame(), FrameControlsPanel.ControlButton.class, b -> name.equals(b.getName()));
    }

    /**
     * control returns null when no button matches the name, so a missing control makes doClick
     * fail.
     */
    private static void click(String control) throws Exception {
        ProjectWindowJobs.onEdt(() -> {
            control(control).doClick();
            return null;
        });
    }

    /** Whether the frame has its tab among the window's views. */
    private static boolean tabShown(DockableFrame frame) {
        // A frame counts as shown only when its parent is a tab pane that is itself showing; a
        // hidden frame fails at least one of the two checks.
        return frame.getParent() instanceof JTabbedPane && frame.getParent().isShowing();
    }
}
