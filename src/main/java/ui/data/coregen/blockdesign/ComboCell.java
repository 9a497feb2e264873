/*
 * Combo box cell that lists string options as ItemWrapper items and keeps the chosen text in
 * value. A user selection, a commit or losing focus copies the selected text into value and
 * notifies every ChangeListener2 in the order added. setValue marks the selected item and sets a
 * wrapped HTML tooltip when given a non-empty message.
 */
package ui.data.coregen.blockdesign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.border.Border;

import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.frmwork.resource.Resource2;

public class ComboCell extends ResourceComboBox implements ActionListener, FocusListener, ValueAccessor
{
    RecordableLabel helper;
    Border border = null;
    Vector<ChangeListener2> listeners;
    String value;

    public ComboCell(String value, Vector<String> items, Resource2 resource) {
        super(resource);
        border = getBorder();
        this.value = value;
        listeners = new Vector<ChangeListener2>();
        setItems(value, items);
    }

    /**
     * The cell's own action listener is detached while items are replaced and the selection is
     * set, so this programmatic repopulation neither copies text into value nor notifies
     * listeners. The value argument only picks the selection; the value field keeps its old text
     * until the next selection or commit.
     */
    public void setItems(String value, Vector<String> items) {
        removeActionListener(this);
        removeAllItems();
        for(int i = 0; i < items.size(); i++) {
            addItem(new ItemWrapper(items.get(i)));
        }
        setSelectedItem(new ItemWrapper(value));
        addActionListener(this);
    }


    public void commit() {
        value = getSelectedText();
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChanged();
        }
    }


    public void addListener(ChangeListener2 listener) {
        listeners.add(listener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        value = getSelectedText();
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChanged();
        }
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getValue3()
    {
        return value;
    }

    @Override
    public void setValue(String val)
    {
        // An empty message changes nothing. Otherwise every item's highlight is cleared first, so
        // only the currently selected item stays marked; with no selection, getItemAt(-1) returns
        // null and nothing is marked.
        if(!val.isEmpty()) {
            for(int i = 0; i < getItemsSet().size(); i++) {
                ((ItemWrapper)getItemAt(i)).setHighlighted(false);
            }
            if(getItemAt(getSelectedIndex()) != null) {
                ((ItemWrapper) getItemAt(getSelectedIndex())).
                        setHighlighted(!val.isEmpty());
            }
            setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, val) + " </html>");
        }
    }
    @Override
    public String getDisplayValue()
    {
        return null;
    }
    
    @Override
    public void focusGained(FocusEvent e)
    {

    }

    @Override
    public void focusLost(FocusEvent e)
    {
        commit();
    }
}
