/*
 * Loads an AI Engine graph from an in-memory JSON string that has no MappingGraph section, so its
 * one kernel is never placed. It then checks that the array filter gives null for the centre of a
 * buffer the graph does not name.
 */
package ui.aie.array.options;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import app.graph.model.Workload;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.Buffer;

/**
 * A buffer that is not placed on a tile has no bounds on the array, and so no centre.
 */
class CanvasLayoutTest {

    @Test
    void bufferWithoutPlacementHasNoCentre() {
        String graph = "{\"BlockTypes\": {\"k\": {\"function\": \"vadd\", \"type\": \"FUNCTION\","
            + " \"ports\": {\"in0\": {\"direction\": \"IN\", \"kind\": \"STREAM\"}}}},"
            + " \"BlockInstances\": {\"g.k1\": {\"sourceName\": \"vadd.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"}},"
            + " \"PortInstances\": {\"g.k1.in0\": {\"blockInstance\": \"g.k1\", \"portName\": \"in0\"}}}";
        // The graph is read from its UTF-8 bytes, so no file is written.
        AieGraphModel model = AieGraphModel.loadModel(new ByteArrayInputStream(graph.getBytes(StandardCharsets.UTF_8)),
            null, null, null, null);
        assertNull(new AieArrayFilter(model).centerOf(new Buffer("g.buf0", new Workload())));
    }
}
