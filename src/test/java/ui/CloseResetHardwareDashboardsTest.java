package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager of a programmed device, Close Hardware Dashboards asks once and closes
 * every dashboard, and Reset Hardware Dashboards asks once and opens the default ones again; no
 * dashboard asks to be deleted on its own.
 */
class CloseResetHardwareDashboardsTest {

    @Test
    void closeAndResetAskOnce() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        ProgramStart.waitFor(() -> views.findDashboard("hw_ila_1") != null && views.findDashboard("hw_vios") != null);
        ProgramStart.idle();

        MenuJobs.run(CommandId.CLOSE_HARDWARE_DASHBOARDS);
        MenuJobs.press(MenuJobs.dialog("Close Hardware Dashboards"), "OK");
        ProgramStart.waitFor(() -> views.dashboards().isEmpty() || ProgramStart.showing("Delete Dashboard") != null);
        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing("Delete Dashboard")));

        // with no dashboard open, Reset opens the default ones without a question
        MenuJobs.run(CommandId.RESET_HARDWARE_DASHBOARDS);
        ProgramStart.waitFor(() -> views.findDashboard("hw_ila_1") != null && views.findDashboard("hw_ila_1").isShowing());
        ProgramStart.idle();
        MenuJobs.run(CommandId.RESET_HARDWARE_DASHBOARDS);
        Window question = MenuJobs.dialog("Reset Hardware Dashboards");
        MenuJobs.press(question, "OK");
        ProgramStart.waitFor(() -> !question.isShowing());
        ProgramStart.waitFor(() -> views.dashboards().size() == 2 && views.findDashboard("hw_ila_1").isShowing()
                || ProgramStart.showing("Delete Dashboard") != null);
        ProgramStart.idle();
        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing("Delete Dashboard")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
