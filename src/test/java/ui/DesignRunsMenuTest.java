/*
 * Exercises the context menu of the Design Runs tree table, starting from one project with a
 * design source that all tests share. rightClick shows Design Runs, waits for the run's row and
 * sends a button-3 press and release to it, then returns the first pop-up found. click checks that
 * the named item is enabled and queues its click. Each test then waits on the resulting view,
 * dialog, engine command or file, and checks that no logged error mentions Exception. Because the
 * project is shared, a run created or launched in one test is still there in later ones.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.text.JTextComponent;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jidesoft.grid.TreeTable;

import enginestub.EngineStore;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.dlg.runsettings.StrategyPanel;
import ui.dlg.strategy.StrategyTreeComboBox;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.views.ViewType;
import ui.views.ViewType2;

/**
 * A right-click on a run's row in Design Runs offers the run's commands: Run Properties...
 * shows the run in the Properties view, Launch Runs... launches it, Delete deletes a run that is
 * not active, whose row goes; the Options tab of its properties saves its strategy as a user's one.
 */
class DesignRunsMenuTest {

    /** An RTL project, as File > New Project makes it, with a design source. */
    @BeforeAll
    static void start() throws Exception {
        // Starts the application with argument 41 and adds an empty temporary Verilog file to the
        // default source set; every test in the class works on this one project.
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(File.createTempFile("top", ".v")), false, false);
    }

    @Test
    void runPropertiesShowsTheRunInThePropertiesView() throws Exception {
        click(rightClick("synth_1"), "Run Properties...");
        // The Properties view is found by the name of its docking frame; the wait needs it showing
        // and holding a text field that reads synth_1.
        Container properties = ProgramStart.onEdt(() -> ProgramStart.window().getDockingManager().getFrame(ViewType.PROPERTIES.getName()).getContentPane());
        ProgramStart.waitFor(() -> properties.isShowing() && ProgramStart.find(properties, JTextComponent.class).stream()
                .anyMatch(f -> f.getText().equals("synth_1")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void launchRunsSendsLaunchRuns() throws Exception {
        click(rightClick("impl_1"), "Launch Runs...");
        MenuJobs.press(MenuJobs.dialog("Launch Runs"), "OK");
        // Only the prefix is matched, so whatever follows the run name in the command does not
        // matter.
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("launch_runs impl_1"));
        // the engine runs no synthesis: its error ends the launch
        MenuJobs.press(MenuJobs.dialog("Critical Messages"), "OK");
        // Waits until the Critical Messages dialog has closed before the error log is checked.
        ProgramStart.waitFor(() -> ProgramStart.showing("Critical Messages") == null);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** A run made as the Create Runs wizard makes it is deleted from its menu, and its row goes. */
    @Test
    void deleteRemovesTheRun() throws Exception {
        ProjectManager project = ProgramStart.project();
        Experiment synth = ProgramStart.onEdt(() -> project.getSecondaryRun());
        // The new run takes the constraint set, part and strategy of the run returned by
        // getSecondaryRun, read on the event thread.
        ProgramStart.onEdt(() -> ExpRunCommands.createRun(project, "synth_2", null, synth.getConfig().getConstraintSet(),
                synth.getPart(), synth.getStrategy(), ""));
        click(rightClick("synth_2"), "Delete");
        MenuJobs.press(MenuJobs.dialog("Delete Runs"), "Delete");
        // The exact command shows that the delete reached the engine for synth_2 only.
        ProgramStart.waitFor(() -> EngineStore.lastCommand().equals("delete_runs [get_runs {synth_2}]"));
        ProgramStart.idle();
        // Polls until synth_2's row is gone; synth_1 still at row 0 shows the rest of the table
        // was kept.
        ProgramStart.waitFor(() -> row(table(), "synth_2") < 0);
        assertEquals(0, ProgramStart.onEdt(() -> row(table(), "synth_1")));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Run Properties..., Options tab, right-click > Save Strategy As..., name my_strat, OK: the run
     * takes it and the strategy chooser lists it among the user's strategies.
     */
    @Test
    void saveStrategyAsKeepsTheStrategy() throws Exception {
        click(rightClick("synth_1"), "Run Properties...");
        Container properties = ProgramStart.onEdt(() -> ProgramStart.window().getDockingManager().getFrame(ViewType.PROPERTIES.getName()).getContentPane());
        ProgramStart.waitFor(() -> MenuJobs.find(properties, JTabbedPane.class, t -> t.indexOfTab("Options") >= 0) != null);
        ProgramStart.onEdt(() -> {
            JTabbedPane tabs = MenuJobs.find(properties, JTabbedPane.class, t -> t.indexOfTab("Options") >= 0);
            tabs.setSelectedIndex(tabs.indexOfTab("Options"));
            return null;
        });
        ProgramStart.waitFor(() -> MenuJobs.find(properties, StrategyPanel.class, p -> true) != null);
        ProgramStart.onEdt(() -> {
            StrategyPanel panel = MenuJobs.find(properties, StrategyPanel.class, p -> true);
            // Only a button-3 release is sent, at (5, 5) and not marked as a pop-up trigger; the
            // test then waits for a pop-up to appear.
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    5, 5, 1, false, MouseEvent.BUTTON3));
            return null;
        });
        ProgramStart.waitFor(() -> popup() != null);
        click(ProgramStart.onEdt(DesignRunsMenuTest::popup), "Save Strategy As...");
        java.awt.Window dialog = MenuJobs.dialog("Save Run Strategy As");
        ProgramStart.onEdt(() -> {
            // The name field is found by its component name; the key release sent after setText
            // lets the field's key listeners react as they would after typing.
            JTextComponent name = MenuJobs.find(dialog, JTextComponent.class, f -> "pa.AbstractSaveAsDialog.name".equals(f.getName()));
            name.setText("my_strat");
            name.dispatchEvent(new java.awt.event.KeyEvent(name, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    java.awt.event.KeyEvent.VK_T, 't'));
            return null;
        });
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> EngineStore.lastCommand().equals("set_property strategy my_strat [get_runs synth_1]"));
        ProgramStart.waitFor(() -> {
            // The chooser's first root child must be the User Defined Strategies group, holding
            // exactly one strategy, my_strat.
            TreeModel chooser = MenuJobs.find(properties, StrategyTreeComboBox.class, c -> true).getTreeModel();
            Object user = chooser.getChild(chooser.getRoot(), 0);
            return String.valueOf(user).equals("User Defined Strategies") && chooser.getChildCount(user) == 1
                    && String.valueOf(chooser.getChild(user, 0)).equals("my_strat");
        });
        assertEquals("my_strat", ProgramStart.onEdt(() -> ProgramStart.window().getProjectState().getSecondaryRun().getStrategy().getName()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Export to Spreadsheet... proposes an .xlsx file, as the table asks; OK writes a workbook that
     * opens as an xlsx one, with the column names and then the table's rows.
     */
    @Test
    void exportToSpreadsheetWritesAnXlsxWorkbook() throws Exception {
        click(rightClick("synth_1"), "Export to Spreadsheet...");
        java.awt.Window dialog = MenuJobs.dialog("Export Table to Spreadsheet");
        // The file-name field is matched by its component name, both to read the proposed path and
        // to type the new one.
        Predicate<JTextComponent> fileName = f -> "pa.ExportToSpreadsheetDialog.choose_microsoft_excel_file_to_export".equals(f.getName());
        String proposed = ProgramStart.onEdt(() -> MenuJobs.find(dialog, JTextComponent.class, fileName).getText());
        assertTrue(proposed.endsWith(".xlsx"), proposed);
        // Keeps the proposed file name but places it in a new temporary directory, so the .xlsx
        // suffix is kept and no existing file is overwritten.
        File file = new File(Files.createTempDirectory("export").toFile(), new File(proposed).getName());
        MenuJobs.type(dialog, fileName, file.getPath());
        MenuJobs.press(dialog, "OK");
        ProgramStart.waitFor(() -> !dialog.isShowing());
        ProgramStart.idle();
        // the end of the run launched before may have brought another view to the front
        MenuJobs.run(CommandId.DESIGN_RUNS_WINDOW);
        // Design Runs is reopened and its tree table waited for, so the run names below are read
        // from that table.
        ProgramStart.waitFor(() -> !ProgramStart.find(ProgramStart.window().getDockingManager().getFrame(ViewType2.DESIGN_RUNS.getName()).getContentPane(),
                TreeTable.class).isEmpty());
        // Column 0 of each row gives the run names in table order; the sheet's data rows must
        // match them in the same order.
        List<String> runs = ProgramStart.onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < table().getRowCount(); i++) {
                names.add(String.valueOf(table().getValueAt(i, 0)));
            }
            return names;
        });
        // WorkbookFactory picks the format from the file's content, so getting an XSSFWorkbook
        // shows the file really is an xlsx workbook and not just named like one.
        try (Workbook workbook = WorkbookFactory.create(file)) {
            assertInstanceOf(XSSFWorkbook.class, workbook);
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
            List<String> rows = new ArrayList<>();
            // Row 0 is the header, so data rows run from 1 to getLastRowNum, which is zero-based
            // and inclusive.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                rows.add(sheet.getRow(i).getCell(0).getStringCellValue());
            }
            assertEquals(runs, rows);
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    static TreeTable table() {
        // Takes the first TreeTable inside the Design Runs frame; callers wait for the table
        // before calling this.
        return ProgramStart.find(ProgramStart.window().getDockingManager().getFrame(ViewType2.DESIGN_RUNS.getName()).getContentPane(), TreeTable.class).get(0);
    }

    /**
     * Scans column 0 of each row and returns the first index whose text equals the run, or -1 when
     * no row matches; callers use a negative result to mean the row is absent.
     */
    static int row(TreeTable table, String run) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (run.equals(String.valueOf(table.getValueAt(i, 0)))) {
                return i;
            }
        }
        return -1;
    }

    /** Shows Design Runs and right-clicks the run's row, as the user does; gives the menu shown. */
    static JPopupMenu rightClick(String run) throws Exception {
        MenuJobs.run(CommandId.DESIGN_RUNS_WINDOW);
        ProgramStart.waitFor(() -> table().isShowing() && row(table(), run) >= 0);
        ProgramStart.onEdt(() -> {
            TreeTable table = table();
            Rectangle cell = table.getCellRect(row(table, run), 0, true);
            // Sends a press marked as a pop-up trigger, then a release, with button 3 held, 5
            // pixels into the name cell, so the menu can open on either event.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
            return null;
        });
        ProgramStart.waitFor(() -> popup() != null);
        return ProgramStart.onEdt(DesignRunsMenuTest::popup);
    }

    /**
     * Returns the first JPopupMenu found in any window, with no check of which menu it is; the
     * inner loop returns on its first element.
     */
    private static JPopupMenu popup() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            for (JPopupMenu menu : ProgramStart.find(w, JPopupMenu.class)) {
                return menu;
            }
        }
        return null;
    }

    /** Clicks the menu's item, once it is enabled. */
    static void click(JPopupMenu menu, String item) throws Exception {
        JMenuItem found = ProgramStart.onEdt(() -> MenuJobs.find(menu, JMenuItem.class, i -> item.equals(i.getText())));
        // Enablement is checked before clicking, so a disabled item fails the test with the item's
        // name as the message.
        assertTrue(ProgramStart.onEdt(found::isEnabled), item);
        // invokeLater returns at once without waiting for the click, so an item that opens a
        // dialog does not hold up the caller, which then looks for that dialog. The menu is hidden
        // before the item's action runs.
        SwingUtilities.invokeLater(() -> {
            menu.setVisible(false);
            found.doClick();
        });
    }
}
