/*
 * Named, checkable holder of a comma-joined value string with one backup slot: backupValues copies
 * the current string and restoreValues puts it back. Values and backup both start empty.
 */
package ui.dlg.gtprops;

import java.util.ArrayList;

import ui.utils.StringUtils2;

public class ValueSet
{
    private String name;
    private String values = "";
    private String savedValues = "";
    private boolean checked;

    public ValueSet( String name_, boolean checked_ )
    {
        name = name_;
        checked = checked_;
    }

    public String getName()
    {
        return name;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void update( String name_, boolean checked_ )
    {
        name = name_;
        checked = checked_;
    }

    public void setValues( ArrayList<String> values_ )
    {
        values = StringUtils2.join( values_, "," );
    }

    public void clearValues()
    {
        values = "";
    }

    public void restoreValues()
    {
        values = savedValues;
    }

    public void backupValues()
    {
        savedValues = values;
    }

    public String getValues()
    {
        return values;
    }

    public int getValueCount()
    {
        // Counts commas plus one, so "1,2,3" gives 3 and "1,,2" also gives 3; a value string
        // without text gives 0.
        return  (StringUtils2.hasText( values ) ? StringUtils2.countChar( values, ',' ) + 1 : 0);
    }

}
