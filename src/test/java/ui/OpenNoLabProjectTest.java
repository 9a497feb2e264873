package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.utils.AppEnvironment;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * The lab edition, File > Open Project of a file that holds no project: the engine refuses it,
 * its error shows in the Tcl console and the start page stays.
 */
class OpenNoLabProjectTest {

    @Test
    void textFileIsRefused() throws Exception {
        File home = Files.createTempDirectory("lab-home").toFile();
        System.setProperty("user.home", home.getPath());
        File broken = new File(home, "broken.lpr");
        Files.write(broken.toPath(), "no project\n".getBytes(StandardCharsets.UTF_8));
        // as the start does when RDI_LABTOOLS_STANDALONE_MODE is set
        AppEnvironment.setLabToolsStandalone(true);
        AppLauncher.main(new String[0]);
        ProgramStart.waitFor(() -> ProgramStart.window() != null && ProgramStart.window().getSplitView() != null);
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) ProgramStart.window().getSplitView().getSharedView(ViewType2.CONSOLE));

        ProgramStart.openProject(broken.getPath());
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("ERROR: open_project: '" + broken.getPath() + "' is not a project file."));
        assertEquals("open_project " + broken.getPath(), EngineStore.lastCommand());
        assertNull(ProgramStart.project());
        assertNull(ProgramStart.onEdt(() -> ProgramStart.window().getProject()));
    }
}
