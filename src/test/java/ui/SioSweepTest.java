package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;
import ui.views.hardware2.SioScansView;

/**
 * In the hardware manager, with the device programmed and its link auto-detected, "create sweep"
 * in the Scans view with Run on makes the sweep and runs its scans: the view lists the sweep and
 * its three scans, done.
 */
class SioSweepTest {

    @Test
    void sweepRunsItsScans() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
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
        MenuJobs.press(MenuJobs.dialog(CommandId.CREATE_SIO_SWEEP.getDisplayName(true)), "OK");
        ProgramStart.waitFor(() -> doneRows(scans) == 4);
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
