/*
 * Launches the analyzer against a fresh temporary home and writes a system diagram JSON with one
 * DDR device, plus a run summary listing it as a SYSTEM_DIAGRAM report. The summary is opened
 * through the report actions. The test then reads every navigator tree's visible rows as strings
 * and expects, after the first row, the platform diagram, the summary and the system diagram in
 * that order.
 */
package ui.aiengine.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.waitFor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.navigator.NavigatorTree;
import ui.report.actions.ReportActions;

/**
 * The analyzer opens a made run summary that lists a system diagram, as File > Open Summary does:
 * the navigator lists the diagram under the run, as the platform and the system diagram.
 */
class RunSystemDiagramTest {

    @Test
    void runListsItsSystemDiagram() throws Exception {
        // Unlike a @TempDir, a folder from Files.createTempDirectory is not deleted by JUnit;
        // user.home and user.dir both point at it before launch.
        Path home = Files.createTempDirectory("analyzer-home");
        System.setProperty("user.home", home.toString());
        System.setProperty("user.dir", home.toString());
        System.setProperty("app.platform.analyzer", "true");
        Path diagram = Files.writeString(home.resolve("system_diagram.json"), "{\"systemDiagramMetadata\": {\"xsa\": {\"name\": \"plat\","
            + " \"deviceTopology\": [{\"id\": \"0\", \"tag\": \"DDR[0]\", \"type\": \"Ddr4\", \"slr\": \"SLR0\", \"used\": \"yes\"}]}}}");
        File summary = Files.writeString(home.resolve("app.run_summary"), "{\"format\": \"summary/1\", \"reports\": [{\"file\": \""
            + diagram + "\", \"fileType\": \"JSON\", \"reportType\": \"SYSTEM_DIAGRAM\"}]}").toFile();
        AppLauncher.main(new String[0]);
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);

        onEdt(() -> ReportActions.openFiles(Collections.singletonList(summary.getPath()), false));
        // The first row is left out of the comparison because it is the run itself; only the rows
        // under it are checked.
        waitFor(() -> rows().contains("Summary"));
        List<String> rows = onEdt(RunSystemDiagramTest::rows);
        assertEquals(List.of("Platform Diagram", "Summary", "System Diagram"), rows.subList(1, rows.size()));
    }

    /** The rows that the navigator shows: the run, then its reports. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Rows of every NavigatorTree in the frame are joined in search order; getRowCount counts
        // only visible rows, so collapsed children are not listed.
        for (JTree tree : find(PlanAhead.getInstance().getActiveWindow().getFrame(), NavigatorTree.class)) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                rows.add(String.valueOf(tree.getPathForRow(i).getLastPathComponent()));
            }
        }
        return rows;
    }
}
