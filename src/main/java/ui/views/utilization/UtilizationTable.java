/*
 * Tree table for the utilization panel whose rows sort through a PercentStrippingComparator that
 * reads percent mode from the owning panel.
 */
package ui.views.utilization;

import java.util.Comparator;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class UtilizationTable extends FilterableTreeTable
{
    final UtilizationTreePanel panel;

    UtilizationTable(UtilizationTreePanel _panel, Resource2 resource)
    {
        super(resource);
        panel = _panel;
    }


    /**
     * Each call returns a new comparator tied to this table and, through it, to
     * panel.reportOptions.
     */
    protected Comparator getRowComparator()
    {
        return new PercentStrippingComparator(this);
    }
}
