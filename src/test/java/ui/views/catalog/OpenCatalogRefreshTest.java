/*
 * Checks that an already open catalog picks up IP from a repository added later. Core Gen runs
 * before addRepository, so the first count of 0 shows the view starts empty and the later count of
 * 1 can only come from the open view updating.
 */
package ui.views.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.project.ip.RepositoryAfterClosedPackagerTest;
import ui.frmwork.CommandId;

/** An IP catalog that is open lists the IP of a repository added in Tools > IP Settings. */
class OpenCatalogRefreshTest {

    @Test
    void openCatalogListsTheIpOfAnAddedRepository() throws Exception {
        ProgramStart.start("41");
        RepositoryAfterClosedPackagerTest.packageProject();
        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true) != null);
        IPCoresView view = ProgramStart.onEdt(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true));
        assertEquals(0, (int) ProgramStart.onEdt(() -> view.getCoresTable().getTotalCount()));
        RepositoryAfterClosedPackagerTest.addRepository(ProgramStart.started.getParentFile());
        // The poll reads the same view instance found above, so no second catalog is opened to get
        // the new count.
        ProgramStart.waitFor(() -> view.getCoresTable().getTotalCount() == 1);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
