/*
 * Drives the running analyzer end to end. It writes a one-kernel graph and a compile summary
 * naming it into a temporary home, launches the application and opens the summary through the
 * report actions. It then scans the array view for a pixel with an object under it and replays a
 * left click there as pressed, released and clicked events. The test passes when the workspace's
 * selection is exactly the object found at that point and the "ui" logger has recorded no text
 * containing "Exception". Swing access goes through onEdt, and waitFor polls after each
 * asynchronous step before the next one runs.
 */
package ui.aie.array.options;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.report.actions.ReportActions;
import ui.workspace.MainWorkspaceView;

/**
 * The analyzer, started with an AI Engine compile summary whose graph places a kernel: its array
 * view opens, and a click on an object of the array selects that object; no exception is logged.
 */
class ArrayViewClickTest {

    /**
     * Static, so one folder serves the whole class; the JVM-wide properties set in the test point
     * at it.
     */
    @TempDir
    static Path dir;

    @Test
    void clickOnTheArraySelectsTheObjectUnderThePointer() throws Exception {
        // Collects what the "ui" logger writes during the run for the final check; a StreamHandler
        // buffers its output, hence the flush before the text is searched.
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());
        // Both properties are set before AppLauncher.main, so they are already in place when the
        // application starts.
        System.setProperty("user.home", dir.toString());
        System.setProperty("app.platform.analyzer", "true");
        Logger.getLogger("ui").addHandler(handler);
        // The mapping places the single kernel instance g.k1 at row 0, column 2, giving the array
        // one placed object for the scan to find.
        Path graph = Files.writeString(dir.resolve("graph.json"), "{\"BlockTypes\": {\"k\": {\"function\": \"vadd\","
            + " \"type\": \"FUNCTION\", \"ports\": {\"in0\": {\"direction\": \"IN\", \"kind\": \"STREAM\"}}}},"
            + " \"BlockInstances\": {\"g.k1\": {\"sourceName\": \"vadd.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"}},"
            + " \"PortInstances\": {\"g.k1.in0\": {\"blockInstance\": \"g.k1\", \"portName\": \"in0\"}},"
            + " \"MappingGraph\": {\"BlockInstanceMapping\": {\"g.k1\": {\"row\": 0, \"column\": 2, \"schedule\": 0}}}}");
        // The summary names the graph file by its path as an AIE_GRAPH report.
        Path summary = Files.writeString(dir.resolve("graph.aiecompile_summary"), "{\"format\": \"summary/1\","
            + " \"target\": {\"name\": \"graph\", \"origin\": \"AIE\", \"steps\": [{\"name\": \"aiecompiler\"}]},"
            + " \"reports\": [{\"file\": \"" + graph + "\", \"fileType\": \"JSON\", \"reportType\": \"AIE_GRAPH\"}]}");

        AppLauncher.main(new String[0]);
        // Reports are opened only after the singleton, its active window and that window's split
        // view all exist.
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);
        onEdt(() -> ReportActions.openFiles(List.of(summary.toString()), false));
        // A width of 0 means the painter is not laid out yet, and the pixel scan would then find
        // nothing.
        waitFor(() -> painter() != null && painter().getWidth() > 0);

        // a point of the array where an object lies, as the user sees it, then the user's click there
        Point at = onEdt(() -> {
            // fitContent runs before the scan, so the point found matches the view that later
            // receives the click.
            AieArrayPainter view = painter();
            view.fitContent();
            // Stepping 2 pixels in each direction cuts the hit tests to a quarter; the first hit
            // in row order, top rows first, is used.
            for (int y = 0; y < view.getHeight(); y += 2) {
                for (int x = 0; x < view.getWidth(); x += 2) {
                    if (view.findObjectAt(new Point(x, y), new ArrayList<SelectableObject>()) != null) {
                        return new Point(x, y);
                    }
                }
            }
            // Null makes the assertion below fail with its message rather than failing later on a
            // null point.
            return null;
        });
        assertNotNull(at, "no object on the array");
        // The object is looked up again at the same point, so the expected selection is exactly
        // what the click should pick.
        SelectableObject hit = onEdt(() -> painter().findObjectAt(at, new ArrayList<SelectableObject>()));
        onEdt(() -> {
            AieArrayPainter view = painter();
            long now = System.currentTimeMillis();
            // Press, release and click are sent in that order with one timestamp, as a real left
            // click produces them; only the press carries BUTTON1_DOWN_MASK, since the button is
            // down only then.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, now, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, now, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });

        // The selection may change after the events return, so the test polls until the style
        // model's selected objects equal a list holding just the hit object.
        waitFor(() -> ((MainWorkspaceView) painter().getDiagram()).getStyleModel().getSelectedObjects().equals(List.of(hit)));
        handler.flush();
        // The whole log text is the failure message, so a failing run shows what was logged.
        assertFalse(logged.toString().contains("Exception"), logged.toString());
    }

    /** The showing array view of the open report. */
    private static AieArrayPainter painter() {
        // Returns the first AieArrayPainter found, taking windows in the order Window.getWindows
        // gives them.
        for (Window w : Window.getWindows()) {
            for (AieArrayPainter p : find(w, AieArrayPainter.class)) {
                return p;
            }
        }
        return null;
    }
}
