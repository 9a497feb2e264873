/*
 * Adjusts text filtering for floating-point cells: compare shortens filter text such as 12.000 so
 * it can match Float or Double values, and convertElementToString gives values below 1.0 their
 * plain toString form, leaving all other values to the base filter field.
 */
package ui.utils.swing.table.render;

import javax.swing.table.TableModel;

import ui.utils.StringUtils2;
import ui.utils.table.FilterField;
import ui.utils.table.FilterableTreeTable;

public class TrailingZeroTrimmer extends FilterField {

    public TrailingZeroTrimmer(FilterableTreeTable treeTable, TableModel model) {
        super(treeTable, model);
    }

    private boolean trimZeros = true;

    @Override
    protected boolean compare(Object value, String filterText, int row, int col) {
        if (StringUtils2.hasText(filterText) && (value instanceof Float || value instanceof Double)
                && (filterText.endsWith(".000") || filterText.endsWith(".00"))
                && StringUtils2.isNumeric(filterText)) {
            // keep only the first zero after the decimal point
            int index = filterText.indexOf(".0");
            // Cuts after the first .0: for 12.000 the index is 2 and the text becomes 12.0, the
            // form Float and Double toString give whole numbers; 5.00 becomes 5.0 the same way.
            if (index != -1) {
                filterText = filterText.substring(0, index + 2);
            }
        }
        return super.compare(value, filterText, row, col);
    }

    @Override
    protected String convertElementToString(Object value, int row, int col) {
        if (value instanceof Float) {
            Float f = (Float) value;
            // Values below 1.0, negatives included, use toString, so 0.25f gives 0.25; NaN fails
            // the test and goes to the base conversion.
            if (f < 1.0) {
                return f.toString();
            }
        } else if (value instanceof Double) {
            Double d = (Double) value;
            if (d < 1.0) {
                return d.toString();
            }
        }
        return super.convertElementToString(value, row, col);
    }
}
