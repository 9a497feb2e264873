package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.CustomCommandManager;
import ui.ProjectWindowJobs;
import ui.dlg.cmdargs.CustomCommandsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.utils.swing.button.ResourceJideButton;

/**
 * Tools > Customize Commands: a command kept in the dialog is saved in the user's data folder,
 * shows on the window's toolbar, and its button sends its Tcl command to the engine.
 */
class CustomizeMenusAndToolbarsCommandTest {

    @Test
    void keptCommandShowsOnTheToolbarAndRuns() throws Exception {
        ProjectWindowJobs.run(StandardCommand.CUSTOMIZE_COMMANDS);
        Window dialog = ProjectWindowJobs.dialog("Customize Commands");
        CommandEntry entry = new CommandEntry("made_cmd");
        entry.setDisplayName("made_cmd");
        entry.setRunCommand("puts made_cmd");
        entry.setUseRun(true);
        entry.setOnToolbar(true);
        ProjectWindowJobs.onEdt(() -> {
            ((CustomCommandsDialog) dialog).addCommand(entry);
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        File saved = new File(CustomCommandManager.getPreferencesFile());
        ProjectWindowJobs.waitFor(() -> saved.isFile() && new String(Files.readAllBytes(saved.toPath())).contains("puts made_cmd"));

        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(ProjectWindowJobs.window().getToolbarManager().getToolBar(),
                ResourceJideButton.class, b -> "made_cmd".equals(b.getName())) != null);
        ResourceJideButton button = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(
                ProjectWindowJobs.window().getToolbarManager().getToolBar(), ResourceJideButton.class, b -> "made_cmd".equals(b.getName())));
        assertNotNull(button);
        ProjectWindowJobs.onEdt(() -> {
            button.doClick();
            return null;
        });
        ProjectWindowJobs.waitFor(() -> "puts made_cmd".equals(EngineStore.lastCommand()));
        assertEquals("puts made_cmd", EngineStore.lastCommand());
    }
}
