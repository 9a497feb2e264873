package ui.utils.swing.components;

import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterlist.FilterableList;

/**
 * <p>
 * Instances of this class represent a panel with a scrollable list. Each instance of this class
 * is a component that allows a user to choose one or more items from a list of items.
 * </p>
 */
public class ListChooserPanel2 extends AbstractCombinedPanel
{
    /**
     * Created in createContentComponent before the list, because the list reads it through
     * getListModel().
     */
    private DefaultListModel listModel;
    private FilterableList chooserList;

    /**
     * Creates an instance of this class.
     */
    public ListChooserPanel2(String caption, Resource2 resource)
    {
        super(caption, resource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init()
    {
        super.init();
        // Keeps the overlay visible exactly while the model is empty. All three events recompute
        // from the model size rather than from the event range.
        if (isOverlayEnabled()) {
            getListModel().addListDataListener(new ListDataListener()
            {
                @Override
                public void intervalAdded(ListDataEvent ev)
                {
                    ListChooserPanel2.this.getOverlayPane().setOverlayVisible(ListChooserPanel2.this.getListModel().size() == 0);
                }

                @Override
                public void intervalRemoved(ListDataEvent ev)
                {
                    ListChooserPanel2.this.getOverlayPane().setOverlayVisible(ListChooserPanel2.this.getListModel().size() == 0);
                }

                @Override
                public void contentsChanged(ListDataEvent ev)
                {
                    ListChooserPanel2.this.getOverlayPane().setOverlayVisible(ListChooserPanel2.this.getListModel().size() == 0);
                }
            });
        }
        // The listener fires only on later changes, so the overlay state is set once here for the
        // model's current contents.
        getOverlayPane().setOverlayVisible(getListModel().size() == 0);

        // Scaled so the 400x100 preferred size keeps its proportion on high-resolution displays.
        Dimension prefSize = ComponentUtils.scaledDimension(400, 100);
        getScroller().setPreferredSize(prefSize);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createContentComponent()
    {
        // Order matters: createChooserList() builds the list on getListModel(), so the model field
        // must be assigned first. The selection listener then needs chooserList.
        listModel = createListModel();
        chooserList = createChooserList();
        chooserList.setCellRenderer(createCellRenderer());
        installSelectionListener();
        return chooserList;
    }

    protected void installSelectionListener()
    {
        ListSelectionModel selectionModel = chooserList.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectionModel.addListSelectionListener(new ListSelectionListener()
        {
            // Button enablement depends on the selection, so it is recomputed on every selection
            // change.
            public void valueChanged(ListSelectionEvent evt){
                updateButtonStates();
            }
        });
    }

    /**
     * Creates the list that can be filtered.
     *
     * @return the list to be used as chooserList
     */
    protected FilterableList createChooserList()
    {
        String title = "Chooser list";
        return new FilterableList(getListModel(), Messages.HListPanel_CHOOSER_LIST)
        {
            @Override
            public void addNotify()
            {
                // The popup is enabled only while the list is displayable and turned off again
                // before it leaves the hierarchy.
                super.addNotify();
                setPopupEnabled(true);
            }

            @Override
            public void removeNotify()
            {
                setPopupEnabled(false);
                super.removeNotify();
            }

            @Override
            protected JPopupMenu createPopupMenu()
            {
                // Subclasses extend the list's menu through customizePopupMenu instead of
                // replacing it.
                JPopupMenu menu = super.createPopupMenu();
                ListChooserPanel2.this.customizePopupMenu(menu);
                return menu;
            }

        };
    }

    /**
     * Creates the model that is used by a JList to store its items.
     *
     * @return a model that stores the items to be displayed in a JList
     */
    /**
     * Lets subclasses change the popup menu of the list before it shows; nothing by default.
     */
    protected void customizePopupMenu(JPopupMenu menu)
    {
    }

    protected DefaultListModel createListModel()
    {
        return new DefaultListModel();
    }

    /**
     * Creates the cell renderer for the chooser list.
     *
     * @return a cell renderer
     */
    protected DefaultListCellRenderer createCellRenderer()
    {
        return new DefaultListCellRenderer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRemove()
    {
        removeSelectedElements();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMoveUp()
    {
        moveElementsUp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMoveDown()
    {
        moveElementsDown();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasEditAction()
    {
        return false;
    }

    /**
     * Adds an item.
     *
     * This method checks whether the item is already contained in the list and adds it if there is no duplicate.
     *
     * @param item the item to be added
     */
    public void addItem(String item)
    {
        // Duplicates are detected with equals() and silently ignored.
        if (listModel.contains(item)) {
            return;
        }
        listModel.addElement(item);
    }

    /**
     * Adds an item at a given position. An existing occurrence of the item is removed.
     *
     * @param index the position in the list at which the item is added
     * @param item  the item to be added
     */
    public void insertItem(int index, String item)
    {
        // Adding at index shifts an existing copy at or after index one place further, so pos is
        // adjusted before removal. [a,b,c] insertItem(0,"c"): pos 2 becomes 3, add gives
        // [c,a,b,c], remove 3 gives [c,a,b]. A copy before index is removed after the add, so the
        // item ends at index-1: insertItem(2,"a") on [a,b,c] gives [b,a,c]. An absent item has pos
        // -1 and nothing is removed.
        int pos = listModel.indexOf(item);
        if (pos >= index) {
            pos++;
        }
        listModel.add(index, item);
        if (pos >= 0) {
            listModel.remove(pos);
        }
    }

    protected  void removeSelectedElements()
    {
        int[] selIndices = chooserList.getSelectedIndices();
        // getSelectedIndices() is ascending; removing from the end keeps the remaining indices
        // valid.
        for (int i = selIndices.length - 1; i >= 0; --i) {
            listModel.removeElementAt(selIndices[i]);
        }
    }

    protected void moveElementsUp()
    {
        int[] selIndices = chooserList.getSelectedIndices();
        // Ascending order lets each item move into the slot just vacated by the item moved before
        // it. Selected items forming a block at row 0 cannot move and stay in place.
        int top = 0;
        for (int i : selIndices){
            if (i == top) {
                top++;
                continue;
            }
            Object item = listModel.getElementAt(i);
            moveElementUp(i, item);
        }
        for (int i = 0; i < selIndices.length; ++i) {
            // The new selection follows the items one row up; items of the block at the top keep
            // their row.
            selIndices[i] = selIndices[i] < top ? selIndices[i] : selIndices[i] - 1;
        }
        chooserList.setSelectedIndices(selIndices);
    }

    private void moveElementUp(int index, Object item) {
        int num = listModel.size();
        // Only items at 1..size-1 can move up; index 0 and lists of fewer than two items are left
        // unchanged.
        if (num > 1 && index > 0 && index < num) {
            Object moveItem = listModel.getElementAt(index);
            listModel.remove(index);
            listModel.add(index - 1, moveItem);
            // Also scrolls the list so the moved item stays visible.
            chooserList.setSelectedValue(item, true);
        }
    }

    protected void moveElementsDown()
    {
        int[] selIndices = chooserList.getSelectedIndices();
        // Descending order so the lowest selected item moves first and frees the slot for the one
        // above it. Selected items forming a block at the last row cannot move and stay in place.
        int bottom = listModel.size() - 1;
        for (int i = selIndices.length - 1; i >= 0; --i) {
            if (selIndices[i] == bottom) {
                bottom--;
                continue;
            }
            Object item = listModel.getElementAt(selIndices[i]);
            moveElementDown(selIndices[i], item);
        }
        for (int i = 0; i < selIndices.length; ++i) {
            // Items of the block at the bottom keep their row.
            selIndices[i] = selIndices[i] > bottom ? selIndices[i] : selIndices[i] + 1;
        }
        chooserList.setSelectedIndices(selIndices);
    }

    private void moveElementDown(int index, Object item) {
        int num = listModel.size();
        // Only items at 0..size-2 can move down.
        if (num > 1 && index >= 0 && index < (num - 1)) {
            Object moveItem = listModel.getElementAt(index);
            listModel.remove(index);
            listModel.add(index + 1, moveItem);
            chooserList.setSelectedValue(item, true);
        }
    }

    @Override
    protected int getItemCount2()
    {
        return listModel.size();
    }

    /**
     * Returns the index of the selected item.
     *
     * @return the index of the selected item or {@code -1} if no item is selected.
     */
    @Override
    public int getSelectedIndex()
    {
        return chooserList.getSelectedIndex();
    }

    protected DefaultListModel getListModel()
    {
        return listModel;
    }

    public FilterableList getChooserList() {
        return chooserList;
    }
}
