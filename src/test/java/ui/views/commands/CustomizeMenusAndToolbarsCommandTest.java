/*
 * Tests two flows of the Customize Commands dialog, each building a CommandEntry in code and
 * adding it through addCommand on the event thread instead of typing it. The first presses OK,
 * then waits in turn for the preferences file to hold the run command, for a toolbar button named
 * made_cmd, and for that button's click to make puts made_cmd the engine's last command. The
 * second edits an argument's default value in the arguments dialog, cancels, reopens that dialog
 * and checks the old value is still shown.
 */
package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.CustomCommandManager;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.cmdargs.CustomCommandsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.custom.CommandArgs;
import ui.frmwork.cmd.custom.CommandArgument;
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
        // The entry is marked for the toolbar, so the later button lookup by the name made_cmd can
        // succeed.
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
        // Reading the file at the path CustomCommandManager gives and finding the run command text
        // shows the entry was written to disk, not only kept in the dialog.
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
        // The engine may get the command after doClick returns, so lastCommand is polled before
        // the final equality check.
        ProjectWindowJobs.waitFor(() -> "puts made_cmd".equals(EngineStore.lastCommand()));
        assertEquals("puts made_cmd", EngineStore.lastCommand());
    }

    /** Define Args..., a changed default value, Cancel: the command's argument keeps its default. */
    @Test
    void cancelledArgumentEditLeavesTheCommandAsItWas() throws Exception {
        ProjectWindowJobs.run(StandardCommand.CUSTOMIZE_COMMANDS);
        Window dialog = ProjectWindowJobs.dialog("Customize Commands");
        CommandEntry entry = new CommandEntry("args_cmd");
        entry.setDisplayName("args_cmd");
        entry.setRunCommand("puts");
        entry.setUseRun(true);
        CommandArgument argument = new CommandArgument("msg");
        argument.setDefaultValue("hello");
        CommandArgs args = new CommandArgs();
        args.addArgument(argument);
        entry.setArgs(args);
        ProjectWindowJobs.onEdt(() -> {
            ((CustomCommandsDialog) dialog).addCommand(entry);
            return null;
        });
        // Idle lets the added entry settle in the dialog before Define Args... is looked for.
        ProgramStart.idle();
        Window argsDialog = defineArgs(dialog);
        ProjectWindowJobs.onEdt(() -> {
            // Column 2 of the one-row argument table holds the default value, as the later read of
            // hello from the same cell shows; writing changed there stands in for the user's edit.
            ProjectWindowJobs.find(argsDialog, JTable.class, t -> t.getRowCount() == 1).setValueAt("changed", 0, 2);
            return null;
        });
        ProjectWindowJobs.press(argsDialog, "Cancel");
        ProjectWindowJobs.waitFor(() -> !argsDialog.isShowing());
        // The arguments dialog opens a second time and its cell is read before anything is closed;
        // then each dialog is cancelled and awaited in turn, inner one first.
        Window again = defineArgs(dialog);
        Object shown = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(again, JTable.class, t -> t.getRowCount() == 1).getValueAt(0, 2));
        ProjectWindowJobs.press(again, "Cancel");
        ProjectWindowJobs.waitFor(() -> !again.isShowing());
        ProjectWindowJobs.press(dialog, "Cancel");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        assertEquals("hello", shown);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Clicks Define Args... later on the event thread, as the user does, and gives the dialog it opens. */
    private static Window defineArgs(Window dialog) throws Exception {
        // Clicking through invokeLater returns at once, leaving the test thread free to wait for
        // the Define Command Arguments dialog in ProjectWindowJobs.dialog.
        AbstractButton button = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, AbstractButton.class, b -> "Define Args...".equals(b.getText())));
        SwingUtilities.invokeLater(button::doClick);
        return ProjectWindowJobs.dialog("Define Command Arguments");
    }
}
