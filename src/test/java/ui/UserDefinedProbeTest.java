package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.hardware.ProbesView;
import ui.views.ila.DebugProbeTablePanel;

/**
 * In the hardware manager, counter and toggle picked in the Debug Probes window, Create User
 * Defined Debug Probe > OK makes the probe user_probe_0 of hw_ila_1: the Debug Probes window lists
 * it, and the trigger setup's Add Probes list offers it and adds it to the trigger setup.
 */
class UserDefinedProbeTest {

    @Test
    void userDefinedProbeIsListedAndTakenByTheTriggerSetup() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        JTree tree = ProgramStart.onEdt(() -> window.getDesignView().getProbesView().getTree());
        ProgramStart.waitFor(() -> names(tree).contains("toggle"));
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            List<TreePath> picked = new ArrayList<>();
            for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (List.of("counter", "toggle").contains(node.toString())) {
                    picked.add(new TreePath(node.getPath()));
                }
            }
            tree.setSelectionPaths(picked.toArray(new TreePath[0]));
            return null;
        });

        MenuJobs.run(CommandId.CREATE_USER_DEFINED_DEBUG_PROBE);
        MenuJobs.press(MenuJobs.dialog("Create User Defined Probe"), "OK");
        ProgramStart.waitFor(() -> names(tree).contains("user_probe_0"));
        ProgramStart.idle();

        // the hw_ila_1 dashboard's Trigger Setup window in front, its tool bar's '+' (Add probe(s))
        DebugProbeTablePanel trigger = ProgramStart.onEdt(() -> triggerSetup(window.getFrame()));
        ProgramStart.onEdt(() -> {
            for (Component c = trigger; c.getParent() != null; c = c.getParent()) {
                if (c.getParent() instanceof JTabbedPane) {
                    ((JTabbedPane) c.getParent()).setSelectedComponent(c);
                }
            }
            return null;
        });
        ProgramStart.waitFor(() -> trigger.isShowing());
        ProgramStart.onEdt(() -> {
            MenuJobs.find(window.getFrame(), AbstractButton.class, b -> "add_probes".equals(b.getActionCommand())).doClick();
            return null;
        });
        ProgramStart.waitFor(() -> addProbes() != null && names(addProbes().getTree()).contains("user_probe_0"));
        ProgramStart.onEdt(() -> {
            JTree list = addProbes().getTree();
            for (int row = 0; row < list.getRowCount(); row++) {
                if (list.getPathForRow(row).getLastPathComponent().toString().equals("user_probe_0")) {
                    list.setSelectionRow(row);
                }
            }
            return null;
        });
        MenuJobs.press(ProgramStart.onEdt(() -> javax.swing.SwingUtilities.getWindowAncestor(addProbes())), "OK");
        JTable table = ProgramStart.onEdt(() -> MenuJobs.find(trigger, JTable.class, t -> true));
        ProgramStart.waitFor(() -> table.getRowCount() == 1);
        assertEquals("user_probe_0", ProgramStart.onEdt(() -> table.getValueAt(0, 0)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The probe list of the showing Add Probes pop-up, or null (on the event thread). */
    static ProbesView addProbes() {
        for (Window w : Window.getWindows()) {
            for (ProbesView view : w.isShowing() ? ProgramStart.find(w, ProbesView.class) : List.<ProbesView>of()) {
                if (view.isEmbedded()) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The trigger setup table of the ILA's dashboard (on the event thread). */
    static DebugProbeTablePanel triggerSetup(Container in) {
        for (Component c : in.getComponents()) {
            DebugProbeTablePanel found = c instanceof DebugProbeTablePanel && ((DebugProbeTablePanel) c).isTriggerMode() ? (DebugProbeTablePanel) c
                    : c instanceof Container ? triggerSetup((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names of the nodes of the tree (on the event thread). */
    static List<String> names(JTree tree) {
        List<String> names = new ArrayList<>();
        for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
            names.add(e.nextElement().toString());
        }
        return names;
    }
}
