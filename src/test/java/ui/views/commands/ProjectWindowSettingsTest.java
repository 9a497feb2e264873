/*
 * Checks that the Implementation page of the settings dialog selects the same strategy name as the
 * project's primary run. The page is selected on the event thread and the StrategyPanel is
 * awaited, since it may appear after selectPage returns. Both names are read on the event thread,
 * and the dialog is cancelled in finally even when the check fails.
 */
package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.dlg.runsettings.StrategyPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.cmd.StandardCommand;

/**
 * Tools > Settings in the project window opens the settings dialog with the project's pages: the
 * Implementation page shows the strategy of the project's implementation run.
 */
class ProjectWindowSettingsTest {

    @Test
    void settingsShowTheProjectRuns() throws Exception {
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        try {
            ProjectWindowJobs.onEdt(() -> {
                dialog.selectPage(SettingsDialog.implementationPage);
                return null;
            });
            ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, StrategyPanel.class, p -> true) != null);
            String strategy = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, StrategyPanel.class, p -> true)
                    .getSelectedStrategy().getName());
            assertEquals(ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getProjectState().getPrimaryRun()
                    .getStrategy().getName()), strategy);
        } finally {
            ProjectWindowJobs.press(dialog, "Cancel");
        }
    }
}
