/*
 * Packages a project holding a one-module top.v through the wizard, then closes the packager tab
 * and answers No to its save question. It then adds a new temporary folder as an IP repository
 * through the IP settings. It checks that the project's repository configuration lists exactly
 * that folder and that the error output holds no "Exception". packageProject and addRepository are
 * public static so other tests can reuse them; both need a started program with a project open.
 * After each UI step a waitFor or idle call lets the program settle before the next step.
 */
package ui.dlg.settings.project.ip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.bdcmd.DesignActions;
import ui.data.coregen.IpRepositoryPaths;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.views.packager.IpPackagerView;
import ui.views.workspace.Workspace2;

/**
 * After the IP packager of the packaged project has been closed, Tools > IP Settings > Repository
 * Manager > + (a folder) and OK: the dialog closes and the project keeps the repository.
 */
public class RepositoryAfterClosedPackagerTest {

    @Test
    void okAfterClosedPackagerSavesTheRepository() throws Exception {
        ProgramStart.start("41");
        IpPackagerView packager = packageProject();
        // the user closes its tab, saving nothing
        Workspace2 workspace = ProjectWindowJobs.onEdt(() -> (Workspace2) SwingUtilities.getAncestorOfClass(Workspace2.class, packager));
        // closeView is queued with invokeLater rather than run and awaited, because the "Save
        // Changes in IP Packager" question it can raise is answered from the waitFor loop below.
        SwingUtilities.invokeLater(() -> workspace.closeView(packager));
        // Each poll presses No if the question shows. The wait ends only when no question shows
        // and the packager is no longer showing.
        ProgramStart.waitFor(() -> {
            Window question = ProgramStart.showing("Save Changes in IP Packager");
            if (question != null) {
                ProgramStart.button(question, "No").doClick();
            }
            return question == null && !packager.isShowing();
        });
        ProgramStart.idle();

        // A new temporary folder gives a path that no earlier run can have added.
        File repository = Files.createTempDirectory("ip-repo").toFile();
        addRepository(repository);
        ProjectManager project = ProgramStart.project();
        // The list must equal a single-path list, so a leftover or doubled repository entry fails
        // as well.
        assertEquals(List.of(repository.getPath()), ProjectWindowJobs.onEdt(() -> IpRepositoryPaths.getPaths(project.getRepositoryConfig())));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Tools > IP Settings > Repository Manager > + (the folder), OK on the repository that was
     * added, and OK; waits until the settings have closed.
     */
    public static void addRepository(File folder) throws Exception {
        ProjectWindowJobs.run(CommandId.IP_SETTINGS);
        Window settings = ProjectWindowJobs.dialog("Project Settings");
        // The page is ready once some JTabbedPane has a "Repository Manager" tab; the same lookup
        // then selects that tab.
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(settings, JTabbedPane.class, t -> t.indexOfTab("Repository Manager") >= 0) != null);
        ProjectWindowJobs.onEdt(() -> {
            JTabbedPane tabs = ProjectWindowJobs.find(settings, JTabbedPane.class, t -> t.indexOfTab("Repository Manager") >= 0);
            tabs.setSelectedIndex(tabs.indexOfTab("Repository Manager"));
            return null;
        });
        ProgramStart.waitFor(() -> add(settings) != null);
        // The button is found by its component name, not its text. The click is queued because it
        // opens the "IP Repositories" chooser, which the next line waits for.
        SwingUtilities.invokeLater(() -> add(settings).doClick());
        Window chooser = ProjectWindowJobs.dialog("IP Repositories");
        ProjectWindowJobs.onEdt(() -> {
            // The folder is set on the shared folderChooser before Select is pressed, so Select
            // returns this folder.
            FileDialogs.folderChooser.setSelectedFile(folder);
            return null;
        });
        ProjectWindowJobs.press(chooser, "Select");
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Add Repository"), "OK");
        ProgramStart.idle();
        // The final OK is also queued, and the wait below polls until the settings window has
        // gone.
        SwingUtilities.invokeLater(() -> ProgramStart.button(settings, "OK").doClick());
        ProgramStart.waitFor(() -> !settings.isShowing());
    }

    /** Packages the project with its top.v: Create and Package New IP > Package your current project; the packager that opens. */
    public static IpPackagerView packageProject() throws Exception {
        ProjectManager project = ProgramStart.project();
        // top.v is written beside the started file, and its module name matches the "top" given to
        // setTopModule below.
        File top = new File(ProgramStart.started.getParentFile(), "top.v");
        Files.write(top.toPath(), "module top(input a, output y);\n  assign y = ~a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        ProgramStart.onEdt(() -> {
            DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(top), false, false);
            DesignActions.setTopModule(project, project.getDesigns().getDefaultSrcSet(), "top");
            return null;
        });
        ProgramStart.idle();
        ProjectWindowJobs.run(CommandId.IP_PACKAGER_WIZARD);
        Window wizard = ProjectWindowJobs.dialog("Create and Package New IP");
        // Three presses of "Next >" go through the wizard pages before Finish.
        for (int i = 0; i < 3; i++) {
            ProjectWindowJobs.press(wizard, "Next >");
        }
        ProjectWindowJobs.press(wizard, "Finish");
        // The predicate accepts any IpPackagerView, so the first one found in the window is the
        // packager that opened.
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window(), IpPackagerView.class, v -> true) != null);
        ProgramStart.idle();
        return ProgramStart.onEdt(() -> ProjectWindowJobs.find(ProgramStart.window(), IpPackagerView.class, v -> true));
    }

    private static AbstractButton add(Window settings) {
        return ProjectWindowJobs.find(settings, AbstractButton.class, b -> "Add Repository".equals(b.getName()));
    }
}
