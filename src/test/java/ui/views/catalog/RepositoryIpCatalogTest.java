/*
 * Checks that, with the parent folder of ProgramStart.started added as a repository before Core
 * Gen runs, the catalog counts one core and its expanded grid shows a row named started_v1_0. The
 * grid is read in one event-thread block that expands every node and gathers the first-column text
 * of each row, so the failure message lists all shown rows when the name is missing.
 */
package ui.views.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.project.ip.RepositoryAfterClosedPackagerTest;
import ui.frmwork.CommandId;

/**
 * The project packaged in place (its folder holds the IP's component.xml), that folder added as a
 * repository in Tools > IP Settings: the IP catalog lists the packaged IP under it.
 */
class RepositoryIpCatalogTest {

    @Test
    void catalogListsTheIpOfAnAddedRepository() throws Exception {
        ProgramStart.start("41");
        RepositoryAfterClosedPackagerTest.packageProject();
        RepositoryAfterClosedPackagerTest.addRepository(ProgramStart.started.getParentFile());

        ProjectWindowJobs.run(CommandId.CORE_GEN);
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true) != null);
        IPCoresView view = ProgramStart.onEdt(() -> ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true));
        // The count is asserted at once, without polling, because the repository was already added
        // when the catalog was built.
        assertEquals(1, (int) ProgramStart.onEdt(() -> view.getCoresTable().getTotalCount()));
        List<String> rows = ProgramStart.onEdt(() -> {
            view.getCoresTable().expandAll();
            JTable grid = ProjectWindowJobs.find(view, JTable.class, t -> true);
            List<String> names = new ArrayList<>();
            for (int r = 0; r < grid.getRowCount(); r++) {
                // String.valueOf turns a null cell into the text null instead of throwing.
                names.add(String.valueOf(grid.getValueAt(r, 0)));
            }
            return names;
        });
        assertTrue(rows.contains("started_v1_0"), rows.toString());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
