/*
 * Quick-filter field for a FilterableTreeTable that changes how cell values are matched against
 * the typed text. When the filter is numeric text, floats, doubles and longs are formatted with at
 * least three fraction digits before matching. A plain filter containing spaces must match every
 * space-separated part. The table's check column is never searched, and Enter, Up and Down pressed
 * in the field are passed on to the table.
 */
package ui.utils.table;

import com.jidesoft.grid.QuickTableFilterField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import ui.utils.NumberUtils;
import ui.utils.StringUtils2;

/**
 * A text field whose text filters the rows of a table.
 */
public class FilterField extends QuickTableFilterField
{
    public FilterField(FilterableTreeTable table, TableModel model)
    {
        super(model);
        setTable(table);
    }

    @Override
    protected JTextField createTextField()
    {
        final JTextField textField = super.createTextField();
        // Only these three keys go to the table, so the user can move through rows without leaving
        // the field; other keys stay with the field.
        textField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent keyEvent) 
            {
                final int keyCode = keyEvent.getKeyCode();
                if ((keyCode == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_UP) || 
                        (keyCode == KeyEvent.VK_DOWN))
                    getFilterableTable().processKeyEvent(keyEvent);
            }
        });
        return textField;
    }

    @Override
    protected boolean compare(Object valueAt, String filter, int row, int column) 
    {
        // A numeric filter on a float, double or long value is matched against the formatted
        // number text. NaN, infinite values and all other types use the library's comparison.
        if (StringUtils2.isNumericText(filter) && ((valueAt instanceof Float) || 
                (valueAt instanceof Double) || (valueAt instanceof Long)))
        {
            final NumberFormat format = new NumberUtils.DecimalFormatter();
            // At least three fraction digits, so a value of 2.5 is matched as text with three
            // decimals, such as 2.500.
            format.setMinimumFractionDigits(3);
            String str;
            if (valueAt instanceof Float)
            {
                final Float f = (Float) valueAt;
                if (f.isNaN() || f.isInfinite())
                    return super.compare(valueAt, filter, row, column);
                str = format.format(f);
            }
            else if (valueAt instanceof Double)
            {
                final Double d = (Double) valueAt;
                if (d.isNaN() || d.isInfinite())
                    return super.compare(valueAt, filter, row, column);
                str = format.format(d);
            }
            else
                str = format.format((Long)valueAt);
            return compare(str, filter);
        }
        return super.compare(valueAt, filter, row, column);
    }

    @Override
    protected String convertElementToString(Object element, int row, int column)
    {
        return super.convertElementToString(element, row, column);
    }

    @Override
    protected boolean compare(String str, String pattern)
    {
        // With no from-start, from-end, wildcard or regex mode, a pattern with spaces is split at
        // the spaces and each part is compared on its own. Any part that fails rejects the cell.
        if (!isFromStart() && !isFromEnd() && !isWildcardEnabled() && !isRegexEnabled() && 
                pattern.contains(" "))
        {
            for (String part2 : StringUtils2.split(pattern, " "))
                if (!super.compare(str, part2))
                    return false;
            return true;
        }
        return super.compare(str, pattern);
    }

    public FilterableTreeTable getFilterableTable() { return (FilterableTreeTable) super.getTable(); }

    @Override
    protected boolean shouldColumnBeIncluded(int columnIndex)
    {
        // The check column is excluded first, then the table's applyColumnFlag has the final say
        // on the result.
        final boolean result = super.shouldColumnBeIncluded(columnIndex)
                && (getFilterableTable().getCheckColumn() != columnIndex);
        return getFilterableTable().applyColumnFlag(result, columnIndex);
    }
    
    @Override
    public JTable getTable() { return getFilterableTable(); }
}
