package ui.views.utilization;

import ui.utils.natural.NaturalOrderComparator;

class PercentStrippingComparator extends NaturalOrderComparator{
    final UtilizationTable table;
    
    PercentStrippingComparator(UtilizationTable _table){
        super();
        table = _table;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        Object strippedArg0 = arg0;
        Object strippedArg1 = arg1;
        // In percent mode, everything but digits, dots and whitespace is removed, so "12.5%"
        // compares as "12.5", and null compares as "". Otherwise both values pass through
        // unchanged.
        if (table.panel.reportOptions.isPercentMode()){
            // Strip out the percentage symbol, but keep decimal fractions
            if(arg0 instanceof String)
                strippedArg0 = ((String) arg0).replaceAll("[^\\d\\.\\s]", "");
            else if(arg0 == null)
                strippedArg0 = "";
            if(arg1 instanceof String)
                strippedArg1 = ((String) arg1).replaceAll("[^\\d\\.\\s]", "");
            else if(arg1 == null)
                strippedArg1 = "";
        }
        return super.compare(strippedArg0, strippedArg1);
    }
}
