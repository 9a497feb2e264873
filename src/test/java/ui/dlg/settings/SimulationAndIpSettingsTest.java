package ui.dlg.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.data.design.FileSet;
import ui.dlg.base.FilePathField;
import ui.dlg.project.general.constraint.ConstraintSetComboBox;
import ui.frmwork.cmd.StandardCommand;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * Settings... of a project made by create_project: the Simulation page lists the project's
 * simulation set, OK with no change closes the dialog, and so does OK with a change, which the
 * page applies; Tool Settings has the IP Defaults page,
 * whose example project directory is kept; the Implementation page's report methodology and the IP
 * page's upgrade log and cache scope are kept.
 */
class SimulationAndIpSettingsTest {

    private static File dir;

    /** As the user does: create_project in the Tcl console, once the started project is closed. */
    @BeforeAll
    static void createProject() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        ProgramStart.idle();
        dir = new File(ProgramStart.started.getParentFile().getParentFile(), "p88");
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
            console.getConsoleModel().setText("create_project p88 " + dir + " -part gp25-fg256-1");
            console.getConsoleModel().postActionEvent();
            return null;
        });
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getDesignView() != null);
        ProgramStart.idle();
    }

    @Test
    void simulationPageListsSim1AndOkCloses() throws Exception {
        SettingsDialog dialog = openPage("Simulation", "Generate simulation scripts only");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, ConstraintSetComboBox.class, c -> true) != null);
        List<String> items = ProjectWindowJobs.onEdt(() -> {
            ConstraintSetComboBox box = ProjectWindowJobs.find(dialog, ConstraintSetComboBox.class, c -> true);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < box.getItemCount(); i++) {
                Object item = box.getItemAt(i);
                names.add(item instanceof FileSet ? ((FileSet) item).getName() : String.valueOf(item));
            }
            return names;
        });
        assertEquals(Arrays.asList("sim_1", "Create Simulation Set..."), items);

        ok(dialog);
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void simulationPageOkAppliesAChange() throws Exception {
        String scriptsOnly = "Generate simulation scripts only";
        SettingsDialog dialog = openPage("Simulation", scriptsOnly);
        ProjectWindowJobs.press(dialog, scriptsOnly);
        ok(dialog);
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void ipDefaultsPageKeepsTheExampleDirectory() throws Exception {
        SettingsDialog dialog = openIpDefaults();
        ProjectWindowJobs.press(dialog, "Specify project directory:");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, FilePathField.class, f -> true).isEnabled());
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(dialog, FilePathField.class, f -> true).getEditor().setText(dir.getPath());
            return null;
        });
        ok(dialog);
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());

        SettingsDialog again = openIpDefaults();
        ProjectWindowJobs.waitFor(() -> dir.getPath().equals(ProjectWindowJobs.find(again, FilePathField.class, f -> true).getEditor().getText()));
        ProjectWindowJobs.press(again, "Cancel");
    }

    @Test
    void implementationAndIpSettingsAreKept() throws Exception {
        String methodology = "Run report UltraFast methodology after routing";
        SettingsDialog dialog = openPage("Implementation", methodology);
        boolean report = !ProjectWindowJobs.onEdt(() -> button(dialog, methodology).isSelected());
        ProjectWindowJobs.press(dialog, methodology);
        openPage(dialog, "IP", "Generate log file");
        boolean log = !ProjectWindowJobs.onEdt(() -> button(dialog, "Generate log file").isSelected());
        ProjectWindowJobs.press(dialog, "Generate log file");
        ProjectWindowJobs.onEdt(() -> {
            cacheScope(dialog).setSelectedItem("Local");
            return null;
        });
        ok(dialog);
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());

        SettingsDialog again = openPage("Implementation", methodology);
        ProjectWindowJobs.waitFor(() -> button(again, methodology).isSelected() == report);
        openPage(again, "IP", "Generate log file");
        ProjectWindowJobs.waitFor(() -> button(again, "Generate log file").isSelected() == log
                && "Local".equals(cacheScope(again).getSelectedItem()));
        ProjectWindowJobs.press(again, "Cancel");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Settings..., on the project page of the title, once it shows the button of the text. */
    private static SettingsDialog openPage(String title, String button) throws Exception {
        SettingsDialog dialog = openSettings();
        openPage(dialog, title, button);
        return dialog;
    }

    /** Settings..., once its dialog shows. */
    private static SettingsDialog openSettings() throws Exception {
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        return dialog;
    }

    /** Selects the project page of the title in the open dialog, once it shows the button of the text. */
    private static void openPage(SettingsDialog dialog, String title, String button) throws Exception {
        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPageByKey(title, true);
            return null;
        });
        ProjectWindowJobs.waitFor(() -> button(dialog, button) != null);
    }

    /** Clicks OK later on the event thread, as the user's click comes, so that a message it shows does not hold the test. */
    private static void ok(SettingsDialog dialog) throws Exception {
        javax.swing.AbstractButton ok = ProjectWindowJobs.onEdt(() -> button(dialog, "OK"));
        javax.swing.SwingUtilities.invokeLater(ok::doClick);
    }

    private static javax.swing.AbstractButton button(SettingsDialog dialog, String text) {
        return ProjectWindowJobs.find(dialog, javax.swing.AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The IP page's Cache scope box: Disabled, Local, Remote. */
    private static javax.swing.JComboBox<?> cacheScope(SettingsDialog dialog) {
        return ProjectWindowJobs.find(dialog, javax.swing.JComboBox.class, c -> c.getItemCount() == 3 && "Local".equals(c.getItemAt(1)));
    }

    /** Settings..., Tool Settings > IP Defaults, once the page shows its example directory choice. */
    private static SettingsDialog openIpDefaults() throws Exception {
        SettingsDialog dialog = openSettings();
        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPageByKey("IP Defaults", false);
            return null;
        });
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, javax.swing.AbstractButton.class,
                b -> "Specify project directory:".equals(b.getText())) != null);
        return dialog;
    }
}
