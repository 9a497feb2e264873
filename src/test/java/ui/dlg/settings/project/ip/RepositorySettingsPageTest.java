/*
 * Sets the project's ip_repo_paths to the folder of the started file by typing a Tcl command into
 * the console and firing it. It then closes and reopens the project and opens Settings through
 * Tools > More, at the IP > Repository page. It renders the first row of the repository list and
 * expects "<folder> (User Repository)". OK must close the dialog, and the error output must hold
 * no "Exception".
 */
package ui.dlg.settings.project.ip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.ProjectWindowJobs;
import ui.data.coregen.Repository;
import ui.dlg.settings.SettingsDialog;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * The project's folder a repository of the project (set_property ip_repo_paths), the project closed
 * and opened again, Tools > More > Settings... > IP > Repository: the row reads "PATH (User
 * Repository)", and OK closes the dialog.
 */
class RepositorySettingsPageTest {

    @Test
    void repositoryRowComesBackAfterReopenAndOkSaves() throws Exception {
        ProgramStart.start("41");
        String folder = ProgramStart.started.getParent();
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
            // The braces keep the folder path a single Tcl word even if it holds spaces.
            console.getConsoleModel().setText("set_property ip_repo_paths {" + folder + "} [current_project]");
            // Firing the console field's action event runs the text as a command, as pressing
            // Enter does.
            console.getConsoleModel().postActionEvent();
            return null;
        });
        ProgramStart.idle();
        // the project is opened again: its file keeps the paths
        ProgramStart.closeProject();
        ProjectWindowJobs.designWindow();

        SwingUtilities.invokeLater(() -> ProgramUnderTest.item((JMenu) ProgramUnderTest.item(ProgramUnderTest.menu(ProgramStart.window(), "Tools"), "More"), "Settings...").doClick());
        SettingsDialog settings = (SettingsDialog) ProjectWindowJobs.dialog("Settings");
        ProgramStart.onEdt(() -> {
            settings.selectPageByKey("IP > Repository", true);
            return null;
        });
        // Only a list whose first element is a Repository qualifies, so other lists on the page
        // are skipped; the wait also covers the rows loading after the page shows.
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(settings, JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof Repository) != null);
        String row = ProgramStart.onEdt(() -> {
            @SuppressWarnings("unchecked")
            JList<Object> list = ProjectWindowJobs.find(settings, JList.class, l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof Repository);
            // The text is taken from the list's own cell renderer, so it is what the user sees
            // rather than the element's toString; the cast assumes the renderer returns a JLabel.
            return ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false)).getText();
        });
        assertEquals(folder + " (User Repository)", row);

        ProjectWindowJobs.press(settings, "OK");
        ProgramStart.waitFor(() -> !((Window) settings).isShowing());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
