package ui.pdm.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.AppLauncher;
import ui.ProgramStart;
import ui.pdm.command.PdmCommand;
import ui.table.editing.ValidatingTable;

/**
 * The power design manager's Clocks sheet: a frequency typed into its table goes to the engine
 * with Run > Refresh, which answers its period; the project is modified from the edit on, and Save,
 * Close and opening the project again show the frequency and its period.
 */
class PowerSheetEditTest {

    static final StringBuilder ERRORS = new StringBuilder();

    @Test
    void editedFrequencyIsKeptOverSaveAndReopen() throws Exception {
        File home = newProject();
        ProgramStart.onEdt(() -> {
            JTable table = clocks();
            table.editCellAt(0, 1);
            ((JTextComponent) table.getEditorComponent()).setText("150");
            return table.getCellEditor().stopCellEditing();
        });
        // the edited project offers Save at once
        assertFalse(ProjectActions.isSaved());
        ProgramStart.onEdt(() -> { menuItem("Run", "Refresh").doClick(); return null; });
        ProgramStart.waitFor(() -> "6.67".equals(String.format("%.2f", clocks().getValueAt(0, 2))));
        assertFalse(ProjectActions.isSaved());
        run(PdmCommand.SAVE_PROJECT);
        ProgramStart.waitFor(ProjectActions::isSaved);
        run(PdmCommand.CLOSE_PROJECT);
        ProgramStart.waitFor(() -> !ProjectActions.isDirty() && clocks() == null);

        ProgramStart.onEdt(() -> ProjectActions.openProjectFile(new File(home, "project_1/project_1.pdm").getPath()));
        showClocks();
        assertEquals(150f, ProgramStart.onEdt(() -> clocks().getValueAt(0, 1)));
        assertEquals("6.67", ProgramStart.onEdt(() -> String.format("%.2f", clocks().getValueAt(0, 2))));
        assertEquals("", ERRORS.toString());
    }

    /** Starts the program, makes project_1 with File > Project > New... and shows its Clocks sheet. */
    static File newProject() throws Exception {
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (r.getThrown() != null && r.getLevel().intValue() >= Level.WARNING.intValue()) {
                    ERRORS.append(r.getThrown()).append('\n');
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        File home = Files.createTempDirectory("pdm-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", home.getPath());
        System.setProperty("app.pdm.mode", "true");
        AppLauncher.main(new String[0]);
        ProgramStart.waitFor(() -> ProgramStart.window() != null && ProgramStart.window().getSplitView() != null);
        run(PdmCommand.NEW_PROJECT);
        for (String step : new String[] { "Next >", "Next >", "Next >", "Finish" }) {
            ProgramStart.waitFor(() -> ProgramStart.showing("New Project") != null
                    && ProgramStart.button(ProgramStart.showing("New Project"), step) != null
                    && ProgramStart.button(ProgramStart.showing("New Project"), step).isEnabled());
            ProgramStart.onEdt(() -> { ProgramStart.button(ProgramStart.showing("New Project"), step).doClick(); return null; });
        }
        showClocks();
        return home;
    }

    /** Clicks the Clocks section in the report's section tree and waits for its table. */
    static void showClocks() throws Exception {
        ProgramStart.waitFor(() -> {
            for (JTree tree : ProgramStart.find(ProgramStart.window(), JTree.class)) {
                for (int row = 0; row < tree.getRowCount(); row++) {
                    if ("Clocks".equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                        tree.setSelectionRow(row);
                        return true;
                    }
                }
            }
            return false;
        });
        ProgramStart.waitFor(() -> clocks() != null && clocks().getRowCount() == 3);
    }

    /** The showing table of the Clocks sheet, or null. */
    static JTable clocks() {
        for (ValidatingTable table : ProgramStart.find(ProgramStart.window(), ValidatingTable.class)) {
            if (table.getColumnCount() == 3 && "Frequency (MHz)".equals(table.getColumnName(1))) {
                return table;
            }
        }
        return null;
    }

    /** The item of the menu in the window's menu bar. */
    static javax.swing.JMenuItem menuItem(String menu, String item) {
        javax.swing.JMenuBar bar = ProgramStart.find(ProgramStart.window().getWindow(), javax.swing.JMenuBar.class).get(0);
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (int j = 0; menu.equals(bar.getMenu(i).getText()) && j < bar.getMenu(i).getItemCount(); j++) {
                if (bar.getMenu(i).getItem(j) != null && item.equals(bar.getMenu(i).getItem(j).getText())) {
                    return bar.getMenu(i).getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Runs the command as its menu item does. */
    static void run(PdmCommand command) throws Exception {
        ProgramStart.idle();
        ProgramStart.onEdt(() -> { ProgramStart.window().getSplitView().findCommand(command).execute(); return null; });
    }
}
