package ui.bdcmd;

import ui.TclCommandManager;

/**
 * Undo and redo of the commands recorded in the design's command history.
 */
public final class CommandHistory {

    private CommandHistory() {
    }

    /** Undoes the last command, when there is one. */
    public static void undo() {
        if (TclCommandManager.getInstance().canUndo()) {
            TclCommandManager.getInstance().evalCommand("undo");
        }
    }

    /** Redoes the last undone command, when there is one. */
    public static void redo() {
        if (TclCommandManager.getInstance().canRedo()) {
            TclCommandManager.getInstance().evalCommand("redo");
        }
    }
}
