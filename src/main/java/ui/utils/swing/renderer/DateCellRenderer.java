/*
 * Renders java.util.Date table cells right-aligned, formatted by Clock.format with the arguments 3
 * and 3.
 */
package ui.utils.swing.renderer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.time.Clock;

public class DateCellRenderer extends SelectableTablePanel.BaseCellRenderer {

  /**
  	 * Creates a new instance of <code>DateCellRenderer</code>
  	 */
	public DateCellRenderer(SelectableTablePanel tablePanel) {
		super(tablePanel);	
	}	 
	
	
    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) ;
        setHorizontalAlignment(SwingConstants.RIGHT) ;
        // Clears the text the base renderer set, so any value that is not a Date, null included,
        // shows as a blank cell.
        setText("") ;
        if (value instanceof Date) {
            String s = Clock.format((java.util.Date)value, 3, 3) ;
            setText(s) ;
        }
        setHorizontalAlignment(SwingConstants.RIGHT) ;
        return this ;
    }



}
