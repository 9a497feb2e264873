package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class driveri
{
    public static boolean checkLicense() {
        return false;
    }
    public static boolean isBatchMode() {
        return false;
    }
    public static boolean isTclEventLoopRunning() {
        return false;
    }
    public static boolean isTclMode() {
        return false;
    }
    public static void jvmReady() {
    }
    /** The program's shutdown is done: the engine ends the process (see enginestub.EngineExit). */
    public static void jvmStopped() {
        enginestub.EngineExit.jvmStopped();
    }
    /**
     * The engine brings up its Tcl interpreter and, in its GUI mode (this stand-in has no batch or
     * Tcl mode), raises START_GUI for the program's listeners. A project file given on the command
     * line (-open FILE) is then handed to the program's open dialog with PROJECT_OPEN_DIALOG: the
     * file as the first data list, the scripts to run after it (none) as the second. The analyzer
     * and the power design manager take their command line themselves (PlanAhead hands it to
     * their start), so there no file goes to the project open dialog. The engine reads its command
     * line first: the caller's list may be released (its wrapper collected) while START_GUI runs.
     */
    public static void tclInitFromJava(long jarg1) {
        java.util.List<Object> args = new java.util.ArrayList<>();
        for (int i = 0; i < enginestub.EngineStore.size(jarg1); i++) {
            args.add(enginestub.EngineStore.at(jarg1, i));
        }
        long event = enginestub.EngineStore.create("GuiEventBase");
        enginestub.EngineStore.set(event, "Type", ui.frmwork.events.EventType.START_GUI.getTypeId());
        ui.frmwork.EventBus.getInstance().dispatch(new ui.frmwork.events.TclEvent(event));
        boolean opensProject = !ui.utils.AppEnvironment.isVitisAnalyzer() && !ui.utils.AppEnvironment.isPdmMode();
        for (int i = 0; opensProject && i + 1 < args.size(); i++) {
            if ("-open".equals(args.get(i))) {
                long file = enginestub.EngineStore.create("StringList");
                enginestub.EngineStore.push(file, args.get(i + 1));
                long open = enginestub.EngineStore.create("GuiEventBase");
                enginestub.EngineStore.set(open, "Type", ui.frmwork.events.EventType.PROJECT_OPEN_DIALOG.getTypeId());
                enginestub.EngineStore.set(open, "DataPtr/0", file);
                enginestub.EngineStore.set(open, "DataPtr/1", enginestub.EngineStore.create("StringList"));
                ui.frmwork.EventBus.getInstance().dispatch(new ui.frmwork.events.TclEvent(open));
                break;
            }
        }
    }
    public static void uninit() {
    }
}
