package ui.views.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.frmwork.CommandId;
import ui.utils.swing.textfield.ResourceTextField;

/** Tools > Project Settings opens the settings of the open project on its General page. */
class ProjectSettingsCommandTest {

    @Test
    void projectSettingsShowTheOpenProject() throws Exception {
        ProjectWindowJobs.run(CommandId.PROJECT_SETTINGS);
        Window dialog = ProjectWindowJobs.dialog("Project Settings");
        try {
            assertTrue(dialog instanceof ProjectSettingsDialog);
            String name = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, ResourceTextField.class,
                    f -> "Name:".equals(f.getName())).getText());
            assertEquals(ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getProjectState().getName()), name);
        } finally {
            ProjectWindowJobs.press(dialog, "Cancel");
        }
    }
}
