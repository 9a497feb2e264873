/*
 * Three tests drive the running application through ProgramStart: one opens a project on an empty
 * window, one opens a second project over an open one, and one opens a path with no file behind
 * it. Each open is followed by a waitFor on the window's project state or on a dialog, so the
 * checks run only after the open has reached the window. Swing reads go through onEdt, and a
 * project window is expected to carry a navigator, file-set view, Tcl console and one project
 * summary.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.utils.AppEnvironment;
import ui.views.ViewType2;
import ui.views.fileset.FileSetView;
import ui.views.summary.ProjectSummaryView;
import ui.views.TclConsoleView;

/**
 * File > Open Project on a project file opens its project window, over an open project once its
 * close was confirmed (no exit question), with its project summary in the work area; a missing
 * file is refused.
 */
class OpenProjectTest {

    @Test
    void openedProjectShowsItsWindow() throws Exception {
        // Closing first leaves no project to confirm away, so the open below should raise no
        // question; ProgramStart.started is the project file the later checks compare against.
        ProgramStart.start();
        ProgramStart.closeProject();
        ProgramStart.openProject(ProgramStart.started.getPath());
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);

        assertEquals("started", ProgramStart.project().getName());
        // The stored file name is expected in canonical form, so the comparison uses
        // getCanonicalPath rather than the path handed to openProject.
        assertEquals(ProgramStart.started.getCanonicalPath(), ProgramStart.project().getFileName());
        // The frame title is expected to end in " - " plus the project's name, here " - started".
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - started"));
        assertNotNull(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getNavigator()));
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getView(ViewType2.FILESET)) instanceof FileSetView);
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getView(ViewType2.CONSOLE)) instanceof TclConsoleView);
        // The work area holds the project summary, which the window's run controls open.
        ProgramStart.waitFor(() -> ProgramStart.find(ProgramStart.window().getFrame(), ProjectSummaryView.class).size() == 1);
    }

    @Test
    void projectOpenedOverAnotherAsksOnlyToCloseIt() throws Exception {
        ProgramStart.start();
        // start() may or may not leave a project open; this branch makes sure one is, so the
        // second open has something to close.
        if (ProgramStart.project() == null) {
            ProgramStart.openProject(ProgramStart.started.getPath());
            ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);
        }
        File other = new File(Files.createTempDirectory("other").toFile(), "other.xpr");
        // A one-element project file whose Name attribute, "other", is what the wait and the title
        // check below look for.
        Files.write(other.toPath(), "<Project Version=\"7\" Name=\"other\" Part=\"gp10-cs144-1\"/>\n".getBytes(StandardCharsets.UTF_8));
        ProgramStart.openProject(other.getPath());
        ProgramStart.waitFor(() -> ProgramStart.showing("Open Project") != null);
        // The Open Project dialog asks whether to close the current project; Yes confirms it.
        MenuJobs.press(ProgramStart.onEdt(() -> ProgramStart.showing("Open Project")), "Yes");
        String exit = "Exit " + AppEnvironment.getProductName();
        // The wait also ends if the exit question shows, so an unwanted exit prompt fails at the
        // assertion below instead of as a timeout.
        ProgramStart.waitFor(() -> ProgramStart.showing(exit) != null || ProgramStart.window().getProjectState() != null
                && "other".equals(ProgramStart.window().getProjectState().getName()));
        ProgramStart.idle();

        assertNull(ProgramStart.onEdt(() -> ProgramStart.showing(exit)));
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - other"));
    }

    @Test
    void missingProjectFileGetsTheMessage() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        // gone.xpr is never written, so the open must meet a missing file.
        ProgramStart.openProject(new File(ProgramStart.started.getParentFile(), "gone.xpr").getPath());
        ProgramStart.waitFor(() -> ProgramStart.showing("Open Project") != null);
        // The refusal message is disposed directly on the event thread; the null return only
        // satisfies onEdt, which is used here for its effect.
        ProgramStart.onEdt(() -> {
            ProgramStart.showing("Open Project").dispose();
            return null;
        });
        assertNull(ProgramStart.project());
    }
}
