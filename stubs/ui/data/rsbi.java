/*
 * Answers the block-design, address and connection calls from EngineStore. A getter with extra
 * arguments reads a key built from its name and each argument joined by slashes, so
 * Automation_isBlockAutomatable(h, 5, 7, true) reads "BlockAutomatable/5/7/true". A boolean
 * argument therefore selects one of two separate entries. new_ calls create an entry, and Vec,
 * List, Collection and Collector push_back calls push onto it. The Set insert calls store nothing.
 * Every other call answers a fixed neutral value whatever it is given.
 */
package ui.data;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class rsbi
{
    public static boolean canCopyBlk(long jarg1, long jarg2) {
        return false;
    }
    public static boolean CanMoveSegmentsTo(String jarg1, Object jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean CanMoveSegmentTo(long jarg1, String jarg2, String jarg3, long jarg4, long jarg5) {
        return false;
    }
    public static void getBoundaryApertures(long jarg1, long jarg2, long jarg3) {
    }
    public static String GetRangeStringForSize(long jarg1) {
        return "";
    }
    public static void getTclAnyForBifConn(Object jarg1, long jarg2) {
    }
    public static void getTclAnyForRSBNet(Object jarg1, long jarg2) {
    }
    public static void getTclAnyForDesignItem(long jarg1, long jarg2) {
    }
    public static void GetValidRangesValues(long jarg1, long jarg2) {
    }
    public static boolean isComponentInterfaceAddressable(long jarg1) {
        return false;
    }

    public static String RSBAddrNetwork_getIsValid(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IsValid"));
    }
    public static String RSBAddrNetwork_getNetworkId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetworkId"));
    }
    public static long RSBAddrNetwork_getNetworkPaths(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetworkPaths"));
    }
    public static boolean RSBAddrNetwork_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean RSBAddrNetwork_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }

    public static void delete_RSBAddrNetworkIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBAddrNetworkIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddrNetworkIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long RSBAddrNetworkMgr_getAddrNetworks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddrNetworks"));
    }
    /**
     * Answers false even when a handle is stored under AddrNetworks for the same manager. This
     * check and RSBAddrNetworkMgr_getAddrNetworks can therefore disagree.
     */
    public static boolean RSBAddrNetworkMgr_hasAddrNetworks(long jarg1) {
        return false;
    }
    /**
     * Stores the flag under GuiMode, but no getter in this class reads that key back.
     */
    public static void RSBAddrNetworkMgr_setGuiMode(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "GuiMode", jarg2);
    }
    /**
     * Never takes the lock, because the answer is false for every handle.
     * RSBAddrNetworkMgr_unlockThread does nothing, so no lock state is kept between the two calls.
     */
    public static boolean RSBAddrNetworkMgr_tryLockThread(long jarg1) {
        return false;
    }
    public static void RSBAddrNetworkMgr_unlockThread(long jarg1) {
    }

    public static void delete_RSBAddrNetworkSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrNetworkSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    /**
     * Keeps nothing of the inserted handle. RSBAddrNetworkSet_size and the iterator from
     * RSBAddrNetworkSet_createIter therefore see only what the store already held under the set,
     * unlike the Vec and Vector types here, whose push_back calls EngineStore.push.
     */
    public static void RSBAddrNetworkSet_insert(long jarg1, long jarg2) {
    }
    public static int RSBAddrNetworkSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    /**
     * Both string arguments are ignored, so the new entry holds no base or high address.
     * RSBAddrOffsetRange_getBaseAddr and the other getters answer only what is later stored under
     * the handle.
     */
    public static long new_RSBAddrOffsetRange(String jarg1, String jarg2) {
        return EngineStore.create("RSBAddrOffsetRange");
    }
    public static long RSBAddrOffsetRange_getBaseAddr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BaseAddr"));
    }
    public static long RSBAddrOffsetRange_getHighAddr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HighAddr"));
    }
    /**
     * The four limit getters take no handle and each answers 0, so the minimum and maximum offset
     * and range are all equal here.
     */
    public static long RSBAddrOffsetRange_getMaxOffset() {
        return 0L;
    }
    public static long RSBAddrOffsetRange_getMaxRange() {
        return 0L;
    }
    public static long RSBAddrOffsetRange_getMinOffset() {
        return 0L;
    }
    public static long RSBAddrOffsetRange_getMinRange() {
        return 0L;
    }
    public static long RSBAddrOffsetRange_getNumAddressableBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAddressableBits"));
    }
    public static long RSBAddrOffsetRange_getNumRequiredBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumRequiredBits"));
    }
    public static long RSBAddrOffsetRange_getRange(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Range"));
    }
    public static boolean RSBAddrOffsetRange_isLegal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Legal"));
    }
    /**
     * Both formatting calls ignore the handle and the width and answer an empty string, whatever
     * is stored for the range.
     */
    public static String RSBAddrOffsetRange_toDisplayString(long jarg1, int jarg2) {
        return "";
    }
    public static String RSBAddrOffsetRange_toHexString(long jarg1, int jarg2) {
        return "";
    }

    public static void delete_RSBAddrOffsetRangeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBAddrOffsetRangeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddrOffsetRangeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_RSBAddrOffsetRangeSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrOffsetRangeSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    /**
     * Like RSBAddrNetworkSet_insert, this keeps nothing of the inserted handle, so size and
     * iteration do not change.
     */
    public static void RSBAddrOffsetRangeSet_insert(long jarg1, long jarg2) {
    }
    public static int RSBAddrOffsetRangeSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static void delete_RSBAddrOffsetRangeVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrOffsetRangeVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void RSBAddrOffsetRangeVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBAddrOffsetRangeVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long RSBAddrPath_getIsAddressable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IsAddressable"));
    }
    public static String RSBAddrPath_getIsValid(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IsValid"));
    }
    public static long RSBAddrPath_getLanes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Lanes"));
    }
    public static long RSBAddrPath_getLinks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Links"));
    }
    public static long RSBAddrPath_getMasterAddressSpace(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterAddressSpace"));
    }
    public static long RSBAddrPath_getMasterBif(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterBif"));
    }
    /**
     * The boolean becomes part of the key, so "MasterBifApertures/true" and
     * "MasterBifApertures/false" are two separate stored entries. The same holds for the
     * MasterSegments and SlaveBifApertures getters.
     */
    public static long RSBAddrPath_getMasterBifApertures(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterBifApertures" + "/" + jarg2));
    }
    public static long RSBAddrPath_getMasterReposBlk(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterReposBlk"));
    }
    public static long RSBAddrPath_getMasterSegments(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterSegments" + "/" + jarg2));
    }
    public static long RSBAddrPath_getSlaveBif(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveBif"));
    }
    public static long RSBAddrPath_getSlaveBifApertures(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveBifApertures" + "/" + jarg2));
    }
    public static long RSBAddrPath_getSlaveReposBlk(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveReposBlk"));
    }
    public static long RSBAddrPath_getSlaveSegment(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveSegment"));
    }
    public static String RSBAddrPath_getTailDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TailDisplayName"));
    }
    /**
     * Answers false for every path, and there is no stored key for it as there is for the isActive
     * and isInternal flags below.
     */
    public static boolean RSBAddrPath_hasRemappedBridge(long jarg1) {
        return false;
    }
    public static boolean RSBAddrPath_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean RSBAddrPath_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static boolean RSBAddrPath_isMasterAddressSpaceExternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MasterAddressSpaceExternal"));
    }
    public static boolean RSBAddrPath_isSlaveSegmentExternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SlaveSegmentExternal"));
    }

    public static void delete_RSBAddrPathIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBAddrPathIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddrPathIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    /**
     * Holds true exactly when nothing has been pushed for the handle, because it tests the stored
     * size against zero.
     */
    public static boolean RSBAddrPathMsg_empty(long jarg1) {
        return EngineStore.size(jarg1) == 0;
    }
    public static int RSBAddrPathMsg_getObject(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Object"));
    }
    public static String RSBAddrPathMsg_getString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "String"));
    }

    public static void delete_RSBAddrPathSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrPathSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    /**
     * Keeps nothing of the inserted path, in the same way as the other Set insert calls in this
     * class.
     */
    public static void RSBAddrPathSet_insert(long jarg1, long jarg2) {
    }
    public static int RSBAddrPathSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static int RSBAddrRelations_GetAddrBlksForAddrSpace(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static int RSBAddrRelations_GetAddrBlksForBlkBif(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static int RSBAddrRelations_GetAddressedAddrBlksOf(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static int RSBAddrRelations_GetAddrSegsForAddrBlk(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static int RSBAddrRelations_GetAddrSegsForAddrSpace(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static int RSBAddrRelations_GetAddrSegsForBlkBif(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static int RSBAddrRelations_GetAllAddrBlks(long jarg1, long jarg2) {
        return 0;
    }
    public static int RSBAddrRelations_GetAllAddrSpaces(long jarg1, long jarg2) {
        return 0;
    }
    public static int RSBAddrRelations_GetAllUnAddressableAddrBlks(long jarg1, long jarg2) {
        return 0;
    }
    public static int RSBAddrRelations_GetAllUnAddressedAddrBlks(long jarg1, long jarg2) {
        return 0;
    }
    public static int RSBAddrRelations_GetMasterBifsOf(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static void RSBAddrRelations_GetMasterOfAddrBlkAddrSpace(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static void RSBAddrRelations_GetMasterOfAddrSeg(long jarg1, long jarg2, long jarg3) {
    }
    public static int RSBAddrRelations_GetSlaveBifsOf(long jarg1, long jarg2, long jarg3) {
        return 0;
    }
    public static boolean RSBAddrRelations_IsAddrBlkAddressed(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RSBAddrRelations_IsAddressableBy(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean RSBAddrRelations_IsAddressing(long jarg1, long jarg2) {
        return false;
    }
    public static boolean RSBAddrRelations_IsBifAddressed(long jarg1, long jarg2) {
        return false;
    }

    /**
     * All three strings are ignored, and the entry is created empty. The two validate calls below
     * answer 0 for every spec and never read this entry.
     */
    public static long new_RSBAddrRemap(String jarg1, String jarg2, String jarg3) {
        return EngineStore.create("RSBAddrRemap");
    }
    public static long RSBAddrRemap_validateBridgePointSpec(long jarg1, String jarg2) {
        return 0L;
    }
    public static long RSBAddrRemap_validateBridgePointSpecForCatApertures(long jarg1, String jarg2, String jarg3, String jarg4) {
        return 0L;
    }

    public static boolean RSBAddrSegment_getIsDummy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsDummy"));
    }
    public static boolean RSBAddrSegment_getIsExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsExcluded"));
    }
    public static String RSBAddrSegment_getIsValid(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IsValid"));
    }
    public static String RSBAddrSegment_getLockTypeString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LockTypeString"));
    }
    public static long RSBAddrSegment_getLockTypeValues(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LockTypeValues"));
    }
    public static String RSBAddrSegment_getLogBaseAddrString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogBaseAddrString"));
    }
    public static String RSBAddrSegment_getLogHighAddrString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogHighAddrString"));
    }
    public static long RSBAddrSegment_getLogOffsetRange(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LogOffsetRange"));
    }
    public static long RSBAddrSegment_getLogOffsetRangeAt(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LogOffsetRangeAt" + "/" + jarg2));
    }
    public static long RSBAddrSegment_getNumAddressingBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAddressingBits"));
    }
    public static String RSBAddrSegment_getPhyBaseAddrString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PhyBaseAddrString"));
    }
    public static String RSBAddrSegment_getPhyHighAddrString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PhyHighAddrString"));
    }
    public static long RSBAddrSegment_getSlaveSegment(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveSegment"));
    }

    public static void delete_RSBAddrSegmentIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBAddrSegmentIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddrSegmentIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_RSBAddrSegmentSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrSegmentSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    /**
     * Keeps nothing of the inserted segment. Only RSBAddrSegmentVec_push_back adds items that size
     * and iteration can see.
     */
    public static void RSBAddrSegmentSet_insert(long jarg1, long jarg2) {
    }
    public static int RSBAddrSegmentSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static void delete_RSBAddrSegmentVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrSegmentVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void RSBAddrSegmentVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBAddrSegmentVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long RSBAddrSpace_createAddrSegPtrIter(long jarg1) {
        return EngineStore.iter(jarg1, "AddrSegPtr");
    }
    public static long RSBAddrSpace_createExclAddrSegPtrIter(long jarg1) {
        return EngineStore.iter(jarg1, "ExclAddrSegPtr");
    }
    public static long RSBAddrSpace_getAddrSegByName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddrSegByName" + "/" + jarg2));
    }
    public static String RSBAddrSpace_getBaseAddressesStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BaseAddressesStr"));
    }
    public static String RSBAddrSpace_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static boolean RSBAddrSpace_getHasBaseAddresses(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasBaseAddresses"));
    }
    public static long RSBAddrSpace_getMaxNumAddrBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MaxNumAddrBits"));
    }
    public static long RSBAddrSpace_getNumAddrBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAddrBits"));
    }
    public static long RSBAddrSpace_getNumAddrSegs(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumAddrSegs"));
    }
    public static long RSBAddrSpace_getNumMasterBifs(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumMasterBifs"));
    }
    public static boolean RSBAddrSpace_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }

    public static void delete_RSBAddrSpaceIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBAddrSpaceIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddrSpaceIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_RSBAddrSpaceVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBAddrSpaceVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void RSBAddrSpaceVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBAddrSpaceVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static int get_RSBAddrVal_HEXWIDTH_12() {
        return 1;
    }
    public static int get_RSBAddrVal_HEXWIDTH_16() {
        return 2;
    }
    public static int get_RSBAddrVal_HEXWIDTH_20() {
        return 3;
    }
    public static int get_RSBAddrVal_HEXWIDTH_24() {
        return 4;
    }
    public static int get_RSBAddrVal_HEXWIDTH_28() {
        return 5;
    }
    public static int get_RSBAddrVal_HEXWIDTH_32() {
        return 6;
    }
    public static int get_RSBAddrVal_HEXWIDTH_8() {
        return 0;
    }
    public static int get_RSBAddrVal_HEXWIDTH_DEFAULT() {
        return 8;
    }
    public static int get_RSBAddrVal_HEXWIDTH_ORIGINAL() {
        return 7;
    }
    public static long RSBAddrVal_getAddressableBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressableBits"));
    }
    public static String RSBAddrVal_getBitStringValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BitStringValue" + "/" + jarg2));
    }
    public static String RSBAddrVal_getHexStringValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HexStringValue" + "/" + jarg2));
    }
    public static String RSBAddrVal_getIntStringValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IntStringValue"));
    }
    public static String RSBAddrVal_getPrettyHexStringValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrettyHexStringValue" + "/" + jarg2));
    }
    public static long RSBAddrVal_getRequiredBits(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RequiredBits"));
    }
    public static String RSBAddrVal_getScaledIntStringValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScaledIntStringValue"));
    }
    public static String RSBAddrVal_getStringValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringValue" + "/" + jarg2));
    }
    public static java.math.BigInteger RSBAddrVal_getUInt64Value(long jarg1) {
        return EngineStore.orElse(EngineStore.get(jarg1, "UInt64Value"), java.math.BigInteger.ZERO);
    }

    public static void delete_RSBBifConnIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBBifConnIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBBifConnIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static int get_RSBCoTypes_MASTER() {
        return 0;
    }
    public static int get_RSBCoTypes_MIRRMASTER() {
        return 4;
    }
    public static int get_RSBCoTypes_MIRRSLAVE() {
        return 3;
    }
    public static int get_RSBCoTypes_MIRRSYSTEM() {
        return 5;
    }
    public static int get_RSBCoTypes_MONITOR() {
        return 6;
    }
    public static int get_RSBCoTypes_SLAVE() {
        return 1;
    }
    public static int get_RSBCoTypes_SYSTEM() {
        return 2;
    }
    public static int get_RSBCoTypes_UNDEF_MODE() {
        return 7;
    }

    public static long RSBInterfaceConnection_createBroadcastBifIter(long jarg1) {
        return EngineStore.iter(jarg1, "BroadcastBif");
    }
    public static long RSBInterfaceConnection_createMonBifIter(long jarg1) {
        return EngineStore.iter(jarg1, "MonBif");
    }
    public static long RSBInterfaceConnection_getBifA(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BifA"));
    }
    public static long RSBInterfaceConnection_getBifB(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BifB"));
    }
    public static String RSBInterfaceConnection_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static int RSBInterfaceConnection_getNumBroadcastBifs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumBroadcastBifs"));
    }
    public static int RSBInterfaceConnection_getNumMonBifs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumMonBifs"));
    }
    public static long RSBInterfaceConnection_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static boolean RSBInterfaceConnection_isHardenedConnection(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HardenedConnection"));
    }
    public static long RSBInterfaceConnection_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static String RSBNameVec_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long RSBNameVec_getVectorPtr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VectorPtr"));
    }

    public static long RSBNet_createDstPortVecIter(long jarg1) {
        return EngineStore.iter(jarg1, "DstPortVec");
    }
    public static long RSBNet_getDstPortVecByPort(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DstPortVecByPort" + "/" + jarg2));
    }
    public static String RSBNet_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static long RSBNet_getNumDstPortVecs(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NumDstPortVecs"));
    }
    public static long RSBNet_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static long RSBNet_getSrcPortVec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcPortVec"));
    }
    public static boolean RSBNet_isHardenedConnection(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HardenedConnection"));
    }
    public static long RSBNet_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_RSBNetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean RSBNetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBNetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_RSBNetVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long RSBNetVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void RSBNetVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBNetVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long AddrLinkIter_nextLink(long jarg1) {
        return 0L;
    }
    public static long AddrLinkSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long AddrLink_getFirstEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FirstEndpoint"));
    }
    public static long AddrLink_getSecondEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SecondEndpoint"));
    }
    public static long AddrNetwork_getNetworkItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetworkItems"));
    }
    public static long AddrSegment_getAddressBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressBlock"));
    }
    public static long AddrSegment_getContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Container"));
    }
    public static String AddrSegment_getRange(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Range"));
    }
    public static String AddrSegment_getRangeText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RangeText"));
    }
    public static long AddrSpace_getMaster(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Master"));
    }
    public static long AddrSpace_getMasterBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterBlock"));
    }
    public static String AddrSpace_getRange(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Range"));
    }
    public static String AddrVal_getSizeText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SizeText"));
    }
    public static String AddrVal_toSizeString(long jarg1) {
        return "";
    }
    public static String AddressBlock_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long AddressBlock_getSlave(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Slave"));
    }
    public static long AddressMap_getNodes(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Nodes" + "/" + jarg2));
    }
    public static boolean AddressMap_isPopulated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Populated"));
    }
    public static long AddressNode_getPaths(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Paths"));
    }
    public static boolean AddressPair_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static long AddressPathData_getAddrSpace(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddrSpace"));
    }
    public static String AddressPathData_getAddressError(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "AddressError"));
    }
    public static long AddressPathData_getAssignment(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Assignment"));
    }
    public static String AddressPathData_getAssignmentText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "AssignmentText"));
    }
    public static long AddressPathData_getConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Connections"));
    }
    public static long AddressPathData_getDestinationBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DestinationBlock"));
    }
    public static long AddressPathData_getEndApertures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndApertures"));
    }
    public static long AddressPathData_getEntries(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Entries"));
    }
    public static String AddressPathData_getOffsetPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OffsetPath"));
    }
    public static String AddressPathData_getOwnerKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OwnerKey"));
    }
    public static String AddressPathData_getSegmentPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SegmentPath"));
    }
    public static long AddressPathData_getSlaveBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveBlock"));
    }
    public static long AddressPathData_getSourceBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceBlock"));
    }
    public static long AddressPathData_getStartApertures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StartApertures"));
    }
    public static boolean AddressPathData_hasSlaveAddresses(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SlaveAddresses"));
    }
    public static boolean AddressPathData_isAssignable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Assignable"));
    }
    public static boolean AddressPathData_isAssigned(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Assigned"));
    }
    public static boolean AddressPathData_isAssignmentEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AssignmentEnabled"));
    }
    public static boolean AddressPathData_isDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disabled"));
    }
    public static boolean AddressPathData_isDraggable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Draggable"));
    }
    public static boolean AddressPathData_isExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static boolean AddressPathData_isExternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "External"));
    }
    public static boolean AddressPathData_isFixed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fixed"));
    }
    public static boolean AddressPathData_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean AddressPathData_isMapped(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Mapped"));
    }
    public static long AddressPathEntry_getAperture(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Aperture"));
    }
    public static long AddressSpace_getPaths(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Paths"));
    }
    public static long AddressTree_getNodes(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Nodes" + "/" + jarg2));
    }
    /**
     * Lookups by name on an anchor node answer 0 for every name. Unlike AnchorNode_getDisplayName
     * and the other slash-keyed getters, they consult no stored entry.
     */
    public static long AnchorNode_findBif(long jarg1, String jarg2) {
        return 0L;
    }
    public static long AnchorNode_findBifPort(long jarg1, String jarg2) {
        return 0L;
    }
    public static String AnchorNode_getAnchorKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "AnchorKey"));
    }
    public static boolean AnchorNode_contains(long jarg1, long jarg2) {
        return false;
    }
    public static long AnchorNode_getContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Container"));
    }
    public static long AnchorNode_getContainers(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Containers"));
    }
    public static String AnchorNode_getCoreId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreId"));
    }
    public static String AnchorNode_getCoreKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreKey"));
    }
    public static String AnchorNode_getCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreName"));
    }
    public static String AnchorNode_getDisplayName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName" + "/" + jarg2));
    }
    public static String AnchorNode_getDisplayName__2(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName__2" + "/" + jarg2));
    }
    public static String AnchorNode_getDisplayText(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayText" + "/" + jarg2));
    }
    public static long AnchorNode_getInterfaceConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceConnections"));
    }
    public static long AnchorNode_getIntfConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IntfConnections"));
    }
    public static long AnchorNode_getNetConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetConnections"));
    }
    public static long AnchorNode_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static long AnchorNode_getParentModule(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentModule"));
    }
    public static long AnchorNode_getPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pins"));
    }
    public static String AnchorNode_getVlnv(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static boolean AnchorNode_hasBlockDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockDesign"));
    }
    /**
     * Both pin iterators here answer 0 instead of an EngineStore iterator, so nothing pushed under
     * the node is walked through them. BlockPort_getNetIterator, by contrast, builds a real
     * iterator over "Nets".
     */
    public static long AnchorNode_intfPinIterator(long jarg1) {
        return 0L;
    }
    public static boolean AnchorNode_isContainer(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Container"));
    }
    public static boolean AnchorNode_isDfxBlock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DfxBlock"));
    }
    public static boolean AnchorNode_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean AnchorNode_isExternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "External"));
    }
    public static boolean AnchorNode_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean AnchorNode_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static long AnchorNode_pinIterator(long jarg1) {
        return 0L;
    }
    /**
     * Automation checks and searches that are not plain slash-keyed getters answer a fixed value,
     * false or 0, for every argument. Only isAutomatable, isBlockAutomatable,
     * isConnectionAutomatable and the get calls read the store.
     */
    public static boolean Automation_canConnect(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
        return false;
    }
    public static void Automation_collectRules(long jarg1, long jarg2, long jarg3) {
    }
    public static void Automation_fillArgs(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static long Automation_findConnection(long jarg1, long jarg2, long jarg3, long jarg4) {
        return 0L;
    }
    public static long Automation_getAllConnections(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllConnections" + "/" + jarg2));
    }
    public static long Automation_getConnections(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Connections" + "/" + jarg2));
    }
    public static long Automation_getItems(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Items" + "/" + jarg2));
    }
    public static long Automation_getNewConnections(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NewConnections" + "/" + jarg2));
    }
    public static long Automation_getParamListener(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamListener" + "/" + jarg2));
    }
    public static boolean Automation_isAutomatable(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Automatable" + "/" + jarg2));
    }
    /**
     * The design-item handles and the flag all go into the key. For example, (h, 5, 7, false) and
     * (h, 5, 7, true) read different entries.
     */
    public static boolean Automation_isBlockAutomatable(long jarg1, long jarg2, long jarg3, boolean jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockAutomatable" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static boolean Automation_isConnectionAutomatable(long jarg1, long jarg2, long jarg3, boolean jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConnectionAutomatable" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String BifPort_getBlockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BlockName"));
    }
    public static long BifPort_getBusEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusEndpoint"));
    }
    public static long BifPort_getConnectedEnd(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedEnd"));
    }
    public static long BifPort_getConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Connection"));
    }
    public static long BifPort_getContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Container"));
    }
    public static String BifPort_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long BifPort_getExternalPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExternalPort"));
    }
    public static long BifPort_getInnerObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InnerObject"));
    }
    public static long BifPort_getLinkedEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LinkedEndpoint"));
    }
    public static long BifPort_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static String BifPort_getParameter(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Parameter" + "/" + jarg2));
    }
    public static long BifPort_getParentItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentItem"));
    }
    public static long BifPort_getParentPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentPort"));
    }
    public static String BifPort_getVlnvKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VlnvKey"));
    }
    public static boolean BifPort_isAutomated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Automated"));
    }
    public static boolean BifPort_isConnected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected"));
    }
    /**
     * Answers false for every port and reads no stored key, unlike isAutomated and isConnected
     * just above.
     */
    public static boolean BifPort_requiresAutomation(long jarg1) {
        return false;
    }
    public static String BlockConnection_getBorderColor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BorderColor"));
    }
    public static String BlockConnection_getFillColor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FillColor"));
    }
    public static long BlockConnection_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static String BlockConnection_getPropertyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyName"));
    }
    public static long BlockConnection_getTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Target"));
    }
    public static String BlockConnection_getText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static String BlockConnection_getTextColor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TextColor"));
    }
    public static boolean BlockContainerData_allPinned(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockContainerData_anyBlockPinned(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockContainerData_anyPortPinned(long jarg1, long jarg2) {
        return false;
    }
    /**
     * These overloads take a name and answer false for every argument. The three-handle overloads
     * of isBlockPinned and isPortPinned further down read stored keys instead.
     */
    public static boolean BlockContainerData_allPinned(long jarg1, String jarg2, long jarg3) {
        return false;
    }
    public static boolean BlockContainerData_anyBlockPinned(long jarg1, String jarg2, long jarg3) {
        return false;
    }
    public static boolean BlockContainerData_anyPortPinned(long jarg1, String jarg2, long jarg3) {
        return false;
    }
    /**
     * Fixed at false, like the other name-taking overloads. Note that setBlocksPinned and
     * setPortsPinned store nothing, so no getter here ever sees a value passed to them.
     */
    public static boolean BlockContainerData_isBlockPinned(long jarg1, String jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean BlockContainerData_isPortPinned(long jarg1, String jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static long BlockContainerData_evaluateApertures(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static String BlockContainerData_getActiveSource(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ActiveSource"));
    }
    public static long BlockContainerData_getBlockContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BlockContainer"));
    }
    public static String BlockContainerData_getHdManager(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HdManager"));
    }
    public static long BlockContainerData_getInterfaceData(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceData" + "/" + jarg2));
    }
    public static long BlockContainerData_getInterfacePort(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfacePort" + "/" + jarg2));
    }
    public static long BlockContainerData_getLegacyInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LegacyInstance"));
    }
    public static long BlockContainerData_getModule(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Module"));
    }
    public static long BlockContainerData_getParameterMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParameterMap"));
    }
    public static String BlockContainerData_getParentContainer(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParentContainer"));
    }
    public static long BlockContainerData_getSourceFiles(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceFiles"));
    }
    public static long BlockContainerData_getSourceNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceNames"));
    }
    /**
     * Reads "BlockPinned/" followed by both handles, so (h, 4, 9) reads "BlockPinned/4/9". The
     * value is whatever was stored there, which is independent of setBlocksPinned.
     */
    public static boolean BlockContainerData_isBlockPinned(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockPinned/" + jarg2 + "/" + jarg3));
    }
    public static boolean BlockContainerData_isBoundaryFrozen(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BoundaryFrozen"));
    }
    public static boolean BlockContainerData_isDfxEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DfxEnabled"));
    }
    public static boolean BlockContainerData_isExternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "External"));
    }
    public static boolean BlockContainerData_isInContainer(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InContainer" + "/" + jarg2));
    }
    public static boolean BlockContainerData_isModuleCandidate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ModuleCandidate"));
    }
    public static boolean BlockContainerData_isPortPinned(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PortPinned" + "/" + jarg2 + "/" + jarg3));
    }
    /**
     * Stores nothing, and the pinned state that the getters report is left as it was.
     */
    public static void BlockContainerData_setBlocksPinned(long jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5) {
    }
    public static void BlockContainerData_setPortsPinned(long jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5) {
    }
    /**
     * The three name checks, checkName, getNameError and validateName, take only a string and
     * answer an empty string for every name.
     */
    public static String BlockContainer_checkName(String jarg1) {
        return "";
    }
    /**
     * The collect and find calls on a container answer 0 for every argument. Stored entries such
     * as ChildByName or Interfaces are not consulted.
     */
    public static long BlockContainer_collectByBusType(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockContainer_collectByVlnv(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockContainer_collectInterfaceConnections(long jarg1) {
        return 0L;
    }
    public static long BlockContainer_collectNets(long jarg1) {
        return 0L;
    }
    public static long BlockContainer_collectNetsOfType(long jarg1, long jarg2, long jarg3) {
        return 0L;
    }
    public static long BlockContainer_findInterface(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockContainer_findIntfNet(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockContainer_findNet(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockContainer_findPort(long jarg1, String jarg2) {
        return enginestub.EngineBlockDesigns.findPort(jarg1, jarg2);
    }
    public static String BlockContainer_generateName(long jarg1, String jarg2) {
        return "";
    }
    public static long BlockContainer_getBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Block"));
    }
    public static long BlockContainer_getBlockInstances(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BlockInstances"));
    }
    public static long BlockContainer_getBlocks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Blocks"));
    }
    public static long BlockContainer_getCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cell"));
    }
    public static long BlockContainer_getCells(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cells"));
    }
    public static long BlockContainer_getChildByName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ChildByName" + "/" + jarg2));
    }
    public static long BlockContainer_getChildren(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Children" + "/" + jarg2));
    }
    public static long BlockContainer_getClockItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockItems"));
    }
    public static long BlockContainer_getConnectedItems(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedItems" + "/" + jarg2));
    }
    public static long BlockContainer_getContainerData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ContainerData"));
    }
    public static long BlockContainer_getDescendants(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Descendants"));
    }
    public static long BlockContainer_getDisplayPins(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DisplayPins" + "/" + jarg2));
    }
    public static long BlockContainer_getDisplayStrings(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DisplayStrings" + "/" + jarg2));
    }
    public static String BlockContainer_getHierName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HierName"));
    }
    public static long BlockContainer_getInterfaceConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceConnections"));
    }
    public static long BlockContainer_getInterfaceItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceItems"));
    }
    public static long BlockContainer_getInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Interfaces"));
    }
    public static String BlockContainer_getNameError(String jarg1) {
        return "";
    }
    public static long BlockContainer_getNetList(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetList"));
    }
    public static long BlockContainer_getObjectStore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ObjectStore"));
    }
    /**
     * Answers false for every container, while AnchorNode_isIp and BlockDesign_isIp read an "Ip"
     * key from the store.
     */
    public static boolean BlockContainer_isIp(long jarg1) {
        return false;
    }
    public static long BlockContainer_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static String BlockContainer_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static long BlockContainer_getPortItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortItems"));
    }
    public static long BlockContainer_getPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ports"));
    }
    public static long BlockContainer_getResetItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ResetItems"));
    }
    public static long BlockContainer_getSubBlocks(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SubBlocks" + "/" + jarg2));
    }
    public static long BlockContainer_getUnconnectedClockItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UnconnectedClockItems"));
    }
    public static long BlockContainer_getUnconnectedResetItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UnconnectedResetItems"));
    }
    public static String BlockContainer_getUniqueName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "UniqueName" + "/" + jarg2));
    }
    public static String BlockContainer_getUniquePortName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "UniquePortName" + "/" + jarg2));
    }
    public static boolean BlockContainer_hasConnectionsOfType(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConnectionsOfType" + "/" + jarg2));
    }
    public static boolean BlockContainer_hasNetsOfType(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NetsOfType" + "/" + jarg2));
    }
    public static boolean BlockContainer_isEmpty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Empty"));
    }
    public static boolean BlockContainer_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static boolean BlockContainer_isRoot(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Root"));
    }
    public static boolean BlockContainer_isTopLevel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopLevel"));
    }
    public static boolean BlockContainer_isVsiTheme(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VsiTheme"));
    }
    public static long BlockContainer_listInterfaceConnections(long jarg1) {
        return 0L;
    }
    public static String BlockContainer_validateName(String jarg1) {
        return "";
    }
    public static boolean BlockDesign_allowsRegeneration(long jarg1, long jarg2) {
        return false;
    }
    public static String BlockDesign_canConnect(long jarg1, long jarg2, long jarg3) {
        return "";
    }
    public static boolean BlockDesign_canConnectComponent(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockDesign_canConnectPart(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockDesign_canConnectPorts(long jarg1, long jarg2) {
        return false;
    }
    /**
     * Answers true for every design and object pair, so a caller that only deletes after this
     * check is never stopped here.
     */
    public static boolean BlockDesign_canDelete(long jarg1, long jarg2, long jarg3) {
        return true;
    }
    public static String BlockDesign_canUpdateFor(long jarg1, long jarg2) {
        return "";
    }
    /**
     * The design-level actions with no result, such as commitChanges, markUpgradeDeferred,
     * releaseResources and resetValidation, change nothing in the store.
     */
    public static void BlockDesign_commitChanges(long jarg1) {
    }
    public static boolean BlockDesign_containsBlock(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockDesign_containsCore(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockDesign_containsFile(long jarg1, long jarg2) {
        return false;
    }
    public static boolean BlockDesign_disconnectCheck(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean BlockDesign_disconnectCheck__2(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static long BlockDesign_findBlockFor(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_findInterface(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_findIpForEndpoint(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_findIpForPort(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_findIpInstance(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_findObject(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockDesign_getAddressMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressMap"));
    }
    public static long BlockDesign_getAddressTree(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressTree"));
    }
    public static long BlockDesign_getAutomation(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Automation"));
    }
    public static long BlockDesign_getBoardConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BoardConnections"));
    }
    public static long BlockDesign_getConnectionRules(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectionRules"));
    }
    public static long BlockDesign_getContainerOf(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ContainerOf" + "/" + jarg2));
    }
    public static long BlockDesign_getDataSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DataSource"));
    }
    public static long BlockDesign_getErrorContext(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ErrorContext"));
    }
    public static String BlockDesign_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static long BlockDesign_getInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Interfaces"));
    }
    public static String BlockDesign_getLockReason(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LockReason"));
    }
    public static long BlockDesign_getLockedBlocks(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LockedBlocks"));
    }
    public static int BlockDesign_getOutOfDateBlockCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OutOfDateBlockCount"));
    }
    public static long BlockDesign_getOutOfDateBlockNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutOfDateBlockNames"));
    }
    public static int BlockDesign_getOutdatedIpCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OutdatedIpCount"));
    }
    public static long BlockDesign_getPlatform(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Platform"));
    }
    public static String BlockDesign_getPlatformName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformName"));
    }
    public static long BlockDesign_getRootAnchor(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootAnchor"));
    }
    public static long BlockDesign_getRootContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootContainer"));
    }
    /**
     * Answers false for every argument, even when the same design has entries under other keys.
     */
    public static boolean BlockDesign_isSupported(long jarg1, long jarg2) {
        return false;
    }
    public static long BlockDesign_getTopCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopCell"));
    }
    public static long BlockDesign_getTopContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopContainer"));
    }
    /**
     * Reads the same "AddressMap" key that BlockDesign_getAddressMap reads as a handle. One stored
     * value therefore serves both calls, through asBoolean here and asLong there.
     */
    public static boolean BlockDesign_hasAddressMap(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AddressMap"));
    }
    public static boolean BlockDesign_hasProcessors(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Processors"));
    }
    public static boolean BlockDesign_isAddressViewEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AddressViewEnabled"));
    }
    public static boolean BlockDesign_isBoardDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BoardDesign"));
    }
    public static boolean BlockDesign_isBuildable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Buildable"));
    }
    public static boolean BlockDesign_isComponentEnabled(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ComponentEnabled" + "/" + jarg2));
    }
    public static boolean BlockDesign_isConnected(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected" + "/" + jarg2));
    }
    public static boolean BlockDesign_isConnectedComponent(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConnectedComponent" + "/" + jarg2));
    }
    public static boolean BlockDesign_isConnectedPart(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConnectedPart" + "/" + jarg2));
    }
    public static boolean BlockDesign_isEmpty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Empty"));
    }
    public static boolean BlockDesign_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean BlockDesign_isHidden(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden" + "/" + jarg2));
    }
    public static boolean BlockDesign_isInterfaceLocked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InterfaceLocked" + "/" + jarg2));
    }
    public static boolean BlockDesign_isIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ip"));
    }
    public static boolean BlockDesign_isIpDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpDesign"));
    }
    public static boolean BlockDesign_isIsolationViewEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IsolationViewEnabled"));
    }
    public static boolean BlockDesign_isKeptOpen(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "KeptOpen"));
    }
    public static boolean BlockDesign_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean BlockDesign_isLockedPort(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LockedPort" + "/" + jarg2));
    }
    public static boolean BlockDesign_isLocked__3(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked__3" + "/" + jarg2));
    }
    public static boolean BlockDesign_isLocked__4(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked__4" + "/" + jarg2));
    }
    public static boolean BlockDesign_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static boolean BlockDesign_isOpen(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Open"));
    }
    public static boolean BlockDesign_isPartOfIp(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartOfIp" + "/" + jarg2));
    }
    public static boolean BlockDesign_isPartOfIp__2(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartOfIp__2" + "/" + jarg2));
    }
    public static boolean BlockDesign_isPlatform(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Platform"));
    }
    public static boolean BlockDesign_isPlatformDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PlatformDesign"));
    }
    public static boolean BlockDesign_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean BlockDesign_isSaved(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Saved"));
    }
    public static boolean BlockDesign_isSystemBlock(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SystemBlock"));
    }
    public static boolean BlockDesign_isSystemDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SystemDesign"));
    }
    public static boolean BlockDesign_isUpToDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpToDate"));
    }
    public static boolean BlockDesign_isUpgradeDeferred(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UpgradeDeferred"));
    }
    public static boolean BlockDesign_isValidated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Validated"));
    }
    public static boolean BlockDesign_isValidationPending(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidationPending"));
    }
    public static boolean BlockDesign_isViewOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ViewOnly"));
    }
    public static boolean BlockDesign_isVsiDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VsiDesign"));
    }
    /**
     * lookup and mapToRebuilt answer 0 for every handle and read nothing from the store.
     */
    public static long BlockDesign_lookup(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_mapToRebuilt(long jarg1, long jarg2) {
        return 0L;
    }
    public static void BlockDesign_markUpgradeDeferred(long jarg1) {
    }
    public static void BlockDesign_releaseResources(long jarg1) {
    }
    public static void BlockDesign_resetValidation(long jarg1) {
    }
    public static long BlockPort_getAxiBusEndpoints(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AxiBusEndpoints" + "/" + jarg2));
    }
    public static long BlockPort_getBoundaryPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BoundaryPort"));
    }
    public static long BlockPort_getClockPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockPort"));
    }
    public static long BlockPort_getConnectedPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedPin"));
    }
    public static long BlockPort_getContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Container"));
    }
    public static long BlockPort_getDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Definition"));
    }
    public static int BlockPort_getEffectiveDirection(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EffectiveDirection"));
    }
    public static String BlockPort_getFrequencyString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FrequencyString"));
    }
    public static String BlockPort_getFromName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromName"));
    }
    public static long BlockPort_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static long BlockPort_getNetIterator(long jarg1) {
        return EngineStore.iter(jarg1, "Nets");
    }
    public static long BlockPort_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static long BlockPort_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static long BlockPort_getPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin"));
    }
    public static long BlockPort_getResetPorts(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ResetPorts" + "/" + jarg2));
    }
    public static long BlockPort_getTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Target"));
    }
    public static String BlockPort_getToName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToName"));
    }
    public static boolean BlockPort_hasFrequency(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Frequency"));
    }
    public static boolean BlockPort_isActiveLow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ActiveLow"));
    }
    public static boolean BlockPort_isClockCapable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockCapable"));
    }
    public static boolean BlockPort_isClockSource(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClockSource"));
    }
    public static boolean BlockPort_isEdgeTriggered(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EdgeTriggered"));
    }
    public static boolean BlockPort_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static boolean BlockPort_isIpOwned(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpOwned"));
    }
    public static boolean BlockPort_isLevelSensitive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LevelSensitive"));
    }
    public static boolean BlockPort_isScalar(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Scalar"));
    }
    public static long BoardData_snapshotFor(long jarg1, long jarg2) {
        return 0L;
    }
    public static String BoardOption_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String BoardOption_getPinName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinName"));
    }
    public static String BoardOption_getVlnv(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vlnv"));
    }
    public static boolean BoardOption_matches(long jarg1, long jarg2) {
        return false;
    }
    public static long BoardPortIterator_nextPort(long jarg1) {
        return 0L;
    }
    public static String BoardPort_getCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreName"));
    }
    public static String BoardPort_getDefaultName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultName"));
    }
    public static String BoardPort_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static long BoardPort_getPinNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinNames"));
    }
    public static String BoardPort_resolvePinName(long jarg1, String jarg2) {
        return "";
    }
    public static long BusEndpoint_getBifPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BifPort"));
    }
    public static long BusEndpoint_getClockPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockPort"));
    }
    public static long BusEndpoint_getConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Connection"));
    }
    public static long BusEndpoint_getContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Container"));
    }
    public static long BusEndpoint_getEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Endpoint"));
    }
    public static long BusEndpoint_getInterfaceConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceConnection"));
    }
    public static long BusEndpoint_getMode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Mode"));
    }
    public static long BusEndpoint_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static String BusEndpoint_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static long ComponentMode_getBoardOption(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BoardOption"));
    }
    public static long ComponentMode_getConnectNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectNames"));
    }
    public static long ComponentMode_getDefaultPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultPort"));
    }
    public static String ComponentMode_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static long ComponentMode_getInterfaceNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceNames"));
    }
    public static long ComponentMode_getInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Interfaces"));
    }
    public static String ComponentMode_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ComponentMode_getPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ports"));
    }
    public static boolean ComponentMode_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static long ConnectionFinder_forDesign(long jarg1) {
        return 0L;
    }
    public static long ConnectionFinder_forDesigns(long jarg1) {
        return 0L;
    }
    public static long ConnectionFinder_getAddrData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddrData"));
    }
    public static long ConnectionFinder_getConnectedBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedBlock"));
    }
    public static long ConnectionFinder_getDesignFilter(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DesignFilter"));
    }
    public static String ConnectionGroup_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String ConnectionGroup_getPinName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinName" + "/" + jarg2));
    }
    public static long ConnectionGroup_getPinNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinNames"));
    }
    /**
     * The connection query checks and searches answer a fixed value for every argument. Only the
     * slash-keyed and plain getters read stored entries.
     */
    public static boolean ConnectionQuery_checkConnectable(long jarg1, long jarg2) {
        return false;
    }
    public static long ConnectionQuery_findConnected(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConnectionQuery_findConnectedItems(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConnectionQuery_getCandidates(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Candidates"));
    }
    public static long ConnectionQuery_getErrorDetail(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ErrorDetail"));
    }
    public static String ConnectionQuery_getGroupName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupName"));
    }
    public static long ConnectionQuery_getGroups(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Groups"));
    }
    public static long ConnectionQuery_getInputPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InputPorts"));
    }
    public static long ConnectionQuery_getInterfaceDef(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceDef"));
    }
    public static long ConnectionQuery_getMatchingPeers(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MatchingPeers"));
    }
    public static long ConnectionQuery_getOutputPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutputPorts"));
    }
    public static long ConnectionQuery_getPinGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinGroup"));
    }
    public static long ConnectionQuery_getPortList(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortList"));
    }
    public static long ConnectionQuery_getReasons(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Reasons"));
    }
    public static boolean ConnectionQuery_hasProperty(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Property" + "/" + jarg2));
    }
    public static boolean ConnectionQuery_isAutoConnectOk(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoConnectOk"));
    }
    public static boolean ConnectionQuery_isAutomated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Automated"));
    }
    public static boolean ConnectionQuery_isConnectable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connectable"));
    }
    public static boolean ConnectionQuery_isPinLevel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PinLevel"));
    }
    public static boolean ConnectionQuery_isPinSelection(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PinSelection"));
    }
    public static boolean ConnectionQuery_isPort(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Port"));
    }
    public static boolean ConnectionQuery_isRuleBased(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RuleBased"));
    }
    public static boolean ConnectionQuery_requiresBlock(long jarg1) {
        return false;
    }
    /**
     * Stores the name under "Name" on the query handle. No ConnectionQuery getter here reads that
     * key; getGroupName reads "GroupName".
     */
    public static void ConnectionQuery_setName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Name", jarg2);
    }
    public static boolean ConnectionQuery_usesPins(long jarg1) {
        return false;
    }
    public static void ConnectionRules_fillInterfaceNames(long jarg1, long jarg2) {
    }
    public static long ConnectionRules_forComponent(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConnectionRules_getModeSet(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ModeSet" + "/" + jarg2));
    }
    public static long ConnectionRules_getModeSetFor(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ModeSetFor" + "/" + jarg2));
    }
    public static long ConnectionRules_getModeSets(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ModeSets"));
    }
    public static long ConnectionRules_getPartByName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PartByName" + "/" + jarg2));
    }
    public static long ConnectionRules_getQueriesFor(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "QueriesFor" + "/" + jarg2));
    }
    public static long ConnectionRules_getQuery(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Query" + "/" + jarg2));
    }
    public static boolean ConnectionRules_isIgnoredMode(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IgnoredMode" + "/" + jarg2));
    }
    /**
     * Both name-building calls on the rules, resolveName and validateMode, answer an empty string
     * whatever they are given.
     */
    public static String ConnectionRules_resolveName(long jarg1, String jarg2, String jarg3) {
        return "";
    }
    public static String ConnectionRules_validateMode(long jarg1, long jarg2, long jarg3) {
        return "";
    }
    public static long Connection_getAnchor(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Anchor"));
    }
    public static long Connection_getEndApertures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndApertures"));
    }
    public static long Connection_getEndEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndEndpoint"));
    }
    public static long Connection_getEndpoints(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Endpoints"));
    }
    public static long Connection_getStartApertures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StartApertures"));
    }
    public static long Connection_getStartEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StartEndpoint"));
    }
    public static long ContainerInterfaceData_getAutoApertures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AutoApertures"));
    }
    public static long ContainerInterfaceData_getConnectedInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedInterfaces"));
    }
    public static long ContainerInterfaceData_getFittingApertures(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FittingApertures" + "/" + jarg2));
    }
    public static long ContainerInterfaceData_getFittingAssignments(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FittingAssignments" + "/" + jarg2));
    }
    public static String ContainerInterfaceData_getInterfaceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InterfaceName"));
    }
    public static long ContainerInterfaceData_getManualApertures(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ManualApertures"));
    }
    public static long ContainerInterfaceData_getNonFittingApertures(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NonFittingApertures" + "/" + jarg2));
    }
    public static long ContainerInterfaceData_getNonFittingAssignments(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NonFittingAssignments" + "/" + jarg2));
    }
    public static boolean CountNode_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long CountNode_nextBlock(long jarg1) {
        return 0L;
    }
    /** The filter keeps the block design files (NAME.bd) and excludes every other file. */
    public static boolean DesignFilter_excludes(long jarg1, long jarg2) {
        // The filter handle jarg1 is ignored, and only the path stored for jarg2 decides. A path
        // a.bd is kept, while a.v, and also A.BD, are excluded, because endsWith is
        // case-sensitive.
        return !EngineStore.asString(EngineStore.get(jarg2, "FullPath")).endsWith(".bd");
    }
    public static long DesignGraph_findConnection(long jarg1, String jarg2) {
        return 0L;
    }
    public static long DesignGraph_findNet(long jarg1, String jarg2) {
        return 0L;
    }
    public static long EndPortIter_nextEnd(long jarg1) {
        return 0L;
    }
    public static long EndPortIter_nextPortVec(long jarg1) {
        return 0L;
    }
    public static long EndpointCollection_getFirst(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "First"));
    }
    public static long EndpointCollector_getIterator(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Iterator"));
    }
    public static long Endpoint_getAddressRange(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressRange"));
    }
    public static long Endpoint_getAddressWidth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressWidth"));
    }
    public static int Endpoint_getBusType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BusType"));
    }
    public static long Endpoint_getConnType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnType"));
    }
    public static String Endpoint_getFrequency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Frequency"));
    }
    public static long Endpoint_getInterfaceConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceConnection"));
    }
    public static long Endpoint_getMode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Mode"));
    }
    public static long Endpoint_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static String Endpoint_getVlnvName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VlnvName"));
    }
    public static boolean Endpoint_isBusInterface(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BusInterface"));
    }
    public static boolean Endpoint_matches(long jarg1, long jarg2) {
        return false;
    }
    public static void ErrorContext_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long ErrorContext_getNetworks(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Networks" + "/" + jarg2));
    }
    public static void ErrorContext_scheduleUpdate(long jarg1) {
    }
    /**
     * Never takes the lock, because the answer is false for every handle, and ErrorContext_unlock
     * does nothing.
     */
    public static boolean ErrorContext_tryLock(long jarg1) {
        return false;
    }
    public static void ErrorContext_unlock(long jarg1) {
    }
    public static long InterfaceConnection_getEndpoints(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Endpoints"));
    }
    public static long InterfaceConnection_getPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pins"));
    }
    public static boolean InterfaceConnection_isConnected(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected" + "/" + jarg2));
    }
    public static boolean InterfaceConnection_isMarkedForDebug(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MarkedForDebug" + "/" + jarg2));
    }
    public static String InterfaceType_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Interface_getAnchor(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Anchor"));
    }
    public static long Interface_getBlock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Block"));
    }
    public static long Interface_getCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cell"));
    }
    public static long Interface_getExternalConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExternalConnection"));
    }
    public static long Interface_getExternalPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExternalPort"));
    }
    public static int Interface_getInterfaceType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InterfaceType"));
    }
    public static String Interface_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Interface_getOptionSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionSet"));
    }
    public static long Interface_getOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Options"));
    }
    public static String Interface_getParentPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ParentPath"));
    }
    public static long Interface_getReferenceKey(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReferenceKey"));
    }
    public static long Interface_getSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Settings"));
    }
    public static int Interface_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static boolean Interface_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static long LegacyIpInstance_getDesignItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DesignItem"));
    }
    public static long LegacyIpInstance_getIpCore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IpCore"));
    }
    public static long LegacyIpInstance_getSourceFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceFile"));
    }
    public static boolean LegacyIpInstance_isAvailableHere(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AvailableHere"));
    }
    public static String ModeSet_canConnect(long jarg1) {
        return "";
    }
    public static boolean ModeSet_checkDisconnectable(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static long ModeSet_findConnectedItems(long jarg1, long jarg2, long jarg3) {
        return 0L;
    }
    public static long ModeSet_getBoardComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BoardComponent"));
    }
    public static long ModeSet_getComponent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Component"));
    }
    public static long ModeSet_getComponentMode(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ComponentMode" + "/" + jarg2));
    }
    public static String ModeSet_getGroupName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupName"));
    }
    public static long ModeSet_getModes(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Modes"));
    }
    public static boolean ModeSet_isPinSelection(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PinSelection"));
    }
    public static long MsgNode_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    /**
     * Stores nothing, unlike RSBMsgNode_push_back, which pushes the handle onto the node's items.
     */
    public static void MsgNode_insert(long jarg1, long jarg2) {
    }
    public static int Net_getConnectionCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ConnectionCount"));
    }
    public static long Net_getEndIterator(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndIterator"));
    }
    public static int Net_getNumLoads(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumLoads"));
    }
    public static long Net_getPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ports"));
    }
    public static long Net_getSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Source"));
    }
    public static long Net_getTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Target"));
    }
    public static boolean Net_isConnected(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected" + "/" + jarg2));
    }
    public static boolean Net_isHardenedNet(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HardenedNet"));
    }
    public static boolean Net_isMarkedForDebug(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MarkedForDebug" + "/" + jarg2));
    }
    /**
     * Only this overload pushes, so ObjectSnapshot_size counts the handles added here. Handles
     * passed to ObjectSnapshot_add__2 are not kept.
     */
    public static void ObjectSnapshot_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void ObjectSnapshot_add__2(long jarg1, long jarg2) {
    }
    public static long ObjectSnapshot_getItems(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Items"));
    }
    public static int ObjectSnapshot_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    /**
     * Answers 0 instead of a list handle, so none of the pushed items come back through this call.
     */
    public static long ObjectSnapshot_toList(long jarg1) {
        return 0L;
    }
    public static long PinBundle_getPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pins"));
    }
    public static long PinGroup_iterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int PinGroup_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PinIterator_nextPin(long jarg1) {
        return 0L;
    }
    public static String Pin_getBlockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BlockName"));
    }
    public static long Pin_getBlockPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BlockPort"));
    }
    public static long Pin_getContainer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Container"));
    }
    public static int Pin_getEffectiveDirection(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EffectiveDirection"));
    }
    public static long Pin_getExternalPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ExternalPort"));
    }
    public static long Pin_getInnerObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InnerObject"));
    }
    public static String Pin_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static long Pin_getLinkedEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LinkedEndpoint"));
    }
    public static long Pin_getLinkedNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LinkedNode"));
    }
    public static long Pin_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static long Pin_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static long Pin_getParentItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentItem"));
    }
    public static long Pin_getParentPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentPort"));
    }
    public static String Pin_getTieOff(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TieOff"));
    }
    public static boolean Pin_isAutomated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Automated"));
    }
    public static boolean Pin_isConnected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected"));
    }
    public static boolean Pin_isIntegerType(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IntegerType"));
    }
    public static boolean Pin_isInterfacePin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InterfacePin"));
    }
    public static boolean Pin_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static boolean Pin_isScalar(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Scalar"));
    }
    public static boolean Pin_requiresAutomation(long jarg1) {
        return false;
    }
    public static long PlatformInterface_getBusRef(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusRef"));
    }
    public static String PlatformInterface_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long PlatformInterface_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }
    public static boolean PlatformInterface_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static String Platform_getBoard(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Board"));
    }
    public static String Platform_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Platform_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static String Platform_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static long PortVec_getPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Port"));
    }
    public static long Port_getBusEndpoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusEndpoint"));
    }
    public static int Port_getDirection(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Direction"));
    }
    public static String Port_getFrequency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Frequency"));
    }
    public static String Port_getFromIndex(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromIndex"));
    }
    public static int Port_getInferredType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InferredType"));
    }
    public static long Port_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static String Port_getToIndex(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToIndex"));
    }
    public static int Port_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static boolean Port_isActiveLow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ActiveLow"));
    }
    public static boolean Port_isDriver(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Driver"));
    }
    public static boolean Port_isInterfacePin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InterfacePin"));
    }
    public static boolean Port_isLevelSensitive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LevelSensitive"));
    }
    public static boolean Port_isPartOfBus(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartOfBus"));
    }
    public static boolean Port_isScalar(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Scalar"));
    }
    public static long RSBAddrBase_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static void RSBAddrBlockVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBAddrBlockVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean RSBAddrLinkIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddrLinkIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int RSBAddrLinkSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    /**
     * Answers 0 for every handle. A SWIG upcast instead returns the base-class pointer of the
     * object it is given. RSBInterfaceConnection_SWIGUpcast and RSBNet_SWIGUpcast here pass the
     * handle through unchanged.
     */
    public static long RSBAddrSegment_SWIGUpcast(long jarg1) {
        return 0L;
    }
    /**
     * Answers 0 for every handle, like RSBAddrSegment_SWIGUpcast. A SWIG upcast returns the
     * base-class pointer of the given object.
     */
    public static long RSBAddrSpace_SWIGUpcast(long jarg1) {
        return 0L;
    }
    public static boolean RSBAddressPathEntryIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBAddressPathEntryIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int RSBAddressPathEntrySet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void RSBAnchorNodeVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBAnchorNodeVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean RSBBifIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBBifIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void RSBBlockPortVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBBlockPortVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean RSBBoardPortIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBBoardPortIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean RSBBrowserTree_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBBrowserTree_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void RSBBusEndpointVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBBusEndpointVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean RSBCellIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBCellIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean RSBEndPortIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBEndPortIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void RSBEndpointCollection_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBEndpointCollection_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void RSBEndpointCollector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBEndpointCollector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void RSBEndpointVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBEndpointVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean RSBGroupIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBGroupIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long RSBHandleList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, (int) jarg2));
    }
    public static void RSBHandleList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBHandleList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void RSBInterfaceConnectionVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBInterfaceConnectionVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean RSBIntfPinIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBIntfPinIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void RSBMsgNode_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBMsgNode_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String RSBObject_checkDebug(long jarg1) {
        return "";
    }
    public static String RSBObject_checkSimulation(long jarg1) {
        return "";
    }
    public static String RSBObject_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String RSBObject_getKind(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Kind"));
    }
    public static String RSBObject_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String RSBObject_getProperty(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Property" + "/" + jarg2));
    }
    public static boolean RSBPinIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RSBPinIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void RSBPinVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBPinVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void RSBPortList_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int RSBPortList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean ReposBlock_canOpenDesign(long jarg1) {
        return false;
    }
    public static String ReposBlock_getDefName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefName"));
    }
    public static String ReposBlock_getDesignName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DesignName"));
    }
    public static String ReposBlock_getDesignType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DesignType"));
    }
    public static long ReposBlock_getDiagramId(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DiagramId"));
    }
    public static String ReposBlock_getDiagramName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DiagramName"));
    }
    public static long ReposBlock_getIntegratorDiagramId(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IntegratorDiagramId"));
    }
    public static String ReposBlock_getModuleName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModuleName"));
    }
    public static String ReposBlock_getModuleRef(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ModuleRef"));
    }
    public static String ReposBlock_getPartitionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PartitionName"));
    }
    public static String ReposBlock_getSourcePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourcePath"));
    }
    public static boolean ReposBlock_hasIntegratorDiagram(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IntegratorDiagram"));
    }
    public static boolean ReposBlock_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean ReposBlock_isInUse(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InUse"));
    }
    public static boolean ReposBlock_isOpenable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Openable"));
    }
    public static boolean ReposBlock_isOutOfDate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfDate"));
    }
    public static boolean ReposBlock_isUpgraded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Upgraded"));
    }
    public static boolean ReposBlock_isUserDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDefined"));
    }
    public static boolean ReposBlock_needsRegeneration(long jarg1) {
        return false;
    }
    public static String UriKeys_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static long UriKeys_getPinNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinNames"));
    }
    public static String UriKeys_getPinPath(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinPath" + "/" + jarg2));
    }
    public static void delete_RSBAddrBlockVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBAddrLinkIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBAddrLinkSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBAddressPathEntryIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBAddressPathEntrySet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBAnchorNodeVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBBifIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBBlockPortVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBBoardPortIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBBrowserTree(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBBusEndpointVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBCellIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBEndPortIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBEndpointCollection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBEndpointCollector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBEndpointVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBGroupIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBInterfaceConnectionVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBIntfPinIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBMsgNode(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBObjectSnapshot(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBPinIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBPinVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_RSBPortList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_RSBAddrBlockVec() {
        return EngineStore.create("RSBAddrBlockVec");
    }
    public static long new_RSBAddrNetworkSet() {
        return EngineStore.create("RSBAddrNetworkSet");
    }
    public static long new_RSBAddrOffsetRangeSet() {
        return EngineStore.create("RSBAddrOffsetRangeSet");
    }
    public static long new_RSBAddrOffsetRangeVector() {
        return EngineStore.create("RSBAddrOffsetRangeVector");
    }
    public static long new_RSBAddrPathSet() {
        return EngineStore.create("RSBAddrPathSet");
    }
    public static long new_RSBAddrSegmentSet() {
        return EngineStore.create("RSBAddrSegmentSet");
    }
    public static long new_RSBAddrSegmentVec() {
        return EngineStore.create("RSBAddrSegmentVec");
    }
    public static long new_RSBAddrSpaceVec() {
        return EngineStore.create("RSBAddrSpaceVec");
    }
    public static long new_RSBAnchorNodeVec() {
        return EngineStore.create("RSBAnchorNodeVec");
    }
    public static long new_RSBBlockPortVec() {
        return EngineStore.create("RSBBlockPortVec");
    }
    public static long new_RSBBusEndpointVec() {
        return EngineStore.create("RSBBusEndpointVec");
    }
    public static long new_RSBEndpointCollection() {
        return EngineStore.create("RSBEndpointCollection");
    }
    public static long new_RSBEndpointCollector() {
        return EngineStore.create("RSBEndpointCollector");
    }
    public static long new_RSBEndpointVec() {
        return EngineStore.create("RSBEndpointVec");
    }
    public static long new_RSBHandleList() {
        return EngineStore.create("RSBHandleList");
    }
    public static long new_RSBInterfaceConnectionVec() {
        return EngineStore.create("RSBInterfaceConnectionVec");
    }
    public static long new_RSBMsgNode() {
        return EngineStore.create("RSBMsgNode");
    }
    public static long new_RSBNetVec() {
        return EngineStore.create("RSBNetVec");
    }
    public static long new_RSBObjectSnapshot() {
        return EngineStore.create("RSBObjectSnapshot");
    }
    public static long new_RSBPinVec() {
        return EngineStore.create("RSBPinVec");
    }
    public static long new_RSBPortList() {
        return EngineStore.create("RSBPortList");
    }

    public static long RSBAddressPathEntrySet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static String AddressBlock_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static boolean BlockContainer_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static int Port_getSrcDirection(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SrcDirection"));
    }

    public static void delete_RSBConnection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_RSBConnection() {
        return EngineStore.create("RSBConnection");
    }

    public static long AddrData_getConnectionMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectionMap"));
    }
    public static String AddressBlock_getParameter(long jarg1, String jarg2, long jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "Parameter" + "/" + jarg2 + "/" + jarg3));
    }
    public static void AddressMap_collectEndpoints(long jarg1, long jarg2, long jarg3) {
    }
    public static long AddressPathEntry_getAddressPair(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressPair" + "/" + jarg2));
    }
    public static long AddressPathEntry_getAddressWidth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AddressWidth"));
    }
    public static long AddressTarget_getSlaveItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SlaveItem"));
    }
    public static long AnchorNode_findPin(long jarg1, String jarg2) {
        return 0L;
    }
    public static long AnchorNode_getCoveredBusTypes(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoveredBusTypes" + "/" + jarg2));
    }
    public static long AnchorNode_getCoveredConnections(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoveredConnections" + "/" + jarg2));
    }
    public static long AnchorNode_getCoveredNets(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoveredNets" + "/" + jarg2));
    }
    public static long AnchorNode_getCoveredPortTypes(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoveredPortTypes" + "/" + jarg2));
    }
    public static long AnchorNode_getCoveredVlnvs(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CoveredVlnvs" + "/" + jarg2));
    }
    public static long AnchorNode_getHierarchy(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Hierarchy" + "/" + jarg2));
    }
    public static long AnchorNode_getLayoutHierarchy(long jarg1, String jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LayoutHierarchy" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean AnchorNode_isIp(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ip"));
    }
    public static String Automation_describeRule(long jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static void Automation_disableAutomation(long jarg1, long jarg2, long jarg3) {
    }
    public static void Automation_enableAutomation(long jarg1, long jarg2, long jarg3) {
    }
    public static long Automation_findOptions(long jarg1, long jarg2, String jarg3) {
        return 0L;
    }
    public static long Automation_listAutomatable(long jarg1, long jarg2, boolean jarg3) {
        return 0L;
    }
    /**
     * Answers 0 for every name, even when a handle is stored under "ChildByName/" plus that name
     * for BlockContainer_getChildByName.
     */
    public static long BlockContainer_findChild(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockContainer_getConnectedNets(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedNets" + "/" + jarg2));
    }
    public static long BlockContainer_getConnectedVlnvs(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectedVlnvs" + "/" + jarg2));
    }
    public static boolean BlockContainer_isEnabled(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean BlockContainer_isTypeEnabled(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TypeEnabled" + "/" + jarg2 + "/" + jarg3));
    }
    /**
     * The reset call and the five setEnabled overloads store nothing. isEnabled and isTypeEnabled
     * keep answering whatever was stored under their slash keys.
     */
    public static void BlockContainer_reset(long jarg1, long jarg2) {
    }
    public static void BlockContainer_setEnabled(long jarg1, long jarg2, String jarg3, boolean jarg4) {
    }
    public static void BlockContainer_setEnabled__2(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static void BlockContainer_setEnabled__3(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static void BlockContainer_setEnabled__4(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    public static void BlockContainer_setEnabled__5(long jarg1, long jarg2, long jarg3, boolean jarg4) {
    }
    /**
     * The design edits addObject, removeProperty and setProperty store nothing. getBlockProperty
     * and getText therefore read only entries stored by other means.
     */
    public static void BlockDesign_addObject(long jarg1, long jarg2, long jarg3, String jarg4) {
    }
    public static boolean BlockDesign_findInterfaceTypes(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static long BlockDesign_findPinByPath(long jarg1, String jarg2) {
        return 0L;
    }
    public static long BlockDesign_findPorts(long jarg1, long jarg2) {
        return 0L;
    }
    public static long BlockDesign_getInterfaceById(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceById" + "/" + jarg2));
    }
    public static long BlockDesign_getInterfaceByPath(long jarg1, String jarg2, String jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterfaceByPath" + "/" + jarg2 + "/" + jarg3));
    }
    public static String BlockDesign_getLayoutName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LayoutName" + "/" + jarg2));
    }
    public static long BlockDesign_getNewPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NewPins"));
    }
    public static long BlockDesign_getNewPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NewPorts"));
    }
    public static String BlockDesign_getObjectKey(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectKey" + "/" + jarg2 + "/" + jarg3));
    }
    public static long BlockDesign_getPfmInterfaces(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PfmInterfaces" + "/" + jarg2));
    }
    public static long BlockDesign_getSpaces(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Spaces" + "/" + jarg2));
    }
    public static long BlockDesign_getTopModule(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopModule"));
    }
    public static boolean BlockDesign_isCellLocked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CellLocked" + "/" + jarg2));
    }
    public static void BlockDesign_removeProperty(long jarg1, long jarg2, String jarg3) {
    }
    public static boolean BlockDesign_resolveNames(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static void BlockDesign_setProperty(long jarg1, long jarg2, String jarg3, String jarg4) {
    }
    /**
     * Stores the flag under "Running", but no getter in this class reads that key back.
     */
    public static void BlockDesign_setRunning(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Running", jarg2);
    }
    public static String BlockDesign_uniqueName(long jarg1, String jarg2) {
        return "";
    }
    public static boolean BoardData_isConnected(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected" + "/" + jarg2));
    }
    public static boolean BoardData_isMaster(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Master" + "/" + jarg2));
    }
    public static String BoardOption_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ConnectionFinder_getAutomation(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Automation"));
    }
    public static long ConnectionFinder_getBoardData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BoardData"));
    }
    public static long ConnectionFinder_getRootCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootCell"));
    }
    public static String ConnectionRules_checkModeConnection(long jarg1, long jarg2, long jarg3) {
        return "";
    }
    public static long ConnectionRules_collectComponentTargets(long jarg1, long jarg2, long jarg3) {
        return 0L;
    }
    public static long ConnectionRules_getComponentModes(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ComponentModes" + "/" + jarg2));
    }
    public static String ErrorContext_describe(long jarg1) {
        return "";
    }
    public static void ErrorContext_updateSilently(long jarg1) {
    }
    public static boolean InterfaceConnection_isMarkDebug(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MarkDebug" + "/" + jarg2));
    }
    public static long Net_getDriver(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Driver"));
    }
    public static long Net_getPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pins"));
    }
    public static boolean Net_isMarkDebug(long jarg1, boolean jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MarkDebug" + "/" + jarg2));
    }
    /**
     * Answers 0 instead of an iterator, while PinGroup_iterator builds one with EngineStore.iter
     * over the group's items.
     */
    public static long PinGroup_portIterator(long jarg1) {
        return 0L;
    }
    public static long Pin_getConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Connection"));
    }
    public static int RSBGroupIterator_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean ReposBlock_isModuleCandidate(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ModuleCandidate"));
    }
    public static boolean ReposBlock_isModuleReference(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ModuleReference"));
    }

    public static void BlockDesign_collectEndpoints(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
    }
    public static long ConnectionRules_collectPinTargets(long jarg1, long jarg2) {
        return 0L;
    }
    public static long ConnectionRules_forBusIf(long jarg1, long jarg2) {
        return 0L;
    }
    public static long Port_getOwner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Owner"));
    }

    public static String BlockDesign_getBlockProperty(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "BlockProperty" + "/" + jarg2 + "/" + jarg3));
    }

    public static String BlockDesign_getCanvasSettings(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CanvasSettings"));
    }
    public static String BlockDesign_getText(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text" + "/" + jarg2 + "/" + jarg3));
    }
}
