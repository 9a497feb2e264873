/*
 * Formats Date cell values as short date-and-time strings before handing them to
 * NumberCellRenderer2; other values pass through unchanged.
 */
package ui.utils.i.i.render;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;

public class DateCellRenderer extends NumberCellRenderer2 {
    /**
     * One static formatter, shared by all instances, using the default locale's SHORT date and
     * time styles.
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Date) {
            return super.getTableCellRendererComponent(table, dateFormat.format((Date) value), isSelected, hasFocus, row, column);
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
