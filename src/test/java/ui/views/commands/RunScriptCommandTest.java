/*
 * Checks that RunScriptCommand.runScriptFile makes source followed by the script's path the
 * engine's last command.
 */
package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.ProjectWindowJobs;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;

/** Tools > Run Tcl Script: the chosen script is sourced by the engine. */
class RunScriptCommandTest {

    @Test
    void chosenScriptIsSourced() throws Exception {
        // A one-line temporary script is written and marked for deletion on exit, so a real file
        // exists at the path handed on.
        File script = File.createTempFile("made", ".tcl");
        script.deleteOnExit();
        Files.write(script.toPath(), "puts made\n".getBytes(StandardCharsets.UTF_8));
        CommandHandler handler = ProjectWindowJobs.handler(StandardCommand.RUN_SCRIPT);
        assertTrue(handler instanceof RunScriptCommand);

        // What the file chooser hands on once the script is chosen.
        SwingUtilities.invokeLater(() -> ((RunScriptCommand) handler).runScriptFile(script.getPath()));
        // runScriptFile is queued on the event thread, so the engine's last command is polled
        // before it is asserted.
        ProjectWindowJobs.waitFor(() -> ("source " + script.getPath()).equals(EngineStore.lastCommand()));
        assertEquals("source " + script.getPath(), EngineStore.lastCommand());
    }
}
