package ui.aie.array.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The array report's file is the log file beside the report: its extension is replaced by "log".
 */
class ArrayReportTest {

    @Test
    void fileOfAReportWithAnExtensionIsItsLog() {
        File report = new File(new File("runs", "graph"), "graph_mapped.json").getAbsoluteFile();
        assertEquals(new File(report.getParentFile(), "graph_mapped.log"), new ArrayReport(report).getFile());
    }
}
