/*
 * Base panel for picking several items into an ordered list held in the DefaultListModel of
 * ListChooserPanel2. An add action is always offered and its button is forced enabled. Pressing it
 * only calls onItemChosen, so a subclass decides what gets added, typically through addItem, which
 * inserts below the current selection. Removal deletes every selected row and hands the removed
 * objects to onItemsRemoved. An optional create button routes clicks through CreateActionListener
 * to onCreate, and move actions are offered only when the panel is removable.
 */
package ui.dlg.base;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.ListChooserPanel2;

public abstract class AbstractMultiChooser extends ListChooserPanel2 {
    protected ResourceJButton createButton;

    protected Component owner;
    protected boolean removable;
    protected boolean creatable;

    /**
     * removable and creatable are assigned before init() is called, so any override reached from
     * init reads the values passed in; the superclass constructor runs before they are set and
     * still sees false for both.
     */
    protected AbstractMultiChooser(Component owner, String properties, Resource2 addButtonText, boolean removable, boolean creatable) {
        super(properties, addButtonText);
        this.owner = owner;
        this.removable = removable;
        this.creatable = creatable;
        init();
    }
    
    @Override
    protected void init() {
        super.init();
    }

    /**
     * Invokes after an item be added to the list
     */
    protected abstract void onItemChosen();

    /**
     * Invoke when create action fired.
     */
    protected void onCreate() {
    }

    /**
     * Returns at most one extra button, the create button, and only when creatable is set;
     * createButton stays null otherwise.
     */
    @Override
    protected ArrayList<ResourceJButton> getExtraButtons() {
        ArrayList<ResourceJButton> result = new ArrayList<>();

        CreateActionListener listener = new CreateActionListener();
        
        // create button
        if (this.creatable) {
            this.createButton = new ResourceJButton(getCreateButtonText(), getCreateLabel());
            this.createButton.addActionListener(listener);
            // This command string is what CreateActionListener switches on, so the two must match
            // for onCreate to run.
            this.createButton.setActionCommand("create");
            result.add(this.createButton);
        }

        return result;
    }

    protected String getCreateButtonText() {
        return "Create...";
    }

    protected Resource2 getCreateLabel() {
        String text = "Create";
        return PaResource.AbstractMultiChooser_CREATE;
    }

    @Override
    protected boolean hasMoveActions() {
        // Move actions follow the removable flag passed to the constructor.
        return this.removable;
    }

    @Override
    protected boolean hasAddAction() {
        return true;
    }
    
    @Override
    protected void onAdd() {
        this.onItemChosen();
    }

