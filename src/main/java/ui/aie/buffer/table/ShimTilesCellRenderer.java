/*
 * Draws the non-hyperlink cells of the interface tile table as styled labels through the base
 * renderer. It keeps the owning table model to reach ColorTree's rows and counter data.
 */
package ui.aie.buffer.table;

import javax.swing.JTable;

import ui.aie.buffer.CounterSummaries;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

class ShimTilesCellRenderer extends StyledLabelRenderer {
    final ShimTilesTableModel tableModel;

    ShimTilesCellRenderer(ShimTilesTableModel owner, SelectableTablePanel table) {
        super(table);
        tableModel = owner;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected,
                                        boolean hasFocus, int row, int column) {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        // metric columns start after the eight fixed columns
        int streamIndex = column - 8;
        // Metric columns alone are checked, and only for tile group rows; column 9 gives stream
        // index 1.
        if (streamIndex >= 0 && tableModel.colorTree.table3.getRowAt(row) instanceof ColorTree.GroupRow) {
            CounterSummaries.StallMetric metric = tableModel.colorTree.channelData.getShimMetrics().get(streamIndex);
            ColorTree.GroupRow row2 = (ColorTree.GroupRow) tableModel.getRowAt(row);
            int digits = 0;
            CounterSummaries.MetricSource stats = tableModel.colorTree.channelData.getColumnSources().get(row2.getTileKey());
        }
    }

}
