package ui.aiengine.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.Summary;

import ui.aie.graph.view.AieGraphReport;
import ui.waveform.report.ReportBase;

/**
 * A made AI Engine compile summary (its kernel, the compiler step and a graph report) opens as the
 * analyzer opens it: the AI Engine report reads the graph's kernels and lists a graph report,
 * which is shown with its graph (not handled without its views).
 */
class AieCompileSummaryTest {

    @TempDir
    Path dir;

    @Test
    void compileSummaryListsItsGraphWithTheMadeKernels() throws Exception {
        Path graph = Files.writeString(dir.resolve("graph.json"), "{\"BlockTypes\": {\"k\": {\"function\": \"vadd\","
            + " \"type\": \"FUNCTION\", \"ports\": {\"in0\": {\"direction\": \"IN\", \"kind\": \"STREAM\"}}}},"
            + " \"BlockInstances\": {\"g.k1\": {\"sourceName\": \"vadd.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"},"
            + " \"g.k2\": {\"sourceName\": \"scale.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"}},"
            + " \"PortInstances\": {\"g.k1.in0\": {\"blockInstance\": \"g.k1\", \"portName\": \"in0\"}}}");
        Path file = Files.writeString(dir.resolve("graph.aiecompile_summary"), "{\"format\": \"summary/1\","
            + " \"target\": {\"name\": \"graph\", \"origin\": \"AIE\", \"steps\": [{\"name\": \"aiecompiler\", \"args\": [\"--target=hw\"]}]},"
            + " \"reports\": [{\"file\": \"" + graph + "\", \"fileType\": \"JSON\", \"reportType\": \"AIE_GRAPH\"}]}");

        BuildSummary summary = new BuildSummary(Summary.SourceMode.REGULAR_FILE, file);
        AiEngineReport report = new AiEngineReport(new SummaryNode(file.toFile()), summary, summary.getBuildTarget());

        assertEquals(2, report.getArtifactSource().getFunctionsByName().size());
        ReportBase graphReport = report.getChildren().stream().filter(r -> r instanceof AieGraphReport).findFirst().orElseThrow();
        assertFalse(graphReport.isActive());
        assertTrue(report.getChildren().stream().anyMatch(r -> r instanceof ui.compilesummary.CompileSummaryReport));
    }
}
