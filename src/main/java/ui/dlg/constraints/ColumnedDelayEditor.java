/*
 * Adds five string columns for delay constraints after the columns the parent's initColumns
 * creates, then calls onColumnsReady once all of them are in place.
 */
package ui.dlg.constraints;

import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.utils.columns.ColumnInfo;

@SuppressWarnings("WeakerAccess")
public abstract class ColumnedDelayEditor extends ConstraintTableModel
{
	/**
	 * These ids are also used by DelayEditorBase as model column indices when it reads
	 * Synchronous, Alignment and Data Rate and Edge, so they must keep matching the position of
	 * each column in the model.
	 */
	public static final int COL_INTERFACE = 1;
	public static final int COL_CLOCK = 2;
	public static final int COL_SYNCHRONOUS = 3;
	public static final int COL_ALIGNMENT = 4;
	public static final int COL_DATA_RATE_EDGE = 5;

	public ColumnedDelayEditor(ConstraintSet delays)
	{
		super(delays);
	}

	@Override
	protected void initColumns()
	{
		super.initColumns();

		columns.add(new ColumnInfo(COL_INTERFACE, String.class, "Interface", getHeaderTooltip(COL_INTERFACE), false));
		columns.add(new ColumnInfo(COL_CLOCK, String.class, "Clock", getHeaderTooltip(COL_CLOCK), false));
		columns.add(new ColumnInfo(COL_SYNCHRONOUS, String.class, "Synchronous", getHeaderTooltip(COL_SYNCHRONOUS), true));
		columns.add(new ColumnInfo(COL_ALIGNMENT, String.class, "Alignment", getHeaderTooltip(COL_ALIGNMENT), true));
		columns.add(new ColumnInfo(COL_DATA_RATE_EDGE, String.class, "Data Rate and Edge", getHeaderTooltip(COL_DATA_RATE_EDGE), true));

		// Called only after the last column is added, so whatever it triggers sees all five delay
		// columns.
		super.onColumnsReady();
	}

}
