/*
 * Checks that an array report's file is the log file next to it, with its extension swapped for
 * "log". It also checks that updateFrom reports a change and moves the tracked files from the
 * current platform model to the newer one.
 */
package ui.aie.array.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.graph.model.DesignDocument;
import ui.aie.buffer.AieGraphModel;

/**
 * The array report's file is the log file beside the report: its extension is replaced by "log".
 * Updated from a newer report, it tracks the files of the newer platform model.
 */
class ArrayReportTest {

    @Test
    void fileOfAReportWithAnExtensionIsItsLog() {
        File report = new File(new File("runs", "graph"), "graph_mapped.json").getAbsoluteFile();
        // For example, runs/graph/graph_mapped.json gives runs/graph/graph_mapped.log in the same
        // folder.
        assertEquals(new File(report.getParentFile(), "graph_mapped.log"), new ArrayReport(report).getFile());
    }

    /**
     * Builds a platform model on an empty DesignDocument whose two paths are the given strings.
     */
    private static AieGraphModel model(String pathA, String pathB) {
        AieGraphModel model = new AieGraphModel(new DesignDocument());
        model.setPathA(Path.of(pathA));
        model.setPathB(Path.of(pathB));
        return model;
    }

    @Test
    void updateTracksTheNewModelFiles() {
        File report = new File("work/array.json");
        ArrayReport current = new ArrayReport(report);
        current.setPlatformModel(model("work/graph.json", "work/old.json"));
        current.addFile(new File("work/graph.json"));
        current.addFile(new File("work/old.json"));
        ArrayReport newer = new ArrayReport(report);
        // Both reports share the same report file; only the newer model's second path differs,
        // new.json instead of old.json.
        newer.setPlatformModel(model("work/graph.json", "work/new.json"));

        // updateFrom returns true here because the newer model's files differ.
        assertTrue(current.updateFrom(newer));

        List<File> files = current.getFiles();
        // The file list must gain new.json and drop old.json; the message prints the whole list on
        // failure.
        assertTrue(files.contains(new File("work/new.json")) && !files.contains(new File("work/old.json")), files.toString());
    }
}
