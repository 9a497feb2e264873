package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class portcmdi
{
    public static String CanEditBusRange(long jarg1, long jarg2, int jarg3, int jarg4, boolean jarg5) {
        return "";
    }
    public static void CreatePort(long jarg1, String jarg2, int jarg3, boolean jarg4, String jarg5) {
    }
    public static void CreatePortBus(long jarg1, String jarg2, int jarg3, boolean jarg4, int jarg5, int jarg6, String jarg7) {
    }
    public static void CreatePortInterface(long jarg1, String jarg2, long jarg3) {
    }
    public static void DeleteBusPort(long jarg1, long jarg2) {
    }
    public static void EditBusRange(long jarg1, long jarg2, int jarg3, int jarg4, boolean jarg5) {
    }
    public static void MakeDiffPair(long jarg1, long jarg2, long jarg3) {
    }
    public static void PortDelete(long jarg1, long jarg2) {
    }
    public static void PortInterfaceDelete(long jarg1, boolean jarg2, long jarg3) {
    }
    public static int PortSetProperty(String jarg1, String jarg2, long jarg3) {
        return 0;
    }
    public static void RenameInterface(long jarg1, String jarg2) {
    }
    public static void RenamePort(long jarg1, String jarg2) {
    }
    public static void SetParentForInterfaces(long jarg1, long jarg2) {
    }
    public static void SetParentForPorts(long jarg1, long jarg2) {
    }
    public static void SetPortDirection(long jarg1, int jarg2) {
    }
    public static boolean ShouldMakeDiffPair(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static void SplitDiffPair(long jarg1, long jarg2, long jarg3) {
    }
}
