package ui.views.metrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.tile.Tile;
import ui.data.floorplan.pblock.Pblock;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricResult;
import ui.dlg.base.TreeBackedPanel;
import ui.utils.StringUtils2;

/**
 * Table model backing the metrics table. Combines the columns of a source table model with additional design
 * metric columns whose values are computed per row.
 */
public class MetricTableModel extends AbstractTableModel implements TableModelListener
{
	/** a TableModel holding root source that's being modeled here by this class */
	private TableModel tableModel;

	/** collection of extra columns (or design metrics) */
	private Vector<DesignMetric> extraColumns;

	/** The tree-backed panel that is being modeled by this model */
	private TreeBackedPanel sourceModel;

	/** floorplanning context instance */
	private FloorplanSession context;

	/**
	 * Creates a MetricTableModel with the given data.
	 * 
	 * @param context - floorplanning context
	 * @param metricTree - tree-backed source panel
	 */
	public MetricTableModel(FloorplanSession context, TreeBackedPanel metricTree)
	{
		this.sourceModel = metricTree;
		this.tableModel = sourceModel.getTableModel();
		// Fails before registering as a listener, so no listener is left on a half-built model.
		if (this.tableModel == null)
		{
			throw new IllegalStateException("data model must not be null");
		}
		// Source events are forwarded unchanged through tableChanged.
		this.tableModel.addTableModelListener(this);

		this.context = context;
		extraColumns = new Vector<DesignMetric>();
	}

	/**
	 * Gets the extra columns, for display to the user.
	 * 
	 * @return collection of columns
	 */
	public Collection<DesignMetric> getExtraColumns()
	{
		// Returns the live vector, not a copy, so changes through it alter the extra columns.
		return extraColumns;
	}

	/**
	 * Returns the list of extra metrics.
	 *
	 * @return collection of metrics
	 */
	public ArrayList<Metric> getExtraMetrics()
	{
		ArrayList<Metric> metrics = new ArrayList<Metric>();
		for (DesignMetric dm : extraColumns)
		{
			metrics.add(dm.getMetric());
		}
		return metrics;
	}

	/**
	 * Adds an extra column to the collection of extra columns.
	 * 
	 * @param column - column being added
	 */
	public void addExtraColumn(DesignMetric column)
	{
		// Duplicates are not rejected here. containsColumn checks by metric.
		extraColumns.add(column);
	}

	/**
	 * Returns the source model (tree-backed panel).
	 *
	 * @return source model
	 */
	public TreeBackedPanel getSourceModel()
	{
		return this.sourceModel;
	}

	/*** implement TableModel interface */

	/**
	 * Returns the row count.
	 */
	@Override
	public int getRowCount()
	{
		return tableModel.getRowCount();
	}

	/**
	 * Returns the column count.
	 */
	@Override
	public int getColumnCount()
	{
		// Source columns come first, then extra columns. For example, 3 source columns and 2
		// metrics give 5 columns, and column 3 is the first metric.
		return tableModel.getColumnCount() + extraColumns.size();
	}

	/**
	 * Returns the value at the specified row and column. The resulting value is computed in real-time for that cell.
	 * @param row - row number
	 * @param column - column number
	 */
	@Override
	public Object getValueAt(int row, int column)
	{
		// src column entry defer to source model and return the result
		if (column < tableModel.getColumnCount())
		{
			return tableModel.getValueAt(row, column);
		}

		// extra columns - on the fly calculation
		MetricResult result = getExtraValueAt(row, column);
		// An extra column with no result shows 0f, which matches the Float column class.
		if (result != null)
		{
			return result.getValue();
		}

		return 0f;
	}

	/*** non-interface methods */

	/**
	 * Returns the value at the corresponding row for the given (extra) column. The calculation is performed on the fly.
	 * 
	 * @param row - row number
	 * @param column - column number
	 * @return value
	 */
	private MetricResult getExtraValueAt(int row, int column)
	{
		return computeValue(row, getExtraColumn(column));
	}

	/**
	 * Computes a result for the given row and design metric. Returns null if no result is available for the
	 * object of that row.
	 *
	 * @param row - row number
	 * @param dm - design metric
	 * @return result
	 */
	public MetricResult computeValue(int row, DesignMetric dm)
	{
		MetricResult result = null;
		SelectableObject so = sourceModel.getRowObject(row);
		ObjectType type = (ObjectType) so.getObjectType();
		switch (type)
		{
		case INSTANCE:
			// For an instance, bels are tried in order and the first non-null result wins. With no
			// bels the result stays null.
			Collection<Bel> bels = context.getFloorplanConstraints().getBels((CellInstance) so);
			for (Bel bel : bels)
			{
				result = dm.computeForBel(bel, context.getPlaceApi());
				if (result != null)
					break;
			}
			break;

		case PBLOCK:
			result = dm.computeForPblock((Pblock) so);
			break;

		case TILE:
			result = dm.computeForTile((Tile) so);
			break;

		case IOBANK:
			result = dm.computeForIOBank((IOBank) so);
			break;

		case CLOCK_REGION:
			result = dm.computeForClockRegion((ClockRegion) so);
			break;

		// Other object types yield null, which getValueAt shows as 0f.
		default: /* none */
			break;
		}

		return result;
	}

	/**
	 * Returns the class type given a column index. For the case of extra columns, the classes are explicitly set
	 * otherwise defer to the source for the column being asked for.
	 */
	@Override
	public Class<?> getColumnClass(int index)
	{
		if (index < tableModel.getColumnCount())
		{
			return tableModel.getColumnClass(index);
		}
		else
		{
			return Float.class; // design metric columns are floats
		}
	}

	/**
	 * Returns column names for the two different model types. For the case of extra columns, the names are explicitly
	 * set otherwise defer to the source for the column names themselves.
	 */
	@Override
	public String getColumnName(int index)
	{
		if (index < tableModel.getColumnCount())
		{
			return tableModel.getColumnName(index);
		}
		else
		{
			DesignMetric m = getExtraColumn(index);
			String s = m.getMetric().getUnits();
			// Units are appended only when non-empty, e.g. units "ns" give "<name> (ns)".
			if (StringUtils2.isNotEmpty(s))
			{
				s = " (" + s + ")";
			}
			return m.getMetric().getDisplayName() + s;
		}
	}

	/**
	 * This is invoked when there's a change in the underlying model.  The changes are propagated up the ladder.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		// Column indices in the event stay valid because source columns keep their positions at
		// the front.
		fireTableChanged(e);
	}

	/**
	 * Returns the design metric for the given column.
	 * 
	 * @param index - column number
	 * @return design metric
	 */
	public DesignMetric getExtraColumn(int index)
	{
		// The index must be at least the source column count. For example, with 3 source columns,
		// index 4 maps to extraColumns.get(1).
		return extraColumns.get(index - tableModel.getColumnCount());
	}

	/**
	 * Returns the number of columns for the wrapped source model.
	 *
	 * @return column count
	 */
	public int getSourceColumnCount()
	{
		return tableModel.getColumnCount();
	}
	
	/**
	 * Returns true if the design metric is already contained in the table.
	 *
	 * @param dm - design metric
	 * @return true if already contained
	 */
	public boolean containsColumn(DesignMetric dm)
	{
		for (DesignMetric m : extraColumns)
		{
			// Columns match by their Metric's equals, not by DesignMetric identity.
			if (m.getMetric().equals(dm.getMetric()))
				return true;
		}
		return false;
	}
}
