/*
 * Answers the I/O planning module's engine calls from enginestub.EngineStore. Each getter reads
 * the handle's entry under a key made of the call's name, with any string or handle arguments
 * appended after "/", so GripMgr_getTypeOfInst(h, "u1") reads "TypeOfInst/u1". Vector, controller
 * and DRC result calls read what was pushed under a handle, either by index or through an iterator
 * entry that iter creates and next advances. Calls that don't consult EngineStore, such as drc,
 * place, isLegal and GripMgr's place, unplace, load and refresh actions, do nothing or return 0,
 * false or "". new_GripPlacement ignores its two arguments.
 */
package ui.data.grip;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class grip
{
    public static long drc(long jarg1, long jarg2) {
        return 0L;
    }
    public static long getCandidateNbytes(long jarg1, long jarg2) {
        return 0L;
    }
    public static long getCandidatePbytes(long jarg1, long jarg2) {
        return 0L;
    }
    public static long getControllers(long jarg1) {
        return 0L;
    }
    public static long getMigSigWithoutTopForInstance(long jarg1, long jarg2) {
        return 0L;
    }
    public static long getNbyte(long jarg1, long jarg2) {
        return 0L;
    }
    public static long getPbyte(long jarg1, long jarg2) {
        return 0L;
    }
    public static long getPorts(long jarg1) {
        return 0L;
    }
    public static boolean isLegal(long jarg1, long jarg2) {
        return false;
    }
    public static String place(long jarg1, long jarg2) {
        return "";
    }
    public static void placePorts(long jarg1, long jarg2) {
    }
    public static void placeVec(long jarg1, long jarg2) {
    }

    public static String GripMgr_autoPlace(long jarg1, String jarg2, long jarg3) {
        return "";
    }
    public static String GripMgr_autoPlaceinNibblePlanner(long jarg1, long jarg2, long jarg3) {
        return "";
    }
    public static long GripMgr_bytePlannerPortStatus(long jarg1, long jarg2) {
        return 0L;
    }
    public static void GripMgr_drc__SWIG_1(long jarg1) {
    }
    public static long GripMgr_getAllPkgBanks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllPkgBanks"));
    }
    public static long GripMgr_getBankBytes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BankBytes"));
    }
    public static long GripMgr_getBanksOfSLR(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BanksOfSLR" + "/" + jarg2));
    }
    public static String GripMgr_getDataRateOfInstance(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DataRateOfInstance" + "/" + jarg2));
    }
    public static String GripMgr_getMCNumberForBank(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MCNumberForBank" + "/" + jarg2));
    }
    public static long GripMgr_getMemorySignals(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MemorySignals"));
    }
    public static void GripMgr_getNibblesVectInOrderForIOBank(long jarg1, long jarg2, long jarg3) {
    }
    public static long GripMgr_getNonMigSignalForBankByte(long jarg1, String jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NonMigSignalForBankByte" + "/" + jarg2 + "/" + jarg3));
    }
    public static long GripMgr_getPlacedBanksForInst(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PlacedBanksForInst" + "/" + jarg2));
    }
    public static String GripMgr_getStatusForInst(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusForInst" + "/" + jarg2));
    }
    public static String GripMgr_getTypeOfInst(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeOfInst" + "/" + jarg2));
    }
    public static boolean GripMgr_isCompleteSignalGroup(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CompleteSignalGroup" + "/" + jarg2));
    }
    public static boolean GripMgr_isControllerPlaced(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ControllerPlaced" + "/" + jarg2));
    }
    public static boolean GripMgr_isMigDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MigDesign"));
    }
    public static boolean GripMgr_isValidSignalGroup(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidSignalGroup" + "/" + jarg2));
    }
    public static void GripMgr_loadMigManager(long jarg1) {
    }
    public static void GripMgr_onUnPlace(long jarg1, String jarg2) {
    }
    public static void GripMgr_refresh(long jarg1) {
    }
    public static void GripMgr_unloadMigManager(long jarg1) {
    }
    public static void GripMgr_unPlaceinNibblePlanner(long jarg1, long jarg2) {
    }
    public static String GripMgr_userPlaceinNibblePlanner(long jarg1, String jarg2, long jarg3) {
        return "";
    }

    public static long GripNgroup_getGroupPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GroupPorts"));
    }
    public static String GripNgroup_getGroupType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupType"));
    }
    public static String GripNgroup_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }

    /**
     * The iterator arrives as an object and is turned into its store handle by EngineStore.handle,
     * unlike the DRC message iterator, which is passed as the handle itself.
     */
    public static void delete_GripNgroupIter(Object jarg1) {
        EngineStore.delete(EngineStore.handle(jarg1));
    }
    public static boolean GripNgroupIter_hasNext(Object jarg1) {
        return EngineStore.hasNext(EngineStore.handle(jarg1));
    }
    public static long GripNgroupIter_next(Object jarg1) {
        return EngineStore.asLong(EngineStore.next(EngineStore.handle(jarg1)));
    }

    public static void delete_GripNgroupVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long GripNgroupVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int GripNgroupVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static void delete_GripPlacement(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_GripPlacement(long jarg1, long jarg2) {
        return EngineStore.create("GripPlacement");
    }
    public static void delete_GripControllerVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int GripControllerVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long GripControllerVec_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static String GripController_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long GripController_getGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Groups"));
    }
    public static void delete_GripDrcResult(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int GripDrcResult_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long GripDrcResult_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void delete_GripDrcMessageIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean GripDrcMessageIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long GripDrcMessageIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static String GripDrcMessage_getText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static int GripDrcMessage_getLevel(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Level"));
    }
    public static long new_GripPlacementVec() {
        return EngineStore.create("GripPlacementVec");
    }
    public static void delete_GripPlacementVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void GripPlacementVec_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long GripController_getBus(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bus"));
    }
}
