package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.sio.Gt;
import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, with a GT selected, Serial I/O Real-Time Scans window opens the
 * real-time scan plots of that GT.
 */
class SioRealTimeScansTest {

    @Test
    void realTimeScansWindowOpensThePlotsOfTheSelectedGt() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        ProgramStart.idle();
        long device = EngineStore.create("HWDEVICE");
        EngineStore.set(device, "Name", "xcvu9p_0");
        long core = EngineStore.create("HWIBERT");
        EngineStore.set(core, "HwDevice", device);
        long group = EngineStore.create("HWGTGROUP");
        EngineStore.set(group, "IbertCore", core);
        EngineStore.set(group, "Device", core);
        long handle = EngineStore.create("HWGT");
        EngineStore.set(handle, "Name", "MGT_X0Y1");
        EngineStore.set(handle, "GtGroup", group);
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(new Gt(handle), window.getDesignView());
            return null;
        });

        MenuJobs.run(CommandId.HARDWARE_SIO_REAL_TIME_SCANS_WINDOW);
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findRealtimeView() != null && views.findRealtimeView().isShowing());
        assertEquals("MGT_X0Y1", ProgramStart.onEdt(() -> views.findRealtimeView().getGt().getName()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
