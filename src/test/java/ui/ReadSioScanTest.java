/*
 * Checks that Read SIO Scan adds a scan from a file: the test writes a one-line CSV, opens the
 * Serial I/O Scans view, picks the file in the Read Scan Data chooser and waits for eye1 in the
 * view's table. It then checks the engine's last command and that the log holds no exception.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.frmwork.CommandId;

/** Serial I/O Scans > Read SIO Scan of a scan file adds a scan named after the file to the view. */
class ReadSioScanTest {

    @Test
    void scanFileAddsItsScan() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();
        // A fresh temporary directory keeps the name exactly eye1.csv, which createTempFile would
        // not.
        File csv = new File(Files.createTempDirectory("scans").toFile(), "eye1.csv");
        Files.write(csv.toPath(), "Scan Name,eye1\n".getBytes());

        MenuJobs.run(CommandId.HARDWARE_SIO_SCANS_WINDOW);
        ProgramStart.waitFor(() -> window.getDesignView().getHardwareSioScansView().isShowing());
        MenuJobs.run(CommandId.READ_SIO_SCAN);
        Window chooser = MenuJobs.dialog("Read Scan Data");
        JFileChooser files = ProgramStart.onEdt(() -> MenuJobs.find(chooser, JFileChooser.class, c -> true));
        // Selecting and approving run later on the event thread, so the test thread goes on to
        // poll for the new row.
        SwingUtilities.invokeLater(() -> {
            files.setSelectedFile(csv);
            files.approveSelection();
        });

        // The engine command is checked only after the row shows, so the read has already been
        // sent.
        ProgramStart.waitFor(() -> rows(window).contains("eye1"));
        assertEquals("read_hw_sio_scan {" + csv.getPath() + "}", EngineStore.lastCommand());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The cells of the Serial I/O Scans view's table, as shown; read on the event thread. */
    private static String rows(AppWindow window) {
        StringBuilder cells = new StringBuilder();
        for (JTable table : ProgramStart.find(window.getDesignView().getHardwareSioScansView(), JTable.class)) {
            for (int r = 0; r < table.getRowCount(); r++) {
                // Only the first column is read, one cell per line.
                cells.append(table.getValueAt(r, 0)).append('\n');
            }
        }
        return cells.toString();
    }
}
