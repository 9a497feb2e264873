/*
 * Checks that a set_property ip_repo_paths command entered in the shared console makes the catalog
 * list one core. The command names the parent folder of ProgramStart.started in braces for
 * current_project; it is set as the console's text and posted as an action event on the event
 * thread.
 */
package ui.views.catalog;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.project.ip.RepositoryAfterClosedPackagerTest;
import ui.frmwork.CommandId;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * set_property ip_repo_paths in the Tcl console makes the folder of the packaged project a
 * repository of the project: the IP catalog lists its IP.
 */
class TclRepoPathsCatalogTest {

    @Test
    void repoPathsSetInTheConsoleFeedTheCatalog() throws Exception {
        ProgramStart.start("41");
        RepositoryAfterClosedPackagerTest.packageProject();
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
            console.getConsoleModel().setText("set_property ip_repo_paths {" + ProgramStart.started.getParent() + "} [current_project]");
            console.getConsoleModel().postActionEvent();
            return null;
        });
        // Idle lets the posted console command be handled before Core Gen builds the catalog.
        ProgramStart.idle();
        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true) != null);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true)
                .getCoresTable().getTotalCount() == 1);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
