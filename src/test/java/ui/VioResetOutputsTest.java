/*
 * Connects through AutoConnectHardwareTest.autoConnect and programs through
 * ReopenTargetSioLinksTest.program. It then commits 5A on probe_out0 with the VIO and that output
 * selected. Next it picks Reset VIO Outputs and then Refresh VIO Inputs on the hw_vio_1 row of the
 * Hardware view. Each step waits for its Tcl command's name in EngineStore.lastCommand before the
 * next one starts, and both probes must then read 00.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.bdcmd.HwCommands;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.VioProbe;
import ui.frmwork.CommandId;

/**
 * Hardware Manager, after an output of the device's VIO is committed: the VIO row's Reset VIO
 * Outputs puts the output back to its start value, and a Refresh VIO Inputs reads that value.
 */
class VioResetOutputsTest {

    @Test
    void resetVioOutputsPutsTheOutputBackAndARefreshReadsIt() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        ReopenTargetSioLinksTest.program();
        // findVio is only called once the hw_vio_1 row is listed in the Hardware view.
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("hw_vio_1"));
        HwVio vio = DeviceUtils.findVio("hw_vio_1");
        VioProbe in = probe(window, "probe_in0");
        VioProbe out = probe(window, "probe_out0");
        HwCommands.setVIOOutputValue(out, "5A");
        ProgramStart.onEdt(() -> {
            // The commit below runs with both the VIO and its output probe selected in the
            // hardware view.
            window.getDesignView().getProjectDataJ().setSelection(List.of(vio, out), window.getDesignView().getHardwareView());
            return null;
        });
        MenuJobs.run(CommandId.COMMIT_VIO_OUTPUTS);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("commit_hw_vio"));
        ProgramStart.idle();

        // The row index is read on the event thread just before the choice; indexOf gives -1 if
        // hw_vio_1 is not listed.
        AutoConnectHardwareTest.choose(window, ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window)).indexOf("hw_vio_1"), "Reset VIO Outputs");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("reset_hw_vio_outputs"));
        ProgramStart.idle();
        AutoConnectHardwareTest.choose(window, ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window)).indexOf("hw_vio_1"), "Refresh VIO Inputs");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_vio"));
        ProgramStart.idle();
        // 5A was committed, so 00 on both probes shows that the reset replaced it and that the
        // refresh read the reset value, not the committed one.
        assertEquals("00", out.getOutputValue());
        assertEquals("00", in.getInputValue());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Returns a new VioProbe built on the pointer of the first probe with this name, or fails the
     * test with an AssertionError when none matches.
     */
    private static VioProbe probe(AppWindow window, String name) {
        for (DebugProbe probe : window.getDesignView().getChipScopeModel().getAllProbes()) {
            if (probe.getName().equals(name)) {
                return new VioProbe(probe.getPointer());
            }
        }
        throw new AssertionError("no probe " + name);
    }
}
