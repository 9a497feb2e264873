package ui.data.platform;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the platform module (platform catalog and store). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 * A platform file is read here as JSON: the catalog answers the member that a dotted name asks for.
 */
public class platformi
{
    public static String PlatformStore_load(String jarg1, boolean jarg2, boolean jarg3) {
        return "[]";
    }

    /**
     * The member of the platform file jarg1 named by the dotted name jarg2 ("hardwarePlatform.board.part"; a
     * trailing "[]" names a list): a plain value as its text, a list or object as a JSON object that holds it
     * under its last name, with its plain values as text. "hwFile" and "directory" are paths against the
     * file's folder, which is also the directory when the file names none. "" when nothing is there.
     */
    public static String PlatformCatalog_resolve(String jarg1, String jarg2) {
        File file = new File(jarg1 == null ? "" : jarg1).getAbsoluteFile();
        if (!file.isFile() || jarg2 == null) {
            return "";
        }
        JsonNode node;
        try {
            node = new ObjectMapper().readTree(file);
        } catch (IOException e) {
            return "";
        }
        String path = jarg2.endsWith("[]") ? jarg2.substring(0, jarg2.length() - 2) : jarg2;
        String last = path;
        for (String name : path.split("\\.")) {
            node = node == null ? null : node.get(name);
            last = name;
        }
        boolean isPath = path.equals("hwFile") || path.equals("directory");
        if (node == null || node.isNull()) {
            return path.equals("directory") ? file.getParent() : "";
        }
        if (node.isValueNode()) {
            String text = node.asText();
            return isPath && !new File(text).isAbsolute() ? new File(file.getParentFile(), text).getPath() : text;
        }
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set(last, asText(node));
        return answer.toString();
    }

    /** The node with each of its plain values as text. */
    private static JsonNode asText(JsonNode node) {
        if (node.isValueNode()) {
            return JsonNodeFactory.instance.textNode(node.asText());
        }
        if (node.isArray()) {
            ArrayNode list = JsonNodeFactory.instance.arrayNode();
            node.forEach(item -> list.add(asText(item)));
            return list;
        }
        ObjectNode object = JsonNodeFactory.instance.objectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            object.set(field.getKey(), asText(field.getValue()));
        }
        return object;
    }
}
