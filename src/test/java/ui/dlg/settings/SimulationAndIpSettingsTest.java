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
 * simulation set, and OK with no change closes the dialog; Tool Settings has the IP Defaults page,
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
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPage(SettingsDialog.simulationSettingsPage);
            return null;
        });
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

        ProjectWindowJobs.press(dialog, "OK");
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
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());

        SettingsDialog again = openIpDefaults();
        ProjectWindowJobs.waitFor(() -> dir.getPath().equals(ProjectWindowJobs.find(again, FilePathField.class, f -> true).getEditor().getText()));
        ProjectWindowJobs.press(again, "Cancel");
    }

    @Test
    void implementationAndIpSettingsAreKept() throws Exception {
        String methodology = "Run report UltraFast methodology after routing";
        SettingsDialog dialog = openPage(SettingsDialog.implementationPage, methodology);
        boolean report = !ProjectWindowJobs.onEdt(() -> button(dialog, methodology).isSelected());
        ProjectWindowJobs.press(dialog, methodology);
        openPage(dialog, "IP", "Generate log file");
        boolean log = !ProjectWindowJobs.onEdt(() -> button(dialog, "Generate log file").isSelected());
        ProjectWindowJobs.press(dialog, "Generate log file");
        ProjectWindowJobs.onEdt(() -> {
            cacheScope(dialog).setSelectedItem("Local");
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());

        SettingsDialog again = openPage(SettingsDialog.implementationPage, methodology);
        ProjectWindowJobs.waitFor(() -> button(again, methodology).isSelected() == report);
        openPage(again, "IP", "Generate log file");
        ProjectWindowJobs.waitFor(() -> button(again, "Generate log file").isSelected() == log
                && "Local".equals(cacheScope(again).getSelectedItem()));
        ProjectWindowJobs.press(again, "Cancel");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Settings..., on the project page, once it shows the button of the text. */
    private static SettingsDialog openPage(SectionDialogPanel page, String button) throws Exception {
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPage(page);
            return null;
        });
        ProjectWindowJobs.waitFor(() -> button(dialog, button) != null);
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

    private static javax.swing.AbstractButton button(SettingsDialog dialog, String text) {
        return ProjectWindowJobs.find(dialog, javax.swing.AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The IP page's Cache scope box: Disabled, Local, Remote. */
    private static javax.swing.JComboBox<?> cacheScope(SettingsDialog dialog) {
        return ProjectWindowJobs.find(dialog, javax.swing.JComboBox.class, c -> c.getItemCount() == 3 && "Local".equals(c.getItemAt(1)));
    }

    /** Settings..., Tool Settings > IP Defaults, once the page shows its example directory choice. */
    private static SettingsDialog openIpDefaults() throws Exception {
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPageByKey("IP Defaults", false);
            return null;
        });
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(dialog, javax.swing.AbstractButton.class,
                b -> "Specify project directory:".equals(b.getText())) != null);
        return dialog;
    }
}
