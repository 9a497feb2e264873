/*
 * Programs the first device from an empty temporary file, auto-detects links and waits for two TX
 * Pattern cells in the Links view to read "PRBS 31-bit". It then finds the group row showing that
 * pattern, opens its cell editor, selects "PRBS 7-bit" and commits, then waits until two cells
 * read the new pattern and checks the group row itself. All table and editor access goes through
 * ProgramStart.onEdt, which runs it on the Swing event thread.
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
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.hardware2.SioLinkNode;

/**
 * In the hardware manager, with the device programmed and its loopback link detected (in the link
 * group "Found Links"), the pattern chosen in the group's TX Pattern cell of the Links view is its
 * link's, and the group row shows it.
 */
class SioLinkGroupPatternTest {

    @Test
    void patternChosenInTheGroupCellIsItsLinks() throws Exception {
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
        // The count must be exactly two; one cell or three cells with this pattern keep the wait
        // going.
        ProgramStart.waitFor(() -> CreateSioLinksTest.cells(links, "TX Pattern").stream().filter("PRBS 31-bit"::equals).count() == 2);

        // Takes the first table in the panel that has rows; get throws if none has.
        JTable table = ProgramStart.onEdt(() -> ProgramStart.find(links, JTable.class).stream().filter(t -> t.getRowCount() > 0).findFirst().get());
        int column = ProgramStart.onEdt(() -> table.getColumnModel().getColumnIndex("TX Pattern"));
        // Looks for the first row whose column-0 value is a group node and whose TX Pattern cell
        // already shows PRBS 31-bit; -1 means no such row.
        int row = ProgramStart.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (table.getValueAt(r, 0) instanceof SioLinkNode && ((SioLinkNode) table.getValueAt(r, 0)).isGroup()
                        && "PRBS 31-bit".equals(table.getValueAt(r, column))) {
                    return r;
                }
            }
            return -1;
        });
        List<Object> choices = ProgramStart.onEdt(() -> {
            // editCellAt installs the cell's editor, which is then cast to a combo box without a
            // check.
            table.editCellAt(row, column);
            JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                items.add(combo.getItemAt(i));
            }
            return items;
        });
        assertTrue(choices.contains("PRBS 7-bit"), "choices " + choices);
        // Selecting an item only changes the combo; stopCellEditing passes the value to the table.
        // The ternary returns true when editing has already ended, since the onEdt callable must
        // return a value.
        ProgramStart.onEdt(() -> {
            ((JComboBox<?>) table.getEditorComponent()).setSelectedItem("PRBS 7-bit");
            return table.isEditing() ? table.getCellEditor().stopCellEditing() : true;
        });
        // Waiting for two cells checks that the choice made on the group row also reaches the
        // other row.
        ProgramStart.waitFor(() -> CreateSioLinksTest.cells(links, "TX Pattern").stream().filter("PRBS 7-bit"::equals).count() == 2);
        // The group row is read on the event thread after the wait.
        assertTrue("PRBS 7-bit".equals(ProgramStart.onEdt(() -> table.getValueAt(row, column))));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
