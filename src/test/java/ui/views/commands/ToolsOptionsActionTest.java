package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.PropertyEditorView;
import ui.views.ProjectDesignWindow;

/**
 * Tools > Options opens the options dialog in the project window, again after it was closed, also
 * while a Property Editor is open: its options pane registers the command in the design window as
 * one its host window answers, and leaves the pane as it is.
 */
class ToolsOptionsActionTest {

    @Test
    void optionsOpenWithAPropertyEditorOpen() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        ProjectWindowJobs.run(StandardCommand.SHOW_PROPERTY_EDITOR);
        ProjectWindowJobs.waitFor(() -> window.getDocumentArea().getAllViews().stream()
                .anyMatch(v -> v instanceof PropertyEditorView && v.isShowing()));
        OptionsSplitPane pane = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(window.getDocumentArea(),
                OptionsSplitPane.class, p -> true));
        for (int opening = 0; opening < 2; opening++) {
            ProjectWindowJobs.run(StandardCommand.OPTIONS);
            Window dialog = ProjectWindowJobs.dialog(OptionsDialog.class);
            assertTrue(ProjectWindowJobs.onEdt(pane::isOptionsVisible));
            ProjectWindowJobs.press(dialog, "Cancel");
            ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        }
    }
}
