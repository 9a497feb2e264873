package ui.dlg.dfx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.views.ProjectDesignWindow;

/**
 * The DFX wizard's Configuration Runs page of the open project, with no configuration run yet: the
 * action of its link that automatically creates the configuration runs (the link shows once the
 * project has configurations, which the engine stand-in's project has none of) sets them up in a
 * task, and the table then lists the top run made for the project's run. The page is built without
 * overflowing the stack on its table's first refresh.
 */
class ConfigRunsAutoCreateTest {

    @Test
    void autoCreateLinkListsTheRuns() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        ConfigurationList runs = ProgramStart.onEdt(() -> new ConfigurationList(window.getProject()));
        ProgramStart.idle();
        ConfigRunsPanel page = ProgramStart.onEdt(() -> {
            ConfigRunsPanel panel = new ConfigRunsPanel(window, runs);
            JDialog wizard = new JDialog(ProgramStart.window().getFrame(), "Dynamic Function eXchange Wizard");
            wizard.add(panel);
            wizard.setSize(800, 500);
            wizard.setVisible(true);
            return panel;
        });
        assertTrue(ProgramStart.onEdt(() -> page.table.getRowCount() == 0));

        // The action of the page's link, which shows once the project has configurations.
        ProgramStart.onEdt(() -> {
            new SetupAutoCreateListener(page).actionPerformed(null);
            return null;
        });
        ProgramStart.idle();
        ProgramStart.waitFor(() -> page.table.getRowCount() > 0);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        ProgramStart.onEdt(() -> {
            javax.swing.SwingUtilities.getWindowAncestor(page).dispose();
            return null;
        });
    }
}
