/*
 * Starts the lab edition with a lab project and closes it. It then runs New Project and Save
 * Project As, each through a dialog whose location and name fields are found by component name.
 * After each step it waits for the window title to change and checks that the expected .lpr file
 * exists.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;

/**
 * The lab edition: File > New Project makes the project's file and opens its window; File > Save
 * Project As writes the copy, which the window then shows.
 */
class LabNewProjectTest {

    @Test
    void newProjectAndItsSavedCopyOpen() throws Exception {
        // as the start does when RDI_LABTOOLS_STANDALONE_MODE is set
        AppEnvironment.setLabToolsStandalone(true);
        ProgramStart.start("started.lpr", "");
        // New Project then starts from a window with no project open.
        ProgramStart.closeProject();
        File home = Files.createTempDirectory("lab").toFile();
        // invokeLater keeps the modal dialog from blocking the test thread.
        SwingUtilities.invokeLater(() -> ProgramStart.window().getSplitView().findCommand(CommandId.NEW_PROJECT).execute());
        Window dialog = MenuJobs.dialog("New Vivado Lab Edition Project");
        // Fields are matched by their component names, not by label.
        MenuJobs.type(dialog, f -> "PAResourceOtoP.ProjectNameChooser_CHOOSE_PROJECT_LOCATION".equals(f.getName()), home.getPath());
        MenuJobs.type(dialog, f -> "PAResourceOtoP.ProjectNameChooser_PROJECT_NAME".equals(f.getName()), "labnew");
        MenuJobs.press(dialog, "OK");
        // The project goes to home/labnew/labnew.lpr, a folder of the project's name under the
        // chosen location.
        File made = new File(new File(home, "labnew"), "labnew.lpr");
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null && ProgramStart.window().getFrame().getTitle().endsWith("labnew"));
        assertTrue(made.isFile());

        ProgramStart.idle();
        // Save As is taken from the command target, not the split view that held New Project.
        SwingUtilities.invokeLater(() -> ProgramStart.window().getCommandTarget().findCommand(CommandId.SAVE_PROJECT_AS).execute());
        Window saveAs = MenuJobs.dialog("Save Project As");
        MenuJobs.type(saveAs, f -> "PAResourceOtoP.ProjectNameChooser_CHOOSE_PROJECT_LOCATION".equals(f.getName()), home.getPath());
        MenuJobs.type(saveAs, f -> "PAResourceOtoP.ProjectNameChooser_PROJECT_NAME".equals(f.getName()), "labcopy");
        MenuJobs.press(saveAs, "OK");
        File copy = new File(new File(home, "labcopy"), "labcopy.lpr");
        // The canonical path is used because a temporary folder's path can differ from its
        // canonical form.
        ProgramStart.waitFor(() -> ProgramStart.window().getFrame().getTitle().contains(copy.getCanonicalPath()));
        assertTrue(copy.isFile());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
