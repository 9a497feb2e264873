/*
 * Shows selectable objects in a sortable, filterable list and maps each object to its position in
 * the actual model, the one under the list's wrappers. setModel enables sorting, installs the
 * model and builds the map, then registers a listener that rebuilds the map on every add, remove
 * or change event. rowOf turns a stored position back into a display position, and containsItem
 * reads the map. onRowsSelected keeps only the chosen rows by passing every other item to the
 * subclass's doRemove.
 */
package ui.dlg.selectable;

import com.jidesoft.list.ListModelWrapperUtils;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.swing.filterlist.FilterList;

public abstract class SelectableListPanel extends AbstractSelectableListPanel {

    protected ListModel listModel;
    /**
     * Built by updateIndex and null until then. Values are positions in the unwrapped model, so
     * sorting or filtering the view does not change them.
     */
    private HashMap<SelectableObject, Integer> indexByItem;

    public SelectableListPanel(Resource2 resource2) {
        super(resource2);
    }

    /**
     * The map is replaced when its size differs from the model size, otherwise cleared and refilled.
     * Equal items share one key, and the last index wins. For example, a model that grows from 10
     * to 11 items gets a fresh map with 11 entries.
     */
    protected void updateIndex() {
        // The list's model is unwrapped so that stored positions refer to the underlying data, not
        // to the sorted or filtered view.
        ListModel actualModel = ListModelWrapperUtils.getActualListModel(getList().getModel());
        int count = actualModel.getSize();
        if (indexByItem == null || count != indexByItem.size()) {
            indexByItem = new HashMap<>(1024);
        } else {
            indexByItem.clear();
        }
        for (int row = 0; row < count; row++) {
            SelectableObject key = getItemAt(row);
            Integer existing = indexByItem.get(key);
            if (existing == null || existing != row) {
                indexByItem.put(key, row);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the actual model, so items hidden by a filter are included.
        return ListModelWrapperUtils.getActualListModel(getList().getModel()).getSize();
    }

    @Override
    public abstract SelectableObject getItemAt(int rowIndex);

    protected abstract void doRemove(Iterator iterator);

    @Override
    public void onRowsSelected(int[] indices) {
        // Each index is taken as a position in the actual model. Each position found in the list
        // is removed from it once it matches, so a repeated index counts only once.
        ArrayList<Integer> selectedList = new ArrayList<>(indices.length);
        for (int i : indices) {
            selectedList.add(i);
        }
        ArrayList<SelectableObject> selectedObjects = new ArrayList<>(getItemCount());
        // Collects every item whose position was not given. Example: 4 items and indices {1, 3}
        // give items 0 and 2 for removal.
        for (int current=0; current<getItemCount(); current++) {
            boolean isSelected = false;
            for (int j=0; j<indices.length; j++) {
                if (selectedList.indexOf(current) != -1) {
                    selectedList.remove(selectedList.indexOf(current));
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                selectedObjects.add(getItemAt(current));
            }
        }
        // The index is emptied before removal. Until updateIndex runs again, containsItem is false
        // for every object and rowOf finds nothing.
        releaseResources();
        applyRemoval(selectedObjects.iterator());
    }

    public void applyRemoval(Iterator iterator) {
        doRemove(iterator);
    }

    @Override
    protected FilterList createList() {
        String title = "Selectable List";
        // The parent handling runs first, so the list's own mouse behavior happens before the
        // right-click hook. The right-button test applies to each mouse event delivered here,
        // including press, release and click.
        list = new FilterList(Messages.SelectableListPanel_SELECTABLE_LIST) {
            @Override
            protected void processMouseEvent(MouseEvent mouseEvent) {
                super.processMouseEvent(mouseEvent);
                if (SwingUtilities.isRightMouseButton(mouseEvent)) {
                    onRightClick(mouseEvent);
                }
            }
        };
        return list;
    }

    /**
     * Hook for subclasses; by default it does nothing.
     */
    protected void onRightClick(MouseEvent mouseEvent) {
    }

    @Override
    public FilterController getFilterController() {
        return list;
    }

    @Override
    public FilterList getList() {
        return list;
    }

    public ListModel getListModel() {
        return listModel;
    }

    @Override
    public Integer rowOf(SelectableObject lineRecord) {
        // A missing object, or a position that does not map into the view, yields null rather than
        // -1. Otherwise the stored model position is converted through the list's wrappers.
        Integer row = indexByItem.get(lineRecord);
        int mappedRow = row == null ? -1 : ListModelWrapperUtils.getIndexAt(getList().getModel(), row);
        return mappedRow < 0 ? null : mappedRow;
    }

    protected void setModel(ListModel model) {
        listModel = model;
        // Sorting is enabled before the model is set, and the listener is bound afterwards to
        // whatever model the list then reports.
        list.setSortable(true);
        list.setModel(model);
        bindListener();
    }

    private void bindListener() {
        // The index is built once right away, so lookups work before the first model event
        // arrives.
        updateIndex();
        list.getModel().addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent listDataEvent) {
                updateIndex();
            }

            @Override
            public void intervalRemoved(ListDataEvent listDataEvent) {
                updateIndex();
            }

            @Override
            public void contentsChanged(ListDataEvent listDataEvent) {
                updateIndex();
            }
        });
    }

    @Override
    public boolean containsItem(SelectableObject selectableObject) {
        // Tolerates a call made before the index has been built.
        return indexByItem != null && indexByItem.get(selectableObject) != null;
    }

    protected String labelOf(SelectableObject lineRecord) {
        return null;
    }

    @Override
    public void releaseResources() {
        indexByItem.clear();
    }

    @Override
    public ArrayList<SelectableObject> listItems() {
        // Returns only the current selection from getSelectedItems.
        return getSelectedItems();
    }
}
