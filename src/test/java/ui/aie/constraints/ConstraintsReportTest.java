package ui.aie.constraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.graph.model.DesignDocument;
import ui.aie.buffer.AieGraphModel;

/**
 * A constraints report refreshed from a newer one tracks the files of the newer source: files it
 * no longer names are dropped and the files it adds are taken on.
 */
class ConstraintsReportTest {

    private static AieGraphModel source(String pathA, String pathB) {
        AieGraphModel model = new AieGraphModel(new DesignDocument());
        model.setPathA(Path.of(pathA));
        model.setPathB(Path.of(pathB));
        return model;
    }

    @Test
    void refreshTracksTheNewSourceFiles() {
        File report = new File("work/aie.constraints");
        ConstraintsReport current = new ConstraintsReport(report);
        current.setReportSource(source("work/graph.json", "work/old.json"));
        current.addFile(new File("work/graph.json"));
        current.addFile(new File("work/old.json"));
        ConstraintsReport newer = new ConstraintsReport(report);
        newer.setReportSource(source("work/graph.json", "work/new.json"));

        assertTrue(current.refreshFrom(newer));

        assertEquals(List.of(report, new File("work/graph.json"), new File("work/new.json")), current.getFiles());
    }
}
