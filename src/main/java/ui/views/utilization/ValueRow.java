/*
 * Abstract tree row that holds a selectable item, a float value and the percentage-aware model it
 * came from. The label is the item's text, or empty when there is no item. isAtValue tests whether
 * the item is a NetlistTreeView. Every cell's text is empty here. cleanup drops the source and
 * item references before the base cleanup runs.
 */
package ui.views.utilization;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public abstract class ValueRow extends TreeRow
{
    protected PercentageAwareModel source;
    protected float value;    
    protected SelectableObject item;

    public ValueRow(ExpandableTableModel model, SelectableObject _item, float _value, PercentageAwareModel _source)
    {
        super(model);
        item = _item;
        source = _source;
        value = _value;
    }

    protected boolean isAtValue()
    {
        return (item instanceof NetlistTreeView);
    }

    protected boolean isNotAtValue()
    {
        return !isAtValue();
    }
    public SelectableObject getValue2()
    {
        return item;
    }

    public String getLabel(boolean b)
    {
        // A null item gives an empty label instead of calling toString on null.
        return (item == null) ? "" : getValue2().toString();
    }

    public float getValue()
    {
        return value;
    }

    public String getCellText(int column)
    {
        String text = "";
        return text;
    }

    public void cleanup()
    {
        source = null;
        item = null;
        super.cleanup();
    }
}
