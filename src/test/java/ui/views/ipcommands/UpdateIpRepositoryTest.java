/*
 * Starts the program with argument 41 and runs the Update IP Repository command. The dialog's OK
 * goes through invokeLater, so the test thread can then wait until the frame holds an IPCoresView.
 */
package ui.views.ipcommands;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.compatible.UpdateIpCatalogDialog;
import ui.frmwork.CommandId;
import ui.views.catalog.IPCoresView;

/** Tools > More > Update IP Repository asks for the repositories and, on OK, shows the IP catalog. */
class UpdateIpRepositoryTest {

    @Test
    void updateShowsTheIpCatalog() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(CommandId.UPDATE_IP_REPOSITORY);
        UpdateIpCatalogDialog dialog = ProjectWindowJobs.dialog(UpdateIpCatalogDialog.class);
        SwingUtilities.invokeLater(() -> ProgramStart.button(dialog, "OK").doClick());
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.find(ProjectWindowJobs.window().getFrame(), IPCoresView.class, v -> true) != null);
    }
}
