package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * open_project typed in the welcome page's Tcl console opens the project window, as File > Open
 * Project does; add_files typed in a project's console adds the files to its design sources, which
 * the Sources view lists, as Add Sources does.
 */
class TclOpenAndAddFilesTest {

    @Test
    void typedOpenProjectOpensTheProjectWindow() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        enter("open_project " + ProgramStart.started.getPath());
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getDesignView() != null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void typedAddFilesListsTheFilesInSources() throws Exception {
        MenuJobs.projectWindow();
        File dir = Files.createTempDirectory("hdl").toFile();
        File top = new File(dir, "top.v");
        File sub = new File(dir, "sub.v");
        Files.write(top.toPath(), "module top;\n  sub u();\nendmodule\n".getBytes());
        Files.write(sub.toPath(), "module sub;\nendmodule\n".getBytes());

        // as a braced list of the two, which the project file keeps under their paths
        enter("add_files {" + top + " " + sub + "}");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("top.v") && MenuJobs.sourcesRows().contains("sub.v"));
        String project = new String(Files.readAllBytes(ProgramStart.started.toPath()));
        assertTrue(project.contains("Path=\"" + top + "\"") && project.contains("Path=\"" + sub + "\""), project);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Types the command into the window's Tcl console and presses Enter. */
    private static void enter(String command) throws Exception {
        ProgramStart.onEdt(() -> {
            TclConsoleView console = (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE);
            console.getConsoleModel().setText(command);
            console.getConsoleModel().postActionEvent();
            return null;
        });
    }
}
