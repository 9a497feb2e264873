package ui.data.linefile;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class linefilei
{
    public static boolean HLFFileLineMgr_getElements(long jarg1, String jarg2, int jarg3, int jarg4, int jarg5, int jarg6, long jarg7) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Elements" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6 + "/" + jarg7));
    }

    public static long HLFMgr_getOrCreateFileLineMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrCreateFileLineMgr"));
    }

    public static long HLFSrcRef_find(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcRef/" + jarg2));
    }
    public static String HLFSrcRef_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static int HLFSrcRef_getLine(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Line"));
    }
    public static boolean HLFSrcRef_isEncrypted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Encrypted"));
    }
    public static int HLFSrcRef_getColumn(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Column"));
    }
    public static int HLFSrcRef_getLineSpan(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LineSpan"));
    }
    public static int HLFSrcRef_getColumnSpan(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ColumnSpan"));
    }
}
