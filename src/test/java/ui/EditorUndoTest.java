/*
 * Exercises undo and redo in a project-window editor and the tab's unsaved marker. The first test
 * types two lines, saves with Ctrl+S, then undoes twice and redoes once, so the expected text
 * shows the undo history surviving the save. The second test types a line and saves the project
 * under a new name and location through Save Project As. It then checks that the editor still
 * holds the text and still marks it unsaved, and that the file on disk is unchanged.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;

import ui.frmwork.CommandId;
import ui.views.editor.CodeView;

/**
 * In an editor of the project window, Ctrl+Z and Ctrl+Shift+Z undo and redo what was typed, also
 * after Ctrl+S saved it; the tab reads "NAME *" while the text is unsaved, and File > Save Project
 * As keeps the unsaved text.
 */
class EditorUndoTest {

    @Test
    void undoAndRedoStepThroughTheTypedTextAlsoAfterCtrlS() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = OpenFileTest.made();
        CodeView editor = (CodeView) OpenFileTest.open(window, file);
        CodeEditorPainter text = ProgramStart.onEdt(() -> editor.getEditor().getPainter());
        OpenFileTest.type(text, "// one\n");
        OpenFileTest.type(text, "// two\n");
        // Typing must have marked the tab as unsaved, the file name followed by " *", before the
        // save is tried.
        ProgramStart.waitFor(() -> title(editor).equals(file.getName() + " *"));

        KeyStroke ctrlS = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        ProgramStart.waitFor(() -> {
            // Each false return lets the condition be tried again, so focus is requested on one
            // try and confirmed on a later one.
            if (!text.isFocusOwner()) {
                text.requestFocus();
                return false;
            }
            // Ctrl+S is sent only once the menu bar offers it as an accelerator; returning true
            // right after the dispatch sends the key a single time.
            if (!OpenFileTest.offered(window.getMenuManager().getMenuBar().getComponents(), ctrlS)) {
                return false;
            }
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED));
            return true;
        });
        ProgramStart.waitFor(() -> OpenFileTest.read(file).startsWith("// one\n// two\n") && title(editor).equals(file.getName()));

        // Two undos remove the second and then the first typed line, and the redo puts back the
        // first, giving the text asserted next.
        press(text, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        press(text, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        press(text, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals("// one\nmodule made(); endmodule\n", ProgramStart.onEdt(() -> editor.getEditor().getText()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void unsavedTextSurvivesSaveProjectAs() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = OpenFileTest.made();
        CodeView editor = (CodeView) OpenFileTest.open(window, file);
        OpenFileTest.type(ProgramStart.onEdt(() -> editor.getEditor().getPainter()), "// unsaved\n");

        File location = Files.createTempDirectory("savedas").toFile();
        MenuJobs.run(CommandId.SAVE_PROJECT_AS);
        Window dialog = MenuJobs.dialog("Save Project As");
        // The location and name fields are picked by their component names.
        MenuJobs.type(dialog, f -> "PAResourceOtoP.ProjectNameChooser_CHOOSE_PROJECT_LOCATION".equals(f.getName()), location.getPath());
        MenuJobs.type(dialog, f -> "PAResourceOtoP.ProjectNameChooser_PROJECT_NAME".equals(f.getName()), "project_2");
        MenuJobs.press(dialog, "OK");

        ProgramStart.waitFor(() -> window.getFrame().getTitle().endsWith("project_2"));
        assertEquals("// unsaved\nmodule made(); endmodule\n", ProgramStart.onEdt(() -> editor.getEditor().getText()));
        assertEquals(file.getName() + " *", ProgramStart.onEdt(() -> title(editor)));
        // The file on disk keeps its original content, so the new project did not write the
        // unsaved text.
        assertEquals("module made(); endmodule\n", OpenFileTest.read(file));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The title of the editor's tab. */
    static String title(CodeView editor) {
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, editor);
        // An empty title when the editor is not inside a tabbed pane.
        return tabs == null ? "" : tabs.getTitleAt(tabs.indexOfComponent(editor));
    }

    /** Presses the key in the editor's text, as the user does. */
    private static void press(CodeEditorPainter text, int key, int modifiers) throws Exception {
        ProgramStart.onEdt(() -> {
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }
}
