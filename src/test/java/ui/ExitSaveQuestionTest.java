/*
 * Checks that Exit with an unsaved editor asks to save the project, and that Cancel there stops
 * the exit. A security manager that turns System.exit into a SecurityException keeps the test JVM
 * alive. Afterwards the program must not have requested shutdown, the tab must keep its " *" mark
 * and the file must be unchanged.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.security.Permission;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.views.editor.CodeView;

/**
 * File > Exit, OK'd, with an unsaved editor asks to save the project, as Close Project does; its
 * Cancel keeps the program running with the editor's text unsaved (an exit is refused here).
 */
class ExitSaveQuestionTest {

    @Test
    @SuppressWarnings("removal")
    void exitAsksToSaveAndCancelKeepsTheEdit() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = OpenFileTest.made();
        CodeView editor = (CodeView) OpenFileTest.open(window, file);
        OpenFileTest.type(ProgramStart.onEdt(() -> editor.getEditor().getPainter()), "// unsaved\n");
        ProgramStart.waitFor(() -> EditorUndoTest.title(editor).equals(file.getName() + " *"));
        // The empty checkPermission allows every other operation, so only the exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                throw new SecurityException("the program exited");
            }
        });
        try {
            MenuJobs.run(CommandId.EXIT);
            MenuJobs.press(MenuJobs.dialog("Exit " + AppEnvironment.getProductName()), "OK");
            Window save = MenuJobs.dialog("Save Project");
            MenuJobs.press(save, "Cancel");
            // The save question must close before the program's state is checked.
            ProgramStart.waitFor(() -> !save.isShowing());
        } finally {
            // Removing the manager in finally keeps it from refusing exits later in the run,
            // however the block above ends.
            System.setSecurityManager(null);
        }
        assertFalse(PlanAhead.getInstance().isShutdownRequested());
        assertEquals(file.getName() + " *", ProgramStart.onEdt(() -> EditorUndoTest.title(editor)));
        assertEquals("module made(); endmodule\n", OpenFileTest.read(file));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
