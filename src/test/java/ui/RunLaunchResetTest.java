package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jidesoft.grid.TreeTable;

import enginestub.EngineStore;
import ui.bdcmd.DesignActions;
import ui.project.ProjectManager;

/**
 * Design Runs of an RTL project: a launched run ends failed at its first step (the engine runs no
 * synthesis), and Reset Runs makes it not started again; Delete leaves the active synthesis run out.
 */
class RunLaunchResetTest {

    @BeforeAll
    static void start() throws Exception {
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(File.createTempFile("top", ".v")), false, false);
    }

    @Test
    void launchedRunFailsAndResetRunsResetsIt() throws Exception {
        DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Launch Runs...");
        MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");
        MenuJobs.press(MenuJobs.dialog("Critical Messages"), "OK");
        ProgramStart.waitFor(() -> "synth_design ERROR".equals(status("synth_1")));
        DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Reset Runs");
        MenuJobs.press(MenuJobs.dialog("Reset Runs"), "Reset");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().equals("reset_run synth_1") && "Not started".equals(status("synth_1")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void deleteLeavesTheActiveSynthesisRunOut() throws Exception {
        DesignRunsMenuTest.click(DesignRunsMenuTest.rightClick("synth_1"), "Delete");
        java.awt.Window dialog = MenuJobs.dialog("Delete Runs");
        assertTrue(ProgramStart.onEdt(() -> MenuJobs.find(dialog, JLabel.class,
                l -> String.valueOf(l.getText()).contains("synth_1 is excluded because it is active")) != null));
        MenuJobs.press(dialog, "Cancel");
        ProgramStart.waitFor(() -> !dialog.isShowing());
    }

    /** The Status cell of the run's row in Design Runs, read on the event thread. */
    private static String status(String run) {
        TreeTable table = DesignRunsMenuTest.table();
        int row = DesignRunsMenuTest.row(table, run);
        for (int c = 0; row >= 0 && c < table.getColumnCount(); c++) {
            if (table.getColumnName(c).equals("Status")) {
                return String.valueOf(table.getValueAt(row, c));
            }
        }
        return null;
    }
}
