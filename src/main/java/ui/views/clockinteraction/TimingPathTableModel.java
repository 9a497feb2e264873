/*
 * Supplies the rows and columns of the clock pair table of a clock interaction report, one row per
 * clock pair in a ClockInteraction. The columns depend on the data: setTimingData scans every
 * pair, and buildColumns adds the six setup columns only when some pair has WNS and the six hold
 * columns only when some pair has WHS. getValueAt maps a table column to a COL_ constant through
 * the column model and reads that value for the pair. Cells are empty SlackValues where a pair
 * lacks that kind of slack. Rows are never reordered, so table and model row indexes match.
 */
package ui.views.clockinteraction;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.ToolTipSupport;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.timing.ClockInteraction;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.timing.ColumnComparatorContexts;
import ui.views.timing.table.cells.SlackValue;

/**
 * The table model of the clock pairs of a clock interaction report.
 */
public class TimingPathTableModel extends AbstractTableModel
		implements HeaderLineWrapModel, ToolTipSupport {
	/**
	 * These are column ids, not table positions; where each id appears depends on which groups
	 * buildColumns added.
	 */
	public static final int COL_ROW_NUMBER = 0;
	public static final int COL_SOURCE_CLOCK = 1;
	public static final int COL_DEST_CLOCK = 2;

	public static final int COL_WNS_EDGES = 3;
	public static final int COL_WNS = 4;
	public static final int COL_TNS = 5;
	public static final int COL_FAILING_TNS = 6;
	public static final int COL_TOTAL_TNS = 7;
	public static final int COL_PATH_REQ_WNS = 8;

	public static final int COL_WHS_EDGES = 9;
	public static final int COL_WHS = 10;
	public static final int COL_THS = 11;
	public static final int COL_FAILING_THS = 12;
	public static final int COL_TOTAL_THS = 13;
	public static final int COL_PATH_REQ_WHS = 14;

	// clock pair classification and inter-clock constraint
	public static final int COL_CLASSIFICATION = 15;
	public static final int COL_CONSTRAINTS = 16;

	/**
	 * Null means no report, and the table then has no rows.
	 */
	private ClockInteraction timingData;
	private boolean hasSetupPaths;
	private boolean hasHoldPaths;
	private ColumnModel columns;

	/**
	 * Constructor
	 */
	public TimingPathTableModel() {
		this(null);
	}

	/**
	 * Constructor
	 * @param data clock interaction data
	 */
	public TimingPathTableModel(ClockInteraction data) {
		super();

		setTimingData(data);
		// Registers the comparator for SlackValue cells under the slack order context each time a
		// model is constructed.
		ObjectComparatorManager.registerComparator(SlackValue.class,
				SlackValue.createComparator(), ColumnComparatorContexts.slackOrderContext);
	}

	@Override
	/**
	 * Maximum rows. Unlimited is used.
	 * @return -1
	 */
	public int getMaximumRows(int col) {
		// Header wrap limits are -1 for both minimum and maximum, with two lines preferred per
		// header.
		return -1;
	}

	/**
	 * Minimum rows. Unlimited is used.
	 * @return -1
	 */
	public int getMinimumRows(int col) {
		return -1;
	}

	/** {@inheritDoc} */
	public int getPreferredRows(int col) {
		// two rows.
		return 2;
	}

	public int getPreferredWidth(int col) {
		return -1;
	}

	public ClockInteraction getTimingData() {
		return timingData;
	}

	/**
	 * Both flags are reset before the scan, so replacing data with a report that has no setup or
	 * hold paths drops those columns. Example: three pairs where only the second has WNS and none
	 * has WHS give hasSetupPaths true, hasHoldPaths false, and 11 columns.
	 */
	public void setTimingData(ClockInteraction data) {
		// initialize the flags of existence of setup / hold paths
		hasSetupPaths = false;
		hasHoldPaths = false;

		timingData = data;
		int pairCount = (timingData != null) ? timingData.getClockPairCount() : 0;

		for (int i = 0; i < pairCount; i++) {
			if (!hasSetupPaths && timingData.hasWns(i)) {
				hasSetupPaths = true;
			}

			if (!hasHoldPaths && timingData.hasWhs(i)) {
				hasHoldPaths = true;
			}
		}

		// Columns are rebuilt and a structure event is fired on every call, so the table rereads
		// column names and classes.
		buildColumns();
		fireTableStructureChanged();
	}

	/**
	 * Columns are added in this order: the three fixed ones, then the setup group, then the hold
	 * group if present, then classification and constraints.
	 */
	protected void buildColumns() {
		columns = new ColumnModel();

		columns.addColumn(new ColumnInfo(COL_ROW_NUMBER, Integer.class,
				"Id", false, true));
		columns.addColumn(new ColumnInfo(COL_SOURCE_CLOCK, String.class,
				"Source Clock", false));
		columns.addColumn(new ColumnInfo(COL_DEST_CLOCK, String.class,
				"Destination Clock", false));

		if (hasSetupPaths) {
			columns.addColumn(new ColumnInfo(COL_WNS_EDGES, String.class,
					"Edges (WNS)",
					"Clock Edges (Worst Negative Slack)", false));
			columns.addColumn(new ColumnInfo(COL_WNS, SlackValue.class,
					"WNS (ns)",
					"Worst Negative Slack (ns)", false));
			columns.addColumn(new ColumnInfo(COL_TNS, SlackValue.class,
					"TNS (ns)",
					"Total Negative Slack (ns)", false));
			columns.addColumn(new ColumnInfo(COL_FAILING_TNS, Integer.class,
					"Failing Endpoints (TNS)",
					"Failing Endpoints (Total Negative Slack)", false));
			columns.addColumn(new ColumnInfo(COL_TOTAL_TNS, Integer.class,
					"Total Endpoints (TNS)",
					"Total Endpoints (Total Negative Slack)", false));
			columns.addColumn(new ColumnInfo(COL_PATH_REQ_WNS, SlackValue.class,
					"Path Req (WNS)", false));
		}

		if (hasHoldPaths) {
			columns.addColumn(new ColumnInfo(COL_WHS_EDGES, String.class,
					"Edges (WHS)",
					"Clock Edges (Worst Hold Slack)", false));
			columns.addColumn(new ColumnInfo(COL_WHS, SlackValue.class,
					"WHS (ns)",
					"Worst Hold Slack (ns)", false));
			columns.addColumn(new ColumnInfo(COL_THS, SlackValue.class,
					"THS (ns)",
					"Total Negative Hold Slack (ns)", false));
			columns.addColumn(new ColumnInfo(COL_FAILING_THS, Integer.class,
					"Failing Endpoints (THS)",
					"Failing Endpoints (Total Negative Hold Slack)", false));
			columns.addColumn(new ColumnInfo(COL_TOTAL_THS, Integer.class,
					"Total Endpoints (THS)",
					"Total Endpoints (Total Negative Hold Slack)", false));
			columns.addColumn(new ColumnInfo(COL_PATH_REQ_WHS, SlackValue.class,
					"Path Req (WHS)",
					"Path Requirement (Worst Hold Slack)", false));
		}

		// clock pair classification and inter-clock constraint
		columns.addColumn(new ColumnInfo(COL_CLASSIFICATION, String.class,
				"Clock Pair Classification", false));
		columns.addColumn(new ColumnInfo(COL_CONSTRAINTS, String.class,
				"Inter-Clock Constraints", false));
	}

	public List<Integer> getVisibleColumnIndexes() {
		return columns.getVisibleColumns();
	}

	/**
	 * Nothing to wrap when converting. Just return the index as the input.
	 */
	public int toViewRow(int row) {
		return row;
	}

	/**
	 * Nothing to wrap when converting. Just return the index as the input.
	 */
	public int toModelRow(int row) {
		return row;
	}

	@Override
	public int getRowCount() {
		return (timingData == null) ? 0 : timingData.getClockPairCount();
	}

	@Override
	public int getColumnCount() {
		return (columns == null) ? 0 : columns.getColumnCount();
	}

	@Override
	public String getColumnName(int col) {
		return columns.getColumnName(col);
	}

	@Override
	public Class getColumnClass(int col) {
		return columns.getColumnClass(col);
	}

	public String getToolTipText(int col) {
		return columns.getColumnToolTip(col);
	}

	/**
	 * Converts a table column position to its COL_ id by asking the column model for getColumnId.
	 */
	public int toViewColumn(int col) {
		return columns.getColumnId(col);
	}

	public int toModelColumn(int col) {
		return columns.getColumnIndex(col);
	}

	@Override
	public synchronized Object getValueAt(int row, int col) {
		// col becomes a COL_ id, so the switch below works whichever groups are shown. Example:
		// with no setup columns, table column 3 maps to COL_WHS_EDGES.
		col = toViewColumn(col);
		int modelRow = toModelRow(row);

		switch (col) {
			case COL_ROW_NUMBER:
				// The Id column is the 1-based row index, not a value from the data.
				return (row + 1);
			case COL_SOURCE_CLOCK:
				return timingData.getSrcClockName(modelRow);
			case COL_DEST_CLOCK:
				return timingData.getTgtClockName(modelRow);
			case COL_WNS_EDGES:
				// A pair without WNS gets an empty string here and empty SlackValues in the other
				// slack columns, while the endpoint counts are read either way.
				return (timingData.hasWns(modelRow))
						? timingData.getWnsClockTransPairName(modelRow) : "";
			case COL_WNS:
				return (timingData.hasWns(modelRow))
						? new SlackValue(timingData.getWns(modelRow))
						: new SlackValue();
			case COL_TNS:
				return (timingData.hasWns(modelRow))
						? new SlackValue(timingData.getTns(modelRow))
						: new SlackValue();
			case COL_FAILING_TNS:
				return timingData.getTnsFailEndpointCount(modelRow);
			case COL_TOTAL_TNS:
				return timingData.getTnsTotalEndpointCount(modelRow);
			case COL_PATH_REQ_WNS:
				// An unexpanded requirement shows as a SlackValue built from text instead of a
				// number.
				return (timingData.hasWns(modelRow))
						? ((timingData.isWnsRequirementUnexpanded(modelRow))
								? new SlackValue(" Unexpanded")
								: new SlackValue(
										timingData.getWnsRequirement(modelRow)))
						: new SlackValue();
			case COL_WHS_EDGES:
				return (timingData.hasWhs(modelRow))
						? timingData.getWhsClockTransPairName(modelRow) : null;
			case COL_WHS:
				return (timingData.hasWhs(modelRow))
						? new SlackValue(timingData.getWhs(modelRow))
						: new SlackValue();
			case COL_THS:
				return (timingData.hasWhs(modelRow))
						? new SlackValue(timingData.getThs(modelRow))
						: new SlackValue();
			case COL_FAILING_THS:
				return timingData.getThsFailEndpointCount(modelRow);
			case COL_TOTAL_THS:
				return timingData.getThsTotalEndpointCount(modelRow);
			case COL_PATH_REQ_WHS:
				return (timingData.hasWhs(modelRow))
						? ((timingData.isWhsRequirementUnexpanded(modelRow))
								? new SlackValue(" Unexpanded")
								: new SlackValue(
										timingData.getWhsRequirement(modelRow)))
						: new SlackValue();
			case COL_CLASSIFICATION:
				return timingData.getClockPairClassification(modelRow);
			case COL_CONSTRAINTS:
				return timingData.getClockPairTypeString(modelRow);
			default:
				return null;
		}
	}

	/**
	 * Both lookups return null when no data is set; the table row is used as the model row
	 * unchanged.
	 */
	public String getSourceClockAt(int row) {
		return (timingData != null) ? timingData.getSrcClockName(toModelRow(row))
				: null;
	}

	public String getDestClockAt(int row) {
		return (timingData != null) ? timingData.getTgtClockName(toModelRow(row))
				: null;
	}
}
