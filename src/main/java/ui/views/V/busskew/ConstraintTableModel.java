/*
 * Table model for the bus-skew summary, with one row per BusSkewEntry. The id, From, To and
 * requirement come straight from the entry. Corner, actual skew and slack come from the entry's
 * skew path, or read "NA" when it has none. At construction each entry's constraint id is resolved
 * to the session's SkewConstraint, so getRowObject returns the constraint rather than the entry. A
 * ColumnModel holds the column order, and getValueAt translates the view column to its fixed id
 * before reading a value.
 */
package ui.views.V.busskew;

import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.timing.BusSkewEntry;
import ui.data.timing.TimingPath;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.model.SkewConstraint;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.FloorplanView;

public class ConstraintTableModel extends AbstractTableModel implements HeaderLineWrapModel {

	/**
	 * Fixed column ids, separate from view positions. getValueAt switches on these after
	 * ColumnModel translates the view index.
	 */
	public static final int		COLUMN_CONSTRAINT		= 0;
	public static final int		COLUMN_FROM				= 1;
	public static final int		COLUMN_TO				= 2;
	public static final int		COLUMN_CORNER			= 3;
	public static final int		COLUMN_REQUIREMENT		= 4;
	public static final int		COLUMN_ACTUAL			= 5;
	public static final int		COLUMN_SLACK			= 6;

	protected ColumnModel columns;

	private List<BusSkewEntry> constraints;
	/**
	 * Parallel to constraints by index. An entry with no matching SkewConstraint leaves null at
	 * its index, and getRowObject then returns null.
	 */
	private ArrayList<SkewConstraint> rowObjects;
	private FloorplanView view;

	public ConstraintTableModel(FloorplanView view, List<BusSkewEntry> constraints) {
		this.view = view;
		this.constraints = constraints;
		columns = new ColumnModel();
		initColumns();
		buildRows();
	}

	protected void initColumns() {

		columns.addColumn(new ColumnInfo(COLUMN_CONSTRAINT, Integer.class, "Constraint", "Position"));
		columns.addColumn(new ColumnInfo(COLUMN_FROM, String.class, "From"));
		columns.addColumn(new ColumnInfo(COLUMN_TO, String.class, "To"));
		columns.addColumn(new ColumnInfo(COLUMN_CORNER, String.class, "Corner"));
		columns.addColumn(new ColumnInfo(COLUMN_REQUIREMENT, Float.class, "Requirement (ns)"));
		columns.addColumn(new ColumnInfo(COLUMN_ACTUAL, Float.class, "Actual (ns)"));
		columns.addColumn(new ColumnInfo(COLUMN_SLACK, Float.class, "Slack (ns)"));
	}

	private void buildRows() {
		// add(i, ...) on a list that grows in step with i appends in order, so index i always
		// pairs with entry i.
		this.rowObjects = new ArrayList<SkewConstraint>(constraints.size());
		for (int i = 0; i < constraints.size(); i++) {
			SkewConstraint skewConstraint = findConstraintObject(constraints.get(i).getConstraintId());
			this.rowObjects.add(i, skewConstraint);
		}
	}

	/**
	 * Returns the first SkewConstraint whose uid equals id. It returns null when the session has
	 * no timing model or nothing matches.
	 */
	private SkewConstraint findConstraintObject(long id) {
		ConstraintManager c = view.getSession().getTimingModel();
		if (c != null) {
			Collection<Constraint> constraints = c.getConstraints();
			for (Constraint c1 : constraints) {
				if (c1 instanceof SkewConstraint) {
					SkewConstraint skew = (SkewConstraint) c1;
					if (skew.getUid() == id) {
						return skew;
					}
				}
			}
		}
		return null;
	}

	public int getColumnId(int column) {
		return columns.getColumnId(column);
	}

	public int getViewIndex(int columnId) {
		return columns.getViewIndex(columnId);
	}

	public int getColumnCount() {
		return columns.getColumnCount();
	}

	public String getColumnName(int column) {
		return columns.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return columns.getColumnClass(column);
	}

	public int getRowCount() {
		// The count comes from the entry list. It equals rowObjects' size because buildRows fills
		// one slot per entry.
		return constraints.size();
	}

	public SelectableObject getRowObject(int r) {
		return this.rowObjects.get(r);
	}

	private String cornerAt(int rowIndex) {
		// "NA" is the default when the entry has no skew path. Such an entry shows "NA" in the
		// Corner, Actual and Slack columns alike.
		String corner = "NA";
		BusSkewEntry skew = constraints.get(rowIndex);
		TimingPath skewPath = skew.getSkewPath();
		if (skewPath != null) {
			corner = skewPath.getCornerName();
		}
		return corner;
	}

	/**
	 * Returns Object so that a Float-declared column can still carry the "NA" string.
	 */
	private Object actualSkewAt(int rowIndex) {
		Object result = "NA";
		BusSkewEntry skew = constraints.get(rowIndex);
		TimingPath skewPath = skew.getSkewPath();
		if (skewPath != null) {
			result = skewPath.getActualBusSkew();
		}
		return result;
	}

	private Object slackAt(int rowIndex) {
		Object result = "NA";
		BusSkewEntry skew = constraints.get(rowIndex);
		TimingPath skewPath = skew.getSkewPath();
		if (skewPath != null) {
			result = skewPath.getSlack();
		}
		return result;
	}

	public TimingPath getPathAt(int rowIndex) {
		BusSkewEntry skew = constraints.get(rowIndex);
		return skew.getSkewPath();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// If ColumnModel placed "Slack" at view column 2, for example, getColumnId(2) gives 6 and
		// the slack is returned. Unknown ids yield null.
		int id = getColumnId(columnIndex);

		switch (id) {

		case COLUMN_CONSTRAINT:
			return constraints.get(rowIndex).getConstraintId();

		case COLUMN_FROM:
			return constraints.get(rowIndex).getFrom();

		case COLUMN_TO:
			return constraints.get(rowIndex).getTo();

		case COLUMN_CORNER:
			return cornerAt(rowIndex);

		case COLUMN_REQUIREMENT:
			return constraints.get(rowIndex).getDelay();

		case COLUMN_ACTUAL:
			return actualSkewAt(rowIndex);

		case COLUMN_SLACK:
			return slackAt(rowIndex);

		default:
			return null;

		}

	}

	/**
	 * Header rows for this HeaderLineWrapModel are preferred at two and capped at two, so labels
	 * such as "Requirement (ns)" can wrap onto a second line.
	 */
	public int getPreferredRows(int column) {
		return 2;
	}

	@Override
	public int getMaximumRows(int column) {
		return 2;
	}

	public int getMinimumRows(int column) {
		return -1;
	}

	public int getPreferredWidth(int column) {
		return -1;
	}

}
