package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The engine's one status of the running GUI task is such an entry, made once, so the state a
 * task is given is read back when it ends. Every other call answers a neutral value (0, false,
 * an empty string or list, null).
 */
public class guistatus
{
    private static final long GUI_STATUS = EngineStore.create("TaskStatus");

    public static long getGuiStatus() {
        return GUI_STATUS;
    }
}
