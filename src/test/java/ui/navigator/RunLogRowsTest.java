/*
 * Starts the analyzer once for the whole class with two run folders, each holding a one-line log
 * and a run summary listing it. It then waits until both logs are open as LogReportView tabs. Each
 * test reaches the Log row's actions through menuItem, which right-clicks the first Log row. The
 * tests share one program, so the tab test ends with two log views again, the count the other test
 * starts from.
 */
package ui.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.analyzer.launch.CommandLineLauncher;
import ui.filediff.LogReportView;
import ui.utils.swing.ComponentFinder;

/**
 * The analyzer, started with two run summaries on its command line, each listing its run log: a
 * Log row's right-click Diff against lists the other run's log and opens both in the File Compare
 * window; Close Tab takes the log's tab away and the row's Open brings it back.
 */
class RunLogRowsTest {

    @AfterAll
    static void endJavaFx() throws Exception {
        ui.ProgramStart.endJavaFx();
    }

    @BeforeAll
    static void startWithTwoRuns() throws Exception {
        Path home = Files.createTempDirectory("analyzer-home");
        // Home and working folder point at the fresh temporary folder, so preferences from other
        // runs are not read or written.
        System.setProperty("user.home", home.toString());
        System.setProperty("user.dir", home.toString());
        System.setProperty("app.platform.analyzer", "true");
        String[] args = { run(home, "run1"), run(home, "run2") };
        AppLauncher.main(args);
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);
        // The test works behind the licence dialog and hands the command line on itself.
        onEdt(() -> { CommandLineLauncher.handleCommandLine(args); return null; });
        waitFor(() -> logViews() == 2);
    }

    @Test
    void diffAgainstOpensTheOtherRunsLogInFileCompare() throws Exception {
        JMenu diff = (JMenu) menuItem("Diff against");
        // Item 0 is taken as the other run's log, the only entry expected with two runs.
        onEdt(() -> { diff.getItem(0).doClick(); return null; });
        waitFor(() -> compareWindow() != null);
        // Both logs are named xrt.run.log, so the title repeats that name for each side.
        assertEquals("File Compare: xrt.run.log - xrt.run.log", onEdt(() -> compareWindow().getTitle()));
        onEdt(() -> { compareWindow().dispose(); return null; });
    }

    @Test
    void logTabClosedFromItsRowOpensAgain() throws Exception {
        JMenuItem close = menuItem("Close Tab");
        onEdt(() -> { close.doClick(); return null; });
        waitFor(() -> logViews() == 1);
        // The row is right-clicked again so the item read shows the state after the close.
        JMenuItem closeAgain = menuItem("Close Tab");
        assertFalse(onEdt(closeAgain::isEnabled));
        JMenuItem open = menuItem("Open");
        onEdt(() -> { open.doClick(); return null; });
        waitFor(() -> logViews() == 2);
    }

    /** FOLDER/app.run_summary listing FOLDER/xrt.run.log. */
    private static String run(Path home, String folder) throws Exception {
        Path dir = Files.createDirectories(home.resolve(folder));
        Path log = Files.writeString(dir.resolve("xrt.run.log"), "INFO: [XRT] vadd started in " + folder + "\n");
        return Files.writeString(dir.resolve("app.run_summary"), "{\"format\": \"summary/1\", \"reports\": [{\"file\": \""
            + log + "\", \"fileType\": \"TEXT\", \"reportType\": \"RUN_LOG\"}]}").toString();
    }

    private static int logViews() {
        return ComponentFinder.findAll(PlanAhead.getInstance().getActiveWindow().getFrame(), LogReportView.class).size();
    }

    /** Right-clicks the first Log row of the navigator and answers the item of its menu. */
    private static JMenuItem menuItem(String text) throws Exception {
        onEdt(() -> {
            // Clearing the selected path closes a popup left from an earlier call, so only the
            // newly opened menu's items are found.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            NavigatorTree tree = (NavigatorTree) ComponentFinder.findAll(PlanAhead.getInstance().getActiveWindow(), NavigatorTree.class).get(0);
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).startsWith("Log")) {
                    Rectangle r = tree.getRowBounds(i);
                    // Button 3 with the popup-trigger flag set, at the row's left edge and
                    // vertical middle, opens the row's context menu.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
                    return null;
                }
            }
            throw new AssertionError("no Log row");
        });
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // A popup can be shown in its own window, so all showing windows are searched;
                // hidden ones are skipped.
                for (JMenuItem item : w.isShowing() ? find(w, JMenuItem.class) : java.util.List.<JMenuItem>of()) {
                    if (text.equals(item.getText())) {
                        return item;
                    }
                }
            }
            throw new AssertionError("no item " + text);
        });
    }

    private static Frame compareWindow() {
        for (Frame f : Frame.getFrames()) {
            // Only showing frames count, so the frame disposed by the diff test is not found
            // again.
            if (f.isShowing() && f.getTitle().startsWith("File Compare")) {
                return f;
            }
        }
        return null;
    }
}
