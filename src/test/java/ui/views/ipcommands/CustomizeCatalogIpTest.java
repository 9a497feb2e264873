package ui.views.ipcommands;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.MenuJobs;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.project.ip.RepositoryAfterClosedPackagerTest;
import ui.frmwork.CommandId;
import ui.views.catalog.IPCoresView;
import ui.views.packager.IpPackagerStepsPane;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;

/**
 * The IP packaged from the project, in the IP catalog: Customize IP opens with its default
 * component name, and OK creates the IP, which the Sources view lists.
 */
class CustomizeCatalogIpTest {

    @Test
    void okCreatesTheIp() throws Exception {
        ProgramStart.start("41");
        createIp();
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Packages the project (a Verilog top), Customize IP on the packaged IP in the catalog, OK,
     * Skip; waits until the Sources view lists started_0.
     */
    static void createIp() throws Exception {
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
        ProgramStart.waitFor(() -> {
            IPCoresView view = ProjectWindowJobs.find(ProgramStart.window().getFrame(), IPCoresView.class, v -> true);
            view.getCoresTable().expandAll();
            JTable grid = ProjectWindowJobs.find(view, JTable.class, t -> true);
            for (int r = 0; r < grid.getRowCount(); r++) {
                if ("started_v1_0".equals(String.valueOf(grid.getValueAt(r, 0)))) {
                    grid.setRowSelectionInterval(r, r);
                    return true;
                }
            }
            return false;
        });
        ProjectWindowJobs.run(CommandId.CUSTOMIZE_CORE);
        Window customize = ProjectWindowJobs.dialog("Customize IP");
        SwingUtilities.invokeLater(() -> ProgramStart.button(customize, "OK").doClick());
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Generate Output Products"), "Skip");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("started_0"));
    }
}
