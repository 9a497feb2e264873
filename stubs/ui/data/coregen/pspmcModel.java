package ui.data.coregen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points that answer device questions for the
 * processing system configuration model. Each long handle is a key into
 * {@link enginestub.EngineStore}: a value stored under the entry's key is returned, otherwise the
 * call answers a neutral value (one SLR, false).
 */
public class pspmcModel
{
    public static int HACGCPSPMCCustomDRCModel_getNumSlrs(long jarg1) {
        return EngineStore.asInt(EngineStore.orElse(EngineStore.get(jarg1, "numSlrs"), 1));
    }
    public static boolean HACGCPSPMCCustomDRCModel_isDfx(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "dfx"));
    }
    public static boolean HACGCPSPMCCustomDRCModel_isPmcOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "pmcOnly"));
    }
    public static boolean HACGCPSPMCCustomDRCModel_isReducedMode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "reducedMode"));
    }
    public static boolean HACGCPSPMCCustomDRCModel_isHsdp102Layout(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hsdp102Layout"));
    }
    public static boolean HACGCPSPMCCustomDRCModel_isPlDebugUnavailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "plDebugUnavailable"));
    }
}
