package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.calibration.HardwareDashboardView;
import ui.views.workspace.HardwareViewManager;

/**
 * With the hardware session kept (the parameter gui.isSessionPersistenceEnabled on), in the
 * hardware manager of a programmed device: after Close Server, Auto Connect and programming the
 * device again, Save Dashboard stores the open dashboards on the device, from where the hardware
 * manager opens them again.
 */
class SaveDashboardsAfterServerCloseTest {

    @Test
    void saveDashboardStoresAfterServerClose() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        FeatureFlags.getInstance().setValue("gui.isSessionPersistenceEnabled", "true");
        VioLoopbackTest.programDevice(window);
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        ProgramStart.waitFor(() -> views.findDashboard("hw_ila_1") != null && views.findDashboard("hw_vios") != null);
        ProgramStart.idle();

        MenuJobs.run(CommandId.CLOSE_SERVER);
        ProgramStart.waitFor(() -> DeviceUtils.getCurrentServer() == null && views.dashboards().isEmpty());
        ProgramStart.idle();

        VioLoopbackTest.connectAndProgram(window);
        ProgramStart.waitFor(() -> views.findDashboard("hw_ila_1") != null && views.findDashboard("hw_vios") != null);
        ProgramStart.idle();
        MenuJobs.run(CommandId.SAVE_HARDWARE_DASHBOARD);
        ProgramStart.idle();

        assertEquals(List.of("hw_ila_1", "hw_vios"), ProgramStart.onEdt(() -> HardwareDashboardView
                .listDashboards(window.getDesignView().getHardwareView().getViewModel(), false).stream()
                .map(d -> d.getFirst()).sorted().collect(Collectors.toList())));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
