package ui.data.pconstr;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the part constraints module (macros and part constraints). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class pconstri
{
    public static long new_MacroVec() {
        return EngineStore.create("MacroVec");
    }
    public static void delete_MacroVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int MacroVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long MacroVec_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long Macro_getInstances(long jarg1) {
        return EngineStore.iter(jarg1, "Instances");
    }
    public static String PartConstraint_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
}
