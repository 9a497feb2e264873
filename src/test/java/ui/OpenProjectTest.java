package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import ui.views.ViewType2;
import ui.views.fileset.FileSetView;
import ui.views.TclConsoleView;

/** File > Open Project on a project file opens its project window; a missing file is refused. */
class OpenProjectTest {

    @Test
    void openedProjectShowsItsWindow() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        ProgramStart.openProject(ProgramStart.started.getPath());
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);

        assertEquals("started", ProgramStart.project().getName());
        assertEquals(ProgramStart.started.getCanonicalPath(), ProgramStart.project().getFileName());
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - started"));
        assertNotNull(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getNavigator()));
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getView(ViewType2.FILESET)) instanceof FileSetView);
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getView(ViewType2.CONSOLE)) instanceof TclConsoleView);
    }

    @Test
    void missingProjectFileGetsTheMessage() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        ProgramStart.openProject(new File(ProgramStart.started.getParentFile(), "gone.xpr").getPath());
        ProgramStart.waitFor(() -> ProgramStart.showing("Open Project") != null);
        ProgramStart.onEdt(() -> {
            ProgramStart.showing("Open Project").dispose();
            return null;
        });
        assertNull(ProgramStart.project());
    }
}
