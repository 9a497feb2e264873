package ui.data.labtoolsRT;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ltrtdatai
{
    public static void closeHWTarget(long jarg1) {
    }
    public static void disconnectHWServer(long jarg1) {
    }
}
