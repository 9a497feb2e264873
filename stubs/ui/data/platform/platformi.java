package ui.data.platform;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the platform module (platform catalog and store). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class platformi
{
    public static String PlatformStore_load(String jarg1, boolean jarg2, boolean jarg3) {
        return "[]";
    }
    public static String PlatformCatalog_resolve(String jarg1, String jarg2) {
        return jarg2 == null ? "" : jarg2;
    }
}
