/*
 * Shows Long cell values as kilobytes with one decimal and a " KB " suffix, right-aligned; other
 * values go to NumberCellRenderer2 unchanged.
 */
package ui.utils.i.i.render;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * A customized renderer for formatting and rendering sizes in kilobytes.
 */
public class SizeCellRenderer extends NumberCellRenderer2 {
    private static NumberFormat numberFormat = NumberFormat.getInstance();

    public SizeCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Long) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, formatSize((Long) value), isSelected, hasFocus, row, column);
            // Alignment is set after the superclass call so it overrides whatever alignment that
            // call applied.
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            return label;
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Static form of the cell text, usable without a renderer instance.
     */
    public static String formatSize(long size) {
        return formatKilobytes(size);
    }

    private static String formatKilobytes(long size) {

        DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        // Bytes are divided by 1024 in floating point and rounded to exactly one fraction digit
        // with the default locale's symbols; e.g. 1536 gives 1.5, shown as "1.5 KB ", and 100
        // gives 0.0977, shown as "0.1 KB ".
        StringBuilder sb = new StringBuilder(format.format((double) size / 1024));
        sb.append(" KB ");
        return sb.toString();
    }
}
