package ui.data.iconstr;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the I/O constraints module (VREF and DCI cascade of banks). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class iconstri
{
    public static long Vref_getBanks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VrefBanks"));
    }
    public static long Vref_getNoneBanks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VrefNoneBanks"));
    }
    public static float Vref_getValue(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Vref" + "/" + jarg2));
    }
    public static long DciCascade_getMasters(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DciMasters"));
    }
    public static long DciCascade_getSlaves(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DciSlaves" + "/" + jarg2));
    }
}
