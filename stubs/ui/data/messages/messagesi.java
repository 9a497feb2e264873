package ui.data.messages;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the messages module (nodes of the constraints message tree). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class messagesi
{
    public static long ConstraintNode_getPayload(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Payload"));
    }
    public static long ConstraintNode_getClockRegionDb(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRegionDb"));
    }
}
