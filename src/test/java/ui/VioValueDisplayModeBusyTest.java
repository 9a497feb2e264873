/*
 * Programs the device, waits for probe_out0 in the Debug Probes window, and selects that output
 * alone. It then runs the Active-High Button display-mode command and checks that the probes tree
 * is enabled again and that no exception was logged.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ui.data.chipscope.DebugProbe;
import ui.data.labtools.vio.VioProbe;
import ui.frmwork.CommandId;

/**
 * In the hardware manager of a programmed device, a VIO output given the Active-High Button value
 * display mode: once the task has ended, the Debug Probes window takes input again.
 */
class VioValueDisplayModeBusyTest {

    @Test
    void probesWindowIsNoLongerBusyAfterTheDisplayModeTask() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        // The probe lookup below needs probe_out0 to be listed in the Debug Probes window first.
        ProgramStart.waitFor(() -> DebugProbesWindowTest.probes(window.getDesignView().getProbesView()).contains("probe_out0"));
        VioProbe out = probe(window, "probe_out0");
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(List.of(out), window.getDesignView().getHardwareView());
            return null;
        });

        MenuJobs.run(CommandId.SET_VIO_VALUE_ACTIVE_HIGH_MODE);
        ProgramStart.idle();
        // After idle, this no-op goes through onEdt once more before the tree is checked.
        ProgramStart.onEdt(() -> null);

        // An enabled tree is taken as the window taking input again.
        assertTrue(ProgramStart.onEdt(() -> window.getDesignView().getProbesView().getTree().isEnabled()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static VioProbe probe(AppWindow window, String name) {
        for (DebugProbe probe : window.getDesignView().getChipScopeModel().getAllProbes()) {
            if (probe.getName().equals(name)) {
                return new VioProbe(probe.getPointer());
            }
        }
        throw new AssertionError("no probe " + name);
    }
}
