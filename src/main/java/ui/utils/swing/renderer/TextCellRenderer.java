/*
 * Renders DisplayValue table cells right-aligned as their toString text, and shows null as a blank
 * cell; the text the base renderer sets is always replaced.
 */
package ui.utils.swing.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.time.DisplayValue;

public class  TextCellRenderer extends   SelectableTablePanel.BaseCellRenderer {

   /**
  	 * Creates a new instance of <code>TextCellRenderer</code>
  	 */
	public TextCellRenderer(SelectableTablePanel tablePanel) {
   	super(tablePanel) ;
	}

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
       setHorizontalAlignment(SwingConstants.RIGHT) ;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) ;
        if (value == null) {
            setText("") ;
        } else {
            // Any non-null value that is not a DisplayValue throws ClassCastException here.
            DisplayValue dv = (DisplayValue)value ;
            setText(dv.toString()) ;
        }
        return this ;
    }



}
