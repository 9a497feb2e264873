package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.hardware2.HardwareSioLinksPanel;

/**
 * In the hardware manager, with the device programmed, Create Links with the TX and RX of its GT
 * added in the dialog makes the link, which the Links view lists with its line rate as status and
 * the lock status of the PLL that clocks its RX and TX.
 */
class CreateSioLinksTest {

    @Test
    void linkOfTheChosenGtsShowsItsStatus() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);

        MenuJobs.run(CommandId.CREATE_SIO_LINKS);
        java.awt.Window dialog = MenuJobs.dialog(CommandId.CREATE_SIO_LINKS.getDisplayName(true));
        ProgramStart.onEdt(() -> {
            MenuJobs.find(dialog, AbstractButton.class, b -> "new".equals(b.getActionCommand())).doClick();
            return null;
        });
        MenuJobs.press(dialog, "OK");
        MenuJobs.run(CommandId.HARDWARE_SIO_LINKS_WINDOW);
        HardwareSioLinksPanel links = ProgramStart.onEdt(() -> window.getDesignView().getHardwareSioLinksView());
        ProgramStart.waitFor(() -> cells(links, "Status").contains("10.000 Gbps"));
        assertTrue(ProgramStart.onEdt(() -> cells(links, "RX PLL Status").contains("QPLL0 Locked") && cells(links, "TX PLL Status").contains("QPLL0 Locked")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    static List<Object> cells(HardwareSioLinksPanel links, String name) {
        List<Object> cells = new ArrayList<>();
        for (JTable table : ProgramStart.find(links, JTable.class)) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                for (int row = 0; name.equals(table.getColumnName(column)) && row < table.getRowCount(); row++) {
                    cells.add(table.getValueAt(row, column));
                }
            }
        }
        return cells;
    }
}
