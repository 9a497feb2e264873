package ui.data.design;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class composite
{
    public static String GenerationTarget_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String GenerationTarget_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String GenerationTarget_getPrettyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrettyName"));
    }
    public static int GenerationTarget_getState(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "State"));
    }
    public static String GenerationTarget_getStateReason(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StateReason"));
    }
    public static int GenerationTarget_getTimeStamp(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TimeStamp"));
    }
    public static boolean GenerationTarget_isHiddenInGui(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HiddenInGui"));
    }
    public static boolean GenerationTarget_isHiddenInTcl(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HiddenInTcl"));
    }
    public static boolean GenerationTarget_isSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
}
