/*
 * Checks that selecting the packaged IP's row in the IP catalog makes the Properties view of the
 * design window show IpDataPropPages, with no exception logged. The order is fixed: the project is
 * packaged and the parent folder of ProgramStart.started is added as a repository before Core Gen
 * runs, so the catalog is built with the IP already reachable.
 */
package ui.views.catalog;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.compatible.IpDataPropPages;
import ui.dlg.settings.project.ip.RepositoryAfterClosedPackagerTest;
import ui.frmwork.CommandId;
import ui.views.PropertiesView;

/**
 * The IP catalog lists the packaged IP of an added repository; selecting its row shows the IP's
 * read-only properties.
 */
class CatalogIpPropertiesTest {

    @Test
    void selectingTheIpShowsItsProperties() throws Exception {
        ProgramStart.start("41");
        RepositoryAfterClosedPackagerTest.packageProject();
        RepositoryAfterClosedPackagerTest.addRepository(ProgramStart.started.getParentFile());
        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true) != null);
        ProgramStart.onEdt(() -> {
            IPCoresView view = ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true);
            // Every node is expanded first so that nested rows exist in the JTable; the loop then
            // selects each row whose first column reads started_v1_0.
            view.getCoresTable().expandAll();
            JTable grid = ProjectWindowJobs.find(view, JTable.class, t -> true);
            for (int r = 0; r < grid.getRowCount(); r++) {
                if ("started_v1_0".equals(String.valueOf(grid.getValueAt(r, 0)))) {
                    grid.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
        PropertiesView properties = ProjectWindowJobs.designWindow().getPropertiesView();
        // The Properties view changes after the selection, so its property set is polled, then the
        // program is let go idle before the error log is scanned.
        ProgramStart.waitFor(() -> properties.getPropertySet() instanceof IpDataPropPages);
        ProgramStart.idle();
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
