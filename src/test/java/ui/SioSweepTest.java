package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ButtonPopupPanel;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.hardware2.SioScansView;

/**
 * In the hardware manager, with the device programmed and its link auto-detected, "create sweep"
 * in the Scans view opens the sweep dialog; with one property (TX_PATTERN) left, two values typed in
 * its values popup (whose OK closes it and shows them in the row) and Run sweep on, OK makes the
 * sweep and runs its scans: the view lists the sweep and its two scans, done.
 */
class SioSweepTest {

    @Test
    void sweepOfTwoValuesRunsTwoScans() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        MenuJobs.press(MenuJobs.dialog("Detected Serial I/O Links"), "OK");

        MenuJobs.run(CommandId.HARDWARE_SIO_SCANS_WINDOW);
        SioScansView scans = ProgramStart.onEdt(() -> window.getDesignView().getHardwareSioScansView());
        ProgramStart.waitFor(() -> ProgramStart.button(scans, "create sweep") != null);
        javax.swing.AbstractButton createSweep = ProgramStart.onEdt(() -> ProgramStart.button(scans, "create sweep"));
        javax.swing.SwingUtilities.invokeLater(createSweep::doClick);
        Window dialog = MenuJobs.dialog(CommandId.CREATE_SIO_SWEEP.getDisplayName(true));
        JTable properties = ProgramStart.onEdt(() -> MenuJobs.find(dialog, JTable.class, t -> "Values to Sweep".equals(t.getColumnName(2))));
        AbstractComboBox values = ProgramStart.onEdt(() -> {
            // The DELETE key removes the rows selected; a click on the values cell opens its editor.
            properties.setRowSelectionInterval(1, properties.getRowCount() - 1);
            properties.getActionMap().get("remove_element").actionPerformed(null);
            properties.editCellAt(0, 2);
            return (AbstractComboBox) properties.getEditorComponent();
        });
        ProgramStart.waitFor(() -> properties.getRowCount() == 1 && "TX_PATTERN".equals(properties.getValueAt(0, 1)) && values.isShowing());
        // The values popup: the values typed one a line, then its OK sets them and closes it.
        javax.swing.SwingUtilities.invokeLater(values::showPopup);
        ProgramStart.waitFor(values::isPopupVisible);
        ButtonPopupPanel popup = ProgramStart.onEdt(() -> (ButtonPopupPanel) values.getPopupPanel());
        ProgramStart.onEdt(() -> {
            MenuJobs.find(popup, JTextArea.class, t -> true).setText("PRBS 7-bit\nPRBS 31-bit");
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(popup.getOkButton()::doClick);
        ProgramStart.waitFor(() -> !values.isPopupVisible());
        assertEquals("PRBS 7-bit,PRBS 31-bit", ProgramStart.onEdt(() -> properties.getValueAt(0, 2).toString()));
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> doneRows(scans) == 3);
        ProgramStart.idle();
        assertEquals(3, ProgramStart.onEdt(() -> doneRows(scans)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static int doneRows(SioScansView scans) {
        int done = 0;
        for (JTable table : ProgramStart.find(scans, JTable.class)) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                for (int row = 0; "Status".equals(table.getColumnName(column)) && row < table.getRowCount(); row++) {
                    done += "Done".equals(table.getValueAt(row, column)) ? 1 : 0;
                }
            }
        }
        return done;
    }
}
