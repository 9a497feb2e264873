/*
 * Getters read the value stored under the handle with a fixed key name, and indexed or keyed
 * getters append a slash and the argument, so NocModel_getTrafficInst(h, 2) reads "TrafficInst/2".
 * Keys carry no class prefix, so NocComponent_getChannel, NocPort_getChannel and
 * NocSiteMapper_getChannel on one handle read the same "Channel/<n>" entry. Every find call and
 * every String-keyed data-source call answers 0 or null without looking at the store, and
 * NocModel_getEstimatedPower narrows the stored double to float.
 */
package ui.data.noc;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the network-on-chip model. Each long
 * handle is a key into {@link enginestub.EngineStore}: getters read back what was stored under the
 * handle, and every other call answers a neutral value (0, false, an empty string, null).
 */
public class noci
{
    public static byte[] NocDataSource_readDrawing(String jarg1) {
        return null;
    }
    public static String NocComponent_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }

    public static long Device_getModel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Model"));
    }
    public static long NetlistIndex_findInstance(long jarg1, String jarg2) {
        return 0L;
    }
    public static int NocChannel_getChannelCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ChannelCode"));
    }
    public static int NocChannel_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static String NocChannel_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long NocChannel_getSourcePort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourcePort"));
    }
    public static long NocChannel_getTargetPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TargetPort"));
    }
    public static long NocComponent_getChannel(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Channel" + "/" + jarg2));
    }
    public static int NocComponent_getElementCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ElementCode"));
    }
    public static String NocComponent_getMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Mode"));
    }
    public static String NocComponent_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int NocComponent_getNumChannels(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumChannels"));
    }
    public static String NocComponent_getPlacement(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Placement"));
    }
    public static long NocElementPool_findChannel(long jarg1, int jarg2) {
        return 0L;
    }
    public static long NocElementPool_findComponent(long jarg1, int jarg2) {
        return 0L;
    }
    public static long NocElementPool_findPort(long jarg1, int jarg2) {
        return 0L;
    }
    public static long NocElementPool_getComponent(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component" + "/" + jarg2));
    }
    public static int NocElementPool_getNumComponents(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumComponents"));
    }
    public static long NocModel_findTrafficInst(long jarg1, long jarg2) {
        return 0L;
    }
    public static long NocModel_getBel(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bel" + "/" + jarg2));
    }
    public static long NocModel_getCellInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellInstance" + "/" + jarg2));
    }
    public static long NocModel_getElementPool(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ElementPool"));
    }
    public static int NocModel_getNumTrafficInsts(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumTrafficInsts"));
    }
    public static long NocModel_getSite(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site" + "/" + jarg2));
    }
    public static long NocModel_getTrafficInst(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TrafficInst" + "/" + jarg2));
    }
    public static boolean NocModel_isDirty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Dirty"));
    }
    public static long NocNetlistView_getNocModel(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NocModel"));
    }
    public static long NocNetlistView_getNocSiteMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NocSiteMap"));
    }
    public static long NocNetlistView_getPlacedSite(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PlacedSite" + "/" + jarg2));
    }
    public static long NocPort_getChannel(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Channel" + "/" + jarg2));
    }
    public static String NocPort_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long NocPort_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static int NocPort_getPortCode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PortCode"));
    }
    public static int NocSiteMapper_getBandwidth(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Bandwidth" + "/" + jarg2));
    }
    public static long NocSiteMapper_getCell(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cell" + "/" + jarg2));
    }
    public static long NocSiteMapper_getCellAt(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellAt" + "/" + jarg2));
    }
    public static long NocSiteMapper_getCellComponent(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellComponent" + "/" + jarg2));
    }
    public static long NocSiteMapper_getCellInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellInstance" + "/" + jarg2));
    }
    public static long NocSiteMapper_getChannel(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Channel" + "/" + jarg2));
    }
    public static long NocSiteMapper_getComponent(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component" + "/" + jarg2));
    }
    public static long NocSiteMapper_getFixedInstance(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FixedInstance" + "/" + jarg2));
    }
    public static int NocSiteMapper_getNumChannels(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumChannels"));
    }
    public static int NocSiteMapper_getNumFixedInstances(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumFixedInstances"));
    }
    public static long NocSiteMapper_getSiteComponent(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SiteComponent" + "/" + jarg2));
    }
    public static long NocSiteMapper_getTrafficInst(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TrafficInst" + "/" + jarg2));
    }

    public static int NocComponent_getDisplayColor(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DisplayColor"));
    }
    public static long NocDataSource_getComponent(String jarg1, int jarg2) {
        return 0L;
    }
    public static int NocDataSource_getNumComponents(String jarg1) {
        return 0;
    }

    public static long NocSiteMapper_getAssignedInstance(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AssignedInstance" + "/" + jarg2));
    }
    public static int NocSiteMapper_getNumAssignedInstances(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumAssignedInstances"));
    }

    public static float NocModel_getEstimatedPower(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "EstimatedPower"));
    }
    public static long Netlist_getIndex(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Index"));
    }
}
