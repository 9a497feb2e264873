package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;

/**
 * Tools > Options (the main view's handler; a view with an options pane registers its own for the
 * same command in the design window) opens the options dialog in the project window, again after
 * it was closed.
 */
class ToolsOptionsActionTest {

    @Test
    void optionsOpenAgainAfterCancel() throws Exception {
        ProjectWindowJobs.designWindow();
        CommandHandler handler = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getSplitView().findCommand(StandardCommand.OPTIONS));
        assertTrue(handler instanceof ToolsOptionsAction);
        for (int opening = 0; opening < 2; opening++) {
            ProjectWindowJobs.waitFor(() -> handler.isExecutable());
            SwingUtilities.invokeLater(() -> handler.execute());
            Window dialog = ProjectWindowJobs.dialog(OptionsDialog.class);
            ProjectWindowJobs.press(dialog, "Cancel");
            ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        }
    }
}
