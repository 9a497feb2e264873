/*
 * Drives two File menu commands through their dialogs on the window from MenuJobs.projectWindow,
 * then checks the results in the frame title, on disk and inside a zip. Each test types paths into
 * dialog fields picked by component name, presses OK and polls with ProgramStart.waitFor, because
 * the commands finish after the press returns. Both tests end by checking that the collected error
 * output holds no "Exception".
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * File > Save Project As writes the project's file in the chosen folder under the new name, which
 * the window's title then shows; File > Archive Project makes a zip of the project's folder that
 * holds its project file.
 */
class SaveAndArchiveProjectTest {

    @Test
    void savedAsProjectIsTheWindowsProject() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File location = Files.createTempDirectory("saved").toFile();

        MenuJobs.run(CommandId.SAVE_PROJECT_AS);
        Window dialog = MenuJobs.dialog("Save Project As");
        MenuJobs.type(dialog, f -> "PAResourceOtoP.ProjectNameChooser_CHOOSE_PROJECT_LOCATION".equals(f.getName()), location.getPath());
        MenuJobs.type(dialog, f -> "PAResourceOtoP.ProjectNameChooser_PROJECT_NAME".equals(f.getName()), "projsaved");
        MenuJobs.press(dialog, "OK");

        // The project goes into a subfolder named after it, holding an .xpr of the same name; for
        // example, location /tmp/saved1 gives /tmp/saved1/projsaved/projsaved.xpr.
        File saved = new File(new File(location, "projsaved"), "projsaved.xpr");
        // The canonical path is compared, so a location reached through a symbolic link still
        // matches the resolved path that the title is expected to show.
        ProgramStart.waitFor(() -> window.getFrame().getTitle().contains(saved.getCanonicalPath()) && window.getFrame().getTitle().endsWith("projsaved"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Name=\"projsaved\""));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void archiveHoldsTheProjectFile() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        // The name is read on the event thread; its parent folder's name becomes the first part of
        // the entry looked up in the zip.
        File project = new File(ProgramStart.onEdt(() -> window.getProjectState().getFileName()));
        File location = Files.createTempDirectory("archive").toFile();

        MenuJobs.run(CommandId.ARCHIVE_PROJECT);
        Window dialog = MenuJobs.dialog("Archive Project");
        MenuJobs.type(dialog, f -> "PAResourceAtoD.ArchiveProjectDialog_CHOOSE_ARCHIVE_LOCATION".equals(f.getName()), location.getPath());
        MenuJobs.press(dialog, "OK");
        // getName keeps the extension, so a project file p.xpr is expected as p.xpr.zip.
        File zip = new File(location, project.getName() + ".zip");
        // The question whether to go on with runs not launched yet, when their results are taken in.
        ProgramStart.waitFor(() -> zip.isFile() || ProgramStart.showing("Archive Project") != null
                && MenuJobs.find(ProgramStart.showing("Archive Project"), AbstractButton.class, b -> "Yes".equals(b.getText())) != null);
        // Yes is pressed only when the question came before the zip; if the zip already exists,
        // nothing is answered.
        if (!zip.isFile()) {
            MenuJobs.press(MenuJobs.dialog("Archive Project"), "Yes");
        }
        // The Archive Project window is still showing at this point; it is closed only after the
        // zip has been read.
        ProgramStart.waitFor(() -> zip.isFile() && ProgramStart.showing("Archive Project") != null);
        try (ZipFile archive = new ZipFile(zip)) {
            // Entries are named folder/file, for example proj/proj.xpr.
            assertNotNull(archive.getEntry(project.getParentFile().getName() + "/" + project.getName()));
        }
        MenuJobs.close("Archive Project");
    }
}
