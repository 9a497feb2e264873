package ui.dlg.constraints;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorValueProvider;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.netlist.Net;
import ui.data.power.PowerModel;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.model.constraint.NetConstraint;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.NumberUtils.DecimalFormatter;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ToolTipUtils;
import ui.views.FloorplanView;
import ui.resources.help.Descriptions;

/**
 * Table model for net switching activity constraints.
 */
public class NetConstraintTableModel extends AbstractTableModel implements CellEditorValueProvider, ColumnDraggableSupport, ContextSensitiveTableModel, HeaderLineWrapModel, HeaderStyleModel, ToolTipSupport
{
	// This section declares the data structures used for storing information.
	private PowerModel powerModel;
	/**
	 * Maps each net to its constraint; LinkedHashMap keeps insertion order, so getAllObjects
	 * returns constraints in that order.
	 */
	private LinkedHashMap<Net, Constraint> rowsByNet;
	/**
	 * The rows shown in the table, possibly null through the three-argument constructor;
	 * getRowCount then reports 0.
	 */
	private ArrayList<Net> nets;
	private ColumnModel columnModel;
	private FloorplanSession settings;
	private CellStyle headerStyle;


	/**
	 * These are model indices; getValueAt and setValueAt map the view column through
	 * getModelColumn first.
	 */
	public static final int	COL_SELECT			= 0;
	public static final int	COL_NET				= 1;
	public static final int	COL_CONFIDENCE		= 2;
	public static final int	COL_FANOUT			= 3;
	public static final int	COL_FANOUT_TYPES	= 4;
	public static final int	COL_POLARITY		= 5;
	public static final int COL_STATIC_PROBABILITY 	= 6;
	public static final int COL_TOGGLE_RATE 		= 7;
	
	/**
	 * Creates a model without a displayed net list.
	 */
	public NetConstraintTableModel(FloorplanView view, PowerModel powerModel, LinkedHashMap<Net, Constraint> rowsByNet)
	{
		this(view, powerModel, rowsByNet, null);
	}

	public void initHook()
	{
		
	}
	
