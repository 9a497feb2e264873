/*
 * Starts the program through PowerSheetEditTest.newProject, which leaves a project with its Clocks
 * sheet showing. It then uses the sheet's Export and Import buttons, each through a file chooser.
 * It exports to clocks.csv, raises clk_b's frequency in that file, and imports it back, checking
 * both the frequency and the recomputed period. It then imports a file that holds no table and
 * checks that the engine's message shows and the table keeps its values. PowerSheetEditTest's
 * shared ERRORS log must stay empty throughout.
 */
package ui.pdm.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;

/**
 * The Clocks sheet's Export writes its table to a file; the file, changed, read back with Import
 * changes the table; a file that holds no table gets the engine's message and leaves it as it is.
 */
class PowerSheetImportExportTest {

    @Test
    void exportedTableImportsBackAndOtherFileIsRefused() throws Exception {
        File home = PowerSheetEditTest.newProject();
        File file = new File(home, "clocks.csv");
        choose("Export", file);
        // The export is polled for rather than assumed done. The row holds 200 MHz with its 5.0 ns
        // period, since 1000 / 200 = 5.
        ProgramStart.waitFor(() -> file.isFile() && read(file).contains("clk_b,200.0,5.0"));

        // Only the frequency is changed and the stale 5.0 period is left as it is. The table must
        // still show 1000 / 300 = 3.33 after the import.
        Files.write(file.toPath(), read(file).replace("clk_b,200.0", "clk_b,300.0").getBytes(StandardCharsets.UTF_8));
        choose("Import", file);
        // Row 1 is clk_b, and the table holds Float values, so the comparison is against Float
        // 300.
        ProgramStart.waitFor(() -> Float.valueOf(300f).equals(PowerSheetEditTest.clocks().getValueAt(1, 1)));
        assertEquals("3.33", ProgramStart.onEdt(() -> String.format("%.2f", PowerSheetEditTest.clocks().getValueAt(1, 2))));

        File bad = new File(home, "notes.csv");
        Files.write(bad.toPath(), "not a table\n".getBytes(StandardCharsets.UTF_8));
        choose("Import", bad);
        ProgramStart.waitFor(() -> showing(JOptionPane.class) != null);
        assertTrue(String.valueOf(ProgramStart.onEdt(() -> showing(JOptionPane.class).getMessage()))
                .contains("'" + bad.getPath() + "' is not a table of clocks"));
        // The box is dismissed through its own window's OK button, and the next wait makes sure it
        // is gone before the table is read.
        ProgramStart.onEdt(() -> { ProgramStart.button(messageWindow(), "OK").doClick(); return null; });
        ProgramStart.waitFor(() -> showing(JOptionPane.class) == null);
        // Still 300: the refused import left the earlier import's value in place.
        assertEquals(300f, ProgramStart.onEdt(() -> PowerSheetEditTest.clocks().getValueAt(1, 1)));
        assertEquals("", PowerSheetEditTest.ERRORS.toString());
    }

    /** Presses the sheet's button and chooses the file in its file chooser. */
    private static void choose(String button, File file) throws Exception {
        ProgramStart.idle();
        ProgramStart.onEdt(() -> { ProgramStart.button(ProgramStart.window().getWindow(), button).doClick(); return null; });
        ProgramStart.waitFor(() -> showing(JFileChooser.class) != null);
        ProgramStart.onEdt(() -> {
            showing(JFileChooser.class).setSelectedFile(file);
            showing(JFileChooser.class).approveSelection();
            return null;
        });
    }

    /**
     * The window that holds the showing option pane, where its OK button is looked up.
     */
    private static Window messageWindow() {
        return javax.swing.SwingUtilities.getWindowAncestor(showing(JOptionPane.class));
    }

    /**
     * Reads the file as UTF-8, the same charset the edited text is written back in.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The component of the class in a showing window, or null. */
    private static <T extends java.awt.Component> T showing(Class<T> type) {
        // Takes the first match in the first showing window that holds one, or null when none
        // does.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && !ProgramStart.find(w, type).isEmpty()) {
                return ProgramStart.find(w, type).get(0);
            }
        }
        return null;
    }
}
