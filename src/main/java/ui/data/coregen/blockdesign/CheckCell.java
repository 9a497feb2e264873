/*
 * Check box cell that keeps its state as the string "1" or "0" and notifies registered
 * ChangeListener2 objects when the user toggles it or commit is called. The starting string sets
 * the selection once, in the constructor; after that the selection drives the string.
 */
package ui.data.coregen.blockdesign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;

public class CheckCell extends CheckBox implements ActionListener, ValueAccessor
{
    private Vector<ChangeListener2> listeners;
    String value;
    
    public CheckCell(String value, Resource2 resource) {
        super(resource);
        addActionListener(this);
        this.value = value;
        listeners = new Vector<ChangeListener2>();
        applyValue();
    }

    /**
     * Only "1" or "true" (case-sensitive) select the box; any other string, such as "TRUE" or
     * "yes", clears it.
     */
    protected void applyValue() {
        if(value.equals("1") || value.equals("true")) {
            setSelected(true);
        }
        else {
            setSelected(false);
        }
    }

    public void addListener(ChangeListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Works like the action handler: the string is rewritten from the current selection, then
     * every listener is told in the order it was added.
     */
    public void commit() {
        if(isSelected()) {
            value = "1";
        }
        else {
            value = "0";
        }
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChanged();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(isSelected()) {
            value = "1";
        }
        else {
            value = "0";
        }
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChanged();
        }
        
    }

    @Override
    public String getValue3()
    {
        return value;
    }

    @Override
    public void setValue(String val)
    {
        return;
    }
    @Override
    public String getDisplayValue()
    {
        return null;
    }
}
