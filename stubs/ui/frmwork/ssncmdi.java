package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ssncmdi
{
    public static void HTCSSNCommands_clearSSNWithoutEcho(long jarg1) {
    }
    public static void HTCSSNCommands_runSSN(String jarg1, Object jarg2, boolean jarg3, Object jarg4, boolean jarg5) {
    }
    public static void HTCSSNCommands_runSSNWithoutEcho(String jarg1, Object jarg2, Object jarg3, boolean jarg4) {
    }
}
