/*
 * Maximizes the Sources view by dispatching a double-click press to the centre of its tab, then
 * runs the Design Runs command and checks that both views come back as tabs and that the program's
 * error text has no exception. Each step waits on the tab titles that tabs collects from every
 * FrameContainer in the window, because the docking changes finish after the calls that start
 * them.
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.docking.FrameContainer;

import ui.AppWindow;
import ui.ProgramStart;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;

/**
 * Window > Design Runs while the Sources view is maximized (its tab double-clicked): the layout
 * comes back and Design Runs shows beside the other views; no exception reaches the log.
 */
class ShowViewWhileMaximizedTest {

    @Test
    void designRunsShowsWhileSourcesIsMaximized() throws Exception {
        AppWindow window = ProjectWindow.open();
        ProjectWindow.waitFor(() -> tabs(window).contains("Sources"));
        ProjectWindow.onEdt(() -> {
            for (FrameContainer c : ProgramStart.find(window.getFrame(), FrameContainer.class)) {
                int i = c.indexOfTab("Sources");
                if (i >= 0) {
                    Rectangle r = c.getBoundsAt(i);
                    // A single MOUSE_PRESSED with a click count of 2 marks the double-click; the
                    // point is the tab's centre, so a tab at x 10 with width 80 is pressed at x
                    // 50.
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
        // Maximized, Sources keeps only its own tab.
        ProjectWindow.waitFor(() -> tabs(window).equals(java.util.Arrays.asList("Sources")));

        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(CommandId.DESIGN_RUNS_WINDOW));
        // Queued, so the test thread polls for the Design Runs tab instead of blocking on the
        // command.
        SwingUtilities.invokeLater(() -> handler.execute());
        ProjectWindow.waitFor(() -> tabs(window).contains("Design Runs"));
        // Waiting for idle lets any late layout work finish before the tabs and the error text are
        // read.
        ProgramStart.idle();
        List<String> tabs = ProjectWindow.onEdt(() -> tabs(window));
        assertTrue(tabs.contains("Sources") && tabs.contains("Design Runs"), tabs.toString());
        // Any mention of Exception in the program's error text fails the test, and that text is
        // shown as the failure message.
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The tab titles of the window's docked frames. */
    private static List<String> tabs(AppWindow window) {
        List<String> titles = new ArrayList<>();
        for (FrameContainer c : ProgramStart.find(window.getFrame(), FrameContainer.class)) {
            for (int i = 0; i < c.getTabCount(); i++) {
                titles.add(c.getTitleAt(i));
            }
        }
        return titles;
    }
}
