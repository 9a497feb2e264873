package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;
import com.jidesoft.editor.margin.LineNumberMargin;

import ui.frmwork.CommandId;
import ui.views.DockableView;
import ui.views.editor.CodeView;
import ui.views.workspace.Workspace2;

/**
 * File > Open File shows the chosen file in an editor of the project window, titled by its name,
 * where the user can type: the file is writable. What is typed is saved by the editor's Save
 * button and by Ctrl+S. The editor's Show File Path box hides and shows the file's path.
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
        // One column of line numbers beside the text.
        assertEquals(1L, ProgramStart.onEdt(() -> ProgramStart.find(editor.getEditor().getMarginArea(), LineNumberMargin.class).stream().filter(m -> m.isVisible()).count()));
        ProgramStart.onEdt(() -> editors.closeView(view));
    }

    @Test
    void showFilePathBoxOfTheEditorHidesAndShowsThePath() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = made();
        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        DockableView view = open(window, file);
        CodeView editor = (CodeView) view;
        JCheckBox box = ProgramStart.onEdt(() -> MenuJobs.find(editor, JCheckBox.class, b -> "Show File Path".equals(b.getText())));
        assertNotNull(box);
        boolean shown = ProgramStart.onEdt(() -> editor.getComponent2().isVisible());
        ProgramStart.onEdt(() -> {
            box.doClick();
            return null;
        });
        assertEquals(!shown, ProgramStart.onEdt(() -> editor.getComponent2().isVisible()));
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
        // as the user does: Ctrl+S in the editor once the window offers Save File for the changed
        // editor, clicking into the editor again if the window took the focus (its second raise, a
        // second after the project opened)
        KeyStroke ctrlS = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        ProgramStart.waitFor(() -> {
            if (!text.isFocusOwner()) {
                text.requestFocus();
                return false;
            }
            if (!offered(window.getMenuManager().getMenuBar().getComponents(), ctrlS)) {
                return false;
            }
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
                    KeyEvent.VK_S, KeyEvent.CHAR_UNDEFINED));
            return true;
        });
        ProgramStart.waitFor(() -> read(file).contains("// keyed\n"));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Whether the menus, without being opened, hold an enabled item of the key. */
    static boolean offered(Component[] items, KeyStroke key) {
        for (Component c : items) {
            if (c instanceof JMenu ? offered(((JMenu) c).getMenuComponents(), key)
                    : c instanceof JMenuItem ? c.isEnabled() && key.equals(((JMenuItem) c).getAccelerator())
                    : c instanceof Container && offered(((Container) c).getComponents(), key)) {
                return true;
            }
        }
        return false;
    }

    static File made() throws Exception {
        File file = File.createTempFile("made", ".v");
        Files.write(file.toPath(), "module made(); endmodule\n".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Opens the file through File > Open File and gives its editor. */
    static DockableView open(AppWindow window, File file) throws Exception {
        MenuJobs.run(CommandId.OPEN_FILE);
        Window chooser = MenuJobs.dialog("Open File");
        MenuJobs.type(chooser, f -> f instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, f) != null, file.getPath());
        MenuJobs.press(chooser, "Open");

        Workspace2 editors = ProgramStart.onEdt(() -> window.getDesignView().getDocumentArea());
        ProgramStart.waitFor(() -> editors.findByTitle(file.getName()) != null);
        return ProgramStart.onEdt(() -> editors.findByTitle(file.getName()));
    }

    /**
     * Types the text at the caret of the editor, which the user clicks first, and again while the
     * window holds the focus elsewhere.
     */
    static void type(CodeEditorPainter text, String typed) throws Exception {
        ProgramStart.waitFor(() -> {
            if (!text.isFocusOwner()) {
                text.requestFocus();
            }
            return text.isFocusOwner();
        });
        ProgramStart.onEdt(() -> {
            text.replaceSelection(typed);
            return null;
        });
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
