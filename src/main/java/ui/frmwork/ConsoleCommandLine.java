package ui.frmwork;

import javax.swing.JComponent;

import ui.AppWindow;
import ui.frmwork.cmd.TclCommandInputPanel;

/**
 * The Tcl command input of the Tcl console of a window: a single-line field, or a multi-line
 * area, that hands the focus to the console editor.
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
     * @return the window of the console
     */
    public AppWindow getWindow() {
        return window;
    }
}
