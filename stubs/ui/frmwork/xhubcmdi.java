package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class xhubcmdi
{
    public static void HSCTcXHubCommands_downloadItems(String jarg1) {
    }
    public static boolean HSCTcXHubCommands_getRepoPaths(String jarg1, long jarg2) {
        return false;
    }
    public static String HSCTcXHubCommands_getRepoPathStrForGuiPrefs(String jarg1) {
        return "";
    }
    public static String HSCTcXHubCommands_getXStoreDownloadDir(String jarg1) {
        return "";
    }
    public static void HSCTcXHubCommands_refreshCatalog(String jarg1) {
    }
    public static void HSCTcXHubCommands_setRepoPaths(String jarg1, long jarg2) {
    }
    public static void HSCTcXHubCommands_setRepoPathsFromGuiPrefs(String jarg1, String jarg2) {
    }
}
