package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * The Tcl console of the project window runs a command typed in it, shows its echo and keeps it
 * in the history; a command with an open brace waits in the multi-line input for the rest.
 */
class TclConsoleTest {

    @Test
    void typedCommandRunsAndJoinsTheHistory() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));

        enter(console, "get_parts");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("get_parts\n"));
        assertEquals("get_parts", EngineStore.lastCommand());
        assertTrue(TclCommandManager.getInstance().getHistory().contains("get_parts"));

        enter(console, "foreach p [get_parts] {");
        assertEquals("foreach p [get_parts] {\n", ProgramStart.onEdt(() -> console.getConsoleToolbar().getText()));
        assertEquals("get_parts", EngineStore.lastCommand());
        ProgramStart.onEdt(() -> {
            console.getConsoleToolbar().setText("");
            return null;
        });
    }

    /** Types the text into the console's input and presses Enter. */
    private static void enter(TclConsoleView console, String text) throws Exception {
        ProgramStart.onEdt(() -> {
            console.getConsoleModel().setText(text);
            console.getConsoleModel().postActionEvent();
            return null;
        });
    }
}
