package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class attrsi
{
    public static void delete_SrcInfo(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_SrcInfo_SE_INPUT() {
        return 5;
    }
    public static int get_SrcInfo_SI_NETLIST() {
        return 1;
    }
    public static int get_SrcInfo_SI_PI() {
        return 3;
    }
    public static int get_SrcInfo_SI_SCOPED_XDC() {
        return 4;
    }
    public static int get_SrcInfo_SI_UCF() {
        return 0;
    }
    public static int get_SrcInfo_SI_UI() {
        return 2;
    }
    public static long new_SrcInfo__SWIG_0(int jarg1) {
        return EngineStore.create("SrcInfo");
    }
    public static long new_SrcInfo__SWIG_1(int jarg1, int jarg2) {
        return EngineStore.create("SrcInfo");
    }
    public static long new_SrcInfo__SWIG_2(String jarg1, int jarg2, int jarg3) {
        return EngineStore.create("SrcInfo");
    }
    public static long new_SrcInfo__SWIG_3(long jarg1) {
        return EngineStore.create("SrcInfo");
    }
    public static long SrcInfo_createNewSrcInfo(long jarg1) {
        return 0L;
    }
    public static int SrcInfo_getFileId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FileId"));
    }
    public static String SrcInfo_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static String SrcInfo_getLineFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LineFile"));
    }
    public static int SrcInfo_getLineNo(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LineNo"));
    }
    public static int SrcInfo_getSrcType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SrcType"));
    }
}
