package enginestub;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the design engine's Tcl exit: like the engine, exit [CODE] raises PA_SHUTDOWN for
 * the program, whose own shutdown runs and then tells the engine that the JVM stopped
 * (driveri.jvmStopped); the engine then ends the process with the code that exit was given.
 */
public final class EngineExit
{
    private static volatile int code;

    private EngineExit() {
    }

    /**
     * exit [CODE] (an integer, 0 when left out).
     *
     * @return false when the command is not exit, which this class leaves alone
     */
    public static boolean runTcl(String command) {
        String[] words = command == null ? new String[0] : command.trim().split("\\s+");
        if (words.length < 1 || words.length > 2 || !words[0].equals("exit") || words.length == 2 && !words[1].matches("-?\\d+")) {
            return false;
        }
        EngineStore.runCommand(command.trim());
        code = words.length == 2 ? Integer.parseInt(words[1]) : 0;
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", EventType.PA_SHUTDOWN.getTypeId());
        EventBus.getInstance().dispatch(new TclEvent(event));
        // No program took the event: the engine ends at once.
        jvmStopped();
        return true;
    }

    /** The program's shutdown is done: the process ends with the code of exit. */
    public static void jvmStopped() {
        System.exit(code);
    }
}
