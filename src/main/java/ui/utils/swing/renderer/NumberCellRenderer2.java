/*
 * Renders table cells right-aligned through the given NumberFormat, and shows null as a blank
 * cell.
 */
package ui.utils.swing.renderer;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.dlg.selectable.SelectableTablePanel;

public class NumberCellRenderer2 extends SelectableTablePanel.BaseCellRenderer {

    /**
     * One format instance is shared by every cell this renderer paints.
     */
    private NumberFormat numberFormat ;

    public NumberCellRenderer2(SelectableTablePanel tablePanel, NumberFormat numberFormat) {
    	super(tablePanel) ;	
        this.numberFormat = numberFormat ;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) ;
        setHorizontalAlignment(SwingConstants.RIGHT) ;
        if (value == null) {
            setText("") ;
        } else {
            // NumberFormat.format(Object) throws IllegalArgumentException for values that are not
            // Numbers, such as a String cell.
            setText(numberFormat.format(value)) ;
        }
        return this ;
    }



}
