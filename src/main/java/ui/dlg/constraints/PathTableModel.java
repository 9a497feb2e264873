/*
 * Wraps a list of ClockInfo rows as a read-only Swing table model for timing paths, with four
 * columns: path name, from endpoint, to endpoint and synchronizer depth. The constructor builds a
 * ColumnModel that holds each column's title and type. getValueAt first maps the view column to
 * its model index, then reads the matching ClockInfo getter. getItemAt, getPathAt and getNodesAt
 * let the owning panel reach the clock item, path and hierarchy nodes behind a model row.
 */
package ui.dlg.constraints;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.timing.TimingPath;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;

public class PathTableModel extends AbstractTableModel 
{
	/**
	 * Model column indices, which also give the order in which initColumns adds the columns.
	 */
	public static final int COL_PATH_NAME = 0;
	public static final int COL_FROM_ENDPOINT = 1;
	public static final int COL_TO_ENDPOINT = 2;
	public static final int COL_SYNCHRONIZER_DEPTH = 3;

	/**
	 * Created by initColumns during construction, so it is set before any TableModel method is
	 * called.
	 */
	protected ColumnModel columns;

	/**
	 * The list-taking constructor replaces this default with the caller's list, so rows shares
	 * that list with the caller.
	 */
	List<ClockInfo> rows = new ArrayList<ClockInfo>();	

	public PathTableModel()
	{
		super();
		initColumns();
	}
	
	public PathTableModel(List<ClockInfo> rows)
	{
		super();
		this.rows = rows;
		initColumns();
	}
	
	/**
	 * Returns null when the list is empty or rowIndex is outside 0..size-1, so callers must allow
	 * for no item.
	 */
	public SelectableObject getItemAt (int rowIndex)
	{
		SelectableObject clock = null;
		if (rows.size() > 0 && rowIndex >= 0 && rowIndex <rows.size())
			clock = rows.get(rowIndex).getClockItem();
		return clock;
	}
	
	/**
	 * Uses the resource description when a key matches, otherwise the literal title; an index
	 * outside the four constants returns an empty string.
	 */
	public String getColumnTitle (int i)
	{
		String title = "";
		Resource2 res = null;
		switch (i)
		{
		case COL_PATH_NAME:
			title = "Path name";
			res = PaResourceKey.TCWPathTableModel_PATH_NAME;
			break;
		case COL_FROM_ENDPOINT:
			title = "From path endpoint";
			res = PaResourceKey.TCWPathTableModel_FROM_PATH_ENDPOINT;
			break;
		case COL_TO_ENDPOINT:
			{
				title = "To path endpoint";
				res = PaResourceKey.TCWPathTableModel_TO_PATH_ENDPOINT;
				break;
			}
		case COL_SYNCHRONIZER_DEPTH:
			{
				title = "Synchronizer depth";
				res = PaResourceKey.TCWPathTableModel_SYNCHRONIZER_DEPTH;
				break;
			}
		}
		return (res != null) ? res.getDescription() : title;
	}
		
	/**
	 * Unlike getItemAt there is no bounds check, so an index outside the list throws from
	 * List.get.
	 */
	public TimingPath getPathAt(int rowIndex)
	{
		return rows.get(rowIndex).getClock();
	}
	
	public ArrayList<HierItem> getNodesAt(int rowIndex)
	{
		return rows.get(rowIndex).getSourcePins();
	}

	
	public int getModelColumn(int viewColumn)
	{
		return columns.toModelIndex(viewColumn);
	}
	
	//
	//-- TableModel implementation
	//
	protected void initColumns()
	{
		// Each ColumnInfo takes its title from getColumnTitle, which reads no instance state, so
		// it can run from the constructor before rows is used.
		columns = new ColumnModel();

		columns.addColumn( new ColumnInfo(
			COL_PATH_NAME, 
			String.class,
			"Name", 
			getColumnTitle(COL_PATH_NAME),
			false));
		
		columns.addColumn( new ColumnInfo(
			COL_FROM_ENDPOINT, 
			String.class,
			"From", 
			getColumnTitle(COL_FROM_ENDPOINT),
			false));
		
		columns.addColumn( new ColumnInfo(
			COL_TO_ENDPOINT, 
			String.class,
			"To", 
			getColumnTitle(COL_TO_ENDPOINT),
			false));
		// Typed Integer, unlike the three String columns.
		columns.addColumn( new ColumnInfo(
				COL_SYNCHRONIZER_DEPTH, 
				Integer.class,
				"Synchronizer Depth", 
				getColumnTitle(COL_SYNCHRONIZER_DEPTH),
				false));
		
	}
	
	public int getRowCount() 
	{
		return rows.size(); 
	}
	
	public int getColumnCount() 
	{ 
		return columns.getColumnCount();
	}
	
	public String getColumnName(int column)
	{
		return columns.getColumnName(column);
	}
	
	public Class getColumnClass(int column) 
	{
		return columns.getColumnClass(column);
	}
	
	public String getToolTipText(int column)
	{ 
		return columns.getToolTip(column);
	}
	
	/**
	 * Cell lookup goes through toModelIndex, so the right getter is picked even when the view has
	 * moved columns; rowIndex is used as given.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		// Stays an empty string for any model index outside the four column constants.
		Object value = "";
		switch (columns.toModelIndex(columnIndex))
		{
			case COL_PATH_NAME:
				value = rows.get(rowIndex).getName();
				break;
			case COL_FROM_ENDPOINT:
			{
				value = rows.get(rowIndex).getSourceName();
				break;
			}
			case COL_TO_ENDPOINT:
			{
				value = rows.get(rowIndex).getTargetName();
				break;
			}
			case COL_SYNCHRONIZER_DEPTH:
			{
				value = rows.get(rowIndex).getDivideFactor();
				break;
			}
		}
		return value;
	}
	
	/**
	 * Edits are ignored.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
	}	
}
