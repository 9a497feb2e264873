package ui.views.timing.tree.model;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.timing.TimingItem;
import ui.e.icon.Icons;

/**
 * Item behind a group row of a timing path tree (a path group, a clock pair or a constraint).
 * It has a name, the number of rows below it for the expanded label, an optional icon, and the
 * worst slack of the rows below it, which is the only column value it holds.
 */
public class PathGroupValue implements TimingItem
{
    /** Column holding the slack, as a Float. */
    public static final int SLACK_COLUMN = 5;

    private final ObjectType type;
    private final String name;
    private int count;
    private Float slack;
    private Icons icon;

    public PathGroupValue(ObjectType type, String name)
    {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    /** The number of rows below the group, shown by toString. */
    public void setCount(int count)
    {
        this.count = count;
    }

    public void setChildCount(int count)
    {
        setCount(count);
    }

    public Float getSlack()
    {
        return slack;
    }

    public void setSlack(Float slack)
    {
        this.slack = slack;
    }

    public Icons getIcon()
    {
        return icon != null ? icon : type != null ? type.getIconType() : null;
    }

    public void setIcon(Icons icon)
    {
        this.icon = icon;
    }

    @Override
    public Object getValue(int column)
    {
        return column == SLACK_COLUMN ? slack : null;
    }

    @Override
    public Object getColumnValue(int column)
    {
        return getValue(column);
    }

    @Override
    public Object getColumnValue(int column, boolean raw)
    {
        return getValue(column);
    }

    @Override
    public Object getDisplayValue(int column, boolean raw)
    {
        return getValue(column);
    }

    @Override
    public String getColumnText(int column, boolean raw)
    {
        Object v = getValue(column);
        return v == null ? "" : v.toString();
    }

    @Override
    public boolean isFailing()
    {
        return slack != null && slack < 0f;
    }

    @Override
    public boolean isMatched()
    {
        return true;
    }

    @Override
    public String getSelectableName(Object context)
    {
        return name;
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return type;
    }

    @Override
    public String getTypeName()
    {
        return type == null ? "" : type.getName();
    }

    @Override
    public String getInfo(boolean details)
    {
        return toString();
    }

    /** The name, followed by the row count in parentheses once it is known. */
    @Override
    public String toString()
    {
        return count > 0 ? name + " (" + count + ")" : name;
    }
}
