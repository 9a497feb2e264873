/*
 * Drives Edit Constraints Sets from the project window: the dialog's chooser panel must show
 * constrs_1 selected, and creating a file named top through its Create File dialog must leave one
 * row in the panel's table.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ui.dlg.constraints2.ConstraintsChooserPanel;
import ui.frmwork.CommandId;

/**
 * Edit > Edit Constraints Sets shows the project's constraints set, and Create File lists a new
 * constraints file of it.
 */
class EditConstraintsSetsTest {

    @Test
    void setsDialogListsACreatedFile() throws Exception {
        MenuJobs.projectWindow();

        MenuJobs.run(CommandId.EDIT_CONSTRAINTS_SETS);
        Window dialog = MenuJobs.dialog("Edit Constraints Sets");
        // Waits for the panel to be present before fetching it, so the lookup on the next line
        // does not return null.
        ProgramStart.waitFor(() -> MenuJobs.find(dialog, ConstraintsChooserPanel.class, p -> true) != null);
        ConstraintsChooserPanel sets = ProgramStart.onEdt(() -> MenuJobs.find(dialog, ConstraintsChooserPanel.class, p -> true));
        assertEquals("constrs_1", ProgramStart.onEdt(() -> sets.getSelectedSetName()));

        MenuJobs.press(dialog, "Create File");
        Window create = MenuJobs.dialog("Create Constraints File");
        MenuJobs.type(create, f -> f instanceof JTextField, "top");
        MenuJobs.press(create, "OK");
        // The table's row count reaching one is taken as the new file being listed.
        ProgramStart.waitFor(() -> sets.getTable().getRowCount() == 1);
        MenuJobs.close("Edit Constraints Sets");
    }
}
