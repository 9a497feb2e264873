/*
 * Drives File > New File through the menu command and its save dialog, then checks the outcome on
 * disk and in the project window. A fresh temporary directory means "made.txt" does not exist
 * before Save, so the file found afterwards was made by the command.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.editor.CodeView;
import ui.views.workspace.Workspace2;

/** File > New File makes the named file and opens it in an editor of the project window, where the user can type. */
class NewFileTest {

    @Test
    void newFileOpensEditable() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = new File(Files.createTempDirectory("new").toFile(), "made.txt");

        MenuJobs.run(CommandId.NEW_FILE);
        Window chooser = MenuJobs.dialog("New File");
        // Only a text field inside the JFileChooser is typed into, and the whole path is typed, so
        // the chooser's current folder does not matter.
        MenuJobs.type(chooser, f -> f instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, f) != null, file.getPath());
        MenuJobs.press(chooser, "Save");

        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        // The editor appears only after Save has been handled, so its tab title is polled for
        // before the view is fetched and cast.
        ProgramStart.waitFor(() -> editors.findByTitle(file.getName()) != null);
        CodeView editor = (CodeView) ProgramStart.onEdt(() -> editors.findByTitle(file.getName()));
        assertTrue(file.isFile());
        // Both the view and its inner editor must report editable; checking only one would miss
        // the other being read-only.
        assertTrue(ProgramStart.onEdt(() -> editor.isEditable() && editor.getEditor().isEditable()));
    }
}
