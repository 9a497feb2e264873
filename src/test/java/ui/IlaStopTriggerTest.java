/*
 * Drives one ILA capture through start and stop in the programmed hardware manager. The core is
 * looked up only after a wait for it to appear. Its counter and toggle probes get compare values,
 * and the core is selected on the event thread. Run Trigger and Stop Trigger then go through
 * MenuJobs, and each step waits on the core's status text or on the engine stub's last command.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;

/**
 * In the hardware manager, an ILA run with a trigger condition that its data never meets (counter
 * 05 while toggle is 0) stays armed, waiting for the trigger, and Stop Trigger stops it.
 */
class IlaStopTriggerTest {

    @Test
    void stopTriggerStopsAnArmedIla() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        // Programming makes the core appear later, so the test polls for it before reading it once
        // below.
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        IlaCore ila = DeviceUtils.findIlaCore("hw_ila_1");
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.onEdt(() -> {
            for (DebugProbe probe : window.getDesignView().getChipScopeModel().getAllProbes()) {
                if (probe.getName().equals("counter") || probe.getName().equals("toggle")) {
                    probe.setParam("TRIGGER_COMPARE_VALUE", probe.getName().equals("counter") ? "==8'h05" : "==1'b0");
                }
            }
            // Selecting the core in the hardware view gives the Run Trigger and Stop Trigger
            // commands their target.
            window.getDesignView().getProjectDataJ().setSelection(List.of(ila), window.getDesignView().getHardwareView());
            return null;
        });

        MenuJobs.run(CommandId.RUN_TRIGGER);
        ProgramStart.waitFor(() -> "WAITING FOR TRIGGER".equals(ila.getStatusText()));
        // Stop Trigger is pressed only once no GUI work or task is running.
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy() && !ui.utils.AppEnvironment.isTaskRunning());
        MenuJobs.run(CommandId.STOP_TRIGGER);
        // The stop must reach the engine as stop_hw_ila before the status is checked for IDLE.
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("stop_hw_ila"));
        ProgramStart.waitFor(() -> "IDLE".equals(ila.getStatusText()));
        assertEquals("IDLE", ila.getStatusText());
    }
}
