package ui.platform.cache;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import ui.data.platform.PlatformCatalog;
import ui.utils.AppEnvironment;

/**
 * Facade for platform document access.
 *
 * The static convenience methods delegate to a single shared
 * {@link PlatformCatalog} instance.
 */
public class PlatformAccess {

    /**
     * Process-wide catalog instance shared by all static convenience methods,
     * created on first use.
     */
    private static PlatformCatalog platformStore;

    /**
     * Lazily creates one shared catalog; synchronized so concurrent first calls share a single
     * instance.
     */
    private static synchronized PlatformCatalog getPlatformStore() {
        if (platformStore == null) {
            platformStore = new PlatformCatalog();
        }
        return platformStore;
    }

    /**
     * Resolves {@code name} through the shared catalog.
     *
     * @param name name to resolve
     * @return the catalog's result
     */
    public static String resolve(String name) {
        return getPlatformStore().resolve(name);
    }

    /**
     * Resolves {@code name} through the shared catalog, passing
     * {@code fallbackPath} along.
     *
     * @param name         name to resolve
     * @param fallbackPath fallback path handed to the catalog
     * @return the catalog's result
     */
    public static String resolveWith(String name, String fallbackPath) {
        return getPlatformStore().resolveWith(name, fallbackPath);
    }

    /**
     * Parse a JSON string into an {@link JsonNode}.
     *
     * @param json raw JSON text (must not be null)
     * @return parsed tree, or {@code null} if parsing fails
     */
    public static JsonNode parseJson(String json) {
        try {
            // A fresh ObjectMapper is built on each call. Malformed input is logged and reported
            // as null instead of an exception, so callers must null-check the result.
            return new ObjectMapper().readTree(json);
        }
        catch (IOException ex) {
            AppEnvironment.logException(ex);
            return null;
        }
    }

}
