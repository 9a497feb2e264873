package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.dlg.project.general.constraint.ConstraintSetComboBox;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.views.ViewType2;

/**
 * Sources > right-click a second set > Make Active: that constraints set or simulation set is the
 * active one, which Sources marks and the project file keeps; the Simulation page's Yes
 * makes its new simulation set active.
 */
class MakeActiveSetTest {

    @Test
    void makeActiveCnssetMakesTheCopyActive() throws Exception {
        sources();
        MenuJobs.run(CommandId.COPY_CONSTRAINTS_SET);
        MenuJobs.press(MenuJobs.dialog("Copy Constraints Set"), "OK");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("constrs_1_1"));
        SourcesMenuTest.click(SourcesMenuTest.rightClick("constrs_1_1"), "Make Active Cnsset");
        ProgramStart.waitFor(() -> SourcesMenuTest.shown("constrs_1_1").equals("constrs_1_1 (active)") && SourcesMenuTest.shown("constrs_1").equals("constrs_1"));

        // The project file keeps it, for when the project is opened again.
        String file = new String(java.nio.file.Files.readAllBytes(ProgramStart.started.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(file.contains("constrset=\"constrs_1_1\""), file);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void makeActiveSimsetMakesTheSecondSetActive() throws Exception {
        sources();
        // Settings > Simulation > Create Simulation Set... sim_tb, OK, OK, and Yes to make it active.
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProgramStart.onEdt(() -> {
            dialog.selectPageByName("Simulation");
            return null;
        });
        ProgramStart.waitFor(() -> MenuJobs.find(dialog, ConstraintSetComboBox.class, c -> true) != null);
        ConstraintSetComboBox sets = ProgramStart.onEdt(() -> MenuJobs.find(dialog, ConstraintSetComboBox.class, c -> true));
        SwingUtilities.invokeLater(() -> sets.setSelectedItem("Create Simulation Set..."));
        Window name = MenuJobs.dialog("Create Simulation Set");
        MenuJobs.type(name, t -> true, "sim_tb");
        MenuJobs.press(name, "OK");
        ProgramStart.waitFor(() -> "sim_tb".equals(sets.getSelectedItem()));
        MenuJobs.press(dialog, "OK");
        MenuJobs.press(MenuJobs.dialog("Simulation Set"), "Yes");
        // The page's simulation export folder, which the started project lacks, is made.
        MenuJobs.press(MenuJobs.dialog("Create Directory"), "OK");
        ProgramStart.waitFor(() -> !dialog.isShowing());
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("sim_tb") && SourcesMenuTest.shown("sim_tb").equals("sim_tb (active)"));

        SourcesMenuTest.click(SourcesMenuTest.rightClick("sim_1"), "Make Active Simset");
        ProgramStart.waitFor(() -> SourcesMenuTest.shown("sim_1").equals("sim_1 (active)") && SourcesMenuTest.shown("sim_tb").equals("sim_tb"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The window of an RTL project, opened again when closed, with the Sources view shown. */
    private static void sources() throws Exception {
        ProgramStart.start("41");
        MenuJobs.projectWindow();
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            return null;
        });
    }
}
