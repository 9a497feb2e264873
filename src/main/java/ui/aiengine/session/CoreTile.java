package ui.aiengine.session;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.utils.collections.tuples.Pair2;

/**
 * Reads the JSON information files of a build (such as the xclbin information) and flattens them
 * into name and value pairs for display.
 */
public class CoreTile {

    private CoreTile() {
    }

    /** Reads a JSON file; null when the file cannot be read or parsed. */
    public static JsonNode readJson(File file) {
        try {
            return new ObjectMapper().readTree(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Appends one pair per leaf value of the node, in document order. The name is the path of
     * the value, its field names joined with dots and array positions in brackets, e.g.
     * "kernels[0].name".
     */
    public static void collectEntries(JsonNode node, List<Pair2<String, String>> entries) {
        collect("", node, entries);
    }

    private static void collect(String path, JsonNode node, List<Pair2<String, String>> entries) {
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                collect(path.isEmpty() ? field.getKey() : path + "." + field.getKey(), field.getValue(), entries);
            }
        } else if (node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                collect(path + "[" + i + "]", node.get(i), entries);
            }
        } else {
            entries.add(new Pair2<>(path, node.asText()));
        }
    }
}
