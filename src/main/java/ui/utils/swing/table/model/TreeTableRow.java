package ui.utils.swing.table.model;

import com.jidesoft.grid.TreeTableModel;

import java.text.DecimalFormat;
import java.util.HashMap;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.e.icon.Icons;
import ui.utils.AppEnvironment;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ColumnClassType;
import ui.utils.swing.table.tree.config.proto.ColumnConfig;
import ui.utils.swing.table.tree.config.proto.ColumnRange;
import ui.utils.swing.table.tree.config.proto.MessageType;
import ui.utils.swing.table.tree.config.proto.ObjectLink;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.render.TableRenderers;
import ui.utils.table.TreeRow;

/**
 * A tree-table row backed by one RowConfigItem. Every cell accessor reads from that item, and
 * child rows are created from its nested rows.
 */
public class TreeTableRow extends TreeRow {

	protected RowConfigItem sourceRow;

	/**
	 * Adds one child per nested item, in list order, under this row. An empty list adds nothing.
	 */
	protected void buildChildren(ConfigurableTableModel model, RowConfigItem sourceRow) {

		for (RowConfigItem item : sourceRow.getRowsList()) {
			
			TreeTableRow row = new TreeTableRow(model, item);
			model.addRow(this, row);
		}

	}
	
	public TreeTableRow(ConfigurableTableModel model, RowConfigItem sourceRow) {
		super(model);
		this.sourceRow = sourceRow;
		
		// sourceRow has to be assigned before this call. Each child runs this same constructor, so
		// the whole subtree is built and added to the model before the constructor returns.
		buildChildren(model, sourceRow);
	}

	/***
	 * Returns the display name of the source row.
	 */
	public String getLabel() {
		return sourceRow.getLabel();
	}
	
