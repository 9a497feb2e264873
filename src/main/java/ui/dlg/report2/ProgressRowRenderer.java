/*
 * Progress-bar renderer that highlights a row exactly when the owning panel's isActiveRow reports
 * it active.
 */
package ui.dlg.report2;

import ui.utils.i.i.render.ProgressCellRenderer;

class ProgressRowRenderer extends ProgressCellRenderer
{
    final ExpRunTable table;

    ProgressRowRenderer(ExpRunTable table)
    {
        super();

        this.table = table;
    }

    @Override
    protected boolean isHighlighted(int row)
    {
        return table.panel.isActiveRow(row);
    }
}
