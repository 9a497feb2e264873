package ui.dlg.report2;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.renderer.DateCellRenderer;

/**
 * Renders date-stamp stat cells, bold on the row that isActiveRow reports as active.
 */
class ActiveRowRenderer extends DateCellRenderer
{
    final ExpRunTable table;

    ActiveRowRenderer(ExpRunTable table, SelectableTablePanel stp)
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
