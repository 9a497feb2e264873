package ui.frmwork;

import javax.swing.JComponent;

import ui.AppWindow;
import ui.frmwork.cmd.TclCommandInputPanel;

/**
 * The Tcl command input of the Tcl console of a window: a single-line field, or a multi-line
 * area, that hands the focus to the console editor and has the window run what is typed in it.
 */
public class ConsoleCommandLine extends TclCommandInputPanel {

    /** The window whose console this input belongs to. */
    private final AppWindow window;

    /**
     * Makes a single-line input field.
     *
     * @param window the window of the console
     * @param labelSize the visible size of the field
     * @param focusTarget the console editor
     */
    public ConsoleCommandLine(AppWindow window, int labelSize, JComponent focusTarget) {
        super(labelSize, focusTarget);
        this.window = window;
    }

    /**
     * Makes a multi-line input area.
     *
     * @param multiLineMode true for the multi-line area
     * @param window the window of the console
     * @param focusTarget the console editor
     */
    public ConsoleCommandLine(boolean multiLineMode, AppWindow window, JComponent focusTarget) {
        super(multiLineMode, focusTarget);
        this.window = window;
    }

    /**
     * Runs a command typed in the console: a history reference (!! or !N) is expanded, the input
     * is cleared, and the window runs the command in Tcl, which echoes it to the console, where it
     * joins the history.
     */
    @Override
    public void onCommandSubmitted(String command) {
        setText("");
        window.runTclTask(expandHistory(command));
    }

    /**
     * @return the window of the console
     */
    public AppWindow getWindow() {
        return window;
    }
}
