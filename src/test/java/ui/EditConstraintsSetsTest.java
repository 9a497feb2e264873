package ui;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;

/**
 * Edit > Edit Constraints Sets offers to make a set when the project has none, asks its name and
 * then shows the dialog of the sets.
 */
class EditConstraintsSetsTest {

    @Test
    void newSetIsNamedAndTheSetsDialogShows() throws Exception {
        MenuJobs.projectWindow();

        MenuJobs.run(CommandId.EDIT_CONSTRAINTS_SETS);
        MenuJobs.press(MenuJobs.dialog("Edit Constraints Sets"), "Yes");
        MenuJobs.press(MenuJobs.dialog("Create Constraint Set"), "OK");

        ProgramStart.waitFor(() -> setsDialog() != null);
        ProgramStart.onEdt(() -> {
            setsDialog().dispose();
            return null;
        });
    }

    private static Window setsDialog() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w.getClass().getName().endsWith("ConstraintSetsDialog")) {
                return w;
            }
        }
        return null;
    }
}
