/*
 * Serves the declaration cache, editor-assist, fold and parse calls from EngineStore. Lookups,
 * pushCharacter, addFilesFrom, clearTempFile, refresh, iterator creation, the FoldInfo and
 * ParseInfo field getters and every Cache accessor answer fixed values or do nothing, so this
 * class only ever hands handle 0 to the fold and parse iterator calls. setInsertPoint and
 * setTempFile store under keys that join their arguments with "/", but no getter here reads those
 * keys, and setTempFile returns false after storing.
 */
package ui.data.srcscan;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class srcscani
{
    public static long Cache_Declaration_referenceAt(long jarg1, long jarg2) {
        return 0L;
    }
    public static long Cache_Declaration_referenceCount(long jarg1) {
        return 0L;
    }
    public static long get_Cache_Declaration_m_column(long jarg1) {
        return 0L;
    }
    public static String get_Cache_Declaration_m_declFilename(long jarg1) {
        return "";
    }
    public static long get_Cache_Declaration_m_line(long jarg1) {
        return 0L;
    }
    public static String get_Cache_Declaration_m_name(long jarg1) {
        return "";
    }
    public static String get_Cache_Declaration_m_typeStr(long jarg1) {
        return "";
    }
    public static long get_Cache_Match_m_declaration(long jarg1) {
        return 0L;
    }
    public static int get_Cache_Match_m_matchType(long jarg1) {
        return 0;
    }
    public static long get_Cache_Match_m_reference(long jarg1) {
        return 0L;
    }
    public static long get_Cache_Reference_m_column(long jarg1) {
        return 0L;
    }
    public static long get_Cache_Reference_m_fileId(long jarg1) {
        return 0L;
    }
    public static long get_Cache_Reference_m_line(long jarg1) {
        return 0L;
    }
    public static int get_Cache_XR_DECLARATION() {
        return 2;
    }
    public static int get_Cache_XR_NOTHING() {
        return 1;
    }
    public static int get_Cache_XR_PENDING() {
        return 0;
    }
    public static int get_Cache_XR_REFERENCE() {
        return 3;
    }

    public static void delete_EditorAssist(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean EditorAssist_addFilesFrom(long jarg1, long jarg2) {
        return false;
    }
    public static boolean EditorAssist_clearTempFile(long jarg1, String jarg2) {
        return false;
    }
    public static long EditorAssist_createFoldInfoIter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long EditorAssist_createParseInfoIter(long jarg1, String jarg2) {
        return 0L;
    }
    public static int EditorAssist_getErrorType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ErrorType"));
    }
    public static int EditorAssist_getInfoType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InfoType"));
    }
    public static String EditorAssist_getOriginalFilename(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OriginalFilename" + "/" + jarg2));
    }
    public static String EditorAssist_getOriginalFilenameFromFileId(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OriginalFilenameFromFileId" + "/" + jarg2));
    }
    public static int EditorAssist_getWarningType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WarningType"));
    }
    public static long EditorAssist_lookup(long jarg1, String jarg2, int jarg3, int jarg4, boolean jarg5) {
        return 0L;
    }
    public static long EditorAssist_pushCharacter(long jarg1, char jarg2) {
        return 0L;
    }
    public static void EditorAssist_refresh(long jarg1) {
    }
    public static void EditorAssist_setInsertPoint(long jarg1, String jarg2, int jarg3, int jarg4, int jarg5) {
        EngineStore.set(jarg1, "InsertPoint" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4, jarg5);
    }
    public static boolean EditorAssist_setTempFile(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, "TempFile" + "/" + jarg2, jarg3);
        return false;
    }
    public static int get_EditorAssist_FoldInfo_endOffset(long jarg1) {
        return 0;
    }
    public static int get_EditorAssist_FoldInfo_startOffset(long jarg1) {
        return 0;
    }
    public static int get_EditorAssist_ParseInfo_endOffset(long jarg1) {
        return 0;
    }
    public static String get_EditorAssist_ParseInfo_message(long jarg1) {
        return "";
    }
    public static int get_EditorAssist_ParseInfo_startOffset(long jarg1) {
        return 0;
    }
    public static int get_EditorAssist_ParseInfo_type(long jarg1) {
        return 0;
    }
    public static long new_EditorAssist(long jarg1) {
        return EngineStore.create("EditorAssist");
    }

    public static boolean FoldInfoIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long FoldInfoIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static boolean ParseInfoIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ParseInfoIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
}
