/*
 * Sortable float-stat renderer built on the panel's colored renderer. Before each value it sets
 * the formatter's minimum fraction digits to zero, so trailing zeros are not padded out.
 */
package ui.dlg.report2;

class FractionCellRenderer extends ExpRunTreePanel2.ColoredCellRenderer
{
    final ExpRunTable table;

    FractionCellRenderer(ExpRunTable table, int precision)
    {
        // The qualified super call binds the inner superclass to the table's panel as its
        // enclosing instance.
        table.panel.super(precision);

        this.table = table;
    }

    @Override
    public void setValue(Object val)
    {
        getFormatter().setMinimumFractionDigits(0);
        super.setValue(val);
    }
}
