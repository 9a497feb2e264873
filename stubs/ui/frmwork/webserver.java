package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class webserver
{
    public static boolean canRunWebserver() {
        return false;
    }
    public static String getSiteUrl() {
        return "";
    }
    public static String getVisibility() {
        return "";
    }
    public static boolean isServerRunning() {
        return false;
    }
    public static void setKey() {
    }
    public static void startWebServer() {
    }
    public static void stopWebServer() {
    }
}
