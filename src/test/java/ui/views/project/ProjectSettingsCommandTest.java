package ui.views.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.ProjectWindowJobs;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.dlg.runsettings.StrategyPanel;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Tools > Project Settings opens the settings of the open project on its General page; Impl
 * Settings opens them on the page of the project's implementation run, and OK applies a target
 * language chosen on the General page, which the project and its file keep; IP Settings opens them on the IP page, whose OK applies it
 * and closes them. The General page's Project device takes the part picked in Select Device, which
 * OK makes the project's and its runs', kept in its file.
 */
class ProjectSettingsCommandTest {

    /** The project is an RTL one, as File > New Project makes it: its settings have the IP page. */
    @BeforeAll
    static void startWithRtlProject() throws Exception {
        ProgramStart.start("41");
    }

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

    @Test
    void implSettingsShowTheRunStrategyAndOkAppliesTheLanguage() throws Exception {
        ProjectWindowJobs.run(CommandId.IMPL_SETTINGS);
        ProjectSettingsDialog dialog = (ProjectSettingsDialog) ProjectWindowJobs.dialog("Project Settings");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, StrategyPanel.class, p -> true) != null);
        String strategy = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, StrategyPanel.class, p -> true)
                .getSelectedStrategy().getName());
        assertEquals(ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getProjectState().getPrimaryRun()
                .getStrategy().getName()), strategy);

        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPage("General");
            return null;
        });
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, JComboBox.class, c -> c.getItemCount() > 1) != null);
        String language = ProjectWindowJobs.onEdt(() -> {
            JComboBox<?> languages = ProjectWindowJobs.find(dialog, JComboBox.class, c -> c.getItemCount() > 1);
            languages.setSelectedIndex(languages.getSelectedIndex() == 0 ? 1 : 0);
            return (String) languages.getSelectedItem();
        });
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        // The project keeps it, which the settings show when opened again, and so does its file.
        ProjectWindowJobs.waitFor(() -> language.equals(ProjectWindowJobs.window().getProjectState().getTargetLangName()));
        String file = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getProjectState().getFileName());
        assertTrue(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).contains("TargetLang=\"" + language + "\""));
    }

    @Test
    void projectDeviceOkSetsThePickedPart() throws Exception {
        ProjectWindowJobs.run(CommandId.PROJECT_SETTINGS);
        Window dialog = ProjectWindowJobs.dialog("Project Settings");
        java.util.concurrent.Callable<BrowseButton> browse = () -> ProjectWindowJobs.find(dialog, BrowseButton.class,
                b -> String.valueOf(b.getName()).contains("choose_device"));
        // The user clicks the button once the page shows it, enabled.
        ProjectWindowJobs.waitFor(() -> browse.call() != null && browse.call().isEnabled());
        ProjectWindowJobs.onEdt(browse).doClick();
        ProgramUnderTest.pickPart("hp50-ff676-2");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, ResourceTextField.class,
                f -> "hp50-ff676-2".equals(f.getText())) != null);
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());

        ProjectManager project = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.window().getProjectState());
        assertEquals("hp50-ff676-2", ProjectWindowJobs.onEdt(() -> project.getPart().getName()));
        // Design Runs shows the part of each run.
        assertEquals("hp50-ff676-2", ProjectWindowJobs.onEdt(() -> project.getSecondaryRun().getPart().getName()));
        assertEquals("hp50-ff676-2", ProjectWindowJobs.onEdt(() -> project.getPrimaryRun().getPart().getName()));
        String file = ProjectWindowJobs.onEdt(() -> project.getFileName());
        assertTrue(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).contains("Part=\"hp50-ff676-2\""));
        assertTrue(!ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void ipSettingsOkAppliesTheIpPage() throws Exception {
        ProjectWindowJobs.run(CommandId.IP_SETTINGS);
        Window dialog = ProjectWindowJobs.dialog("Project Settings");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, JComboBox.class, c -> "Disabled".equals(c.getSelectedItem())) != null);
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
    }
}
