/*
 * Block design commands go to enginestub: create, open, current, delete, save and save-as calls go
 * to EngineBlockDesigns, and template listing and creation go to ExampleDesigns. A few setters
 * store their last argument on the handle, under a key made of a name and the other arguments
 * joined by "/". getCurrentDesign returns 0 whatever currentDesign was given. createPort and
 * createPortVec cast their Object direction and type arguments to Integer, so any other boxed type
 * throws ClassCastException. createPortVec passes its range as text, so 0 and 7 give " -from 0 -to
 * 7".
 */
package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The current design is kept for the commands that follow (see enginestub.EngineBlockDesigns).
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class rsbcmdi
{
    public static void HRSBTcCommands_addModule(long jarg1, String jarg2) {
        EngineStore.add(jarg1, "Module", jarg2);
    }
    public static void HRSBTcCommands_applyBdAutomation(String jarg1, long jarg2, long jarg3) {
    }
    public static void HRSBTcCommands_applyBdAutomationAll(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
    }
    public static void HRSBTcCommands_applyBdAutomationStr(String jarg1, String jarg2, String jarg3) {
    }
    public static int HRSBTcCommands_applyBoardAutomation(String jarg1, String jarg2, String jarg3, Object jarg4, String jarg5) {
        return 0;
    }
    public static boolean HRSBTcCommands_canMakeExternal(long jarg1) {
        return false;
    }
    public static void HRSBTcCommands_closeDesign(long jarg1) {
    }
    public static void HRSBTcCommands_connectIntfNet(String jarg1, long jarg2, long jarg3) {
    }
    public static void HRSBTcCommands_connectNet(String jarg1, long jarg2, long jarg3) {
    }
    public static void HRSBTcCommands_copyObjects(String jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
    }
    public static void HRSBTcCommands_CreateBlockContainer(long jarg1, String jarg2) {
    }
    public static void HRSBTcCommands_createCell(String jarg1, String jarg2, String jarg3, String jarg4) {
    }
    public static void HRSBTcCommands_createDesign(String jarg1, String jarg2, String jarg3, boolean jarg4) {
        enginestub.EngineBlockDesigns.create(jarg1, jarg2, jarg3);
    }
    public static void HRSBTcCommands_createIntfPin(String jarg1, int jarg2, String jarg3) {
    }
    public static void HRSBTcCommands_createIntfPort(String jarg1, int jarg2, String jarg3) {
    }
    public static void HRSBTcCommands_CreateNewRM(long jarg1, String jarg2) {
    }
    public static void HRSBTcCommands_CreateNewRMForBlkContainer(long jarg1, String jarg2) {
    }
    public static void HRSBTcCommands_CreatePartitionBlk(long jarg1, String jarg2, String jarg3) {
    }
    public static void HRSBTcCommands_createPin(Object jarg1, String jarg2) {
    }
    public static void HRSBTcCommands_createPinVec(Object jarg1, int jarg2, int jarg3, String jarg4) {
    }
    public static void HRSBTcCommands_createPort(Object jarg1, String jarg2, Object jarg3, boolean jarg4, long jarg5) {
        enginestub.EngineBlockDesigns.createPort((Integer) jarg1, jarg2, (Integer) jarg3, "");
    }
    public static void HRSBTcCommands_createPortVec(Object jarg1, int jarg2, int jarg3, String jarg4, Object jarg5, boolean jarg6, long jarg7) {
        enginestub.EngineBlockDesigns.createPort((Integer) jarg1, jarg4, (Integer) jarg5, " -from " + jarg2 + " -to " + jarg3);
    }
    public static void HRSBTcCommands_currentDesign(long jarg1, boolean jarg2) {
        enginestub.EngineBlockDesigns.current(jarg1);
    }
    public static void HRSBTcCommands_currentInstance(long jarg1) {
    }
    public static void HRSBTcCommands_deleteObjects(long jarg1) {
        enginestub.EngineBlockDesigns.delete(jarg1);
    }
    public static void HRSBTcCommands_disconnectIntfNet(long jarg1, long jarg2) {
    }
    public static void HRSBTcCommands_disconnectNet(long jarg1, long jarg2, long jarg3) {
    }
    public static void HRSBTcCommands_excludeAddrBlocks(long jarg1, long jarg2) {
    }
    public static void HRSBTcCommands_excludeAddrSegments(long jarg1) {
    }
    public static long HRSBTcCommands_getCurrentDesign() {
        return 0L;
    }
    public static long HRSBTcCommands_getIntfNetOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IntfNetOptions"));
    }
    public static long HRSBTcCommands_getNetOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetOptions"));
    }
    public static void HRSBTcCommands_getTclAnyObjectsOfType(String jarg1, long jarg2) {
    }
    public static void HRSBTcCommands_groupCells(String jarg1, String jarg2, long jarg3) {
    }
    public static boolean HRSBTcCommands_hasUpgradeLockedIPs(long jarg1) {
        return false;
    }
    public static void HRSBTcCommands_includeAddrSegments(long jarg1) {
    }
    public static void HRSBTcCommands_makeBlkIntfPortExternal(long jarg1, String jarg2, int jarg3) {
    }
    public static void HRSBTcCommands_makeBlkPortExternal(long jarg1, String jarg2, Object jarg3, boolean jarg4, long jarg5) {
    }
    public static void HRSBTcCommands_makeExternal(long jarg1) {
    }
    public static void HRSBTcCommands_moveCells(String jarg1, long jarg2, long jarg3) {
    }
    public static void HRSBTcCommands_noc_runDrc(long jarg1) {
    }
    public static void HRSBTcCommands_notifySelectionChanged(String jarg1, Object jarg2) {
    }
    public static void HRSBTcCommands_openDesign(long jarg1) {
        enginestub.EngineBlockDesigns.open(jarg1);
    }
    public static void HRSBTcCommands_openScopedBD(long jarg1) {
    }
    public static void HRSBTcCommands_reconnectNet(Object jarg1, long jarg2) {
    }
    public static void HRSBTcCommands_refreshModules(long jarg1) {
    }
    public static void HRSBTcCommands_saveDesign(String jarg1) {
        enginestub.EngineBlockDesigns.save();
    }
    public static void HRSBTcCommands_saveDesignAs(String jarg1, String jarg2, String jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        enginestub.EngineBlockDesigns.saveAs(jarg1, jarg2);
    }
    public static void HRSBTcCommands_setAxiClk(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "AxiClk", jarg2);
    }
    public static void HRSBTcCommands_setBdcApertures(String jarg1, long jarg2, boolean jarg3) {
    }
    public static void HRSBTcCommands_setBlkPfmInterfaces(long jarg1, Object jarg2, long jarg3, long jarg4) {
        EngineStore.set(jarg1, "BlkPfmInterfaces" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HRSBTcCommands_setCellParams(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "CellParams" + "/" + jarg2, jarg3);
    }
    public static void HRSBTcCommands_setExtPortPfmInterfaces(long jarg1, Object jarg2, boolean jarg3, long jarg4) {
        EngineStore.set(jarg1, "ExtPortPfmInterfaces" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static void HRSBTcCommands_setPresets(String jarg1, String jarg2) {
    }
    public static void HRSBTcCommands_setResetPorts(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "ResetPorts", jarg2);
    }
    public static void HRSBTcCommands_syncVariants(String jarg1, long jarg2) {
    }
    public static void HRSBTcCommands_ungroupCells(String jarg1, long jarg2) {
    }
    public static void HRSBTcCommands_unObserveConnections(long jarg1, long jarg2) {
    }

    public static void HRSBTcCommands_getDesignTemplates(long jarg1) {
        enginestub.ExampleDesigns.list(jarg1);
    }
    public static void HRSBTcCommands_createDesignFromTemplate(long jarg1, String jarg2, String jarg3, long jarg4) {
        enginestub.ExampleDesigns.create(jarg1, jarg2, jarg3);
    }
}
