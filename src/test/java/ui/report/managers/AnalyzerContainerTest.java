/*
 * Launches the program as the analyzer with user.home in a JUnit temporary folder. It writes a
 * 2048-byte test.xclbin and opens it through File > Open Binary Container and the file chooser. It
 * waits until the navigator tree has four laid-out rows, then clicks the Summary row with a
 * synthetic mouse event. It checks that an XclbinSummaryView appears in the frame and that the
 * tree keeps a single top-level row. A StreamHandler on the "ui" logger captures log text so the
 * end can check that no exception was logged. tree and label look up the first NavigatorTree anew
 * on each call.
 */
package ui.report.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import java.util.stream.IntStream;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.ProgramUnderTest;
import ui.navigator.NavigatorTree;
import ui.xclbin.summary.XclbinSummaryView;

/**
 * The analyzer with a binary container opened first, by File > Open Binary Container: the
 * navigator's rows show their labels, and a click on the container's Summary row opens the summary
 * under the container's row, the navigator keeping its one top-level row; no exception is logged.
 */
class AnalyzerContainerTest {

    /**
     * Static, so the one folder serves the whole class; it must be set before the launch reads
     * user.home.
     */
    @TempDir
    static Path dir;

    @Test
    void containerOpenedFirstShowsItsRowsAndOpensItsSummaryUnderIt() throws Exception {
        System.setProperty("user.home", dir.toString());
        System.setProperty("app.platform.analyzer", "true");
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler log = new StreamHandler(logged, new SimpleFormatter());
        // By default, records from child loggers of "ui" also reach this handler.
        Logger.getLogger("ui").addHandler(log);
        byte[] bytes = new byte[2048];
        // The fixed seed 116 gives the same bytes on every run.
        new Random(116).nextBytes(bytes);
        // The first eight bytes become ASCII "xclbin2" followed by a NUL; the other 2040 bytes
        // stay random.
        System.arraycopy("xclbin2\0".getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 8);
        File container = Files.write(dir.resolve("test.xclbin"), bytes).toFile();
        AppLauncher.main(new String[0]);
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);

        // invokeLater lets the test thread go on polling while the menu item's action, which leads
        // to the chooser, runs on the event thread.
        SwingUtilities.invokeLater(() -> ProgramUnderTest.item(ProgramUnderTest.menu(PlanAhead.getInstance().getActiveWindow(), "File"),
            "Open Binary Container").doClick());
        // Any window that holds a chooser counts, so the chooser's own dialog is found.
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> !find(w, JFileChooser.class).isEmpty()));
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Every chooser found gets the file; normally there is one.
                for (JFileChooser chooser : find(w, JFileChooser.class)) {
                    chooser.setSelectedFile(container);
                    chooser.approveSelection();
                }
            }
            return null;
        });
        // the container's row and its reports' rows, each with its label
        waitFor(() -> tree() != null && tree().getRowCount() == 4
            && IntStream.range(0, 4).allMatch(i -> tree().getRowBounds(i).width > 0));

        onEdt(() -> {
            // getAsInt throws if no row reads Summary.
            int summary = IntStream.range(0, 4).filter(i -> "Summary".equals(label(i))).findFirst().getAsInt();
            Rectangle r = tree().getRowBounds(summary);
            // A single left click one pixel inside the row's left edge, at its vertical middle,
            // and not a popup trigger.
            tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor(() -> !find(PlanAhead.getInstance().getActiveWindow().getFrame(), XclbinSummaryView.class).isEmpty());
        // the summary stays under the container's row: one top-level row
        assertEquals(List.of("test.xclbin"), onEdt(() -> IntStream.range(0, tree().getRowCount())
            .filter(i -> tree().getPathForRow(i).getPathCount() == 2)
            .mapToObj(i -> label(i)).toList()));
        // StreamHandler buffers its output, so it is flushed before the text is read.
        log.flush();
        // On failure the assertion message carries the whole log.
        assertFalse(logged.toString().contains("Exception"), logged.toString());
    }

    /** The text of the navigator's row, as it is shown. */
    private static String label(int row) {
        // Renders the row as not selected, not expanded, not a leaf and without focus. The cast
        // assumes the renderer returns a JLabel.
        Component c = tree().getCellRenderer().getTreeCellRendererComponent(tree(), tree().getPathForRow(row).getLastPathComponent(),
            false, false, false, row, false);
        return ((JLabel) c).getText();
    }

    private static NavigatorTree tree() {
        // Null until the navigator exists, so the waits can poll before it appears.
        List<NavigatorTree> trees = find(PlanAhead.getInstance().getActiveWindow().getFrame(), NavigatorTree.class);
        return trees.isEmpty() ? null : trees.get(0);
    }
}
