package ui.dlg.report2;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.TextCellRenderer;

/**
 * Renders time stat cells, bold on the row that isActiveRow reports as active.
 */
class StatusRowRenderer extends TextCellRenderer
{
    final ExpRunTable table;

    StatusRowRenderer(ExpRunTable table, SelectableTablePanel stp)
    {
        super(stp);

        this.table = table;
    }

    @Override
    protected boolean isRowBold(int rowIdx)
    {
        return table.panel.isActiveRow(rowIdx);
    }
}
