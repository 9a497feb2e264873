package ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.DockableView;
import ui.views.editor.CodeView;
import ui.views.workspace.Workspace2;

/**
 * File > Open File shows the chosen file in an editor of the project window, titled by its name,
 * where the user can type: the file is writable.
 */
class OpenFileTest {

    @Test
    void chosenFileOpensInAnEditor() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = File.createTempFile("made", ".v");
        Files.write(file.toPath(), "module made(); endmodule\n".getBytes(StandardCharsets.UTF_8));

        MenuJobs.run(CommandId.OPEN_FILE);
        Window chooser = MenuJobs.dialog("Open File");
        MenuJobs.type(chooser, f -> f instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, f) != null, file.getPath());
        MenuJobs.press(chooser, "Open");

        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        ProgramStart.waitFor(() -> editors.findByTitle(file.getName()) != null);
        DockableView view = ProgramStart.onEdt(() -> editors.findByTitle(file.getName()));
        CodeView editor = (CodeView) view;
        assertNotNull(ProgramStart.onEdt(() -> editor.getEditor()));
        assertTrue(ProgramStart.onEdt(() -> editor.getEditor().getText()).contains("module made"));
        assertTrue(ProgramStart.onEdt(() -> editor.isEditable() && editor.getEditor().isEditable()));
        ProgramStart.onEdt(() -> editors.closeView(view));
    }
}