	/***
	 * Returns the cell's background color.
	 */
	public int getBackgroundColor( int column)
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return 0;
		}
		
		return (sourceRow.getCells(column).getBackgroundColor());
	}
	
	/***
	 * Returns whether the cell is bold.
	 */
	public boolean isBoldCell( int column)
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return false;
		}
		
		return (sourceRow.getCells(column).hasBold() && sourceRow.getCells(column).getBold());
	}
	
	/***
	 * Returns whether the cell is highlighted.
	 */
	public boolean isHighlighted ( int column) {
		
		// look for valid cell
		if (!isValidRow(column)) {
			return false;
		}
		
		return (sourceRow.getCells(column).hasHighlight() && sourceRow.getCells(column).getHighlight());
	}
	
	/***
	 * Returns the column information based on the passed column.
	 */
	public ColumnConfig getColumnInfo( int column) 
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return null;
		}
		return getModel().getColumnConfig().getColumn(column);
	}
	
	/***
	 * Returns the cell at the specified column.
	 */
	public CellConfig getCell( int column) 
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return null;
		}
		return sourceRow.getCells(column);
	}
	
	/***
	 * Returns the foreground color of the specified cell.
	 */
	public int getForegroundColor( int column) 
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return 0;
		}
		return (sourceRow.getCells(column).getForegroundColor());
	}
	
	/***
	 * Looks up the specified cell's icon; no icon is returned.
	 */
	protected Icons getCellIcon( int column) 
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return null;
		}
		
		sourceRow.getCells(column).getIcon();
		
		return null;
	}
	
	/***
	 * Get the cell's text.
	 */
	public String getCellText( int column )
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return "";
		}		
		
		return sourceRow.getCells(column).getText();
	}

	/***
	 * Returns the cell's severity type.
	 */
	public MessageType getCellType(int column) {
		if (!isValidRow(column)) {
			return MessageType.NO_TYPE;
		}
		
		CellConfig cell = sourceRow.getCells(column);
		
		return cell.hasSeverity() ? cell.getSeverity() : MessageType.NO_TYPE;
	}
	
	/***
	 * Returns the tool-tip for the specified cell.
	 */
	public String getTooltipText( int column) 
	{
		// look for valid cell
		if (!isValidRow(column)) {
			return "";
		}		

		CellConfig cell = sourceRow.getCells(column);

		String tip = cell.getTooltip();
		
		// Text is built only when the cell has no tooltip of its own and the column is an integer
		// percentage column. getColumnInfo cannot return null here because the column was checked
		// above.
		if (tip.isEmpty() && getColumnInfo(column).getClassType() == ColumnClassType.INTEGER_PERCENTAGE_CLASS_TYPE) {
			 
			// for integer percent columns, fold the max total into the tooltips for percent columns
			
			int total_num = 0;
			
			// first check for a value on the column total
			
			ColumnConfig clm_info = getColumnInfo(column);
			
			if (clm_info.hasTotal()) {
				total_num = clm_info.getTotal();
			}
			
			// then check to see if the cell has the value
			
			ColumnRange clm_range = cell.getValue();
			
			// A positive total on the cell overrides the column total. A zero or absent cell total
			// leaves the column total in place.
			if (clm_range.hasTotal() && clm_range.getTotal() > 0) {
				total_num = clm_range.getTotal();
			}			

			// so now we fold the total into the cell
			
			if (total_num > 0 && clm_range.hasIntVal()) {
				// For example, an int value of 3 with a total of 12 gives "3 of 12". With no
				// positive total the tooltip stays empty.
				tip = clm_range.getIntVal() + " of " + total_num;
			}
		}

		return (tip);
	}
	
	/***
	 * Returns the cell's object id.
	 */
	public long getCellObjectId( int column) 
	{
		CellConfig cell = getCell(column);
		
		// -1 marks "no object id" and is also returned for an out-of-range column. hasObject
		// relies on this value.
		return (cell == null 
				? -1 
				: cell.hasObjectId() 
				? cell.getObjectId() 
				: -1);
	}
	
	/***
	 * Get the object associated with this id.
	 */
	public Object getObject( long object_id) 
	{
		return getModel().getCachedValue( object_id );
	}
	
	/***
	 * Returns the object value map.
	 */
	public HashMap< Long, Object> getObjectMap()
	{
		return getModel().getValueMap();
	}
	
	/***
	 * Returns the line number of the row, if it has one
	 */
	public int getLineNumber() {
		// 0 means the row has no line number.
		return (sourceRow.hasLineNumber() ? sourceRow.getLineNumber() : 0);
	}
	
	/***
	 * Returns the decimals setting of the cell, or the column's if the cell has none.
	 */
	public int getCellIndent(int column) {
		// An out-of-range column gets 3. Otherwise the cell's decimals override the column's.
		if (!isValidRow(column)) {
			return 3;
		}
		ConfigurableTableModel model = getModel();

		ColumnConfig column_config = model.getColumnConfig().getColumn(column);
		
		int indent = column_config.getDecimals();
		
		// the cell may override the column's value
		
		CellConfig cell = sourceRow.getCells(column);
		
		return (cell.hasDecimals() ? cell.getDecimals() : indent);
	}
	
	public String getCellDisplay(int column_i) {
		
		return (sourceRow.getDisplay(column_i));
	}
	
	public int getChildCount()
	{
		return sourceRow.getRowsCount();
	}

	@Override
	public String getLabel(boolean includeToolTip) {

		return ("");
	}

	protected int getBackgroundValue() {

		return (sourceRow.getBackgroundColor());
	}

	protected int getForegroundValue() {

		return (sourceRow.getForegroundColor());
	}
	
	/***
	 * Returns the value of the table cell.
	 */
	@Override
	public Object getRawValue( int column_i)
	{
		// look for valid cell
		if (!isValidRow(column_i)) {
			return null;
		}
		
		CellConfig cell = sourceRow.getCells(column_i);
		
		if (!cell.hasValue()) {
			return null;
		}
		
		// The class type is read from the column, not the cell. Percent text is used only when the
		// model also asks for string percentages.
		boolean is_hex = getColumnInfo(column_i).getClassType() == ColumnClassType.HEXADECIMAL_CLASS_TYPE;
		boolean is_percent = getColumnInfo(column_i).getClassType() == ColumnClassType.INTEGER_PERCENTAGE_CLASS_TYPE
																&&	getModel().isStringPercent(); 
		
		// A CellState cached under the cell's object id overrides the configured value. Any other
		// cached object, or none, falls back to the configured value.
		if (cell.hasObjectId()) {
			
			// resolve the cell to the model's value cache
			
			Object cell_value = getModel().getCachedValue(cell.getObjectId());
			
			if (cell_value != null && cell_value instanceof CellState) {
				
				return ( (( CellState) cell_value).getValue());
			}
		}

		return (toDisplayValue(cell.getValue(), is_hex, is_percent, column_i ));
	}
	
	/***
	 * Updates the cell's value and updates the cache.
	 */
	@Override
	public void setValueAt( Object val, int column )
	{
		TablePanel parent_table = getEditHandler();
		
		// The edit handler can veto the edit. When it does, nothing is cached and the superclass
		// never sees the value.
		if (!parent_table.acceptEdit(val, getCell(column), this, getModel())) {
			
			return;
		}
		
		// Only cells with an object id are cached, keyed by that id.
		if (hasObject(column)) {
			
			storeObject(column, val);
		}
		
		super.setValueAt(val, column);
	}
	
	protected void storeObject( int col, Object val) {
		
		getModel().putCachedValue( getCellObjectId(col), val);
	}	
	
	/*
	 * Return the linked object.
	 */
	
	public SelectableObject getSelectableObject()
	{
		// The row's selectable object is always the link in column 0.
		return getLinkedObject(0);
	}
	
	/***
	 * Returns the cell's value as an object.
	 */
	public SelectableObject getLinkedObject( int column_i)
	{
		// look for valid cell
		if (!isValidRow(column_i)) {
			return null;
		}
		
		CellConfig cell = sourceRow.getCells(column_i);
		
		if (!cell.hasValue()) {
			return null;
		}
		
		ColumnRange column_range = cell.getValue();
		
		if (column_range.hasLink()) {
			
			ObjectLink link = column_range.getLink();
			
			// An object is created only when the link has both a data type and an id.
			if (link.hasDataType() && link.hasId()) {
				
				ObjectType obj_type = TableRenderers.resolveDataType(link.getDataType());
				
				return (ObjectType.create(link.getId(), false, obj_type));
			}
		}
		
		return null;
	}	
	
	/***
	 * Retrieves the row's data key.
	 */
	public String getKey() 
	{
		return sourceRow.getKey();
	}
	
	/***
	 * Retrieves the model.
	 */
	public ConfigurableTableModel getModel() 
	{
		return (ConfigurableTableModel) this.model;
	}
	
	/***
	 * Returns the edit handler for the specified table.
	 */
	public TablePanel getEditHandler()
	{
		return getModel().getParentTable();
	}
	
	/***
	 * Returns whether the cell has a mapped object
	 */
	public boolean hasObject( int column) {
		
		return (getCellObjectId( column) != -1);
	}
	
	protected boolean isRoot() {
		
		return (sourceRow.getRoot());
	}
	
	protected boolean isFixed() {
		
		return (sourceRow.getFixed());
	}
	
	/*
	 * Returns whether this row is marked.
	 */
	public boolean isMarked()
	{
		return sourceRow.getBold();
	}
	
	/***
	 * Returns whether the specified cell is selectable.
	 */
	protected boolean isSelectable( int column_i)
	{
		// look for valid cell
		if (!isValidRow(column_i)) {
			return false;
		}
		return sourceRow.getCells( column_i).getBold();
	}
	
	/***
	 * Returns whether the specified cell is editable.
	 */
	@Override
	public boolean isCellEditable( int column) {
		
		// cells cannot be edited while a task is running
		
		if (AppEnvironment.isTaskRunning())
		{
			return false;
		}

		// look for valid cell
		if (!isValidRow(column)) {
			return false;
		}
		return sourceRow.getCells(column).getEditable();
	}
	
	/***
	 * Returns whether the specified cell is read only.
	 */
	protected boolean isReadOnly( int column_i)
	{
		// look for valid cell
		if (!isValidRow(column_i)) {
			return false;
		}
		return sourceRow.getCells(column_i).getReadOnly();
	}
	
	public boolean hasChildren() {
		
		return (sourceRow.getHasChildren());
	}


	@Override
	public void notifyCellUpdated(Object val, int column) {
		
		super.notifyCellUpdated(val, column);
	}

	public void setObject(long col,  Object val) {
		
		getModel().putCachedValue(col, val);
	}

	/***
	 * Sets the object map on the model.
	 */
	public void setObjectMap(HashMap<Long, Object> obj_map) {
		
		getModel().setValueMap(obj_map);
	}
	
	/***
	 * Returns the most appropriate representation of the value.
	 */
	private Object toDisplayValue( ColumnRange column, boolean is_hex, boolean is_percent, int cell_row) {

		// The first field present wins, in this order: string, bool, float, double, long, int, int
		// choice, uint64, fixed64. A range with none of them yields null.
		if (column.hasStringVal()) {
			return (column.getStringVal());
		}
		else
		if (column.hasBoolVal()) {
			return (column.getBoolVal());
		}
		else
		if (column.hasFloatVal()) {
			
			float f_val = column.getFloatVal();
			
			if (is_hex) {
				return (Float.toHexString( f_val));
			}
			
			return (f_val);
		}
		else
		if (column.hasDoubleVal()) {
			
			double d_val = column.getDoubleVal();
			
			if (is_hex) {
				return (Double.toHexString( d_val));
			}
			
			return (d_val);
		}
		else
		if (column.hasLongVal()) {
			
			long l_val = column.getLongVal();
			
			if (is_hex) {
				return ("0x" + Long.toHexString( l_val));
			}
			
			return (l_val);
		}
		else
		if (column.hasIntVal()) {
			
			int i_val = column.getIntVal();
			
			if (is_hex) {
				// For example, 255 gives "0xff". Negative ints print as two's complement, so -1
				// gives "0xffffffff".
				return ("0x" + Integer.toHexString( i_val));
			}
			
			if (is_percent) {
				
				// do the percentage thing...
				
				int total_num = 0;
				
				// first check for a value on the column total
				
				ColumnConfig clm_info = getColumnInfo(cell_row);
				
				if (clm_info.hasTotal()) {
					total_num = clm_info.getTotal();
				}
				
				// then check to see if the cell has the value
				
				if (column.hasTotal() && column.getTotal() > 0) {
					total_num = column.getTotal();
				}
				
				// now calculate the percentage using decimal. if there is no positive total
				// the percentage is zero.
				
				double percent = (total_num > 0
										? (double) i_val / (double) total_num
										: 0);
				
				DecimalFormat formatter = new DecimalFormat( "0.00");
				
				return (formatter.format( percent * 100) + "%");
			}
			
			
			return (i_val);
		}
		else
		if (column.hasIntChoiceVal()) {
			
			int i_val = column.getIntChoiceVal();
			
			if (is_hex) {
				return ("0x" + Integer.toHexString( i_val));
			}
			
			return (i_val);
		}
		else
		if (column.hasUint64Val()) {
				
				// Long.toHexString reads the bits as unsigned, so large uint64 values print
				// correctly in hex. The plain long return is signed.
				long l_val = column.getUint64Val();
				
				if (is_hex) {
					return ("0x" + Long.toHexString( l_val));
				}
				
				return (l_val);
		}
		else
		if (column.hasFixed64Val()) {
			
			long l_val = column.getFixed64Val();
			
			if (is_hex) {
				return ("0x" + Long.toHexString(  l_val));
			}
			
			return (l_val);
		}

		
		return (null);
	}
	
	private boolean isValidRow( int column) {
		
		// Despite the name, this checks the column index against the row's cell count. Every cell
		// accessor calls it first so that an out-of-range column gets a default instead of an
		// exception.
		return (column >= 0 && column < sourceRow.getCellsCount());
	}

	@Override
	public TreeTableModel getTreeTableModel() {
		
		return getModel();
	}


	/** The tool tip of the whole row. */
	public String getTooltip() {
		return sourceRow.getTooltip();
	}

	/**
	 * Resolves the cell's linked object ahead of the per-cell lookups of a renderer.
	 */
	public void prepareCell(int column) {
		if (hasObject(column)) {
			getLinkedObject(column);
		}
	}

	/** The selectable object of the row, as the detail the tree table shows for it. */
	@Override
	public SelectableObject getDetail() {
		return getSelectableObject();
	}
}
