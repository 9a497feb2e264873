package ui.aie.array.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.aie.buffer.ShimTile;
import ui.report.actions.ReportActions;

/**
 * The analyzer, started with a compile summary whose graph places kernels on tiles 2,1 and 5,3:
 * its array view opens with the whole grid fitted inside the view, laid out with the model's
 * columns and rows.
 */
class ArrayViewFitTest {

    @TempDir
    static Path dir;

    @Test
    void arrayViewOpensFittedWithTheModelsColumnsAndRows() throws Exception {
        System.setProperty("user.home", dir.toString());
        System.setProperty("app.platform.analyzer", "true");
        Path graph = Files.writeString(dir.resolve("graph.json"), "{\"BlockTypes\": {\"k\": {\"function\": \"vadd\","
            + " \"type\": \"FUNCTION\", \"ports\": {}}},"
            + " \"BlockInstances\": {\"g.k1\": {\"sourceName\": \"vadd.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"},"
            + " \"g.k2\": {\"sourceName\": \"vadd.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"}},"
            + " \"MappingGraph\": {\"BlockInstanceMapping\": {\"g.k1\": {\"row\": 1, \"column\": 2, \"schedule\": 0},"
            + " \"g.k2\": {\"row\": 3, \"column\": 5, \"schedule\": 0}}}}");
        Path summary = Files.writeString(dir.resolve("graph.aiecompile_summary"), "{\"format\": \"summary/1\","
            + " \"target\": {\"name\": \"graph\", \"origin\": \"AIE\", \"steps\": [{\"name\": \"aiecompiler\"}]},"
            + " \"reports\": [{\"file\": \"" + graph + "\", \"fileType\": \"JSON\", \"reportType\": \"AIE_GRAPH\"}]}");

        AppLauncher.main(new String[0]);
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);
        onEdt(() -> ReportActions.openFiles(List.of(summary.toString()), false));
        waitFor(() -> painter() != null && painter().getWidth() > 0);

        onEdt(() -> {
            CanvasLayout layout = ((ArrayDiagramPanel) SwingUtilities.getAncestorOfClass(ArrayDiagramPanel.class, painter())).getGraphData();
            // the grid ends where the shim row and the footer under it end: the model's columns and rows
            Rectangle shim = new ShimTile(layout.getItemCount() - 1).getBounds(layout);
            Rectangle bottom = layout.getBottomBounds();
            assertEquals(shim.x + shim.width + layout.getMarginLeft(), layout.getRightEdge());
            assertEquals(bottom.y + bottom.height + layout.getMarginLeft(), layout.getTotalHeight());
            return null;
        });
        // the user waits for the array drawn whole inside the view, filling it across or down
        waitFor(() -> {
            AieArrayPainter view = painter();
            Point from = view.toViewPoint(0, 0);
            Point to = view.toViewPoint(view.getWorldWidth(), view.getWorldHeight());
            Rectangle shown = new Rectangle(from.x, from.y, to.x - from.x, to.y - from.y);
            return new Rectangle(0, 0, view.getWidth(), view.getHeight()).contains(shown)
                && (shown.width > view.getWidth() / 2 || shown.height > view.getHeight() / 2);
        });
    }

    /** The showing array view of the open report. */
    private static AieArrayPainter painter() {
        for (Window w : Window.getWindows()) {
            for (AieArrayPainter p : find(w, AieArrayPainter.class)) {
                return p;
            }
        }
        return null;
    }
}
