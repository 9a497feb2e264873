/*
 * The tests drive the Add Sources wizard through MenuJobs and ProgramStart, then check three
 * records of each step: the Sources view's rows, the last command EngineStore kept, and the text
 * of the project file at ProgramStart.started. constraintsPage brings the wizard to its
 * constraints page, and addFile builds on it by picking a file through Add Files, leaving Finish
 * to the caller. combo reads the page's set combo for both tests. The first test relies on its own
 * earlier Finish, so its second wizard opens after a set already holds a file.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.frmwork.CommandId;

/**
 * File > Add Sources > Add or Create Constraints offers the constraints set that already holds a
 * file, and Finish adds the chosen file to it; its "Create Constraint Set..." item makes the named
 * set, which the combo selects and the Sources view lists.
 */
class AddConstraintsTest {

    @Test
    void fileGoesIntoASetThatHoldsFiles() throws Exception {
        MenuJobs.projectWindow();
        File dir = Files.createTempDirectory("xdc").toFile();
        // Each file holds one newline; only its name and path matter to the assertions.
        File pins = Files.write(new File(dir, "pins.xdc").toPath(), "\n".getBytes(StandardCharsets.UTF_8)).toFile();
        File timing = Files.write(new File(dir, "timing.xdc").toPath(), "\n".getBytes(StandardCharsets.UTF_8)).toFile();
        MenuJobs.press(addFile(pins), "Finish");
        // Waiting for the row before opening the wizard again means the second wizard meets a set
        // that already holds pins.xdc.
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("pins.xdc"));

        Window wizard = addFile(timing);
        // String.valueOf turns a null selection into "null", so the assertion fails with a message
        // instead of a NullPointerException.
        assertEquals("constrs_1", ProgramStart.onEdt(() -> String.valueOf(combo(wizard).getSelectedConstraintSet())));
        MenuJobs.press(wizard, "Finish");

        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("timing.xdc"));
        // lastCommand gives only the most recent command, so this check must come before anything
        // else sends one.
        assertEquals("add_files -fileset constrs_1 {" + timing.getPath() + "}", EngineStore.lastCommand());
        assertTrue(new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8).contains(timing.getPath()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void createConstraintSetItemMakesTheSet() throws Exception {
        // This test does not add a file, so it runs the same whether or not the other test has run
        // first.
        Window wizard = constraintsPage();
        ConstraintSetCombo combo = combo(wizard);
        // The selection is queued with invokeLater, not run through onEdt, so this thread is not
        // held by the selection and can go on to find the dialog it opens.
        SwingUtilities.invokeLater(() -> combo.setSelectedItem("Create Constraint Set..."));
        Window name = MenuJobs.dialog("Create Constraint Set");
        // The predicate takes any JTextField in the name dialog.
        MenuJobs.type(name, f -> f instanceof JTextField, "timing_set");
        MenuJobs.press(name, "OK");

        ProgramStart.waitFor(() -> "timing_set".equals(String.valueOf(combo.getSelectedItem())));
        assertEquals("create_fileset -constrset timing_set", EngineStore.lastCommand());
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("timing_set"));
        assertTrue(new String(Files.readAllBytes(ProgramStart.started.toPath()), StandardCharsets.UTF_8).contains("\"timing_set\""));
        // The wizard is still open after the set is made, so it is closed here; the next test then
        // opens a fresh one.
        MenuJobs.close("Add Sources");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** File > Add Sources, Add or Create Constraints, Next: the wizard on its constraints page. */
    private static Window constraintsPage() throws Exception {
        MenuJobs.projectWindow();
        MenuJobs.run(CommandId.ADD_SOURCES);
        Window wizard = MenuJobs.dialog("Add Sources");
        MenuJobs.press(wizard, "Add or Create Constraints");
        MenuJobs.press(wizard, "Next >");
        // The combo can only be found once the constraints page shows, so this wait keeps callers
        // from searching too early.
        ProgramStart.waitFor(() -> combo(wizard) != null);
        return wizard;
    }

    /** The constraints page with the file chosen through its Add Files. */
    private static Window addFile(File file) throws Exception {
        Window wizard = constraintsPage();
        MenuJobs.press(wizard, "Add Files");
        // choose moves the chooser to the file's folder, waits until the file is listed, then
        // approves it.
        AddSourcesTest.choose(MenuJobs.dialog("Add Constraint Files"), file);
        return wizard;
    }

    private static ConstraintSetCombo combo(Window wizard) {
        // The predicate accepts any ConstraintSetCombo, so the first one found is returned;
        // constraintsPage waits while none is found.
        return MenuJobs.find(wizard, ConstraintSetCombo.class, c -> true);
    }
}
