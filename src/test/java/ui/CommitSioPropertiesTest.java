/*
 * The test drives the hardware manager through its steps in order: connect, program the first
 * device with an empty temporary bitstream, select one of that device's GTs, run the commit
 * command, and then watch the journal. It takes the journal's length before the command, so the
 * check reads only the text written after that point.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.sio.Gt;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;

/**
 * In the hardware manager, with the device programmed and its GT row selected, Commit SIO
 * Properties commits that GT's properties to the hardware (commit_hw_sio in the journal).
 */
class CommitSioPropertiesTest {

    @Test
    void commitOnTheGtRowCommitsTheGt() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        // The bitstream is created empty and is removed when the JVM exits.
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices(DeviceUtils.getDevices().get(0)).isEmpty());
        // Device 0's child device list is non-empty once the wait above passes; the GT comes from
        // its first entry through the groups' next() and the GTs' nextGt().
        Gt gt = DeviceUtils.getDevices(DeviceUtils.getDevices().get(0)).get(0).getGroups().next().getGts().nextGt();
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(gt, window.getDesignView());
            return null;
        });

        File journal = new File(AppEnvironment.getJournalPath());
        // Zero when there is no journal yet. The wait below reads substring(before), so a
        // commit_hw_sio line already in the journal can't satisfy it.
        int before = journal.exists() ? Files.readAllBytes(journal.toPath()).length : 0;
        MenuJobs.run(CommandId.COMMIT_SIO_PROPERTIES);
        ProgramStart.waitFor(() -> new String(Files.readAllBytes(journal.toPath())).substring(before).contains("commit_hw_sio [get_hw_sio_gts " + gt.getName() + "]"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
