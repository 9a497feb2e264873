package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;

/**
 * Reports menu of the project window: each report the window offers has its handler, which waits
 * for a design (the engine stand-in opens none), so the item is disabled and asking says so
 * without failing.
 */
class ReportsItemsTest {

    @ParameterizedTest
    @EnumSource(value = CommandId.class, names = { "REPORT_CDC", "REPORT_CLOCK_INTERACTION", "REPORT_CLOCK_NETWORKS",
            "REPORT_CLOCK_UTILIZATION", "REPORT_DESIGN_ANALYSIS", "REPORT_DRC", "REPORT_HIGH_FANOUT_NETS", "REPORT_IO",
            "REPORT_IP_STATUS", "REPORT_METHODOLOGY", "REPORT_POWER_OPTIMIZATION", "REPORT_QOR_ASSESSMENTS",
            "REPORT_QOR_SUGGESTIONS", "REPORT_TIMING_SUMMARY" })
    void reportWaitsForADesign(CommandId report) throws Exception {
        AppWindow window = ProjectWindow.open();
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(report));
        assertNotNull(handler, report + " has its handler");
        assertFalse(ProjectWindow.onEdt(() -> handler.isExecutable()), report + " waits for a design");
    }
}
