/*
 * Programs the first device with an empty temporary bitstream, detects the serial I/O links, and
 * runs scan SCAN_0. The finished scan's data is selected and written to a CSV file through the
 * Write Scan Data chooser. The Serial I/O Scans window is then opened and the same file is read
 * back through Read Scan Data. The test passes when that window shows exactly two non-empty Open
 * Area cells with equal values, one from the written scan and one from the read scan. choose fills
 * and approves each chooser without waiting, and the waits that follow it do the synchronising.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, a scan run on the device's link and written with Write Scan is read
 * back with Read SIO Scan: the read scan shows the written scan's open area.
 */
class WriteReadSioScanTest {

    @Test
    void writtenScanReadsBack() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        // The bitstream file is created empty and removed when the JVM exits.
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        MenuJobs.press(MenuJobs.dialog("Detected Serial I/O Links"), "OK");
        MenuJobs.run(CommandId.CREATE_SIO_SCAN);
        // The dialog is found by the command's display name, so its title follows that name.
        MenuJobs.press(MenuJobs.dialog(CommandId.CREATE_SIO_SCAN.getDisplayName(true)), "OK");
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        // isDone is checked so the scan is written only after it has finished.
        ProgramStart.waitFor(() -> views.findScanPlot("SCAN_0") != null && views.findScanPlot("SCAN_0").getScanData().isDone());
        ProgramStart.onEdt(() -> {
            // Write Scan is run with the scan data of SCAN_0 selected.
            window.getDesignView().getProjectDataJ().setSelection(views.findScanPlot("SCAN_0").getScanData(), window.getDesignView());
            return null;
        });
        File csv = new File(Files.createTempDirectory("scans").toFile(), "eye1.csv");

        MenuJobs.run(CommandId.WRITE_SIO_SCAN);
        choose(MenuJobs.dialog("Write Scan Data"), csv);
        // A non-empty CSV file marks the write as finished.
        ProgramStart.waitFor(() -> csv.length() > 0);
        MenuJobs.run(CommandId.HARDWARE_SIO_SCANS_WINDOW);
        MenuJobs.run(CommandId.READ_SIO_SCAN);
        choose(MenuJobs.dialog("Read Scan Data"), csv);
        // Two equal cells, one from the written scan and one from the read scan, mean the read
        // gave back the same open area; a third scan or an empty cell keeps the wait going.
        ProgramStart.waitFor(() -> openAreas(window).size() == 2 && openAreas(window).get(0).equals(openAreas(window).get(1)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static void choose(java.awt.Window chooser, File file) throws Exception {
        // The chooser is found inside the dialog window; the selection and the approval are queued
        // on the event thread, and this method returns without waiting for them.
        JFileChooser files = ProgramStart.onEdt(() -> MenuJobs.find(chooser, JFileChooser.class, c -> true));
        SwingUtilities.invokeLater(() -> {
            files.setSelectedFile(file);
            files.approveSelection();
        });
    }

    /** The Open Area cells of the scans in the Serial I/O Scans view. */
    private static List<Object> openAreas(AppWindow window) {
        List<Object> cells = new ArrayList<>();
        for (JTable table : ProgramStart.find(window.getDesignView().getHardwareSioScansView(), JTable.class)) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                // Only columns titled Open Area are read; null and empty cells are skipped, so
                // blank rows do not count toward the two.
                for (int row = 0; "Open Area".equals(table.getColumnName(column)) && row < table.getRowCount(); row++) {
                    if (table.getValueAt(row, column) != null && !"".equals(table.getValueAt(row, column))) {
                        cells.add(table.getValueAt(row, column));
                    }
                }
            }
        }
        return cells;
    }
}
