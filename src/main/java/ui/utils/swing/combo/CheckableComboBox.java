/*
 * Keeps every entry of the combo box model as a ResourceComboBox.ItemWrapper carrying an enabled
 * flag, while callers mostly work with plain objects. Adding and inserting wrap raw objects,
 * enabled by default, and getItemAt and getSelectedItem unwrap them again. The Wrapper-named
 * methods expose the wrappers themselves. Lookups by value scan the model in order and match by
 * calling the wrapper's equals with the raw value, so findItem, indexOfValue, removeItem and
 * setSelectedItem all agree on what counts as a match. The enable methods change flags on wrappers
 * already in the model.
 */
package ui.utils.swing.combo;

import java.util.Collection;
import java.util.LinkedHashSet;

import ui.frmwork.resource.Resource2;

/*
 *  Specialization of ResourceComboBox
 *  The JComboBox holds ItemWrapper entries, each with an enabled state.
 */
public class CheckableComboBox extends ResourceComboBox {

    public CheckableComboBox(String name, ResourceComboBox.ItemWrapper[] items, Resource2 resource) {
        super(name, items, resource);
    }

    public CheckableComboBox(String name, Resource2 resource) {
        super(name, resource);
    }

    public CheckableComboBox(Resource2 resource) {
        super(resource);
    }

    /**
     * Each string is added as a wrapper with its flag set to true.
     */
    public CheckableComboBox(String name, String[] items, Resource2 resource) {
        this(name, resource);
        for (String item: items)
            addItemWithEnabled(item, true);
    }

    /**
     * enabled[i] becomes the flag of items[i]. enabled may be longer than items but not shorter,
     * because the index runs up to items.length - 1.
     */
    public CheckableComboBox(String name, String[] items, boolean[] enabled, Resource2 resource) {
        this(name, resource);
        assert(items.length <= enabled.length);
        int idx = 0;
        for (String item : items)
            addItemWithEnabled(item, enabled[idx++]);
    }

    @Override
    public void addItem(Object anObject) {
        // A wrapper goes in unchanged and keeps its own flag; anything else is wrapped and
        // enabled.
        if (anObject instanceof ResourceComboBox.ItemWrapper)
            super.addItem(anObject);
        else
            super.addItem(new ItemWrapper(anObject, true));
    }

    /**
     * Unlike addItem, a wrapper passed here has its flag overwritten before it is added, so the
     * caller's wrapper object is changed.
     */
    public void addItemWithEnabled(Object anObject, boolean enabled) {
        if (anObject instanceof ResourceComboBox.ItemWrapper) {

            ItemWrapper wrapper = (ResourceComboBox.ItemWrapper) anObject;
            wrapper.setEnabled(enabled);
            super.addItem(wrapper);
        }
        else
            super.addItem(new ResourceComboBox.ItemWrapper(anObject, enabled));
    }

    @Override
    public void insertItemAt(Object anObject, int index) {
        // Same wrapping rule as addItem, at the given position.
        if (anObject instanceof ItemWrapper)
            super.insertItemAt(anObject, index);
        else
            super.insertItemAt(new ItemWrapper(anObject, true), index);
    }


    @Override
    public void removeItem(Object anObject) {
        /*
         *  Accepts 1) the wrapper item, 2) the wrapped object
         */
        if (anObject instanceof ItemWrapper)
            super.removeItem(anObject);
        else {
            // A raw value is mapped back to the first wrapper that equals it; if none matches,
            // nothing is removed and no error is raised.
            ItemWrapper wrapper = findItem(anObject);
            if (wrapper!=null)
                super.removeItem(wrapper);
        }
    }

    /**
     * Returns the first wrapper, from index 0 up, whose equals accepts elem, or null when none
     * does. With duplicate values only the earliest is found.
     */
    public ItemWrapper findItem(Object elem) {
        int nItems = getItemCount();
        ItemWrapper candidate;
        for (int i=0; i<nItems; i++) {
            candidate = getItemWrapperAt(i);
            if (candidate.equals(elem))
                return candidate;
        }
        return null;
    }

    // this is the same algorithm as findItem
    public int indexOfValue(Object elem) {
        // Returns the index of that first match, or -1, which lets containsItemValue test
        // membership by value.
        int nItems = getItemCount();
        for (int i=0; i<nItems; i++) {
            if (getItemWrapperAt(i).equals(elem))
                return i;
        }
        return -1;
    }

    @Override
    public boolean containsItemValue(Object elem) {
        return indexOfValue(elem)>=0;
    }

    /**
     * Collects wrappers in model order. The LinkedHashSet keeps that order and drops any wrapper
     * equal to one already collected, so the result can be smaller than getItemCount.
     */
    public Collection<ItemWrapper> getItemSet() {
        int nItems = getItemCount();
        LinkedHashSet set = new LinkedHashSet(nItems);
        for (int i = 0; i < nItems; i++)
            set.add(getItemWrapperAt(i));
        return set;
    }

    /*
     *  Caution: this method does not unwrap (use getItemAt for that)
     */
    public ItemWrapper getItemWrapperAt(int index) {
        return (ItemWrapper )super.getItemAt(index);
    }

    @Override
    public Object getItemAt(int index) {
        // A null entry is returned as null rather than unwrapped.
        ItemWrapper at = (ItemWrapper) super.getItemAt(index);
        if (at!= null)
            return at.getObject();
        else
            return null;
    }

    public ItemWrapper getSelectedWrapper() {
        return (ItemWrapper)super.getSelectedItem();
    }

    @Override
    public Object getSelectedItem() {
        ItemWrapper wrap = getSelectedWrapper();
        if (wrap!=null)
            return wrap.getObject();
        else
            return null;
    }

    @Override
    public void setSelectedItem(Object anObject) {
        /*
         *  Accepts 1) the wrapper item, 2) the wrapped object
         *  Caution: the wrapper must have been in the list before
         */
        ItemWrapper wrapper= null;

        // A wrapper is selected as given, without checking that it is in the list. A raw value is
        // looked up instead, and if no wrapper matches, the selection stays as it was.
        if (anObject instanceof ItemWrapper)
            wrapper = (ItemWrapper) anObject;
        else
            wrapper = findItem(anObject);

        if (wrapper!=null)
            super.setSelectedItem(wrapper);
    }

    /**
     * Enables the first wrapper matching elem before selecting it; an unmatched value changes
     * nothing.
     */
    public void selectItemAndEnable(Object elem) {
        ItemWrapper wrapper = findItem(elem);
        if (wrapper!=null) {
            wrapper.setEnabled(true);
            super.setSelectedItem(wrapper);
        }
    }

    public void selectIndexAndEnable(int idx) {
        ItemWrapper wrapper = getItemWrapperAt(idx);
        if (wrapper!=null) {
            wrapper.setEnabled(true);
            super.setSelectedItem(wrapper);
        }
    }

    public void enableAllItems() {
        int nItems = getItemCount();
        for (int i = 0; i < nItems; i++)
            getItemWrapperAt(i).setEnabled(true);
    }

    /**
     * Compares each entry by identity with the selected wrapper, so only that wrapper object stays
     * enabled. With no selection, every entry is disabled.
     */
    public void enableOnlySelected() {
        ItemWrapper wrapper = getSelectedWrapper();
        int nItems = getItemCount();
        ItemWrapper current;
        for (int i = 0; i < nItems; i++) {
            current = getItemWrapperAt(i);
            current.setEnabled((current == wrapper));
        }
    }

}
