package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ui.utils.AppEnvironment;

/**
 * In the lab edition, whose project has no part, New Hardware Dashboard in the hardware manager of a
 * programmed device shows its dialog, and OK opens the dashboard, as in a project with a part.
 */
class LabNewHardwareDashboardTest {

    @Test
    void newDashboardOpensOneInALabProject() throws Exception {
        // as the start does when RDI_LABTOOLS_STANDALONE_MODE is set
        AppEnvironment.setLabToolsStandalone(true);
        ProgramStart.start("started.lpr", "");
        NewHardwareDashboardTest.openNewDashboard();
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
