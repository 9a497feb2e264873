/*
 * Connects and programs as VioResetOutputsTest does, then commits 5A on probe_out0 with the VIO
 * and that output selected. Refresh VIO Inputs is then chosen from the hw_vio_1 row of the
 * Hardware view rather than from the menu command. probe_in0, which is wired to the output, must
 * then read 5A.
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
 * Hardware Manager, after Auto Connect and Program Device: the device's VIO has its row in the
 * Hardware view, and that row's Refresh VIO Inputs reads on the input the value committed on the
 * output wired to it.
 */
class VioRowRefreshInputsTest {

    @Test
    void refreshVioInputsOnTheVioRowReadsBackTheOutput() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        ReopenTargetSioLinksTest.program();
        // The VIO's row in the Hardware view must exist before the test looks up the VIO and picks
        // from its row.
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("hw_vio_1"));
        HwVio vio = DeviceUtils.findVio("hw_vio_1");
        VioProbe in = probe(window, "probe_in0");
        VioProbe out = probe(window, "probe_out0");
        // The value is set on the probe object first; the test waits for commit_hw_vio, sent by
        // the Commit VIO Outputs command below.
        HwCommands.setVIOOutputValue(out, "5A");
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(List.of(vio, out), window.getDesignView().getHardwareView());
            return null;
        });
        MenuJobs.run(CommandId.COMMIT_VIO_OUTPUTS);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("commit_hw_vio"));
        ProgramStart.idle();

        // Refresh VIO Inputs is chosen at the index of the hw_vio_1 row, read on the event thread.
        AutoConnectHardwareTest.choose(window, ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window)).indexOf("hw_vio_1"), "Refresh VIO Inputs");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_vio"));
        ProgramStart.idle();
        // The committed 5A comes back on probe_in0 only after the refresh, as the input read 00
        // before it in VioLoopbackTest.
        assertEquals("5A", in.getInputValue());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * The first probe with the name is wrapped as a VioProbe through its pointer; no match fails
     * the test.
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
