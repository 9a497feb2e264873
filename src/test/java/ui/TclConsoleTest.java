package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * The Tcl console of the project window runs a command typed in it, shows its echo and keeps it
 * in the history; a command with an open brace waits in the multi-line input for the rest. What
 * puts prints shows in it, also from a sourced script's commands.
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

    @Test
    void putsAndSourceShowTheirOutput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        File script = File.createTempFile("made", ".tcl");
        Files.write(script.toPath(), "# a script\nputs \"sourced out\"\n".getBytes(StandardCharsets.UTF_8));

        enter(console, "puts typed_out");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("puts typed_out\ntyped_out\n"));
        enter(console, "source " + script.getPath());
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("puts \"sourced out\"\nsourced out\n"));
        assertEquals("source " + script.getPath(), EngineStore.lastCommand());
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
