package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class pblockcmdi
{
    public static void HTCPblockCommands_addCellsToPblock(long jarg1, long jarg2, long jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
    }
    public static void HTCPblockCommands_addRPMsToPblock(long jarg1, long jarg2, long jarg3) {
    }
    public static void HTCPblockCommands_createPblock(long jarg1, String jarg2, Object jarg3, Object jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    }
    public static void HTCPblockCommands_deletePblocks(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void HTCPblockCommands_removeCellsFromPblock(long jarg1, long jarg2, long jarg3) {
    }
    public static void HTCPblockCommands_removeRect(long jarg1, long jarg2, Object jarg3, Object jarg4, Object jarg5, Object jarg6) {
    }
    public static void HTCPblockCommands_resizePblock(long jarg1, long jarg2, long jarg3) {
    }
    public static void HTCPblockCommands_setProperty(long jarg1, long jarg2, Object jarg3, Object jarg4, Object jarg5) {
        EngineStore.set(jarg1, "Property" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4, jarg5);
    }
}
