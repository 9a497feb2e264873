package ui.views.commands;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.project.general.constraint.SimulationSettingsPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.cmd.StandardCommand;

/**
 * Tools > More > Settings... on an RTL project with no design open opens the settings dialog,
 * whose Simulation page shows the project's simulation settings.
 */
class SettingsWithoutDesignTest {

    @Test
    void settingsShowTheSimulationPage() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        try {
            ProjectWindowJobs.onEdt(() -> {
                dialog.selectPage(SettingsDialog.simulationSettingsPage);
                return null;
            });
            ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, SimulationSettingsPanel.class, p -> true) != null);
        } finally {
            ProjectWindowJobs.press(dialog, "Cancel");
        }
    }
}
