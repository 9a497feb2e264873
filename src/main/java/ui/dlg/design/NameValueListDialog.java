/*
 * Lets the user build and edit a list of name/value pairs, shown one per row as "name" or "name =
 * value". The list of pairs in items and the Swing list model are kept in step: every add, load,
 * replace and remove changes both in the same order. Adding and editing go through a modal inner
 * dialog, whose submit places the new pair into both lists. When an add reuses an existing name,
 * the inner dialog turns into an edit of that row. getItems hands out the live list.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import ui.data.rtl.NameValueIterator;
import ui.data.rtl.NameValuePair;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ListChooserPanel2;
import ui.utils.swing.textfield.ResourceTextField;

public class NameValueListDialog extends ListChooserPanel2
{
    /**
     * Holds the same pairs as the list model, in the same order, because index-based code such as
     * NameValueEditDialog reads a pair from here using the list's selected index.
     */
    private List<NameValuePair> items;
        
    /**
     * Used only as the parent window for the add and edit dialogs.
     */
    private Dialog owner;
    
    public NameValueListDialog(Dialog owner, String title, NameValueIterator iterator, Resource2 help)
    {
        super(title, help);
        this.owner = owner;
        
        this.items = new ArrayList<NameValuePair>();
        
        // The iterator is drained before init() because the overridden createListModel copies this
        // list into the new model.
        while(iterator.hasNext())
        {
            this.items.add(iterator.nextPair());
        }
        
        init();
    }
    
    @Override
    protected DefaultListModel createListModel()
    {
        DefaultListModel listModel = super.createListModel();
        for (NameValuePair item : this.items)
        {
            listModel.addElement(item);
        }
        
        return listModel;
    }
    
    public void setItems(List<NameValuePair> items)
    {
        // Copies the caller's list so later changes to it do not reach this panel, then rebuilds
        // the model from the copy.
        this.items = new ArrayList<NameValuePair>(items);
        this.getListModel().clear();
        for (NameValuePair item : this.items)
        {
            this.getListModel().addElement(item);
        }
    }
    
    /**
     * Unlike setItems, this reuses the existing list object, so a list handed out earlier by
     * getItems sees the reload.
     */
    public void loadItems(NameValueIterator iterator)
    {
        this.items.clear();
        this.getListModel().clear();
        while (iterator.hasNext())
        {
            NameValuePair item = iterator.nextPair();
            this.items.add(item);
            this.getListModel().addElement(item);
        }
    }
    
    @Override
    protected DefaultListCellRenderer createCellRenderer()
    {
        return new NameValueRenderer();
    }
    
    @Override
    protected boolean hasEditAction()
    {
        return true;
    }
    
    @Override
    protected boolean hasMoveActions()
    {
        return false;        
    }
    
    @Override
    protected void onAdd()
    {
        new NameValueEditDialog(false).showCentered();
    }
    
    @Override
    protected String getAddActionName()
    {
        return "Add Value";
    }
    
    @Override
    protected Resource2 getAddDescription()
    {
        String name = "Add Value";
        return PAResource2.NameValuePanel_ADD_VALUE;
    }
    
    @Override
    protected void onEdit()
    {
        new NameValueEditDialog(true).showCentered();
    }
    
    /**
     * In the edit case the new pair goes just after the selected row, in both lists, so the
     * selection still points at the old pair. For example, with row 2 selected the new pair lands
     * at 3. submit then removes the selected rows, which makes the edit a replacement in place.
     */
    private void addItem(NameValuePair item, boolean edit)
    {
        if (!edit)
        {
            this.getListModel().addElement(item);
            this.items.add(item);
        }
        else
        {            
            this.getListModel().add(this.getSelectedIndex() + 1, item);
            this.items.add(this.getSelectedIndex() + 1, item);
        }
    }
    
    @Override
    protected void removeSelectedElements()
    {
        // Removes by equality rather than by index, from both the model and items, for each
        // selected value.
        for (Object item : this.getChooserList().getSelectedValuesList())
        {
            this.getListModel().removeElement(item);
            this.items.remove(item);
        }
    }
    
    public List<NameValuePair> getItems()
    {
        return this.items;
    }
    
    /**
     * Shows only the name when the value is empty. For example, WIDTH with value 8 renders as
     * "WIDTH = 8", and a bare WIDTH renders as "WIDTH".
     */
    private static class NameValueRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean selected, boolean focused)
        {
            super.getListCellRendererComponent(list, value, index, selected, focused);
            NameValuePair item = (NameValuePair) value;
            String text = item.getName();
            
            if (StringUtils2.isNotEmpty(item.getValue()))
                text += " = "+item.getValue();
            
            setText(text);
            
            return this;
        }
        
    }
    
    private class NameValueEditDialog extends StandardDialog2
    {
        private ResourceTextField nameField;
        private ResourceTextField valueField;
        /**
         * Index of the row being edited, captured when the body is built.
         */
        private int selectedIndex;
        private NameValuePair originalItem;
        private boolean editing;
        
        private NameValueEditDialog(boolean edit)
        {
            super(NameValueListDialog.this.owner, edit ?
                    "Edit Value" :
                    "Add Value");
            
            // Set before init() because the title, the body fields and updateSaveEnabled all
            // branch on it.
            this.editing = edit;
            init();
            
            this.updateSaveEnabled();
        }
        
        @Override
        protected String getTitleText()
        {
            return editing ? "Edit name and value." : "Define name and value.";
        }
        
        @Override
        protected Component createBodyComponent()
        {
            FormPanel form = new FormPanel();
            
            if (this.editing)
            {
                // In edit mode the original pair is read through the list's current selection, so
                // onEdit relies on one row being selected.
                this.selectedIndex = NameValueListDialog.this.getSelectedIndex();
                this.originalItem = NameValueListDialog.this.items.get(this.selectedIndex);
            }
            
            nameField = form.addTextFieldWithLabel(0, 0, "Name: ", this.editing ? this.originalItem.getName() : "",
                    PAResource2.NameValuePanel_NAME, true, true);
            valueField = form.addTextFieldWithLabel(0, 1, "Value: ", this.editing ? this.originalItem.getValue() : "",
                    PAResource2.NameValuePanel_VALUE, true, true);
            
            nameField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    updateSaveEnabled();
                }
            });
            
            valueField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    updateSaveEnabled();
                }
            });            
            
            return form;
        }
        
        /**
         * In add mode OK is enabled only when a name has been typed. In edit mode it is also off
         * until the name or the value differs from the original pair, so saving an unchanged pair
         * is not possible.
         */
        private void updateSaveEnabled()
        {
            if (!this.editing)
            {
                this.okButton.setEnabled(StringUtils2.isNotEmpty(this.nameField.getText()));
            }
            else
            {
                if (!this.originalItem.getName().equals(this.nameField.getText()) || !this.originalItem.getValue().equals(this.valueField.getText()))
                {
                    this.okButton.setEnabled(StringUtils2.isNotEmpty(this.nameField.getText()));
                }
                else
                {
                    this.okButton.setEnabled(false);
                }
            }
        }
        
        /**
         * Looks for the first pair whose name equals the typed name exactly. It selects that row
         * in the list, so the later getSelectedIndex calls in submit refer to it.
         */
        private boolean selectExisting()
        {
            for (NameValuePair item : NameValueListDialog.this.items)
            {
                if (item.getName().equals(this.nameField.getText()))
                {
                    NameValueListDialog.this.getChooserList().setSelectedIndex(NameValueListDialog.this.items.indexOf(item));
                    return true;
                }
            }
            
            return false;
        }
        
        @Override 
        public void submit()
        {
            // An add that repeats an existing name is handled here. If the value is also the same,
            // the dialog just closes. Otherwise the user is asked to confirm; any answer other
            // than 0 leaves the dialog open. On confirmation the add becomes an edit of the
            // matched row.
            if (!this.editing && selectExisting())
            {
                // Check for same value
                if (this.valueField.getText().equals(NameValueListDialog.this.items.get(NameValueListDialog.this.getSelectedIndex()).getValue()))
                {
                    // Cancel
                    super.cancel();
                    return;
                }
                else
                {
                    // Check replace value
                    int response = HOptionPane.showMessageOfType(this.getParent(),
                            "OK to replace the existing value?",
                            "Name Already Exists",
                            0,
                            3);
                    
                    if (response != 0)
                    {
                        return;
                    }
                    else
                    {
                        this.editing = true;
                    }
                }
            }
            NameValuePair item;
            // An empty value field builds a pair from the name alone, rather than one with an
            // empty value.
            if(StringUtils2.isNotEmpty(this.valueField.getText()))
            {
                item = new NameValuePair(this.nameField.getText(), this.valueField.getText());
            }
            else
            {
                item = new NameValuePair(this.nameField.getText());
            }
            
            NameValueListDialog.this.addItem(item, this.editing);
            
            super.submit();
            
            // After the new pair is inserted below the selection, the still-selected old pair is
            // removed, so an edit or a confirmed replacement leaves one pair in the original
            // position.
            if (this.editing)
            {
                NameValueListDialog.this.removeSelectedElements();
            }
        }
    }
    
}
