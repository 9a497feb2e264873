/*
 * Lists user-defined ranges in a table, one row per UserRangeData entry, with label, description,
 * count and total, minimum, average and maximum times. The table model reads each cell straight
 * from the protobuf entry at that row. No row maps to a selectable object. The table created
 * through createTable is kept in table2 and also serves as the filter controller.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.profile.summary.ReportTableDefs.RangeColumn;
import ui.profile.summary.ReportTableDefs.TableType;

/**
 * Table panel for User range table. 
 */
public class UserRangeTablePanel extends ProfileTablePanel
{
	private UserRangeTableModel tableModel;
	
    //current values
    private Profile.UserRangeData userRanges;
    
	/**
	 * The base class gets no resource; the model is installed before reloadRows so rows come from
	 * userRanges.
	 */
	public UserRangeTablePanel(Profile.ProfileSummary summary, Profile.UserRangeData userRanges) {
		super(summary, (Resource2)null);
		String title = "User Ranges Table";
		this.userRanges = userRanges;

        tableModel = new UserRangeTableModel();
        setModel(tableModel);
        reloadRows();
	}
	
	@Override
	public TableType getTableType() 
	{
        return TableType.USER_RANGES;
    }

    @Override
    protected AbstractTableModel getModel5()
    {
        return tableModel;
    }

	@Override
	public void doRemove(Iterator iter) 
	{
		tableModel.refreshData(iter);
	}

	@Override
	public SelectableObject getObjectAt(int rowAt) 
	{
		// User ranges have no selectable counterpart, so every row returns null.
		return null;
	}

	@Override
	protected FilterableTable2 initTable2() 
	{
		// Only the table type is overridden, so every column keeps the default renderer of
		// ExportableProfileTable.
		table2 = new ExportableProfileTable(getResource()) {
            @Override
            protected TableType getTableType()
            {
                return UserRangeTablePanel.this.getTableType();
            }

        };
        return table2;
	}

	@Override
	public FilterController getFilterController() 
	{
        return table2;
    }

	@Override
	protected SortableTable createTable() 
	{
		 return initTable2();
	}
		
	private class UserRangeTableModel extends AbstractTableModel implements ToolTipSupport
	{
        public void refreshData(Iterator iter)
        {
            // Tells listeners that all rows may have changed, so the table rereads every cell; the
            // iterator itself is not used.
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount()
        {
            return RangeColumn.values().length;
        }

        @Override
        public int getRowCount()
        {
            // One row per range entry; userRanges is dereferenced without a null check.
            return userRanges.getEntriesCount();
        }

        public boolean isEmpty()
        {
            return (getRowCount() <= 0);
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            // Label and description are Strings, count is Long, and every time column and any
            // unknown column is Float.
            RangeColumn dc = RangeColumn.columnAt(column);
            switch (dc) {
                case LABEL_COL:
                case DESCRIPTION_COL:
                    return String.class;
                case COUNT_COL:
                    return Long.class;
                case TOTAL_TIME_COL:
                case MIN_TIME_COL:
                case AVG_TIME_COL:
                case MAX_TIME_COL:
                default:
                    return Float.class;
            }
        }

        @Override
        public String getColumnName(int column)
        {
        	RangeColumn rc = RangeColumn.columnAt(column);
            return rc.getTitle();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // The row index reads the range entry at the same position, and any unmatched column
            // falls through to null.
            Profile.UserRange range = userRanges.getEntries(rowIndex);
            RangeColumn rc = RangeColumn.columnAt(columnIndex);
            switch (rc) {
                case LABEL_COL:
                    return range.getLabel();
                case DESCRIPTION_COL:
                    return range.getTooltip();
                case COUNT_COL:
                    // The unsigned 64-bit count is converted by the helper before it is shown.
                    return VitisProtobufUtils.getValueForUint64(range.getCount());
                case TOTAL_TIME_COL:
                    return range.getTotalTime().getValue();
                case MIN_TIME_COL:
                    return range.getMinTime().getValue();
                case AVG_TIME_COL:
                    return range.getAvgTime().getValue();
                case MAX_TIME_COL:
                    return range.getMaxTime().getValue();
            }
            return null;
        }

        @Override
        public String getToolTipText(int column)
        {
            // The header tooltip comes from the column definition.
            RangeColumn dc = RangeColumn.columnAt(column);
            return dc.getTooltip();
        }
	}
}
