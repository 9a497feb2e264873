/*
 * Drives the project window's Tcl console through its input field and checks what it shows, sends
 * and keeps. Each test takes the shared CONSOLE view from the split view. enter puts text into the
 * input field and posts its action event, as Enter does. EngineStore.lastCommand shows the last
 * command that reached the engine, and the tests wait on the console's editor text for echoes and
 * output. item looks up a popup menu entry by its text, so a renamed or missing entry fails with
 * an AssertionError naming that text.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.views.TclConsoleView;
import ui.views.ViewType2;

/**
 * The Tcl console of the project window runs a command typed in it, shows its echo and keeps it
 * in the history; a command with an open brace waits in the multi-line input for the rest. What
 * puts prints shows in it, also from a sourced script's commands. Ctrl+V pastes into its input; a
 * right-click in its output shows the output's menu, every item named; paused, it does not follow new output.
 * An error line of the output is painted red.
 */
class TclConsoleTest {

    @Test
    void typedCommandRunsAndJoinsTheHistory() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));

        enter(console, "get_parts");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("get_parts\n"));
        // Once the echo shows, the command must be the last one the engine got and must be kept in
        // the history.
        assertEquals("get_parts", EngineStore.lastCommand());
        assertTrue(TclCommandManager.getInstance().getHistory().contains("get_parts"));

        // A line with an open brace is not sent: it stays in the multi-line input with a newline
        // added, and the engine's last command is still get_parts.
        enter(console, "foreach p [get_parts] {");
        assertEquals("foreach p [get_parts] {\n", ProgramStart.onEdt(() -> console.getConsoleToolbar().getText()));
        assertEquals("get_parts", EngineStore.lastCommand());
        ProgramStart.onEdt(() -> {
            // Clears the held line so the unfinished command is not left in the input.
            console.getConsoleToolbar().setText("");
            return null;
        });
    }

    @Test
    void putsAndSourceShowTheirOutput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        // The script holds a comment line and one puts; only the puts echo and its output are
        // checked.
        File script = File.createTempFile("made", ".tcl");
        Files.write(script.toPath(), "# a script\nputs \"sourced out\"\n".getBytes(StandardCharsets.UTF_8));

        enter(console, "puts typed_out");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("puts typed_out\ntyped_out\n"));
        enter(console, "source " + script.getPath());
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("puts \"sourced out\"\nsourced out\n"));
        // The engine's last command is the typed source line, not the puts run from the script.
        assertEquals("source " + script.getPath(), EngineStore.lastCommand());
    }

    @Test
    void ctrlVPastesTheClipboardIntoTheInput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        String pasted = ProgramStart.onEdt(() -> {
            JTextField input = console.getConsoleModel();
            // The input is emptied first, so the text read afterwards is only what was pasted.
            input.setText("");
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("puts pasted"), null);
            // The action bound to ctrl V in the input map is run directly, so no key event or
            // focus is needed.
            Object key = input.getInputMap().get(KeyStroke.getKeyStroke("ctrl V"));
            input.getActionMap().get(key).actionPerformed(new ActionEvent(input, ActionEvent.ACTION_PERFORMED, null));
            String text = input.getText();
            input.setText("");
            return text;
        });
        assertEquals("puts pasted", pasted);
        // The error log is also checked for a StackOverflowError during the paste.
        assertFalse(ProgramStart.errors().contains("StackOverflowError"));
    }

    @Test
    void rightClickInTheOutputShowsItsNamedMenu() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        enter(console, "puts menu_out");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("menu_out\n"));
        // The item texts are collected before any item is clicked.
        List<String> items = ProgramStart.onEdt(() -> {
            JPopupMenu menu = console.getEditor().getPainter().getComponentPopupMenu();
            List<String> texts = new ArrayList<>();
            for (Component c : menu.getComponents()) {
                if (c instanceof JMenuItem) {
                    texts.add(((JMenuItem) c).getText());
                }
            }
            // Select All and then Copy, the menu being fetched again for Copy, put the whole
            // output on the clipboard for the check below.
            item(menu, "Select All").doClick();
            item(console.getEditor().getPainter().getComponentPopupMenu(), "Copy").doClick();
            // Paints into a 1×1 image (type 1 is TYPE_INT_RGB) to run the painter with the
            // selection in place.
            console.getEditor().getPainter().paint(new java.awt.image.BufferedImage(1, 1, 1).getGraphics());
            // The selection colour must differ from the background for the selection to show.
            assertNotEquals(console.getEditor().getPainter().getBackground(), console.getEditor().getPainter().getSelectionColor());
            assertTrue(console.getEditor().getPainter().getCaret().isSelectionVisible());
            return texts;
        });
        assertTrue(items.containsAll(List.of("Pause automatic scrolling", "Copy", "Select All", "Toggle column selection mode",
                "Clear All Output", "Find...")), items.toString());
        // Every item must have text: none is null or empty.
        assertFalse(items.stream().anyMatch(t -> t == null || t.isEmpty()), items.toString());
        String copied = ProgramStart.onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        assertTrue(copied.contains("puts menu_out\nmenu_out\n"));
    }

    @Test
    void pausedConsoleDoesNotFollowNewOutput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        // Pauses, moves the caret to the end of the document and records that offset.
        int end = ProgramStart.onEdt(() -> {
            item(console.getEditor().getPainter().getComponentPopupMenu(), "Pause automatic scrolling").doClick();
            console.getEditor().setCaretPosition(console.getEditor().getDocumentLength());
            return console.getEditor().getCaretPosition();
        });
        enter(console, "puts paused_out");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("paused_out\n"));
        int caret = ProgramStart.onEdt(() -> {
            // Resume is clicked to leave the console scrolling again; the caret, read in the same
            // task, must still be at the offset recorded before the new output arrived.
            item(console.getEditor().getPainter().getComponentPopupMenu(), "Resume automatic scrolling").doClick();
            return console.getEditor().getCaretPosition();
        });
        assertEquals(end, caret);
    }

    @Test
    void errorLineIsPaintedInItsOwnColour() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        // A constraint set that does not exist makes the command print an ERROR line.
        enter(console, "copy_constraints -constrset nosuch other");
        ProgramStart.waitFor(() -> console.getEditor().getText().contains("ERROR: copy_constraints: no constraints set 'nosuch'."));
        // The output as the console paints it holds red text (the error line) beside the black of the other lines.
        boolean red = ProgramStart.onEdt(() -> {
            Component painter = console.getEditor().getPainter();
            // An image of the painter's full size, so every visible line is painted and scanned.
            BufferedImage image = new BufferedImage(painter.getWidth(), painter.getHeight(), BufferedImage.TYPE_INT_RGB);
            painter.paint(image.getGraphics());
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    Color c = new Color(image.getRGB(x, y));
                    // A pixel counts as red when red is above 200 and green and blue are below 80:
                    // (255, 0, 0) passes, while black (0, 0, 0) and grey (128, 128, 128) do not.
                    if (c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80) {
                        return true;
                    }
                }
            }
            // No qualifying pixel in the image means no red line was painted.
            return false;
        });
        assertTrue(red);
    }

    /**
     * Linear search by exact text among the menu's JMenuItem children.
     */
    private static JMenuItem item(JPopupMenu menu, String text) {
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError(text);
    }

    /** Types the text into the console's input and presses Enter. */
    private static void enter(TclConsoleView console, String text) throws Exception {
        // Setting the text and posting the action event happen in one event-thread task, so Enter
        // always sees the new text.
        ProgramStart.onEdt(() -> {
            console.getConsoleModel().setText(text);
            console.getConsoleModel().postActionEvent();
            return null;
        });
    }
}
