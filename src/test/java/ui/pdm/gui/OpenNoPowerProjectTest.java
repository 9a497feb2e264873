/*
 * Drives the power design manager from its launch to a refused open. It sets user.home to a fresh
 * temporary folder, starts the program in pdm mode and waits for the main window's split view. It
 * then runs the Open Project command and picks a file that does not exist in the chooser. Last, it
 * checks the message box's text and type, the command the engine stub recorded, and that no
 * project was left dirty.
 */
package ui.pdm.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.AppLauncher;
import ui.ProgramStart;
import ui.pdm.command.PdmCommand;
import ui.utils.swing.ComponentFinder;

/**
 * The power design manager, File > Project > Open... of a file that does not exist: the engine
 * refuses it, its error shows in a message box and no project opens.
 */
class OpenNoPowerProjectTest {

    @Test
    void missingFileIsRefused() throws Exception {
        // A new temporary folder per run means no earlier run's files sit in the home folder.
        File home = Files.createTempDirectory("pdm-home").toFile();
        System.setProperty("user.home", home.getPath());
        // The property is set before AppLauncher.main so that the launch sees it.
        System.setProperty("app.pdm.mode", "true");
        AppLauncher.main(new String[0]);
        // findCommand is reached through the split view, so the command cannot run before the
        // split view exists.
        ProgramStart.waitFor(() -> ProgramStart.window() != null && ProgramStart.window().getSplitView() != null);
        // The file is never created in the fresh folder, so it is always missing.
        File missing = new File(home, "missing.pdm");

        ProgramStart.onEdt(() -> {
            ProgramStart.window().getSplitView().findCommand(PdmCommand.OPEN_PROJECT).execute();
            return null;
        });
        // The chooser shows only after the command has run, so the test polls for it before using
        // it.
        ProgramStart.waitFor(() -> showing(JFileChooser.class) != null);
        ProgramStart.onEdt(() -> {
            showing(JFileChooser.class).setSelectedFile(missing);
            showing(JFileChooser.class).approveSelection();
            return null;
        });
        ProgramStart.waitFor(() -> showing(JOptionPane.class) != null);
        JOptionPane box = ProgramStart.onEdt(() -> showing(JOptionPane.class));
        assertTrue(String.valueOf(box.getMessage()).contains("ERROR: open_project: '" + missing.getPath() + "' is not a power project file."));
        assertEquals(JOptionPane.ERROR_MESSAGE, box.getMessageType());
        // For a home of /tmp/pdm-home1 this would be "pdm open_project
        // /tmp/pdm-home1/missing.pdm": the path goes to the engine unchanged.
        assertEquals("pdm open_project " + missing.getPath(), EngineStore.lastCommand());
        assertFalse(ProjectActions.isDirty());
    }

    /** The component of the class in a showing window, or null. */
    private static <T> T showing(Class<T> type) {
        // Returns the first match from the first showing window that holds one, so a dialog that
        // has closed no longer counts.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && !ComponentFinder.findAll(w, type).isEmpty()) {
                return type.cast(ComponentFinder.findAll(w, type).get(0));
            }
        }
        return null;
    }
}
