/*
 * Checks code folding in the Tcl console. Two puts commands are entered, each awaited until its
 * echo and its output appear. A mouse press is then sent to the folding margin at the y of the
 * first command's line, and the test compares the view lines of that command and of the next model
 * line, its output. When both map to the same view line, the output is hidden inside the fold.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.margin.CodeFoldingMargin;

import ui.views.TclConsoleView;
import ui.views.ViewType2;
import ui.views.codeedit.SourceEditor;

/** A command's output in the Tcl console folds from the console's folding margin. */
class TclConsoleFoldTest {

    @Test
    void clickInTheMarginAtACommandHidesItsOutput() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        TclConsoleView console = ProgramStart.onEdt(() -> (TclConsoleView) window.getSplitView().getSharedView(ViewType2.CONSOLE));
        for (String text : new String[] { "fold_one", "fold_two" }) {
            ProgramStart.onEdt(() -> {
                console.getConsoleModel().setText("puts " + text);
                console.getConsoleModel().postActionEvent();
                return null;
            });
            ProgramStart.waitFor(() -> console.getEditor().getText().contains("puts " + text + "\n" + text + "\n"));
        }

        int[] lines = ProgramStart.onEdt(() -> {
            SourceEditor editor = console.getEditor();
            // The command's model line comes from the text offset of "puts fold_one".
            int command = editor.getLineNumber(editor.getText().indexOf("puts fold_one"));
            for (Component margin : editor.getMarginArea().getComponents()) {
                if (margin instanceof CodeFoldingMargin) {
                    // A button-1 press at x 5, two pixels below the top of the command's view
                    // line, is sent to each CodeFoldingMargin in the margin area.
                    margin.dispatchEvent(new MouseEvent(margin, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, 5, editor.lineToY(editor.modelToViewLine(command)) + 2, 1, false,
                            MouseEvent.BUTTON1));
                }
            }
            // Both view lines are read in the same event-thread task as the press.
            return new int[] { editor.modelToViewLine(command), editor.modelToViewLine(command + 1) };
        });
        // The output line fold_one shows on its command's line: it is hidden.
        assertEquals(lines[0], lines[1]);
    }
}
