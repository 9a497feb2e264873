/*
 * Fills a combo-box cell editor for a tree table with the choices stored in the cell's value
 * range, then picks the current item and applies the cell's colours. Each call maps the view row
 * and column to model indexes, fetches the row from the model and reads that cell's range. Int,
 * string and float choice lists are checked in that order, and a value cached in the model under
 * the cell's object id overrides the configured selection. The same combo is reused for every
 * cell, so its item list is rebuilt on each call and its delete-key listener is attached only
 * once.
 */
package ui.utils.swing.treetable.render;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.ColumnRange;
import ui.utils.swing.table.model.CellState;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.model.TreeTableRow;
import ui.utils.i.i.render.TableCellEditors;

public class CellEditor2 extends TableCellEditors.ItemListEditor {
	
	private TablePanel tablePanel;
	private ConfigurableTableModel model;

	public CellEditor2( TablePanel t_panel, ConfigurableTableModel model) {
		
				// Starts with no items; the real choices are loaded into the combo's model for
				// each cell in configureTableCellEditorRendererComponent.
				super( new Object[] {});
				
				this.tablePanel = t_panel;
				this.model      = model;
	}
	
	/***
	 * Stops editing the cell.
	 */
	@Override
	public void onSelectionChanged() {
		
		// Picking an item ends the edit at once, and so does the delete key, which calls this
		// method after clearing the selection.
		stopCellEditing();
	}
	
	
	@Override
	public void configureTableCellEditorRendererComponent(
								JTable table,
								final Component renderer,
								boolean forRenderer,
								Object value,
								boolean isSelected,
								boolean hasFocus,
								int row_i,
								int column_i) {
		
		super.configureTableCellEditorRendererComponent(table, 		// table
				renderer,      										// renderer
				forRenderer, 										// for renderer
				value, 												// value
				isSelected,               							// selected
				hasFocus, 											// has focus
				row_i,
				column_i);         							// column
		
		// The view row is first mapped through the table's sorting and filtering, when the table
		// exists, and then through the model wrappers, so that getTypedRow gets an index into the
		// underlying model.
		row_i = (tablePanel.getTable3() != null ? tablePanel.getTable3().convertRowIndexToModel(row_i) : row_i);
		
		int model_i   = TableModelWrapperUtils.getActualRowAt(table.getModel(), row_i);
		
		column_i = (tablePanel.getTable3() != null ? tablePanel.getTable3().convertColumnIndexToModel(column_i) : column_i);
		
		// The cast requires every row of this model to be a TreeTableRow.
		TreeTableRow rowVector = (TreeTableRow) model.getTypedRow(model_i);
		
		// set combo box choices
		
		Object[]      obj_arr  = null;
		Object        cur_selection = null;
		
    		// If a range has more than one choice list, the later check wins, so a range holding
    		// both int and string choices shows the strings.
    		ColumnRange clm_range = rowVector.getCell(column_i).getValue();
    		
    		if (clm_range.getIntChoicesCount() > 0) {
    			
    			obj_arr = clm_range.getIntChoicesList().toArray();
    			
    			if (clm_range.hasIntChoiceVal()) {
    				
    				cur_selection = clm_range.getIntChoiceVal();
    			}
    		}
    		
    		if (clm_range.getStringChoicesCount() > 0) {
    			
    			obj_arr = clm_range.getStringChoicesList().toArray();
    			
    			if (clm_range.hasStringVal()) {
    				
    				cur_selection = clm_range.getStringVal();
    			}
    			else {
    				
    				// A string-choice cell with no string value selects the empty string, whether
    				// or not it is one of the choices.
    				cur_selection = "";
    			}
    		}
    		
    		if (clm_range.getFloatChoicesCount() > 0) {
      			
      			obj_arr = clm_range.getFloatChoicesList().toArray();
      			
      			if (clm_range.hasFloatVal()) {
      				
      				cur_selection = clm_range.getFloatVal();
      			}
      		}    		

    		// A value cached under the cell's object id wins over the configured one, so a value
    		// stored by the row is shown again when the editor reopens.
    		if (rowVector.hasObject(column_i)) {
    			
    			Object cell_value = model.getCachedValue(rowVector.getCellObjectId(column_i));
    			
    			if (cell_value != null && cell_value instanceof CellState) {
    				
    				cur_selection = ( (CellState) cell_value).getValue();
    			}
    		}
    		
    		final JComboBox combo = (JComboBox) renderer;
    		
    		/*
    		 * Clear the selection and stop the editor when the delete key is pressed
    		 */
    		
			combo.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE);
			
			// The combo must be focusable to receive the key events the delete listener handles.
			combo.setFocusable( true );
			
			combo.setRequestFocusEnabled( true );
			
			// The combo box is shared between cells, so the delete key listener is added only once.
			if (combo.getClientProperty("CellEditor2.deleteKeyListener") == null) {
			
			// This flag is what stops a second listener from being added the next time the shared
			// combo is configured.
			combo.putClientProperty("CellEditor2.deleteKeyListener", Boolean.TRUE);
			
			combo.addKeyListener(new KeyAdapter() {
				
				@Override
				public void keyPressed(KeyEvent e) {

					super.keyPressed(e);
					
					if (e.getKeyCode() == KeyEvent.VK_DELETE) {
						
						// A null item clears the selection before editing is stopped.
						combo.setSelectedItem(null);
						
						onSelectionChanged();
					}
				}
			});
			}
    		
    		 // reset the model and create a raw list
    		
    		DefaultComboBoxModel model_combo = (DefaultComboBoxModel) combo.getModel();          
	
    		// Clearing first keeps the previous cell's choices out of this cell's list.
    		model_combo.removeAllElements();
	    		
    		if (obj_arr != null)
    			for (Object obj :  obj_arr) {
    				
    				model_combo.addElement(obj);
    			}
    		   
    		if (cur_selection != null) {
    			
    			// DefaultComboBoxModel accepts an item that is not in its list, so the current
    			// value still shows even when it is missing from the choices.
    			model_combo.setSelectedItem(cur_selection);
    		}
    	
    		// Colours are applied only when the cell is not selected, so the selection highlight
    		// is kept. Values of zero or below count as unset, so an all-black colour of 0 is
    		// never applied here.
    		if (!isSelected) {
    		
    	        // handle foreground color, if specified
    	        
    	        if (rowVector.getForegroundColor(column_i ) > 0) {
    	            
    	        	renderer.setForeground(new Color( rowVector.getForegroundColor(column_i) ) );
    	        }
    	        
    	        // handle background color, if specified
    	        
    	        if (rowVector.getBackgroundColor(column_i ) > 0) {
    	            
    	        	renderer.setBackground(new Color( rowVector.getBackgroundColor(column_i) ) );
    	        }
    		}
	}
}
