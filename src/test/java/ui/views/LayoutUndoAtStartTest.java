package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.cmd.StandardCommand;

/** At a fresh start the project window has no layout step to undo: Layout > Undo is not offered. */
class LayoutUndoAtStartTest {

    @Test
    void nothingToUndoAtStart() throws Exception {
        AppWindow window = ProjectWindow.open();
        assertFalse(ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(StandardCommand.UNDO_LAYOUT).isExecutable()),
                ProjectWindow.onEdt(() -> window.getDockingManager().getUndoManager().getUndoPresentationName()));
    }
}
