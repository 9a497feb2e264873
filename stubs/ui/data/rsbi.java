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
    public static boolean RSBAddrNetworkMgr_hasAddrNetworks(long jarg1) {
        return false;
    }
    public static void RSBAddrNetworkMgr_setGuiMode(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "GuiMode", jarg2);
    }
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
    public static void RSBAddrNetworkSet_insert(long jarg1, long jarg2) {
    }
    public static int RSBAddrNetworkSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long new_RSBAddrOffsetRange(String jarg1, String jarg2) {
        return EngineStore.create("RSBAddrOffsetRange");
    }
    public static long RSBAddrOffsetRange_getBaseAddr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BaseAddr"));
    }
    public static long RSBAddrOffsetRange_getHighAddr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HighAddr"));
    }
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
}
