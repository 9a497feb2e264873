/*
 * Programs the device and adds the toggle probe to hw_ila_1's trigger setup, then opens the
 * compare value panel of its Value cell. In that panel a mouse press and release are posted on the
 * value combo box. The test checks that the panel is still showing while the box's list is open,
 * picks the first item, closes the list, presses OK and waits for the cell to show ==1'b0. The
 * steps before the mouse press follow the same path as the counter probe's editor test.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.ExComboBox;

import ui.data.labtools.DeviceUtils;
import ui.dlg.probe.CompareValuePanel;
import ui.views.ila.DebugProbeTablePanel;

/**
 * In the hardware manager, the hw_ila_1 trigger setup's '+' adds toggle; in its Value cell's
 * editor, a press on the Value box opens its list and the editor stays open under it; 0 picked
 * there and OK, the cell shows ==1'b0.
 */
class IlaCompareValueListTest {

    @Test
    void valuePickedFromTheEditorsListIsKept() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        ProgramStart.idle();
        DebugProbeTablePanel trigger = ProgramStart.onEdt(() -> UserDefinedProbeTest.triggerSetup(window.getFrame()));
        ProgramStart.onEdt(() -> {
            // Selects every enclosing tab on the way up from the trigger panel, so the panel and
            // its '+' button are shown.
            for (Component c = trigger; c.getParent() != null; c = c.getParent()) {
                if (c.getParent() instanceof JTabbedPane) {
                    ((JTabbedPane) c.getParent()).setSelectedComponent(c);
                }
            }
            MenuJobs.find(window.getFrame(), AbstractButton.class, b -> "add_probes".equals(b.getActionCommand())).doClick();
            return null;
        });
        // The dialog fills its tree after it opens, so the test waits for toggle to be listed
        // before selecting it.
        ProgramStart.waitFor(() -> UserDefinedProbeTest.addProbes() != null
                && UserDefinedProbeTest.names(UserDefinedProbeTest.addProbes().getTree()).contains("toggle"));
        ProgramStart.onEdt(() -> {
            JTree list = UserDefinedProbeTest.addProbes().getTree();
            for (int row = 0; row < list.getRowCount(); row++) {
                if (list.getPathForRow(row).getLastPathComponent().toString().equals("toggle")) {
                    list.setSelectionRow(row);
                }
            }
            return null;
        });
        // OK is pressed on the window that holds the add-probes panel.
        MenuJobs.press(ProgramStart.onEdt(() -> javax.swing.SwingUtilities.getWindowAncestor(UserDefinedProbeTest.addProbes())), "OK");
        JTable table = ProgramStart.onEdt(() -> MenuJobs.find(trigger, JTable.class, t -> true));
        // A single row means toggle was added, and the cell edits below use row 0.
        ProgramStart.waitFor(() -> table.getRowCount() == 1);

        ExComboBox combo = ProgramStart.onEdt(() -> {
            // Column 3 is treated as the Value column, and its editor is cast to ExComboBox.
            table.editCellAt(0, 3);
            return (ExComboBox) table.getEditorComponent();
        });
        ProgramStart.waitFor(() -> combo.isShowing());
        ProgramStart.onEdt(() -> {
            combo.showPopup();
            return null;
        });
        ProgramStart.waitFor(() -> combo.getPopupPanel() instanceof CompareValuePanel && combo.getPopupPanel().isShowing());
        // The value box is picked out among the panel's combo boxes as the one that is showing,
        // has exactly three items and has a first item starting with 0.
        JComboBox<?> values = ProgramStart.onEdt(() -> MenuJobs.find(combo.getPopupPanel(), JComboBox.class,
                c -> c.isShowing() && c.getItemCount() == 3 && String.valueOf(c.getItemAt(0)).startsWith("0")));

        // the user presses on the Value box, as the mouse does (through the event queue)
        ProgramStart.onEdt(() -> {
            // The press and the release are posted to the system event queue instead of being
            // dispatched directly, so they are handled later and in order, as real mouse input is.
            // The press carries BUTTON1_DOWN_MASK and the release carries no modifiers, both at
            // point 5,5 inside the box.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(values, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        ProgramStart.waitFor(() -> values.isPopupVisible());
        // idle lets any events caused by the list opening run first, so if the list had closed the
        // editor, that would have happened before the check.
        ProgramStart.idle();
        assertTrue(ProgramStart.onEdt(() -> combo.getPopupPanel().isShowing()), "the compare value editor closed as its Value list opened");
        ProgramStart.onEdt(() -> {
            // Index 0 is the item that starts with 0, as matched above; the list is closed before
            // OK, as it would be after a user's pick.
            values.setSelectedIndex(0);
            values.setPopupVisible(false);
            return null;
        });
        // The test waits for the list to be hidden before pressing OK, so the panel is clicked
        // with its list closed.
        ProgramStart.waitFor(() -> !values.isPopupVisible());
        ProgramStart.onEdt(() -> {
            ((CompareValuePanel) combo.getPopupPanel()).getOkButton().doClick();
            return null;
        });
        // The expected text is Verilog-style: width 1, binary radix, value 0.
        ProgramStart.waitFor(() -> "==1'b0".equals(String.valueOf(table.getValueAt(0, 3))));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
