package ui.data.labtools;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ltsiodatai
{
    public static long SWIGHWGTCommonFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWGTFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWGTGroupFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWIBERTFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWLinkFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWLinkGroupFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWPLLFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWRXFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWScanFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWSweepFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWTXFromTclAny(long jarg1) {
        return 0L;
    }
}
