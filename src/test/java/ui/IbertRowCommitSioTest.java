package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.utils.AppEnvironment;

/**
 * Hardware Manager, after Auto Connect and Program Device: the IBERT row's Commit SIO Properties
 * commits the serial I/O core (commit_hw_sio in the journal), and its Refresh SIO Objects reads it
 * again (refresh_hw_sio).
 */
class IbertRowCommitSioTest {

    @Test
    void commitAndRefreshOnTheIbertRowSendTheirCommands() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        ReopenTargetSioLinksTest.program();
        String core = DeviceUtils.getDevices().get(0).getName() + "/IBERT";
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).stream().anyMatch(r -> r.startsWith(core)));
        File journal = new File(AppEnvironment.getJournalPath());
        for (String[] job : new String[][] { { "Commit SIO Properties", "commit_hw_sio" }, { "Refresh SIO Objects", "refresh_hw_sio" } }) {
            int before = journal.exists() ? Files.readAllBytes(journal.toPath()).length : 0;
            List<String> rows = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window));
            AutoConnectHardwareTest.choose(window, rows.indexOf(rows.stream().filter(r -> r.startsWith(core)).findFirst().get()), job[0]);
            ProgramStart.waitFor(() -> new String(Files.readAllBytes(journal.toPath())).substring(before).contains(job[1] + " [get_hw_sio_iberts " + core + "]"));
            ProgramStart.idle();
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
