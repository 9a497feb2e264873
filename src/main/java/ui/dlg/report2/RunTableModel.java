/*
 * Fixes the column layout of a run table on top of ExperimentTableModel: five columns in the order
 * name, part, strategy, report strategy, select. getColumn and indexOfColumn translate between
 * positions and Column values in both directions, for example index 3 to REPORT_STRATEGY and back.
 */
package ui.dlg.report2;

import java.util.List;

public class RunTableModel extends ExperimentTableModel
{
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_PART = 1;
	private static final int COLUMN_STRATEGY = 2;
	private static final int COLUMN_REPORT_STRATEGY = 3;
	private static final int COLUMN_SELECT = 4;
	private static final int COLUMN_COUNT = 5;
	
	public RunTableModel(List<ExperimentTreeNode> nodes)
	{
		super(nodes);
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}
	
	@Override
	public Column getColumn(int index)
	{
		switch (index)
		{
			case COLUMN_NAME:            return Column.NAME;
			case COLUMN_PART:            return Column.PART;
			case COLUMN_STRATEGY:        return Column.STRATEGY;
			case COLUMN_REPORT_STRATEGY: return Column.REPORT_STRATEGY;
			case COLUMN_SELECT:          return Column.SELECT;
		}
		// Positions outside 0..4 give null.
		return null;
	}
	
	@Override
	public int indexOfColumn(Column column)
	{
		switch (column)
		{
			case NAME:             return COLUMN_NAME;
			case PART:             return COLUMN_PART;
			case SELECT:           return COLUMN_SELECT;
			case STRATEGY:         return COLUMN_STRATEGY;
			case REPORT_STRATEGY:  return COLUMN_REPORT_STRATEGY;
		}
		// Any Column not listed here maps to -1.
		return -1;
	}
}
