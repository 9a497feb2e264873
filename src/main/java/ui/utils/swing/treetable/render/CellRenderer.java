/*
 * Renders a tree-table cell as a label driven by the row's cell configuration. The view row and
 * column are mapped to model indexes, the row's decimals setting is applied, and then the base
 * renderer builds the label. After that the code adds the cell's description for object cells and
 * sets an icon: the row object's icon in the first column, or a severity icon, which takes its
 * place. It also applies the cell's colours and the column alignment. Float, double and
 * numeric-string values are shown as whole numbers, as plain text for small values, or through the
 * decimal formatter.
 */
package ui.utils.swing.treetable.render;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import ui.data.SelectableObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.NumberUtils;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ColumnAlignment;
import ui.utils.swing.table.tree.config.proto.MessageType;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.model.TreeTableRow;
import ui.utils.swing.table.render.TableRenderers;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

public class CellRenderer extends SelectableTablePanel.BaseCellRenderer { 
	
	private TablePanel tablePanel;
	private ConfigurableTableModel model;

	public CellRenderer(TablePanel t_panel, ConfigurableTableModel model ) {
		
		super(t_panel);
		
		this.tablePanel = t_panel;
		
		this.model = model;
		
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean hasFocus,
			int view_row_i, int view_column_i) {

		FilterableTreeTable t_table     = tablePanel != null
												? tablePanel.getTable3()
												: null;
		
		// Without the panel's table the view indexes are used as model indexes unchanged.
		int row_i = (t_table != null ? t_table.convertRowIndexToModel(view_row_i) : view_row_i);
		
		int model_i   = TableModelWrapperUtils.getActualRowAt(table.getModel(), row_i);
		
		int column_i = (t_table != null ? t_table.convertColumnIndexToModel( view_column_i) : view_column_i);
		
		TreeTableRow rowVector = (TreeTableRow) model.getTypedRow(model_i);

		// Set before the base call so the decimals are in place when the label text is built. An
		// out-of-range column gives 3.
		setDecimals(rowVector.getCellIndent( column_i));

		JLabel label = (JLabel) super.getTableCellRendererComponent( table, value, selected, hasFocus, view_row_i, view_column_i);
		
		/*
		 * Get the cell value and see if it has a description string -- add the
		 * description if we find one
		 */
		CellConfig cell = rowVector.getCell(column_i);
		
		// The description is added only for cells that carry an object id, so a value of "42" with
		// the description "items" shows as "42 items".
		if (cell != null && cell.hasObjectId()) {
			
			if (cell.hasDescription() && !cell.getDescription().isEmpty())
				label.setText(label.getText() + " " + cell.getDescription() );
		}
		
		// get the icon for the row
		
		SelectableObject obj = tablePanel.getObjectAt( model_i);		

		if (obj != null) {
			
			// use the object's icon in the first column
			
			if (column_i == 0) {
				// The row object's icon appears only in the first model column.
				label.setIcon( tablePanel.getIcon3( obj));
			}
		}
		if (!selected) {
			
			// handle foreground color, if specified
			
			if (rowVector.getForegroundColor(column_i ) > 0) {
				
				label.setForeground(new Color( rowVector.getForegroundColor(column_i) ) );
			}
			
			// handle background color, if specified
			
			if (rowVector.getBackgroundColor(column_i ) > 0) {
				
				label.setBackground(new Color( rowVector.getBackgroundColor(column_i) ) );
			}
		}
		
		// see if the cell has a message type
		
		if (rowVector.getCellType(column_i) != MessageType.NO_TYPE) {
			
			// resolve the icon and set it
			
			MessageType msg_type = rowVector.getCellType(column_i);
			
			// This runs after the object icon is set, so in column 0 a severity icon replaces the
			// object's icon.
			label.setIcon( TableRenderers.mapMessageIcon( msg_type).getIcon());
		}
		
		// Columns with no right or center alignment are aligned by the type of their value.
		ColumnAlignment align = model.getAlignment( column_i);
		
		if (align == ColumnAlignment.RIGHT_ALIGNMENT_TYPE)
			label.setHorizontalAlignment(JLabel.RIGHT);
		else if (align == ColumnAlignment.CENTER_ALIGNMENT_TYPE)
			label.setHorizontalAlignment(JLabel.CENTER);
		else
			JTableUtils.alignLabelByValue(label, value);

		return label;
	}
	
	@Override
	protected boolean isRowBold( int row_i) {
				
		// With no panel or table there is no row to read, so nothing is drawn bold.
		if (tablePanel == null || tablePanel.getTable3() == null) {
			return false;
		}
		
		// looks like we need to convert the row index...
		
		row_i = tablePanel.getTable3().convertRowIndexToModel(row_i);
		
		TreeTableRow row = (TreeTableRow) model.getTypedRow(row_i);
		
		// A row counts as marked when its bold flag is set.
		return (row.isMarked());
	}
	
	@Override
	public void setValue(Object val)
	{
		if (val instanceof Float || val instanceof Double) {
			setFormattedValue(val);
		}
		else
		if (val instanceof String && NumberUtils.isNumeric( (String) val)) {
			
			// A numeric string is parsed as a Float, so "2.50" is formatted as 2.5.
			setFormattedValue( Float.parseFloat( (String) val));
		}
		else {
			super.setValue(val);
		}
	}
	
	protected void setFormattedValue(Object val)
	{
		if (val instanceof Double) {
			
			Double dval = (Double) val;
			
			// Whole values drop their decimals, so 3.0 shows as "3".
			if (NumberUtils.isWholeDouble( dval)) {
				super.setValue(String.valueOf( dval.intValue()));
				return;
			}
			
			// Anything below .0005, including every negative value, uses toString, so 0.0001 shows
			// as "1.0E-4" and -2.5 as "-2.5".
			if (dval < .0005) {
				super.setValue(dval.toString());
				return;
			}
		}
		else {
			Float fval = (Float) val;
			
			if (NumberUtils.isWholeFloat( fval)) {
				super.setValue(String.valueOf( fval.intValue()));
				return;
			}
			
			if (fval < .0005f) {
				super.setValue(fval.toString());
				return;
			}
		}

		// All other values use the base formatter, which applies the decimals set for this cell.
		setText(getFormatter().format(val));
	}

	

}
