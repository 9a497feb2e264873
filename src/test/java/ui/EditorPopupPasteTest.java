/*
 * Checks that the editor's right-click menu pastes the system clipboard at the caret. The test
 * puts a line on the clipboard, sends a right-button press to the editor's painter, then finds the
 * Paste item of the popup that shows and clicks it. The expected text is the pasted line ahead of
 * the opened file's content, so the press must leave the caret at the start.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;

import ui.views.editor.CodeView;

/**
 * In an editor of the project window, right-click > Paste puts the clipboard's text at the caret.
 */
class EditorPopupPasteTest {

    @Test
    void rightClickPastePastesTheClipboard() throws Exception {
        CodeView editor = (CodeView) OpenFileTest.open(MenuJobs.projectWindow(), OpenFileTest.made());
        CodeEditorPainter text = ProgramStart.onEdt(() -> editor.getEditor().getPainter());
        ProgramStart.onEdt(() -> {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("// pasted\n"), null);
            return null;
        });

        // the right-click at the start of the text, then Paste in the menu it shows
        ProgramStart.onEdt(() -> {
            // A button-3 press at (2, 2) with one click and the popup-trigger flag set, dispatched
            // on the event thread as Swing requires.
            text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    2, 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        ProgramStart.waitFor(() -> paste() != null);
        JMenuItem paste = ProgramStart.onEdt(EditorPopupPasteTest::paste);
        // The click is queued on the event thread with invokeLater rather than run from this
        // thread.
        SwingUtilities.invokeLater(paste::doClick);

        assertEquals("// pasted\nmodule made(); endmodule\n", ProgramStart.onEdt(() -> editor.getEditor().getText()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The Paste item of the showing right-click menu, or null. */
    private static JMenuItem paste() {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        // Null until the first element of the selected menu path is a showing JPopupMenu; an empty
        // path means no menu is open.
        if (path.length == 0 || !(path[0] instanceof JPopupMenu) || !((JPopupMenu) path[0]).isShowing()) {
            return null;
        }
        for (MenuElement item : path[0].getSubElements()) {
            if (item instanceof JMenuItem && "Paste".equals(((JMenuItem) item).getText())) {
                return (JMenuItem) item;
            }
        }
        return null;
    }
}
