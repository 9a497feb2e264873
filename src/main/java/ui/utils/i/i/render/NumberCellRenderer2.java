package ui.utils.i.i.render;

import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.utils.Alignment;
import ui.utils.NumberUtils;
import ui.utils.table.JTableUtils;
import ui.e.icon.Icons;

/**
 * A cell renderer to render Number value in a cell.
 */
public class NumberCellRenderer2 extends StyledTableCellRenderer {

    public Alignment alignment = Alignment.DEFAULT;

    private boolean tooltipEnabled = true;

    private Color userForeground;
    private Color userBackground;

    protected NumberFormat getFormatter() {
        return formatter;
    }

    private NumberFormat formatter;

    private boolean redNegative;

    protected boolean isRedNegative() {
        return redNegative;
    }

    public NumberCellRenderer2(boolean redNegative, int decimals) {
        this.redNegative = redNegative;
        formatter = new NumberUtils.DecimalFormatter();
        formatter.setRoundingMode(RoundingMode.HALF_UP);

        // Must run after the formatter exists; setDecimals does nothing while formatter is null.
        setDecimals(decimals);

        // Keeps the inherited border when the look and feel defines none.
        Border noFocusBorder = UIManager.getBorder("Table.cellNoFocusBorder");
        if (noFocusBorder != null) {
            this.noFocusBorder = noFocusBorder;
        }
        setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));
    }

    /**
     * Creates a renderer with 3 fraction digits.
     * @param redNegative true to enable red color for negative numbers.
     */
    public NumberCellRenderer2(boolean redNegative) {
        this(redNegative, 3);
    }

    /**
     * Creates a renderer with 3 fraction digits. The negative numbers won't be color red.
     */
    public NumberCellRenderer2() {
        this(false);
    }

    public void setDecimals(int decimals) {
        if (formatter != null) {
            // Grouping is off, so 1234.5 with 3 decimals prints "1234.500". Equal min and max
            // fraction digits pad and round to exactly this many places.
            formatter.setGroupingUsed(false);

            formatter.setMinimumFractionDigits(decimals);
            formatter.setMaximumFractionDigits(decimals);
        }
    }

    /**
     * Sets the flag to color negative number red.
     *
     * @param redNegative true to enable red color for negative numbers.
     */
    public void setRedNegative(boolean redNegative) {
        this.redNegative = redNegative;
    }


    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    @Override
    public void setValue(Object value) {
        // The superclass sets the text first. Double and Float then get formatted text. Icon
        // values get blank text because getTableCellRendererComponent shows them as icons.
        super.setValue(value);
        if (value instanceof Double || value instanceof Float) {
            Number number = (Number) value;
            String text;
            if (formatter != null) {
                // Values in (-0.0005, 0], including -0.0, become 0.0 so they neither format as a
                // signed zero nor turn red; e.g. -0.0004 with 3 decimals prints "0.000", not
                // "-0.000". The window is fixed and does not follow setDecimals.
                if (number.doubleValue() <= 0.0 && number.doubleValue() > -0.0005) {
                    value = 0.0;
                    number = 0.0;
                }

                // A Float still here goes through Float.toString so the digits match the float's
                // short decimal form, not its widened double (0.1f widens to
                // 0.100000001490116...). Infinite and NaN Floats skip this because BigDecimal
                // cannot hold them. A clamped Float is now the Double 0.0 and uses the formatter
                // directly.
                if (!(value instanceof Float) || Float.isInfinite((Float) value) || Float.isNaN((Float) value)) {
                    text = formatter.format(value);
                } else {
                    // format float as decimal number.
                    Float f = (Float) value;
                    BigDecimal d = new BigDecimal(f.toString());
                    text = formatter.format(d);
                }
            } else {
                text = value.toString();
            }
            boolean isNegative = number.doubleValue() < 0;
            // Red is switched only when the wanted state differs from the current foreground,
            // compared by reference to Color.red. The call bypasses the overridden setForeground,
            // so userForeground is kept and is restored when switching back from red.
            if ((isNegative && redNegative) != (getForeground() == Color.red)) {
                super.setForeground(getForeground() == Color.red ? userForeground : Color.red);
            }
            setText(text);
        } else if (value instanceof Icon || value instanceof Icons) {
            setText("");
        }
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        this.userForeground = foreground;
    }

    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        this.userBackground = background;
    }

    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
    }

    /**
     * Returns this renderer configured for the given cell.
     *
     * @param table      the <code>JTable</code>
     * @param value      the value to assign to the cell at <code>[row,
     * column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus   true if cell has focus
     * @param row        the row of the cell to render
     * @param column     the column of the cell to render
     * @return this renderer
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Color dropForeground = null;
        Color dropBackground = null;
        if (table != null) {
            JTable.DropLocation dropLocation = table.getDropLocation();

            // Only a drop onto this exact cell counts; insert-row and insert-column drops fall
            // between cells.
            if (dropLocation != null
                && !dropLocation.isInsertRow()
                && !dropLocation.isInsertColumn()
                && dropLocation.getRow() == row
                && dropLocation.getColumn() == column) {

                dropForeground = sun.swing.DefaultLookup.getColor(this, ui, "Table.dropCellForeground");
                dropBackground = sun.swing.DefaultLookup.getColor(this, ui, "Table.dropCellBackground");
                // A drop target is drawn as selected, with the look and feel's drop colours if it
                // provides them.
                isSelected = true;
            }

            if (isSelected) {
                super.setForeground(dropForeground == null ? table.getSelectionForeground() : dropForeground);
                super.setBackground(dropBackground == null ? table.getSelectionBackground() : dropBackground);
            } else {
                // Colours set through setForeground or setBackground win over the table's colours
                // for unselected cells.
                super.setForeground(userForeground != null ? userForeground : table.getForeground());
                super.setBackground(userBackground != null ? userBackground : table.getBackground());
            }
        }

        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        if (tooltipEnabled) {
	        JTableUtils.alignLabelByValue(this, value);
        }
        
        Rectangle cellRect = null;
        Insets cellInsets = null;
        // Cell bounds and insets are only needed to clip text for alignments other than DEFAULT
        // and RIGHT.
        if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT) {
	        if (table != null) {
		        cellRect = table.getCellRect(row, column, false);
	        }
	        cellInsets = getBorder().getBorderInsets(c);
        }

        if (value instanceof Icon) {
            Icon icon = (Icon) value;
            setIcon(icon);
        }
        else if (value instanceof Icons) {
        	setIcon(((Icons)value).getIcon());
        }

        // clip text to the cell instead of letting it continue into the next cell
        else if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT && value instanceof String) {
	        if (table != null) {
		        String v = (String) value;
		        String s = JTableUtils.clipTextToCell(table, v, cellRect, cellInsets, alignment);
		        // setValue runs again only when clipping shortened the text.
		        if (!s.equals(v)) {  // only set the value if it changed
			        setValue(s);
		        }
	        }
        }

        else {
            // The renderer is reused for every cell, so an icon from an earlier cell must be
            // cleared.
            setIcon(null);
        }

        return this;
    }

}
