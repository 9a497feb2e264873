package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.bdcmd.HwCommands;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.VioProbe;
import ui.frmwork.CommandId;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * In the hardware manager, a device programmed from the Tcl console has a VIO whose output is wired
 * to its input: a value set on the output and committed (Commit VIO Outputs) is read on the input
 * after Refresh VIO Inputs.
 */
class VioLoopbackTest {

    @Test
    void committedOutputReadsBackOnTheInput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findVio("hw_vio_1") != null);
        HwVio vio = DeviceUtils.findVio("hw_vio_1");
        VioProbe in = probe(window, "probe_in0");
        VioProbe out = probe(window, "probe_out0");

        HwCommands.setVIOOutputValue(out, "5A");
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(List.of(vio, out), window.getDesignView().getHardwareView());
            return null;
        });
        MenuJobs.run(CommandId.COMMIT_VIO_OUTPUTS);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("commit_hw_vio"));
        ProgramStart.idle();
        assertEquals("00", in.getInputValue());

        MenuJobs.run(CommandId.REFRESH_VIO_INPUTS);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("refresh_hw_vio"));
        ProgramStart.idle();
        assertEquals("5A", in.getInputValue());
    }

    /**
     * Opens the hardware manager, Auto Connect, and programs the device from the Tcl console with a
     * file of one byte.
     */
    static void programDevice(AppWindow window) throws Exception {
        if (DeviceUtils.findIlaCore("hw_ila_1") != null) {
            return;
        }
        AutoConnectHardwareTest.openHardwareManager();
        connectAndProgram(window);
    }

    /** In the open hardware manager, Auto Connect, and programs the device from the Tcl console. */
    static void connectAndProgram(AppWindow window) throws Exception {
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());

        File bits = File.createTempFile("design", ".bit");
        Files.write(bits.toPath(), new byte[] { 0 });
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        for (String command : new String[] { "set_property HWX.FILE {" + bits.getPath() + "} [lindex [get_hw_devices] 0]", "program_hw_devices [lindex [get_hw_devices] 0]" }) {
            ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
            ProgramStart.idle();
            ProgramStart.onEdt(() -> {
                console.getConsoleModel().setText(command);
                console.getConsoleModel().postActionEvent();
                return null;
            });
            ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith(command.substring(0, 12)));
            ProgramStart.idle();
        }
    }

    /** The probe of the name in the hardware session's probes. */
    private static VioProbe probe(AppWindow window, String name) {
        for (DebugProbe probe : window.getDesignView().getChipScopeModel().getAllProbes()) {
            if (probe.getName().equals(name)) {
                return new VioProbe(probe.getPointer());
            }
        }
        throw new AssertionError("no probe " + name);
    }
}
