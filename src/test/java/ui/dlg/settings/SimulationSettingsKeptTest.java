package ui.dlg.settings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.base.FilePathField;
import ui.dlg.options.verilog.VerilogOptionsDialog;
import ui.dlg.options.verilog.VerilogOptionsPanel;
import ui.dlg.project.general.constraint.ConstraintSetComboBox;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * Project Settings > Simulation of a project made by create_project: what is changed on the page
 * and OK'd is what the page shows when it is built again, and Create Simulation Set... with a valid
 * name makes the set, which the page's box and the Sources view list.
 */
class SimulationSettingsKeptTest {

    private static final String SCRIPTS_ONLY = "Generate simulation scripts only";
    private static final String GUI_MODE = "Configure script to run simulator in GUI mode";
    private static final String INCLUDE_ALL = "Include all design sources for simulation";
    private static final String IP_SCRIPTS = "Automatically generate simulation scripts for IP";

    private static File root;

    /** As the user does: create_project in the Tcl console, once the started project is closed. */
    @BeforeAll
    static void createProject() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        ProgramStart.idle();
        root = ProgramStart.started.getParentFile().getParentFile();
        tcl("create_project p95 " + new File(root, "p95") + " -part gp25-fg256-1");
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getDesignView() != null
                && "p95".equals(ProgramStart.window().getProjectState().getName()));
        ProgramStart.idle();
    }

    @Test
    void valuesOkdOnTheSimulationPageShowOnANewlyBuiltPage() throws Exception {
        // The target simulator first, OK'd once its switch (a task) has ended: the row of its
        // compiled library then shows when Settings... is opened again.
        SettingsDialog switching = openPage("Simulation", SCRIPTS_ONLY);
        ProgramStart.idle();
        ProjectWindowJobs.onEdt(() -> {
            box(switching, "QuestaSim/ModelSim").setSelectedItem("QuestaSim/ModelSim");
            return null;
        });
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Target Simulator"), "Yes");
        ProgramStart.idle();
        ok(switching);
        ProjectWindowJobs.waitFor(() -> !switching.isShowing());
        ProgramStart.idle();

        SettingsDialog dialog = openPage("Simulation", SCRIPTS_ONLY);
        ProjectWindowJobs.waitFor(() -> label(dialog, "Compiled library location:") != null);
        ProjectWindowJobs.onEdt(() -> {
            compiledLibrary(dialog).getEditor().setText(root.getPath());
            box(dialog, "VHDL").setSelectedItem("VHDL");
            return null;
        });
        ProjectWindowJobs.press(dialog, SCRIPTS_ONLY);
        ProjectWindowJobs.press(dialog, GUI_MODE);
        // Compilation > Verilog options ...: Uppercase all identifiers, OK.
        AbstractButton browse = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, VerilogOptionsDialog.class, f -> true).getBrowseButton());
        javax.swing.SwingUtilities.invokeLater(browse::doClick);
        VerilogOptionsPanel verilog = ProjectWindowJobs.dialog(VerilogOptionsPanel.class);
        ProjectWindowJobs.press(verilog, "Uppercase all identifiers");
        ProjectWindowJobs.press(verilog, "OK");
        ProjectWindowJobs.waitFor(() -> !verilog.isShowing());
        tab(dialog, "Advanced");
        ProjectWindowJobs.press(dialog, INCLUDE_ALL);
        openPage(dialog, "IP", IP_SCRIPTS);
        ProjectWindowJobs.press(dialog, IP_SCRIPTS);
        ok(dialog);
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        ProgramStart.idle();

        // Another project opened in its own window and closed again: the settings dialog is
        // closed with it, and Settings... of p95 builds its pages anew.
        tcl("create_project q95 " + new File(root, "q95") + " -part gp25-fg256-1");
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null
                && "q95".equals(ProgramStart.window().getProjectState().getName()));
        ProgramStart.idle();
        // File > Close Project in q95's window, which then closes.
        AppWindow q95 = ProgramStart.window();
        ProjectWindowJobs.waitFor(() -> q95.getCommandTarget().findCommand(CommandId.CLOSE_PROJECT).isExecutable());
        javax.swing.SwingUtilities.invokeLater(() -> q95.getCommandTarget().findCommand(CommandId.CLOSE_PROJECT).execute());
        ProgramStart.waitFor(() -> ProgramStart.window() != null && ProgramStart.window() != q95 && ProgramStart.window().getProjectState() != null
                && "p95".equals(ProgramStart.window().getProjectState().getName()));
        ProgramStart.idle();

        SettingsDialog again = openPage("Simulation", SCRIPTS_ONLY);
        assertTrue(again != dialog, "the Simulation page is built anew");
        ProjectWindowJobs.waitFor(() -> button(again, SCRIPTS_ONLY).isSelected() && button(again, GUI_MODE).isSelected()
                && "VHDL".equals(box(again, "VHDL").getSelectedItem())
                && "QuestaSim/ModelSim".equals(box(again, "QuestaSim/ModelSim").getSelectedItem())
                && label(again, "Compiled library location:") != null
                && root.getPath().equals(compiledLibrary(again).getPath())
                && verilogOptions(again).contains("uppercase=true"));
        tab(again, "Advanced");
        ProjectWindowJobs.waitFor(() -> button(again, INCLUDE_ALL).isSelected());
        openPage(again, "IP", IP_SCRIPTS);
        ProjectWindowJobs.waitFor(() -> button(again, IP_SCRIPTS).isSelected());
        ProjectWindowJobs.press(again, "Cancel");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void createSimulationSetWithAValidNameAddsTheSet() throws Exception {
        SettingsDialog dialog = openPage("Simulation", SCRIPTS_ONLY);
        ConstraintSetComboBox sets = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(dialog, ConstraintSetComboBox.class, c -> true));
        javax.swing.SwingUtilities.invokeLater(() -> sets.setSelectedItem("Create Simulation Set..."));
        java.awt.Window name = ProjectWindowJobs.dialog("Create Simulation Set");
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(name, JTextComponent.class, t -> true).setText("sim_tb");
            return null;
        });
        ProjectWindowJobs.press(name, "OK");
        ProjectWindowJobs.waitFor(() -> "sim_tb".equals(sets.getSelectedItem()));
        ok(dialog);
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Simulation Set"), "Yes");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        ProgramStart.idle();

        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.sourcesRows().contains("sim_tb"));
        SettingsDialog again = openPage("Simulation", SCRIPTS_ONLY);
        ProjectWindowJobs.waitFor(() -> {
            ConstraintSetComboBox box = ProjectWindowJobs.find(again, ConstraintSetComboBox.class, c -> true);
            for (int i = 0; i < box.getItemCount(); i++) {
                if (String.valueOf(box.getItemAt(i)).equals("sim_tb")) {
                    return true;
                }
            }
            return false;
        });
        ProjectWindowJobs.press(again, "Cancel");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Runs the command in the Tcl console of the active window, as the user types it. */
    private static void tcl(String command) throws Exception {
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
            console.getConsoleModel().setText(command);
            console.getConsoleModel().postActionEvent();
            return null;
        });
    }

    /** Settings..., on the project page of the title, once it shows the button of the text. */
    private static SettingsDialog openPage(String title, String button) throws Exception {
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        openPage(dialog, title, button);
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

    /** Selects the tab of the title on the page. */
    private static void tab(SettingsDialog dialog, String title) throws Exception {
        ProjectWindowJobs.onEdt(() -> {
            JTabbedPane tabs = ProjectWindowJobs.find(dialog, JTabbedPane.class, t -> t.indexOfTab(title) >= 0);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return null;
        });
    }

    /** Clicks OK later on the event thread, as the user's click comes, so that a message it shows does not hold the test. */
    private static void ok(SettingsDialog dialog) throws Exception {
        AbstractButton ok = ProjectWindowJobs.onEdt(() -> button(dialog, "OK"));
        javax.swing.SwingUtilities.invokeLater(ok::doClick);
    }

    private static AbstractButton button(SettingsDialog dialog, String text) {
        return ProjectWindowJobs.find(dialog, AbstractButton.class, b -> text.equals(b.getText()));
    }

    private static JLabel label(SettingsDialog dialog, String text) {
        return ProjectWindowJobs.find(dialog, JLabel.class, l -> l.getText() != null && text.equals(l.getText().trim()));
    }

    /** The field of the compiled library location, which its label names. */
    private static FilePathField compiledLibrary(SettingsDialog dialog) {
        return (FilePathField) label(dialog, "Compiled library location:").getLabelFor();
    }

    /** The showing box that offers the item. */
    private static JComboBox<?> box(SettingsDialog dialog, Object item) {
        return ProjectWindowJobs.find(dialog, JComboBox.class, c -> {
            for (int i = 0; i < c.getItemCount(); i++) {
                if (item.equals(c.getItemAt(i))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The text of the Verilog options field on the Compilation tab. */
    private static String verilogOptions(SettingsDialog dialog) throws Exception {
        return ProjectWindowJobs.find(dialog, VerilogOptionsDialog.class, f -> true).getTextField().getText();
    }
}
