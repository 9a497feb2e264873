/*
 * Programs the device, selects the ILA core and runs a trigger, waiting until the engine stub has
 * uploaded the data and the waveform lists counter. The first probe in the Debug Probes tree is
 * then renamed through its dialog, and Display Custom Name is run. The test waits until both the
 * probes tree and the waveform rows show the new name.
 */
package ui;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;

/**
 * In the hardware manager, after Run Trigger, the counter probe given the custom name cnt in the
 * Debug Probes window shows as cnt in the ILA's waveform once probes display their custom names.
 */
class IlaWaveformCustomNameTest {

    @Test
    void customNameShowsInTheWaveform() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        IlaCore ila = DeviceUtils.findIlaCore("hw_ila_1");
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(List.of(ila), window.getDesignView().getHardwareView());
            return null;
        });
        MenuJobs.run(CommandId.RUN_TRIGGER);
        // The waveform is read only after the engine has been asked for the captured data.
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("upload_hw_ila_data"));
        ProgramStart.waitFor(() -> IlaRunTriggerTest.rows(window.getFrame()).contains("counter"));

        // Debug Probes: counter > Set Probe Custom Name > cnt, OK; then Name > Custom
        ProgramStart.waitFor(() -> DebugProbesWindowTest.probes(window.getDesignView().getProbesView()).contains("counter"));
        ProgramStart.onEdt(() -> {
            JTree tree = window.getDesignView().getProbesView().getTree();
            // The root's first child is the first core node; the probe under it selected next is
            // the one the rename applies to.
            DefaultMutableTreeNode core = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild();
            tree.setSelectionPath(new javax.swing.tree.TreePath(((DefaultMutableTreeNode) core.getFirstChild()).getPath()));
            return null;
        });
        MenuJobs.run(CommandId.SET_PROBE_CUSTOM_NAME);
        java.awt.Window rename = MenuJobs.dialog("Rename Probe");
        // The dialog's only editable text field takes the new name.
        MenuJobs.type(rename, f -> f.isEditable(), "cnt");
        MenuJobs.press(rename, "OK");
        // The rename settles before the display switches to custom names.
        ProgramStart.idle();
        MenuJobs.run(CommandId.DISPLAY_CUSTOM_NAME);
        ProgramStart.waitFor(() -> DebugProbesWindowTest.probes(window.getDesignView().getProbesView()).contains("cnt"));
        // The waveform must show cnt in place of counter, still beside toggle.
        ProgramStart.waitFor(() -> IlaRunTriggerTest.rows(window.getFrame()).containsAll(List.of("cnt", "toggle")));
    }
}