    /**
     * 获取所有内容item
     * @return 所有item
     */
    public List<Object> getItems() {
        // Copies the elements in model order into a new list, so changing the returned list does
        // not touch the model.
        DefaultListModel model = getListModel();
        List<Object> items = new ArrayList<>(model.size());
        for (int i = 0; i < model.size(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    /**
     * 获取所有内容item的toString
     * @return 所有item的字符串
     */
    public List<String> getItemStrings() {
        // Same walk as getItems, but each element is stored as its toString text.
        DefaultListModel model = getListModel();
        List<String> items = new ArrayList<>(model.size());
        for (int i = 0; i < model.size(); i++) {
            items.add(model.getElementAt(i).toString());
        }
        return items;
    }

    /**
     * 移除所有选中的item
     */
    @Override
    protected void removeSelectedElements() {
        // getSelectedIndices gives indices in ascending order, so walking it backwards removes the
        // highest row first and keeps the lower indices valid. Example: five rows with rows 1 and
        // 3 selected removes row 3, then row 1, and items ends up as [row 3, row 1], the reverse
        // of screen order.
        int[] idx = getChooserList().getSelectedIndices();
        ArrayList<Object> items = new ArrayList<>(idx.length);
        // remove 列表元素的顺序：从后往前删除，避免前面的删除使后面的索引错位
        for (int i = idx.length - 1; i >= 0; i--) {
            Object item = this.getListModel().getElementAt(idx[i]);
            this.getListModel().removeElementAt(idx[i]);
            items.add(item);
        }
        this.onItemsRemoved(items);
        // The first selected index is reselected if a row still sits there: in the example above
        // the old row 2 moves to index 1 and gets selected, while removing rows 3 and 4 of five
        // leaves three rows and selects nothing.
        int lowest = idx[0];

        if (!(this.getListModel().isEmpty()) && lowest >= 0 && lowest < this.getListModel().size()) {//加上limit判断，处理移除到空的情况
            getChooserList().setSelectedIndex(lowest);//若有剩余，重新选中一个条目
        }
        // remove action removes the model elements, not triggers the list selection events, so call update button to fix
        this.updateButtonStates();
    }

    /**
     * Handle the removed items.
     * @param items the removed items
     */
    protected void onItemsRemoved(ArrayList<Object> items) {
    }
    
    /**
     * 往Model中添加指定内容（不覆盖之前的内容）
     * @param item  Object item to add
     */
    public void addItem(Object item) {
        // Example: with four rows and row 1 selected the item goes in at index 2; with no
        // selection the index is below zero and the item is appended at index 4. A null item
        // inserts nothing, but button states are still refreshed.
        DefaultListModel model = getListModel();
        int size = model.size();
        int lowest = getSelectedIndex();
        int idx = size;
        if (size > 0 && lowest >= 0 && lowest < size) {//加上limit判断，处理移除到空的情况
            idx = lowest + 1; // 在选中项的下一行添加数据，若无选中行，则在尾部添加数据
        }
        // add single object
        if (item != null) {
            getListModel().add(idx, item);
        }
        
        // enable or disable buttons based on the number of chosen items
        updateButtonStates();
    }
    
    /**
     * 先清空，然后往Model中依次填充Iterable中的每个元素
     * @param items Iterable with objects
     */
    public void setItems(Iterable items) {
        // A null iterable just empties the model.
        if(items==null){
            getListModel().clear();
            return;
        }
        getListModel().clear();
        for (Object o : items) {
            getListModel().addElement(o);// 将Iterable items枚举，然后对每一个元素进行addElement操作
        }
        updateButtonStates();
    }

    /**
     * 先清空，然后往Model中依次填充Iterator中的每个元素
     * The model is not recreated, only its elements are replaced.
     * @param it Iterator with objects
     */
    public void setItemsFromIterator(Iterator it) {
        // Like setItems: a null iterator empties the model; otherwise the same model object
        // receives the iterator's elements in order.
        if(it==null){
            getListModel().clear();
            return;
        }
        getListModel().removeAllElements();
        while (it.hasNext()) {
            Object e = it.next();
            getListModel().addElement(e);
        }
        updateButtonStates();

    }

    /**
     * 清空ListModel中的内容
     */
    public void clear() {
        getListModel().clear();
    }
    
    @Override
    protected void updateButtonStates() {
        // The superclass sets the states first and the add button is then forced on, so adding
        // stays available with an empty list or no selection.
        super.updateButtonStates();
        
        // add button always enable
        getAddButton().setEnabled(true);
    }
    
    public void addActionListener(ActionListener listener) {
        // The listener goes to addButtonListener and, when an add button exists, is also
        // registered on that button directly.
        addButtonListener(listener);
        if (getAddButton() != null) {
            getAddButton().addActionListener(listener);
        }
    }
    
    public void setItemRenderer(ListCellRenderer renderer) {
        // A null renderer is ignored and the list keeps its current renderer.
        if (renderer != null) {
            getChooserList().setCellRenderer(renderer);
        }
    }

    class CreateActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {
            // Only the "create" command is handled, calling onCreate; any other command is
            // ignored.
            switch (evt.getActionCommand()) {
                case "create":
                    onCreate();
                    
                    break;
            }
        }
    } // End of CreateActionListener
    
}
