/*
 * Checks that the editor takes its Tab behaviour from Settings. setTabs drives Tools > Settings...
 * to the Tabs page, sets the size and the "Use tab character" box, and presses OK. The test
 * applies size 2 with spaces, opens a one-line Verilog temp file, sends a synthetic Tab keystroke
 * to the editor's painter at the start of the text, and expects two spaces before "wire". The
 * finally block always calls setTabs again with size 4 and tab characters, so the change does not
 * outlast this test even when an assertion fails.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.CodeEditorPainter;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.views.codeedit.SourceEditor;
import ui.views.editor.CodeView;

/**
 * An editor opened after Settings > Text Editor > Tabs is set to size 2 without "Use tab
 * character" inserts two spaces for Tab.
 */
class TabSizeTest {

    @Test
    void editorOpenedAfterTheTabsPageInsertsItsSize() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        // The settings are applied before the file is opened because the test is about an editor
        // opened after the change.
        setTabs("2", false);
        try {
            File file = File.createTempFile("tabs", ".v");
            Files.write(file.toPath(), "wire a;\n".getBytes(StandardCharsets.UTF_8));
            CodeView view = (CodeView) OpenFileTest.open(window, file);
            SourceEditor editor = ProgramStart.onEdt(() -> (SourceEditor) view.getEditor());
            CodeEditorPainter text = ProgramStart.onEdt(editor::getPainter);
            // Polls until the painter holds focus, asking for it again on each try where it does
            // not yet have it.
            ProgramStart.waitFor(() -> {
                if (!text.isFocusOwner()) {
                    text.requestFocus();
                }
                return text.isFocusOwner();
            });
            ProgramStart.onEdt(() -> {
                // With the caret at offset 0 the Tab lands before "wire a;", so size 2 with spaces
                // gives "  wire a;\n".
                editor.setCaretPosition(0);
                long when = System.currentTimeMillis();
                // Pressed, typed and released are sent in turn as for a real keystroke; the typed
                // event carries VK_UNDEFINED, which AWT requires for KEY_TYPED.
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, when, 0, KeyEvent.VK_TAB, '\t'));
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, '\t'));
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, when, 0, KeyEvent.VK_TAB, '\t'));
                return null;
            });
            assertEquals("  wire a;\n", ProgramStart.onEdt(editor::getText));
            assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        } finally {
            setTabs("4", true);
        }
    }

    /** Sets the Tabs page's tab size and "Use tab character" in Tools > Settings... and presses OK. */
    private static void setTabs(String size, boolean useTabs) throws Exception {
        MenuJobs.run(StandardCommand.SETTINGS);
        Window settings = MenuJobs.dialog("Settings");
        ProgramStart.waitFor(() -> ProgramUnderTest.button(settings, "Cancel") != null);
        ProgramStart.onEdt(() -> {
            ((SettingsDialog) settings).selectPageByKey("Text Editor > Tabs", false);
            return null;
        });
        ProgramStart.waitFor(() -> ProgramUnderTest.button(settings, "Use tab character") != null);
        ProgramStart.onEdt(() -> {
            AbstractButton box = ProgramUnderTest.button(settings, "Use tab character");
            // doClick toggles the box, so it is clicked only when its state differs from the
            // wanted one.
            if (box.isSelected() != useTabs) {
                box.doClick();
            }
            // The size field is reached through the label's getLabelFor, and the label text must
            // match exactly, trailing space included.
            JLabel label = MenuJobs.find(settings, JLabel.class, l -> "Tab size: ".equals(l.getText()));
            ((JTextComponent) label.getLabelFor()).setText(size);
            return null;
        });
        ProgramUnderTest.press(settings, "OK");
        // Waiting for the dialog to close makes the caller go on only after OK has been handled.
        ProgramStart.waitFor(() -> !settings.isShowing());
    }
}
