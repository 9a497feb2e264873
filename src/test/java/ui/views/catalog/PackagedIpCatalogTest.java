/*
 * Checks that pressing Package IP on the packager's Review step leaves the IP catalog listing
 * exactly one core, with no exception logged. packageProject returns the packager view, whose
 * steps pane is switched to the Review step on the event thread before the button is pressed. The
 * Package IP dialog that follows is awaited and closed, and the program goes idle before Core Gen
 * opens the catalog.
 */
package ui.views.catalog;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.project.ip.RepositoryAfterClosedPackagerTest;
import ui.frmwork.CommandId;
import ui.views.packager.IpPackagerStepsPane;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;

/**
 * Create and Package New IP > Package your current project, Review and Package > Package IP: the
 * IP catalog lists the packaged IP, its repository added by the packaging.
 */
class PackagedIpCatalogTest {

    @Test
    void catalogListsThePackagedIp() throws Exception {
        ProgramStart.start("41");
        IpPackagerView packager = RepositoryAfterClosedPackagerTest.packageProject();
        ProgramStart.onEdt(() -> {
            ProjectWindowJobs.find(packager, IpPackagerStepsPane.class, p -> true).selectStep(PackagerStep.REVIEW.getName());
            return null;
        });
        ProjectWindowJobs.press(ProgramStart.window().getFrame(), "Package IP");
        ProjectWindowJobs.dialog("Package IP");
        ProjectWindowJobs.close("Package IP");
        ProgramStart.idle();

        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true) != null);
        // The view is looked up again inside the poll, and the count is awaited because it may
        // still be 0 when the view first appears.
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true)
                .getCoresTable().getTotalCount() == 1);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
