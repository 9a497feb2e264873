package ui.views.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;

/**
 * Tools > Core Gen opens the IP catalog of the open project (its cores and interfaces tabs); the
 * engine stand-in's project has no IP repositories, so it lists no cores. Clicked again, it brings
 * the open catalog forward.
 */
class CoreGenWindowCommandTest {

    @Test
    void ipCatalogOpensEmpty() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProjectWindowJobs.waitFor(() -> window.getDocumentArea().getAllViews().stream()
                .anyMatch(v -> v instanceof IPCoresView && v.isShowing()));
        IPCoresView view = ProjectWindowJobs.onEdt(() -> (IPCoresView) window.getDocumentArea().getAllViews().stream()
                .filter(v -> v instanceof IPCoresView).findFirst().get());
        assertEquals(0, (int) ProjectWindowJobs.onEdt(() -> view.getCoresTable().getTotalCount()));
    }

    @Test
    void secondClickBringsTheOpenCatalogForward() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProjectWindowJobs.waitFor(() -> window.getDocumentArea().getAllViews().stream().anyMatch(v -> v instanceof IPCoresView));
        assertEquals(1L, (long) ProjectWindowJobs.onEdt(() -> window.getDocumentArea().getAllViews().stream()
                .filter(v -> v instanceof IPCoresView).count()));
    }
}
