/*
 * Checks that Change Editor Style opens the settings dialog showing a TextEditorSettingsPage,
 * matched by exact class so a subclass would not count. The dialog is cancelled in finally and
 * awaited until hidden, so a failed check leaves no dialog open for later tests.
 */
package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.fonts.TextEditorSettingsPage;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;

/** Tools > Change Editor Style opens the settings dialog on its Text Editor page, where the editor is chosen. */
class ChangeEditorStyleCommandTest {

    @Test
    void opensTheTextEditorPage() throws Exception {
        ProjectWindowJobs.run(CommandId.CHANGE_EDITOR_STYLE);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        try {
            ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, TextEditorSettingsPage.class,
                    p -> p.getClass() == TextEditorSettingsPage.class) != null);
            assertNotNull(ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, TextEditorSettingsPage.class,
                    p -> p.getClass() == TextEditorSettingsPage.class)));
        } finally {
            ProjectWindowJobs.press(dialog, "Cancel");
            ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        }
    }
}
