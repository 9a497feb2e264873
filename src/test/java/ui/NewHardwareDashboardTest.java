package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.dlg.project.general.constraint.SimulationSettingsPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager of a programmed device, with an RTL project open, New Hardware Dashboard
 * shows its dialog with a proposed name and the device's cores, and OK opens a dashboard of that
 * name. Tools > Settings..., first built there, opens with its Simulation page.
 */
class NewHardwareDashboardTest {

    @Test
    void newDashboardOpensOne() throws Exception {
        ProgramStart.start("41");
        openNewDashboard();

        MenuJobs.run(StandardCommand.SETTINGS);
        ProgramStart.waitFor(() -> ProgramStart.errors().contains("CellPickerField")
                || Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SettingsDialog && w.isShowing()));
        assertFalse(ProgramStart.errors().contains("CellPickerField"));
        SettingsDialog settings = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProgramStart.onEdt(() -> {
            settings.selectPage(SettingsDialog.simulationSettingsPage);
            return null;
        });
        ProgramStart.waitFor(() -> MenuJobs.find(settings, SimulationSettingsPanel.class, p -> true) != null);
        ProjectWindowJobs.press(settings, "Cancel");
    }

    /** Programs the device, and opens a dashboard through the New Dashboard dialog. */
    static void openNewDashboard() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());

        MenuJobs.run(CommandId.NEW_HARDWARE_DASHBOARD);
        Window dialog = MenuJobs.dialog("New Dashboard");
        AtomicReference<String> name = new AtomicReference<>();
        ProgramStart.waitFor(() -> {
            JTextField field = MenuJobs.find(dialog, JTextField.class, f -> true);
            name.set(field != null ? field.getText() : "");
            return !name.get().isEmpty();
        });
        MenuJobs.press(dialog, "OK");
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        ProgramStart.waitFor(() -> views.findDashboard(name.get()) != null && views.findDashboard(name.get()).isShowing());
        assertFalse(ProgramStart.errors().contains("HardwareDashboardOptionsPanel"));
    }
}
