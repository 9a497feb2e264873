/*
 * Builds a one-row, three-column TablePanel from a TableConfig in which only column "b" is not
 * editable, moves that column's view position and asks for the tooltip over view column 0. The
 * expected text is "b label", so the tooltip must follow the moved column back to its model cell.
 */
package ui.utils.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ColumnConfig;
import ui.utils.swing.table.tree.config.proto.ColumnsConfig;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.tree.config.proto.RowsConfig;
import ui.utils.swing.table.tree.config.proto.TableConfig;

/** A disabled cell shows its own label as tooltip, also after the columns were dragged into another order. */
class GridTableTest {

    @Test
    void disabledCellTooltipFollowsMovedColumns() throws Exception {
        String[] tooltip = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            ColumnsConfig.Builder columns = ColumnsConfig.newBuilder();
            RowConfigItem.Builder row = RowConfigItem.newBuilder();
            // Each cell's display text is its column name plus " label", and only the cell under
            // "b" has editable set to false.
            for (String name : new String[] { "a", "b", "c" }) {
                columns.addColumn(ColumnConfig.newBuilder().setName(name));
                row.addCells(CellConfig.newBuilder().setEditable(!name.equals("b"))).addDisplay(name + " label");
            }
            TableConfig config = TableConfig.newBuilder()
                    .setRowsConfig(RowsConfig.newBuilder().setColumnsConfig(columns).addRows(row)).build();
            TablePanel panel = new TablePanel(null, null, config, false, (Resource2) null);
            JTable table = panel.getTable10();
            // Moving view column 0 to index 2 turns the order a, b, c into b, c, a, so view column
            // 0 now shows model column b.
            table.moveColumn(0, 2);
            Rectangle cell = table.getCellRect(0, 0, true);
            // A mouse move 2 pixels inside the cell rectangle of view row 0, column 0.
            tooltip[0] = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
                    cell.x + 2, cell.y + 2, 0, false));
        });
        assertEquals("b label", tooltip[0]);
    }
}
