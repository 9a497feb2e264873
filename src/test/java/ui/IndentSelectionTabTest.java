package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.views.codeedit.SourceEditor;
import ui.views.editor.CodeView;

/**
 * In an editor of the project window, Tab over two selected lines indents both lines while
 * Settings > Text Editor > Tabs "Always indent the line if there is a selection" is on, and puts
 * one indent at the caret, the lines otherwise unchanged, while it is off.
 */
class IndentSelectionTabTest {

    private static final String ALWAYS_INDENT = "Always indent the line if there is a selection";

    @Test
    void tabOverSelectedLinesFollowsTheTabsSetting() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = File.createTempFile("lines", ".v");
        Files.write(file.toPath(), "module m;\nwire a;\nwire b;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        CodeView view = (CodeView) OpenFileTest.open(window, file);
        SourceEditor editor = ProgramStart.onEdt(() -> (SourceEditor) view.getEditor());
        // one indent as the Tabs page gives it: a tab, or without "Use tab character" the tab size in spaces
        String indent = ProgramStart.onEdt(() -> editor.isReplaceTabWithSpace() ? " ".repeat(editor.getTabSize()) : "\t");

        setAlwaysIndent(true);
        tabOverLines(editor, 1, 3);
        assertEquals("module m;\n" + indent + "wire a;\n" + indent + "wire b;\nendmodule\n", ProgramStart.onEdt(editor::getText));

        setAlwaysIndent(false);
        tabOverLines(editor, 1, 3);
        assertEquals("module m;\n" + indent + "wire a;\n" + indent + "wire b;\n" + indent + "endmodule\n", ProgramStart.onEdt(editor::getText));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Selects from the start of the first line to the start of the end line and presses Tab in the text, as the user does. */
    private static void tabOverLines(SourceEditor editor, int first, int end) throws Exception {
        CodeEditorPainter text = ProgramStart.onEdt(editor::getPainter);
        ProgramStart.waitFor(() -> {
            if (!text.isFocusOwner()) {
                text.requestFocus();
            }
            return text.isFocusOwner();
        });
        ProgramStart.onEdt(() -> {
            editor.select(editor.getLineStartOffset(first), editor.getLineStartOffset(end));
            long when = System.currentTimeMillis();
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, when, 0, KeyEvent.VK_TAB, '\t'));
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, '\t'));
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, when, 0, KeyEvent.VK_TAB, '\t'));
            return null;
        });
    }

    /** Sets the Tabs page's "Always indent the line if there is a selection" in Tools > Settings... and presses OK. */
    private static void setAlwaysIndent(boolean on) throws Exception {
        MenuJobs.run(StandardCommand.SETTINGS);
        Window settings = MenuJobs.dialog("Settings");
        ProgramStart.waitFor(() -> ProgramUnderTest.button(settings, "Cancel") != null);
        ProgramStart.onEdt(() -> {
            ((SettingsDialog) settings).selectPageByKey("Text Editor > Tabs", false);
            return null;
        });
        ProgramStart.waitFor(() -> ProgramUnderTest.button(settings, ALWAYS_INDENT) != null);
        ProgramStart.onEdt(() -> {
            AbstractButton box = ProgramUnderTest.button(settings, ALWAYS_INDENT);
            if (box.isSelected() != on) {
                box.doClick();
            }
            return null;
        });
        ProgramUnderTest.press(settings, "OK");
        ProgramStart.waitFor(() -> !settings.isShowing());
    }
}
