package ui.aie.graph.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.graph.model.DesignDocument;
import ui.aie.buffer.AieGraphModel;

/**
 * A graph report merged with a newer one tracks the files of the newer graph: files it no longer
 * names are dropped and the files it adds are taken on.
 */
class AieGraphReportTest {

    private static AieGraphModel graph(String pathA, String pathB) {
        AieGraphModel model = new AieGraphModel(new DesignDocument());
        model.setPathA(Path.of(pathA));
        model.setPathB(Path.of(pathB));
        return model;
    }

    @Test
    void mergeTracksTheNewGraphFiles() {
        File report = new File("work/graph.log");
        AieGraphReport current = new AieGraphReport(report);
        current.setGraph(graph("work/graph.json", "work/old.json"));
        current.addFile(new File("work/graph.json"));
        current.addFile(new File("work/old.json"));
        AieGraphReport newer = new AieGraphReport(report);
        newer.setGraph(graph("work/graph.json", "work/new.json"));

        assertTrue(current.mergeFrom(newer));

        assertEquals(List.of(report, new File("work/graph.json"), new File("work/new.json")), current.getFiles());
    }
}
