/*
 * Connects the stub hardware, programs its first device, selects one PCIe link and clicks the
 * Properties item of a HardwareMenu built for that link. It then waits for a text component
 * showing the link status and for a lane table with one row. The selection must be in place, with
 * Properties executable, before the menu is built.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.pcie.PcieLinkData;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.HardwareMenu;

/**
 * In the hardware manager, with the device programmed, the PCIe row's PCIe Properties show the
 * link information and the link's lanes with their transceiver quad.
 */
class PcieLinkPropertiesTest {

    @Test
    void pciePropertiesShowTheLinkInformation() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        ProgramStart.waitFor(() -> DeviceUtils.getPcieCount() > 0);
        PcieLinkData link = DeviceUtils.getPcieLinks().nextLink();
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(link, window.getDesignView());
            return null;
        });
        // Properties becomes executable only once the selection has registered, so the menu built
        // next sees the link.
        ProgramStart.waitFor(() -> window.getDesignView().getCommand(StandardCommand.PROPERTIES).isExecutable());

        ProgramStart.onEdt(() -> {
            // invokeLater queues the click after this event-thread task, so onEdt returns first
            // and a window the click opens cannot hold up the test thread.
            SwingUtilities.invokeLater(new HardwareMenu(window.getDesignView(), List.of(link)).getPropertiesMenuItem()::doClick);
            return null;
        });
        // The status line reads link up at Gen3, 8.0 GT/s, four lanes wide.
        ProgramStart.waitFor(() -> ProgramStart.find(window.getFrame(), JTextComponent.class).stream()
                .anyMatch(t -> "Link up, Gen3 (8.0 GT/s) x4".equals(t.getText())));
        // The x4 width means lanes 0 to 3; they are expected as a single row whose first cell is
        // "0-3", the range for one transceiver quad.
        ProgramStart.waitFor(() -> ProgramStart.find(window.getFrame(), JTable.class).stream()
                .anyMatch(t -> t.getRowCount() == 1 && "0-3".equals(String.valueOf(t.getValueAt(0, 0)))));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