	/**
	 * Creates a model showing the given nets.
	 */
	public NetConstraintTableModel(FloorplanView view, PowerModel powerModel, LinkedHashMap<Net, Constraint> rowsByNet, ArrayList<Net> displayedNetList)
	{
		this.settings = view.getSession();
		this.powerModel = powerModel;
		this.rowsByNet = rowsByNet;
		this.nets = displayedNetList;

		// setup column metadata
		initColumns();
		// Here, we initialize the style attributes to apply to the header cells
		// of this model.
		initHeaderStyle();
		
		// initHook runs after the columns and header style are set up; as an overridable call from
		// a constructor, it runs before any subclass fields are initialised.
		initHook();
		
		// Confidence order comes from each value's position in this string: Low at 0, Medium at 3,
		// High at 9. A value not found gives -1 and sorts before Low.
		String orderStrings = "LowMediumHigh";
		Comparator stringComparator = new Comparator()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				return orderStrings.indexOf(o1.toString()) - orderStrings.indexOf(o2.toString());
			}
		};

		// orders confidence values Low < Medium < High
		ObjectComparatorManager.registerComparator(String.class, stringComparator, NetConstraintsTablePanel.ConfidenceComparatorProvider.confidenceComparatorContext);
	}
			
	/**
	 * Here we define the attributes of columns contained in this model.
	 */
	protected void initColumns()
	{
		
		String description = "";
		columnModel = new ColumnModel();
		
		columnModel.addColumn(new ColumnInfo(COL_SELECT,	Boolean.class,"",getDescription(COL_SELECT),				false));
		columnModel.addColumn(new ColumnInfo(COL_NET,		String.class,	"Net",getDescription(COL_NET),				false));
		columnModel.addColumn(new ColumnInfo(COL_CONFIDENCE,String.class,	"Confidence",getDescription(COL_CONFIDENCE),false));
		columnModel.addColumn(new ColumnInfo(COL_FANOUT,	Float.class,	"Fanout",getDescription(COL_FANOUT),false));
		columnModel.addColumn(new ColumnInfo(COL_FANOUT_TYPES,String.class,"Fanout Types",getDescription(COL_FANOUT_TYPES),false));
		columnModel.addColumn(new ColumnInfo(COL_POLARITY, 	String.class,"Polarity",getDescription(COL_POLARITY),false));
		// The "\n" splits the header into two lines, matching getMaximumRows. These two columns
		// are the only editable ones, and only on checked rows.
		columnModel.addColumn(new ColumnInfo(COL_STATIC_PROBABILITY, Float.class, "Static Probability \n [0.0 - 1.0]", getDescription(COL_STATIC_PROBABILITY), true));
		columnModel.addColumn(new ColumnInfo(COL_TOGGLE_RATE, Float.class, "Toggle Rate %\n [0 - 100]", getDescription(COL_TOGGLE_RATE), true));
		
	}

	/**
	 *	Sets the style and alignment of header cells in the table
	 */
	private void initHeaderStyle()
	{
		// Initialize the header cell style
		this.headerStyle = new CellStyle();

		// Set the cell styleand icon alignment
		this.headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
		this.headerStyle.setVerticalAlignment(SwingConstants.CENTER);

		// Set the icon to display in the header for the 'selection' column
		this.headerStyle.setIcon(new CheckBoxIcon());

		// Here, we remove the text and set it to an empty string.
		this.headerStyle.setText("");
	}

	/**
	 *	Returns the toolTip tipText to display when the mouse moves over the header of a column.
	 */
	public String getDescription(int col)
	{
		PAResource2 res=null;
		
		switch (col)
		{
			case COL_SELECT:
				//"Select All"
				res = PAResource2.NetConstrTableModel_SELECT_ALL;
				break;
			case COL_NET:
				//"Name of the net"
				res = PAResource2.NetConstrTableModel_NAME_OF_NET;
				break;
			case COL_CONFIDENCE:
				//"Estimated accuracy of switching activity"
				res = PAResource2.NetConstrTableModel_ESTIMATED_ACCURACY_OF_SWITCHING_ACTIVITY;
				break;
			case COL_FANOUT:
				//"Fanout value of the net to be created."
				res = PAResource2.NetConstrTableModel_FANOUT_VALUE_OF_NET_TOBE_CREATED;
				break;
			case COL_FANOUT_TYPES:
				//"Fanout types of the net to be created."
				res = PAResource2.NetConstrTableModel_FANOUT_TYPES_OF_NET_TOBE_CREATED;
				break;
			case COL_POLARITY:
				//"Polarity of the net to be created."
				res = PAResource2.NetConstrTableModel_POLARITY_OF_NET_TOBE_CREATED;
				break;
			case COL_STATIC_PROBABILITY:
				res = PAResource2.NetConstrTableModel_PROBABILITY_OF_TIME_DURING;
				break;
			case COL_TOGGLE_RATE:
				res = PAResource2.NetConstrTableModel_RATE_AT_WHICH_NET_SWITCHES_COMPARED;
				break;
				
		}
		
		// Columns with no resource get an empty description.
		return textOf(res);
	}

	public static String textOf(Resource2 res)
	{
		if(res != null)
		{
			// The help text is wrapped to ToolTipUtils.wrapWidthUS before being formatted as HTML.
			return StringUtils2.formatHtml(StringUtils2.wrap(Descriptions.getText(res), ToolTipUtils.wrapWidthUS));
		}
		return "";
	}

	/**
	 * @param row
	 * @return timing constraint corresponding to row and null on error.
	 */
	public Constraint getTimingObject(int row)
	{
		Constraint object = null;
		Net net = (Net) getNet(row);

		if (net != null)
		{
			// Gives null when the net has no entry in rowsByNet.
			object = rowsByNet.get(net);
		}

		return object;
	}

	/**
	 * @return the net displayed at the row, or null if the row is out of range
	 */
	public SelectableObject getNet(int row)
	{
		Net net;

		try
		{
			// An out-of-range row yields null instead of throwing.
			net = nets.get(row);
		}
		catch (IndexOutOfBoundsException e)
		{
			net = null;
		}

		return net;
	}

	/**
	 *
	 * Returns the number of rows in the record set.
	 *
	 * @return the row count
	 */
	public int getRowTotal()
	{
		return getRowCount();
	}

	

	public Object[] getPossibleValues(int row, int col)
	{
		return new Object[0];
	}

	public ObjectConverter getConverter(int row, int col)
	{
		// The converter is chosen by the column class in the default context.
		return ObjectConverterManager.getConverter(getCellClassAt(row, col), getConverterContextAt(row, col));
	}

	public ConverterContext getConverterContextAt(int row, int column)
	{
		return ConverterContext.DEFAULT_CONTEXT;
	}

	public EditorContext getEditorContextAt(int row, int column)
	{
		return EditorContext.DEFAULT_CONTEXT;
	}

	/**
	 *	Returns the class of the column specified by the column param.
	 *
	 *	@param col the index of the column being processed
	 *	@return the class type object
	 */
	public Class<?> getCellClassAt(int row, int col)
	{
		return getColumnClass(col);
	}

	/**
	 *	Returns the name of the column at the specified position.
	 *
	 *	@param col zero-based column index
	 *	@return the column name
	 */
	public String getColumnName(int col)
	{
		return columnModel.getColumnName(col);
	}

	/**
	 *	Returns the number of rows in the model. A table uses this method to determine how many rows it should display.
	 *	This method should be quick, as it is called frequently during rendering.
	 *
	 *	@return the number of rows in the model
	 *	@see #getRowTotal
	 */
	public int getRowCount()
	{
		return nets == null ? 0 : nets.size();
	}

	/**
	 *	Returns the number of columns in the model.
	 *
	 *	@return the number of columns in the model
	 */
	public int getColumnCount()
	{
		return columnModel.getColumnCount();
	}

	/**
	 *	Returns the most specific superclass for all the cell values in the column specified by param col
	 *
	 *	@param col the index of the column being processed
	 *	@return the common ancestor class of the object values in the model
	 */
	@Override
	public Class getColumnClass(int col)
	{
		return columnModel.getColumnClass(col);
	}

	/**
	 *	Returns default, tool tip for each column in the table
	 *
	 *  @param col zero-based column index
	 *  @return the default tool tip
	 */
	public String getToolTipText(int col)
	{
		return columnModel.getTooltip(col);
	}

	/**
	 * Return preferred number of lines for the header row height. If the column is a multi line column, you can return -1.
	 */
	public int getPreferredRows(int row)
	{
		// -1 lets multi-line headers size themselves, up to the 2 lines given by getMaximumRows.
		return -1;
	}

	/**
	 * Return maximum number of lines for the header row height.
	 */
	public int getMaximumRows(int row)
	{
		return 2;
	}

	public int getMinimumRows(int row)
	{
		return -1;
	}

	public int getPreferredWidth(int col)
	{
		if(col == COL_STATIC_PROBABILITY)
		{
			JLabel probabilityLabel = new JLabel("Static Probability");
			return probabilityLabel.getPreferredSize().width;
		}
		else if(col == COL_TOGGLE_RATE)
		{
			JLabel toggleRateLabel = new JLabel("Toggle Rate%");
			return toggleRateLabel.getPreferredSize().width;
		}
		
		return -1;
	}

	/**
	 *
	 * Standard isCellEditable method that allows user edits on any editable cell
	 * based on the specified column.
	 *
	 */
	public boolean isCellEditable(int row, int col)
	{
		// We want the 'selection' column to be editable regardless the row
		// has been selected or not.
		if (col == COL_SELECT)
			return true;

		// cells in other columns are editable only if the row has been selected
		if (!isRowSelected(row))
			return false;

		// A column index outside the column model counts as not editable.
		try
		{
			ColumnInfo column = columnModel.getColumnInfo(col);

			if (column == null)
				return false;

			return column.isEditable();
		}
		catch (IndexOutOfBoundsException e)
		{
			return false;
		}
	}

	/**
	 * @param row the row to check
	 * @return whether the row is selected (i.e. has checkbox checked).
	 */
	public boolean isRowSelected(int row)
	{
		Object value = getValueAt(row, COL_SELECT);

		// Anything other than Boolean true counts as unselected, including null for an unknown
		// row.
		return (value instanceof Boolean && (Boolean) value);
	}


	/**
	 * Implements method to get all model objects
	 *
	 */
	public ArrayList<Constraint> getAllObjects()
	{
		return new ArrayList<>(rowsByNet.values());
	}
	
	/**
	 *	Returns the value of the cell at x position,y
	 *
	 *	@param row the Y coordinate of the cell being processed
	 *	@param col the X coordinate of the cell being processed
	 *	@return the value (Object) at the X,Y coordinate specified
	 */
	public Object getValueAt(int row, int col)
	{
		Net net = (Net) getNet(row);
		NetConstraint netConstraint = (NetConstraint) getTimingObject(row);
		
		// An unknown row, or a model without a power model, shows empty cells.
		if ((net == null) || (powerModel == null))
		{
			return null;
		}

		switch (columnModel.getModelColumn(col))
		{
			case COL_SELECT:
				return netConstraint.isChecked();
			case COL_NET:
				return net.getNetName(settings.getNetlistApi());
			case COL_CONFIDENCE:
				return powerModel.getConfidence(net);
			case COL_FANOUT:
				return powerModel.getFanout(net);
			case COL_FANOUT_TYPES:
				return powerModel.getFanoutTypes(net);
			case COL_POLARITY:
				return powerModel.getPolarity(net);
			case COL_STATIC_PROBABILITY:
				return netConstraint.getStaticProbability();
			case COL_TOGGLE_RATE:
				return netConstraint.getToggleRate();
		}

		return null;
	}

	
	/**
	 *	Sets the value in the cell at col position, row to param value
	 */
	public void setValueAt(Object value, int row, int col)
	{
		boolean modified = false;
		NetConstraint netConstraint = (NetConstraint) getTimingObject(row); 

		switch (columnModel.getModelColumn(col))
		{
			case COL_SELECT:
				modified = netConstraint.applyValue(value);
				break;
			case COL_STATIC_PROBABILITY:
				// The value is reformatted only when its text differs from the current one;
				// Float.valueOf throws NumberFormatException on non-numeric text.
				if(!value.toString().equals(netConstraint.getStaticProbability().toString()))
				{
					DecimalFormatter formatter = new DecimalFormatter();
					value = formatter.format(Float.valueOf(value.toString()));
				}
				modified = netConstraint.setStaticProbability(value, true);
				break;
					
			case COL_TOGGLE_RATE:
				if(!value.toString().equals(netConstraint.getToggleRate().toString()))
				{
					DecimalFormatter formatter = new DecimalFormatter();
					value = formatter.format(Float.valueOf(value.toString()));
				}
				modified = netConstraint.setToggleRate(value, true);
				break;
		}
		if(modified)
		{
			// The warning is recomputed only for checked rows and cleared for unchecked ones, so
			// every change keeps it in step with the check box.
			netConstraint = (NetConstraint) getTimingObject(row); 
			if(netConstraint.isChecked())
			{
				netConstraint.setWarning(getProbabilityWarning(netConstraint.getStaticProbability(), netConstraint.getToggleRate()));
			}
			else
			{
				netConstraint.setWarning("");
			}
			
			fireTableCellUpdated(row, col);
		}
	}

	/**
	 * Warns when the static probability lies outside [toggleRate/200, 1 - toggleRate/200]. A
	 * toggle rate of 40 gives 0.2 to 0.8, so 0.1 warns. At 100 only 0.5 passes, and above 100
	 * every value warns.
	 */
	public String getProbabilityWarning(float staticProbability, float toggleRate)
	{
		String warning = "";
		if(staticProbability < (toggleRate/200) || staticProbability > (1 - toggleRate/200))
		{
			warning = "Static probability should be greater than or equal to toggle_rate/200, and less than or equal to 1 - toggle_rate/200.";
		}
		return warning;
	}
	
	public CellStyle getHeaderStyleAt(int row, int col)
	{
		// The check-box header style applies only to the selection column, and only once columns
		// exist.
		return (getColumnCount() > 0 && col == COL_SELECT) ? headerStyle : null;
	}

	public boolean isHeaderStyleOn()
	{
		return true;
	}

	public boolean isColumnDraggable(int col)
	{
		// The selection column stays in place, while all other columns can be dragged.
		return col != COL_SELECT;
	}
	
}
