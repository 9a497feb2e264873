package ui.dlg.colors;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.table.FilterableTable2;

/**
 * Settings... with a project open, Tool Settings > Colors > Highlight: the page shows its table of
 * highlight colours, and a colour cell paints its colour, with no exception logged.
 */
class HighlightColorsTest {

    @Test
    void highlightPagePaintsItsColours() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        try {
            ProjectWindowJobs.onEdt(() -> {
                dialog.selectPageByKey("Colors > Highlight", false);
                return null;
            });
            ProjectWindowJobs.waitFor(() -> table(dialog) != null && table(dialog).getRowCount() > 0);
            assertTrue(ProjectWindowJobs.onEdt(() -> paintsItsColour(table(dialog), 0)));
            assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        } finally {
            ProjectWindowJobs.press(dialog, "Cancel");
        }
    }

    private static FilterableTable2 table(SettingsDialog dialog) {
        return ProjectWindowJobs.find(dialog, FilterableTable2.class, t -> t.getColumnCount() == 2 && t.getColumnClass(1) == Color.class);
    }

    /**
     * Whether the colour cell of the row, as the table paints it, shows a swatch of the row's
     * colour: a square of it, other than the cell's background (text leaves no such square).
     */
    private static boolean paintsItsColour(FilterableTable2 table, int row) {
        int colour = ((Color) table.getValueAt(row, 1)).getRGB();
        BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        table.paint(g);
        g.dispose();
        // the part of the cell that shows (the table may not yet have grown to columns just widened)
        Rectangle cell = table.getCellRect(row, 1, false).intersection(new Rectangle(table.getSize()));
        if (image.getRGB(cell.x + 1, cell.y + 1) == colour) {
            return false;
        }
        for (int x = cell.x; x + 6 <= cell.x + cell.width; x++) {
            for (int y = cell.y; y + 6 <= cell.y + cell.height; y++) {
                if (square(image, x, y, 6, colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean square(BufferedImage image, int x, int y, int size, int colour) {
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                if (image.getRGB(x + i, y + j) != colour) {
                    return false;
                }
            }
        }
        return true;
    }
}
