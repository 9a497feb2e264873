package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class property
{
    public static long createSpecIter(long jarg1) {
        return 0L;
    }
    public static long createSpecIterFromClass(String jarg1) {
        return 0L;
    }
    public static int getAttr(long jarg1, String jarg2, long jarg3) {
        return 0;
    }
    public static void getAttrs(long jarg1, long jarg2) {
    }
    public static long getAttrSpec(long jarg1, String jarg2) {
        return 0L;
    }
    public static boolean isValueSet(long jarg1, String jarg2) {
        return false;
    }
    public static void resetAttr(long jarg1, String jarg2) {
    }
    public static void setProperty(long jarg1, String jarg2, long jarg3) {
    }
}
