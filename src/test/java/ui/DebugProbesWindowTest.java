package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * In the hardware manager, once the device is programmed with its debug cores, the Debug Probes
 * window lists their probes; a probe picked there takes a custom name, which it shows once probes
 * display their custom names.
 */
class DebugProbesWindowTest {

    @Test
    void programmedDeviceListsItsProbes() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> probes(window.getDesignView().getProbesView()).contains("probe_out0"));
        assertTrue(ProgramStart.onEdt(() -> probes(window.getDesignView().getProbesView())).containsAll(List.of("counter", "toggle", "probe_in0")));
    }

    @Test
    void pickedProbeTakesItsCustomName() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> probes(window.getDesignView().getProbesView()).contains("counter"));
        ProgramStart.onEdt(() -> {
            JTree tree = window.getDesignView().getProbesView().getTree();
            DefaultMutableTreeNode ila = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild();
            tree.setSelectionPath(new javax.swing.tree.TreePath(((DefaultMutableTreeNode) ila.getFirstChild()).getPath()));
            return null;
        });

        MenuJobs.run(CommandId.SET_PROBE_CUSTOM_NAME);
        java.awt.Window rename = MenuJobs.dialog("Rename Probe");
        MenuJobs.type(rename, f -> f.isEditable(), "count8");
        MenuJobs.press(rename, "OK");
        MenuJobs.run(CommandId.DISPLAY_CUSTOM_NAME);
        ProgramStart.waitFor(() -> probes(window.getDesignView().getProbesView()).contains("count8"));
    }

    /** The names of the nodes of the probe tree in the container (on the event thread). */
    private static List<String> probes(Container in) {
        List<String> names = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (c instanceof JTree) {
                for (Enumeration<?> e = ((DefaultMutableTreeNode) ((JTree) c).getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                    names.add(e.nextElement().toString());
                }
            } else if (c instanceof Container) {
                names.addAll(probes((Container) c));
            }
        }
        return names;
    }
}
