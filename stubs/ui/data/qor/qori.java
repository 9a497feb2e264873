package ui.data.qor;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the QoR suggestions module. Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class qori
{
    public static String Suggestion_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Suggestion_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String Suggestion_getId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id"));
    }
    public static String Suggestion_getText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static String Suggestion_getSource(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Source"));
    }
    public static String Suggestion_getStage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Stage"));
    }
    public static String Suggestion_getLinked(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Linked"));
    }
    public static boolean Suggestion_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean Suggestion_isApplied(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Applied"));
    }
    public static void getTclAnyForSuggestion(long jarg1, long jarg2) {
        EngineStore.set(jarg2, "Object", jarg1);
    }
}
