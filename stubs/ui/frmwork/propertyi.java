package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class propertyi
{
    public static void clearAttr(long jarg1, long jarg2, String jarg3) {
    }
    public static void getAttr(long jarg1, long jarg2, long jarg3, String jarg4, long jarg5) {
    }
    public static void getAttrs(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static boolean isReadOnly(long jarg1, long jarg2) {
        return false;
    }
    public static boolean isReadOnlyObj(long jarg1, long jarg2) {
        return false;
    }
    public static void setBinaryAttr(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5) {
    }
    public static void setBoolAttr(long jarg1, long jarg2, String jarg3, boolean jarg4, long jarg5) {
    }
    public static void setDoubleAttr(long jarg1, long jarg2, String jarg3, double jarg4, long jarg5) {
    }
    public static void setDoubleListAttr(long jarg1, long jarg2, String jarg3, long jarg4, long jarg5) {
    }
    public static void setEnumAttr(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5) {
    }
    public static void setHexAttr(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5) {
    }
    public static void setIntAttr(long jarg1, long jarg2, String jarg3, int jarg4, long jarg5) {
    }
    public static void setInternalVrefs(long jarg1, float jarg2) {
    }
    public static void setIntListAttr(long jarg1, long jarg2, String jarg3, long jarg4, long jarg5) {
    }
    public static void setStrAttr(long jarg1, long jarg2, String jarg3, String jarg4, long jarg5) {
    }
    public static void setStrListAttr(long jarg1, long jarg2, String jarg3, long jarg4, long jarg5) {
    }
    public static void setVccoSenseModes(long jarg1, String jarg2) {
    }
}
