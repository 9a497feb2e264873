package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;

import ui.frmwork.CommandId;
import ui.views.DockableView;
import ui.views.editor.CodeView;
import ui.views.workspace.Workspace2;

/**
 * File > Open File shows the chosen file in an editor of the project window, titled by its name,
 * where the user can type: the file is writable. What is typed is saved by the editor's Save
 * button and by Ctrl+S.
 */
class OpenFileTest {

    @Test
    void chosenFileOpensInAnEditor() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = made();
        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        DockableView view = open(window, file);
        CodeView editor = (CodeView) view;
        assertNotNull(ProgramStart.onEdt(() -> editor.getEditor()));
        assertTrue(ProgramStart.onEdt(() -> editor.getEditor().getText()).contains("module made"));
        assertTrue(ProgramStart.onEdt(() -> editor.isEditable() && editor.getEditor().isEditable()));
        ProgramStart.onEdt(() -> editors.closeView(view));
    }

    @Test
    void typedTextIsSavedByTheSaveButtonAndByCtrlS() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = made();
        CodeView editor = (CodeView) open(window, file);
        CodeEditorPainter text = ProgramStart.onEdt(() -> editor.getEditor().getPainter());
        type(text, "// typed\n");
        AbstractButton save = ProgramStart.onEdt(() -> MenuJobs.find(editor, AbstractButton.class,
                b -> b.getAction() != null && "save_file".equals(b.getAction().getValue(Action.ACTION_COMMAND_KEY))));
        ProgramStart.onEdt(() -> {
            save.doClick();
            return null;
        });
        assertTrue(read(file).startsWith("// typed\nmodule made"));

        type(text, "// keyed\n");
        ProgramStart.onEdt(() -> {
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        ProgramStart.waitFor(() -> read(file).contains("// keyed\n"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static File made() throws Exception {
        File file = File.createTempFile("made", ".v");
        Files.write(file.toPath(), "module made(); endmodule\n".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Opens the file through File > Open File and gives its editor. */
    private static DockableView open(AppWindow window, File file) throws Exception {
        MenuJobs.run(CommandId.OPEN_FILE);
        Window chooser = MenuJobs.dialog("Open File");
        MenuJobs.type(chooser, f -> f instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, f) != null, file.getPath());
        MenuJobs.press(chooser, "Open");

        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        ProgramStart.waitFor(() -> editors.findByTitle(file.getName()) != null);
        return ProgramStart.onEdt(() -> editors.findByTitle(file.getName()));
    }

    /** Types the text at the caret of the editor, which the user clicks first. */
    private static void type(CodeEditorPainter text, String typed) throws Exception {
        ProgramStart.onEdt(() -> {
            text.requestFocus();
            return null;
        });
        ProgramStart.waitFor(() -> text.isFocusOwner());
        ProgramStart.onEdt(() -> {
            text.replaceSelection(typed);
            return null;
        });
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
