package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;

import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.views.editor.CodeView;

/**
 * In an editor of the project window, File > More > Save File As... titles the tab by the new
 * file, and Ctrl+R replaces a text, which one Ctrl+Z undoes.
 */
class EditorSaveAsReplaceTest {

    @Test
    void saveAsTitlesTheTabByTheNewFile() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = OpenFileTest.made();
        CodeView editor = (CodeView) OpenFileTest.open(window, file);
        File saved = new File(file.getParentFile(), file.getName().replace(".v", "_as.v"));
        // File > More > Save File As... once the editor, clicked into, gives the item its handler;
        // clicked into again and picked anew when the window took the focus away before the click
        CommandHandler saveAs = MenuJobs.handler(StandardCommand.SAVE_FILE_AS);
        CodeEditorPainter text = ProgramStart.onEdt(() -> editor.getEditor().getPainter());
        MenuJobs.click(saveAs, () -> focused(text) && saveAs.isExecutable());
        Window chooser = MenuJobs.dialog("Save File As");
        MenuJobs.type(chooser, f -> f instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, f) != null, saved.getPath());
        MenuJobs.press(chooser, "Save");

        ProgramStart.waitFor(() -> saved.isFile() && EditorUndoTest.title(editor).equals(saved.getName()));
        assertEquals("module made(); endmodule\n", OpenFileTest.read(saved));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void replaceKeyThenUndoLeavesTheOriginalText() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        CodeView editor = (CodeView) OpenFileTest.open(window, OpenFileTest.made());
        CodeEditorPainter text = focus(editor);
        SwingUtilities.invokeLater(() -> text.dispatchEvent(key(text, KeyEvent.VK_R)));
        Window replace = MenuJobs.dialog("Replace");
        // the Find field, then the Replace with field
        MenuJobs.type(replace, f -> f.getText().isEmpty(), "made");
        MenuJobs.type(replace, f -> f.getText().isEmpty(), "other");
        MenuJobs.press(replace, "OK");
        ProgramStart.waitFor(() -> editor.getEditor().getText().equals("module other(); endmodule\n"));

        ProgramStart.onEdt(() -> {
            text.dispatchEvent(key(text, KeyEvent.VK_Z));
            return null;
        });
        assertEquals("module made(); endmodule\n", ProgramStart.onEdt(() -> editor.getEditor().getText()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Clicks into the editor's text, again while the window holds the focus elsewhere; gives the text. */
    private static CodeEditorPainter focus(CodeView editor) throws Exception {
        CodeEditorPainter text = ProgramStart.onEdt(() -> editor.getEditor().getPainter());
        ProgramStart.waitFor(() -> focused(text));
        return text;
    }

    /** Clicks into the text unless it holds the focus; whether it holds it. On the event thread. */
    private static boolean focused(CodeEditorPainter text) {
        if (!text.isFocusOwner()) {
            text.requestFocus();
        }
        return text.isFocusOwner();
    }

    /** Ctrl and the key pressed in the editor's text, as the user does. */
    private static KeyEvent key(CodeEditorPainter text, int key) {
        return new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED);
    }
}
