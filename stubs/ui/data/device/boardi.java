package ui.data.device;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class boardi
{
    /**
     * getCompatibleBoardRevisions, like the other void calls taking an output handle (the
     * getTclAny calls, getInterfacesVec, getConnectorsList), leaves that output entry unchanged in
     * this stub, so the caller's vector stays as empty as it was created.
     */
    public static void getCompatibleBoardRevisions(long jarg1, long jarg2) {
    }
    public static void getTclAny(long jarg1, long jarg2) {
    }
    public static void getTclAnyForBoardComponent(long jarg1, long jarg2) {
    }

    public static long BoardComponent_getBoard(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Board"));
    }
    public static String BoardComponent_getComponentName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ComponentName"));
    }
    public static String BoardComponent_getConnectorCategory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConnectorCategory"));
    }
    public static String BoardComponent_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String BoardComponent_getDisplayNameORVLNVName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayNameORVLNVName"));
    }
    public static void BoardComponent_getInterfacesVec(long jarg1, long jarg2) {
    }
    public static String BoardComponent_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String BoardComponent_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static boolean BoardComponent_isFullCompatibleWithConnector(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FullCompatibleWithConnector" + "/" + jarg2));
    }
    public static boolean BoardComponent_isPartialCompatibleWithConnector(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartialCompatibleWithConnector" + "/" + jarg2));
    }

    public static boolean BoardComponentIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BoardComponentIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_BoardComponentIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BoardComponentVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void delete_BoardComponentVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_BoardComponentVector() {
        return EngineStore.create("BoardComponentVector");
    }

    public static boolean BoardIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BoardIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static String HBOBoard_getActivePartName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ActivePartName"));
    }
    public static String HBOBoard_getBoardFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardFile"));
    }
    public static String HBOBoard_getBoardImage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardImage"));
    }
    public static String HBOBoard_getBoardName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardName"));
    }
    public static String HBOBoard_getBoardPartName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardPartName"));
    }
    public static String HBOBoard_getBoardRevision(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardRevision"));
    }
    public static long HBOBoard_getBusIfByName(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusIfByName" + "/" + jarg2));
    }
    public static String HBOBoard_getChangeLogFilename(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ChangeLogFilename"));
    }
    public static void HBOBoard_getConnectorsList(long jarg1, long jarg2) {
    }
    public static String HBOBoard_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String HBOBoard_getLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Library"));
    }
    public static String HBOBoard_getLongDesc(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LongDesc"));
    }
    public static String HBOBoard_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long HBOBoard_getPartString(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PartString"));
    }
    public static String HBOBoard_getRepository(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Repository"));
    }
    public static String HBOBoard_getSpecUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SpecUrl"));
    }
    public static String HBOBoard_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static String HBOBoard_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }

    /**
     * HBOBoardCReposMgr_getGlobal answers the null handle 0 in this stub rather than a handle to a
     * shared manager, so any lookup made through that handle answers a neutral value.
     */
    public static long HBOBoardCReposMgr_getGlobal() {
        return 0L;
    }

    public static long HBOBoardDataManager_getPart(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part" + "/" + jarg2));
    }

    public static String BoardBusIf_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String BoardBusIf_getMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Mode"));
    }
    /**
     * clearCache does nothing in this stub, so values stored under the board handle stay readable
     * after it is called.
     */
    public static void HBOBoard_clearCache(long jarg1) {
    }
    public static void delete_BoardBusIterator(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean BoardBusIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BoardBusIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_BoardBusVector() {
        return EngineStore.create("BoardBusVector");
    }
    public static void delete_BoardBusVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int BoardBusVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long BoardBusVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long BoardBusVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1, "items");
    }

    public static void getTclAnyForBoardBusIf(long jarg1, long jarg2) {
    }
}
