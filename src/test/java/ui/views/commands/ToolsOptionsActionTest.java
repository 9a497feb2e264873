package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.AppEnvironment;

/** Tools > Options opens the options dialog in the project window, again after it was closed. */
class ToolsOptionsActionTest {

    @Test
    void optionsOpenAgainAfterCancel() throws Exception {
        String title = AppEnvironment.getProductName() + " Options";
        for (int opening = 0; opening < 2; opening++) {
            ProjectWindowJobs.run(StandardCommand.OPTIONS);
            Window dialog = ProjectWindowJobs.dialog(title);
            assertTrue(dialog instanceof OptionsDialog);
            ProjectWindowJobs.press(dialog, "Cancel");
            ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        }
    }
}
