/*
 * Answers the traffic queries from values kept in EngineStore. Per-object getters read one field
 * under the handle, and per-pair getters read a key built from the field name, a slash and the
 * second handle, plus the index for Net. The channel-net and instance lists first read a stored
 * list handle, then size or index it. TrafficSpec's instance and path getters both index the items
 * of the spec handle itself. TrafficMgr_update does nothing, and TrafficMgr_lockPath returns false
 * for any arguments.
 */
package ui.data.traffic;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the NoC traffic module. Each long handle is
 * a key into {@link enginestub.EngineStore}: getters read what was stored under the handle, list
 * getters walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class traffici
{
    public static String DataPath_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int DataPath_getReadBandwidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ReadBandwidth"));
    }
    public static String DataPath_getReadTrafficClass(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReadTrafficClass"));
    }
    public static long DataPath_getTrafficInst(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TrafficInst"));
    }
    public static int DataPath_getWriteBandwidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WriteBandwidth"));
    }
    public static String DataPath_getWriteTrafficClass(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "WriteTrafficClass"));
    }
    public static String TrafficInst_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static float TrafficMgr_getChannelBandwidth(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ChannelBandwidth" + "/" + jarg2));
    }
    public static long TrafficMgr_getComponentOfInst(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ComponentOfInst" + "/" + jarg2));
    }
    public static long TrafficMgr_getInstOfComponent(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstOfComponent" + "/" + jarg2));
    }
    public static long TrafficMgr_getNet(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net" + "/" + jarg2 + "/" + jarg3));
    }
    public static int TrafficMgr_getNetCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NetCount" + "/" + jarg2));
    }
    public static int TrafficMgr_getReadBandwidth(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ReadBandwidth" + "/" + jarg2));
    }
    public static int TrafficMgr_getReadLatency(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ReadLatency" + "/" + jarg2));
    }
    public static long TrafficMgr_getUsedChannel(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int TrafficMgr_getUsedChannelCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static int TrafficMgr_getWriteBandwidth(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WriteBandwidth" + "/" + jarg2));
    }
    public static int TrafficMgr_getWriteLatency(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WriteLatency" + "/" + jarg2));
    }
    public static boolean TrafficMgr_hasLocConstraint(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LocConstraint" + "/" + jarg2));
    }
    public static boolean TrafficMgr_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean TrafficMgr_isPathLocked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PathLocked" + "/" + jarg2));
    }
    public static void TrafficMgr_update(long jarg1) {
    }
    public static int TrafficNet_getAccessMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AccessMode"));
    }
    public static int TrafficNet_getBandwidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Bandwidth"));
    }
    public static String TrafficNet_getTrafficClass(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TrafficClass"));
    }
    public static long TrafficSpec_getInst(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int TrafficSpec_getInstCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long TrafficSpec_getPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int TrafficSpec_getPathCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long DataPath_getDestination(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Destination"));
    }
    public static String DataPath_getMasterPortPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MasterPortPath"));
    }
    public static String DataPath_getPortPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PortPath"));
    }
    public static int DataPath_getReadLatency(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ReadLatency"));
    }
    public static int DataPath_getWriteLatency(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WriteLatency"));
    }
    public static long TrafficNet_getSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Source"));
    }
    public static long TrafficNet_getDestination(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Destination"));
    }
    public static int TrafficMgr_getChannelNetCount(long jarg1, long jarg2) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "ChannelNets" + "/" + jarg2)));
    }
    public static long TrafficMgr_getChannelNet(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "ChannelNets" + "/" + jarg2)), jarg3));
    }
    public static int TrafficMgr_getInstCount(long jarg1) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Insts")));
    }
    public static long TrafficMgr_getInst(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Insts")), jarg2));
    }
    public static int TrafficInst_getSiteType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SiteType"));
    }
    public static int TrafficInst_getTrafficType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TrafficType"));
    }

    public static boolean TrafficMgr_lockPath(long jarg1, long jarg2, long jarg3, long jarg4, boolean jarg5) {
        return false;
    }
}
