/*
 * Programs the device, adds the counter probe to hw_ila_1's trigger setup through the add-probes
 * dialog, and then edits the probe's Value cell through its combo's pop-up compare value panel,
 * typing 05 and pressing OK. It checks that the cell shows ==8'h05. It then makes the ILA core the
 * selection, runs the trigger, waits for the engine stub's last command to be run_hw_ila, and
 * checks that the cell still holds the value. Steps that touch components run on the event thread
 * through ProgramStart.onEdt, and each step whose effect comes later is polled with
 * ProgramStart.waitFor.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.ExComboBox;

import enginestub.EngineStore;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.dlg.probe.CompareValuePanel;
import ui.frmwork.CommandId;
import ui.dlg.probe.MaskedTextField;
import ui.views.ila.DebugProbeTablePanel;

/**
 * In the hardware manager, the hw_ila_1 trigger setup's '+' adds counter; its Value cell's editor,
 * 05 typed and OK, shows ==8'h05 in the cell, and Run Trigger hands it to the ILA.
 */
class IlaCompareValueEditorTest {

    @Test
    void compareValueEditorOkStoresTheValue() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        IlaCore ila = DeviceUtils.findIlaCore("hw_ila_1");
        ProgramStart.idle();
        DebugProbeTablePanel trigger = ProgramStart.onEdt(() -> UserDefinedProbeTest.triggerSetup(window.getFrame()));
        ProgramStart.onEdt(() -> {
            // Walks up from the trigger panel, and at each tabbed pane it meets it selects the tab
            // holding the current component, so the panel is shown even when it sits inside
            // several sets of tabs.
            for (Component c = trigger; c.getParent() != null; c = c.getParent()) {
                if (c.getParent() instanceof JTabbedPane) {
                    ((JTabbedPane) c.getParent()).setSelectedComponent(c);
                }
            }
            // The '+' button is found by its action command add_probes, not by its text.
            MenuJobs.find(window.getFrame(), AbstractButton.class, b -> "add_probes".equals(b.getActionCommand())).doClick();
            return null;
        });
        ProgramStart.waitFor(() -> UserDefinedProbeTest.addProbes() != null
                && UserDefinedProbeTest.names(UserDefinedProbeTest.addProbes().getTree()).contains("counter"));
        ProgramStart.onEdt(() -> {
            JTree list = UserDefinedProbeTest.addProbes().getTree();
            // If several rows are named counter, the last one stays selected; if none matches, the
            // selection is left as it was.
            for (int row = 0; row < list.getRowCount(); row++) {
                if (list.getPathForRow(row).getLastPathComponent().toString().equals("counter")) {
                    list.setSelectionRow(row);
                }
            }
            return null;
        });
        // OK is pressed on the window that holds the add-probes panel, found through that panel
        // and not by a dialog title.
        MenuJobs.press(ProgramStart.onEdt(() -> javax.swing.SwingUtilities.getWindowAncestor(UserDefinedProbeTest.addProbes())), "OK");
        JTable table = ProgramStart.onEdt(() -> MenuJobs.find(trigger, JTable.class, t -> true));
        // A single row means the probe was added, and the edits below use row 0.
        ProgramStart.waitFor(() -> table.getRowCount() == 1);

        // the Value cell edited, its combo's pop-up editor opened, 05 typed, OK
        ExComboBox combo = ProgramStart.onEdt(() -> {
            // Column 3 is treated as the Value column; the installed editor is cast to ExComboBox,
            // so a different editor would fail with a ClassCastException.
            table.editCellAt(0, 3);
            return (ExComboBox) table.getEditorComponent();
        });
        ProgramStart.waitFor(() -> combo.isShowing());
        ProgramStart.onEdt(() -> {
            combo.showPopup();
            return null;
        });
        // The test polls until the pop-up panel is a CompareValuePanel and is showing, because the
        // cast and the clicks below need both.
        ProgramStart.waitFor(() -> combo.getPopupPanel() instanceof CompareValuePanel && combo.getPopupPanel().isShowing());
        ProgramStart.onEdt(() -> {
            CompareValuePanel panel = (CompareValuePanel) combo.getPopupPanel();
            // The value goes into the first MaskedTextField found in the panel.
            MenuJobs.find(panel, MaskedTextField.class, f -> true).setText("05");
            panel.getOkButton().doClick();
            return null;
        });
        ProgramStart.waitFor(() -> "==8'h05".equals(String.valueOf(table.getValueAt(0, 3))));

        ProgramStart.onEdt(() -> {
            // The core is selected in the hardware view so that Run Trigger has it as its target.
            window.getDesignView().getProjectDataJ().setSelection(List.of(ila), window.getDesignView().getHardwareView());
            return null;
        });
        MenuJobs.run(CommandId.RUN_TRIGGER);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("run_hw_ila"));
        // The check is repeated after the run, so a trigger run that lost the edited value would
        // fail here.
        assertEquals("==8'h05", String.valueOf(table.getValueAt(0, 3)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
