/*
 * Builds a RemapPanel in a throwaway dialog, with no customisation wizard involved, and asks the
 * table header for its tooltip at a point inside the header of model column 1. All Swing work runs
 * in one onEdt call, which returns the tip, so the assertions run on the test thread after the
 * dialog has been disposed.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import ui.data.coregen.axinoc.RemapPanel;
import ui.utils.table.FilterableTreeTable;

/**
 * The NoC's remap table, made as the NoC customisation makes it: the header over its incoming
 * address column shows the table's tip for that column.
 */
class NocHeaderTipTest {

    @Test
    void remapHeaderShowsTheTipOfTheIncomingAddressColumn() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        String tip = ProgramStart.onEdt(() -> {
            JDialog dialog = new JDialog((java.awt.Frame) null, "Remaps");
            dialog.add(new RemapPanel(window.getDesignView(), null));
            // Packing and showing give the header real sizes, so getHeaderRect returns usable
            // bounds.
            dialog.pack();
            dialog.setVisible(true);
            JTable table = MenuJobs.find(dialog, FilterableTreeTable.class, t -> true);
            JTableHeader header = table.getTableHeader();
            // Model column 1 is converted to its view index, so the right header cell is hit even
            // if columns are shown in another order.
            Rectangle cell = header.getHeaderRect(table.convertColumnIndexToView(1));
            // A synthetic move event two pixels inside the cell is passed straight to
            // getToolTipText, so no hovering or tooltip delay is needed.
            String shown = header.getToolTipText(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
            dialog.dispose();
            return shown;
        });
        // The null check comes first, and the tip is the failure message, so a missing tip fails
        // with "null" shown.
        assertTrue(tip != null && tip.startsWith("<html>This is the address coming into the NoC NMU"), tip);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
