package ui.platform.cache;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.data.platform.PlatformStore;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;

/**
 * Platform file lookup operations.
 *
 * Reads the platform list from a shared {@link PlatformStore} instance,
 * loaded for {@link ui.utils.AppEnvironment#getPlatformRepoPaths()}.
 */
public class PlatformLookup {

    private static final String PLATFORMS_KEY      = "platforms";
    private static final String BASE_NAME_KEY      = "baseName";
    private static final String PLATFORM_FILE_KEY  = "platformFile";

    /**
     * Shared PlatformStore instance, created on first use.
     */
    private static PlatformStore platformStore;

    /**
     * Lazily creates one shared store; synchronized so two threads calling at the same time still
     * end up with a single instance.
     */
    private static synchronized PlatformStore getPlatformStore() {
        if (platformStore == null) {
            platformStore = new PlatformStore();
        }
        return platformStore;
    }

    /**
     * Search the platform list for an entry whose {@code baseName} exactly
     * matches {@code baseName}.
     * <p>
     * The first matching entry with a non-empty {@code platformFile} wins.
     *
     * @param baseName platform base name to look up
     * @return the {@code platformFile} value of the matching entry, or
     *         {@code ""} if no match is found, no platform repo is configured
     *         or the platform list cannot be read
     */
    public static String findPlatformFile(String baseName) {
        // A null or blank name, or no configured repo, returns "" without touching the store;
        // callers test for "" rather than null.
        if (!StringUtils2.hasText(baseName) || !AppEnvironment.hasPlatformRepo()) {
            return "";
        }
        String json = getPlatformStore().load(
                AppEnvironment.getPlatformRepoPaths(), false, false);
        // A null or blank result from the store is treated as an empty platform list.
        if (!StringUtils2.hasText(json)) {
            return "";
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Only the top-level field named "platforms" is examined. If the root is not a JSON
            // object, fields() yields nothing and the method returns "".
            for (Iterator<Map.Entry<String, JsonNode>> iterator = mapper.readTree(json).fields(); iterator.hasNext(); ) {
                final Map.Entry<String, JsonNode> next = iterator.next();
                if (!next.getKey().equals(PLATFORMS_KEY)) {
                    continue;
                }
                JsonNode arrayNode = next.getValue();
                if (!arrayNode.isArray()) {
                    continue;
                }
                for (Iterator<JsonNode> iterator1 = arrayNode.elements(); iterator1.hasNext(); ) {
                    final JsonNode fileEntry = iterator1.next();
                    // Arrays also pass this test, but get() on an array by field name returns
                    // null, so such entries are dropped by the next check.
                    if (!fileEntry.isContainerNode()) {
                        continue;
                    }
                    final JsonNode nameNode = fileEntry.get(BASE_NAME_KEY);
                    if (nameNode == null || !nameNode.isValueNode()) {
                        continue;
                    }
                    // textValue() is null for numbers, booleans and JSON null, so only string
                    // names reach the comparison.
                    final String name = nameNode.textValue();
                    // Exact, case-sensitive match with no trimming: "Foo" does not match "foo" or
                    // " Foo".
                    if (!StringUtils2.hasText(name) || !name.equals(baseName)) {
                        continue;
                    }
                    final JsonNode pathNode = fileEntry.get(PLATFORM_FILE_KEY);
                    if (pathNode == null || !pathNode.isValueNode()) {
                        continue;
                    }
                    final String path = pathNode.textValue();
                    // An entry whose name matches but whose platformFile is blank is skipped, so a
                    // later entry can still win. For [{baseName:"a", platformFile:""},
                    // {baseName:"a", platformFile:"x"}], the result for "a" is "x".
                    if (!StringUtils2.hasText(path)) {
                        continue;
                    }
                    return path;
                }
            }
        } catch (IOException ex) {
            // readTree parses the whole text before iteration, so a parse error is logged and the
            // method returns "".
            AppEnvironment.logException(ex);
        }
        return "";
    }

    /**
     * Returns a list of all platforms in the platform list.  Each entry is a
     * {@link Pair2} whose {@link Pair2#getFirst() first} element is the
     * platform base name and whose {@link Pair2#getSecond() second} element is
     * the corresponding platform file.
     *
     * @return non-null (possibly empty) list of name → file pairs
     */
    public static List<Pair2<String, String>> listPlatforms() {
        // Created first so every early exit returns a non-null, possibly empty list.
        List<Pair2<String, String>> result = new ArrayList<>();
        if (!AppEnvironment.hasPlatformRepo()) {
            return result;
        }
        String json = getPlatformStore().load(
                AppEnvironment.getPlatformRepoPaths(), false, false);
        if (!StringUtils2.hasText(json)) {
            return result;
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (Iterator<Map.Entry<String, JsonNode>> iterator =
                    mapper.readTree(json).fields(); iterator.hasNext(); ) {
                final Map.Entry<String, JsonNode> next = iterator.next();
                if (!next.getKey().equals(PLATFORMS_KEY)) {
                    continue;
                }
                JsonNode arrayNode = next.getValue();
                if (!arrayNode.isArray()) {
                    continue;
                }
                for (Iterator<JsonNode> iterator1 = arrayNode.elements(); iterator1.hasNext(); ) {
                    final JsonNode fileEntry = iterator1.next();
                    if (!fileEntry.isContainerNode()) {
                        continue;
                    }
                    final JsonNode nameNode = fileEntry.get(BASE_NAME_KEY);
                    if (nameNode == null || !nameNode.isValueNode()) {
                        continue;
                    }
                    final String name = nameNode.textValue();
                    // There is no name filter here, so duplicate base names produce several pairs,
                    // in document order.
                    if (!StringUtils2.hasText(name)) {
                        continue;
                    }
                    final JsonNode pathNode = fileEntry.get(PLATFORM_FILE_KEY);
                    if (pathNode == null || !pathNode.isValueNode()) {
                        continue;
                    }
                    final String path = pathNode.textValue();
                    if (!StringUtils2.hasText(path)) {
                        continue;
                    }
                    result.add(new Pair2<>(name, path));
                }
            }
        } catch (IOException ex) {
            // Because parsing finishes before any pair is added, malformed JSON yields an empty
            // list, never a partial one.
            AppEnvironment.logException(ex);
        }
        return result;
    }

}
