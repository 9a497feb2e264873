/*
 * Uses the same setup as the group test: connect, program the first device from an empty temporary
 * file and auto-detect links. It finds the first link row, chooses "PRBS 7-bit" in its TX Pattern
 * combo editor and waits for the cell to show it. It then sets the link's LOGIC.ERRBIT_COUNT to 5
 * through HwCommands and waits for the Errors cell. Next it clicks the button in the BERT Reset
 * cell editor and waits for the count to read 0 and for the journal to record the reset. Columns
 * are looked up by identifier, not by position.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.hardware2.SioLinkNode;

/**
 * In the hardware manager, with the device programmed and its loopback link detected, the link's
 * TX Pattern cell in the Links view offers the patterns; the one chosen there is the link's.
 */
class SioLinkPatternTest {

    @Test
    void patternChosenInTheCellIsTheLinks() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        MenuJobs.press(MenuJobs.dialog("Detected Serial I/O Links"), "OK");
        HardwareSioLinksPanel links = ProgramStart.onEdt(() -> window.getDesignView().getHardwareSioLinksView());
        // Here one matching cell is enough, unlike the group test, which waits for exactly two.
        ProgramStart.waitFor(() -> CreateSioLinksTest.cells(links, "TX Pattern").contains("PRBS 31-bit"));

        JTable table = ProgramStart.onEdt(() -> ProgramStart.find(links, JTable.class).stream().filter(t -> t.getRowCount() > 0).findFirst().get());
        int column = ProgramStart.onEdt(() -> table.getColumnModel().getColumnIndex("TX Pattern"));
        int row = ProgramStart.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                // isLink picks link rows, so group rows are skipped; -1 means no link row exists.
                if (table.getValueAt(r, 0) instanceof SioLinkNode && ((SioLinkNode) table.getValueAt(r, 0)).isLink()) {
                    return r;
                }
            }
            return -1;
        });
        List<Object> choices = ProgramStart.onEdt(() -> {
            // The editor that editCellAt opens is cast to a combo box without a check, and its
            // items are copied on the event thread.
            table.editCellAt(row, column);
            JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                items.add(combo.getItemAt(i));
            }
            return items;
        });
        assertTrue(choices.contains("PRBS 7-bit"), "choices " + choices);
        ProgramStart.onEdt(() -> {
            ((JComboBox<?>) table.getEditorComponent()).setSelectedItem("PRBS 7-bit");
            // stopCellEditing passes the chosen item to the table; true is returned when editing
            // has already stopped.
            return table.isEditing() ? table.getCellEditor().stopCellEditing() : true;
        });
        ProgramStart.waitFor(() -> "PRBS 7-bit".equals(table.getValueAt(row, column)));

        // The link counted errors; its BERT Reset button starts the count again from 0.
        SioLinkNode node = ProgramStart.onEdt(() -> (SioLinkNode) table.getValueAt(row, 0));
        // The property is set on the hardware object behind the node, not through the table, so
        // the Errors cell has to pick up the change on its own.
        HwCommands.setLinkProperty((ui.data.labtools.sio.Link) node.getData(), "LOGIC.ERRBIT_COUNT", "5");
        int errors = ProgramStart.onEdt(() -> table.getColumnModel().getColumnIndex("Errors"));
        // String.valueOf lets a numeric cell compare as text; a Long 5 becomes "5".
        ProgramStart.waitFor(() -> "5".equals(String.valueOf(table.getValueAt(row, errors))));
        int reset = ProgramStart.onEdt(() -> table.getColumnModel().getColumnIndex("BERT Reset"));
        // The cell is selected first, then its editor is opened; the click goes to the first
        // AbstractButton inside the editor component.
        ProgramStart.onEdt(() -> {
            table.changeSelection(row, reset, false, false);
            table.editCellAt(row, reset);
            ProgramStart.find((java.awt.Container) table.getEditorComponent(), javax.swing.AbstractButton.class).get(0).doClick();
            return null;
        });
        ProgramStart.waitFor(() -> "0".equals(String.valueOf(table.getValueAt(row, errors))));
        File journal = new File(AppEnvironment.getJournalPath());
        // The journal is read again on each poll, with the default charset, until the reset
        // command with value 1 appears in it.
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(journal.toPath())).contains("set_property LOGIC.MGT_ERRCNT_RESET_CTRL 1"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
