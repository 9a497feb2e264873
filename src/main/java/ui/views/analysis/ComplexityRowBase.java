package ui.views.analysis;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * Base row of the complexity tree table. It holds the design object and the report model, and
 * cleanup() clears both.
 */
public abstract class ComplexityRowBase extends TreeRow {

	// the design object of this row, a cell instance or the netlist.
	protected SelectableObject node = null;

	protected RdaReportModel reportModel;

	public ComplexityRowBase(ExpandableTableModel tableModel, SelectableObject node, RdaReportModel model) {
		super(tableModel);
		this.node = node;
		this.reportModel = model;
	}

	protected boolean isNetlist(){
		return node instanceof NetlistTreeView;
	}

	protected boolean isInstance(){
		// This is also true when node is null, since it only negates isNetlist().
		return !isNetlist();
	}

	@Override
	public SelectableObject getNode(){
		return node;
	}

	/** The row's design object is also its value. */
	@Override
	public SelectableObject getValue2(){
		return getNode();
	}

	/** The row's design object, under the name the path table reads it by. */
	public SelectableObject getObject(){
		return getNode();
	}

	/** The text the row shows: its label. */
	public String getDisplayText(){
		return getLabel(true);
	}

	@Override
	public String getLabel(boolean b) {
		return node == null ? "" : getNode().toString();
	}

	public Object getCellValue(int col) {
		return null;
	}

	// parses the value of a Float column, ignoring any '%' sign.
	protected Object parseValue(int col, String val){
		// Only Float columns are parsed, so "12.5%" gives 12.5f and a non-number gives null. Other
		// columns return the text unchanged.
		if (model.getColumnClass(col) == Float.class){
			val = val.replace("%", "");
			try
			{
				return Float.parseFloat(val);
			}
			catch( NumberFormatException nfe ) {
				// not a number, return invalid value
				return null;
			}
		}
		else {
			return val;
		}
	}

	/**
	 * Releases the references held by this row.
	 */
	@Override
	public void cleanup(){
		reportModel = null;
		node = null;
		super.cleanup();
	}

}
