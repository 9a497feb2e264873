/*
 * Drives the Debug Probes window after the device is programmed with its debug cores. One test
 * reads every node name of the probe tree. One selects a probe, renames it through the Rename
 * Probe dialog and turns on custom names. One right-clicks a probe and reads the enabled items of
 * the pop-up that opens. The tree is found by walking the component hierarchy, and each test
 * selects the first child of the root's first child.
 */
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
 * display their custom names; a probe right-clicked there shows its menu (name, custom name, radix).
 */
class DebugProbesWindowTest {

    @Test
    void programmedDeviceListsItsProbes() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        // The wait polls until probe_out0 appears; the other names are then checked in a single
        // read on the event thread.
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
            // Selects the first child of the root's first child; the rename command below acts on
            // this selection, so the selection has to come first.
            DefaultMutableTreeNode ila = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild();
            tree.setSelectionPath(new javax.swing.tree.TreePath(((DefaultMutableTreeNode) ila.getFirstChild()).getPath()));
            return null;
        });

        MenuJobs.run(CommandId.SET_PROBE_CUSTOM_NAME);
        java.awt.Window rename = MenuJobs.dialog("Rename Probe");
        MenuJobs.type(rename, f -> f.isEditable(), "count8");
        MenuJobs.press(rename, "OK");
        ProgramStart.idle();
        // Custom names are switched on only after the rename, so the tree's node text changes to
        // count8, which is what the last wait looks for.
        MenuJobs.run(CommandId.DISPLAY_CUSTOM_NAME);
        ProgramStart.waitFor(() -> probes(window.getDesignView().getProbesView()).contains("count8"));
    }

    @Test
    void rightClickedProbeShowsItsMenu() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> probes(window.getDesignView().getProbesView()).contains("counter"));
        ProgramStart.onEdt(() -> {
            // The Probes view is brought forward so the tree is showing; getPathBounds and the
            // mouse event below need a visible, laid-out row.
            window.getDesignView().getApplication().getViewManager().showView(ui.views.ViewType2.PROBES, true);
            return null;
        });
        JTree tree = ProgramStart.onEdt(() -> window.getDesignView().getProbesView().getTree());
        ProgramStart.waitFor(() -> tree.isShowing());
        ProgramStart.onEdt(() -> {
            DefaultMutableTreeNode ila = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild();
            javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(((DefaultMutableTreeNode) ila.getFirstChild()).getPath());
            tree.setSelectionPath(path);
            java.awt.Rectangle row = tree.getPathBounds(path);
            // A button-3 press marked as a pop-up trigger, 2 pixels inside the row's bounds, acts
            // as a right-click on that row.
            tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    row.x + 2, row.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3));
            return null;
        });

        ProgramStart.waitFor(() -> menuItems().contains("Set Probe Custom Name"));
        assertTrue(ProgramStart.onEdt(() -> menuItems()).containsAll(List.of("Name", "Radix")));
        // Clears the menu selection and hides every pop-up that is showing, so no open menu is
        // left behind in the shared application.
        ProgramStart.onEdt(() -> {
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                popups(w).forEach(p -> p.setVisible(false));
            }
            return null;
        });
    }

    /** The enabled items of the showing pop-up menus (on the event thread). */
    private static List<String> menuItems() {
        // Disabled items are skipped, so an item missing from the result may also be present but
        // greyed out.
        List<String> items = new ArrayList<>();
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            for (javax.swing.JPopupMenu p : popups(w)) {
                for (Component c : p.getComponents()) {
                    if (c instanceof javax.swing.JMenuItem && c.isEnabled()) {
                        items.add(((javax.swing.JMenuItem) c).getText());
                    }
                }
            }
        }
        return items;
    }

    /**
     * Walks the container's children recursively and keeps each showing JPopupMenu; once a pop-up
     * is matched, its own children are not searched.
     */
    private static List<javax.swing.JPopupMenu> popups(Container in) {
        List<javax.swing.JPopupMenu> popups = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (c instanceof javax.swing.JPopupMenu && c.isShowing()) {
                popups.add((javax.swing.JPopupMenu) c);
            } else if (c instanceof Container) {
                popups.addAll(popups((Container) c));
            }
        }
        return popups;
    }

    /** The names of the nodes of the probe tree in the container (on the event thread). */
    static List<String> probes(Container in) {
        List<String> names = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (c instanceof JTree) {
                // Each JTree is enumerated depth first from its root, so the root and inner nodes
                // are listed too, and a name held by two nodes appears twice. The root is cast to
                // DefaultMutableTreeNode.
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
