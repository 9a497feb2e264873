/*
 * A natural-order comparator for table rows that, while the panel's report options are in percent
 * mode, reduces strings to digits, dots and whitespace before comparing, so "12.5%" sorts as
 * "12.5".
 */
package ui.views.utilization;

import ui.utils.natural.NaturalOrderComparator;

class PercentStrippingComparator extends NaturalOrderComparator{
    final UtilizationTable table;
    
    PercentStrippingComparator(UtilizationTable _table){
        super();
        table = _table;
    }

    @Override
    public int compare(Object first, Object second) {
        Object strippedFirst = first;
        Object strippedSecond = second;
        // The mode is read on every compare, so flipping the percent toggle changes sorting
        // without building a new comparator.
        if (table.panel.reportOptions.isPercentMode()){
            // Strip out the percentage symbol, but keep decimal fractions
            if(first instanceof String)
                strippedFirst = ((String) first).replaceAll("[^\\d\\.\\s]", "");
            else if(first == null)
                strippedFirst = "";
            if(second instanceof String)
                strippedSecond = ((String) second).replaceAll("[^\\d\\.\\s]", "");
            else if(second == null)
                strippedSecond = "";
        }
        return super.compare(strippedFirst, strippedSecond);
    }
}
