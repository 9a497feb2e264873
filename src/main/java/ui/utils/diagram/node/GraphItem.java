/*
 * Holds the state shared by ChildItem, EdgeItem and Port: a set of SelectableObject tags the item
 * stands for, a text label and the dY placed in the graph. Subclasses store the dY with
 * setGraphItem once they create it, and their typed getters check its type before casting.
 */
package ui.utils.diagram.node;

import com.yworks.yfiles.graph.dY;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.data.SelectableObject;

public abstract class GraphItem {
    /**
     * A HashSet, so adding the same tag twice keeps one entry and the order of adding is not kept.
     */
    private Set<SelectableObject> tags = new HashSet<>();
    private String label;

    /**
     * Null until a subclass creates its graph object and stores it; the typed getters in
     * subclasses return null until then.
     */
    private dY graphItem;

    protected GraphItem() {
    }

    /**
     * Returns a new list on each call, so changes to it never reach the tag set; its order follows
     * the set.
     */
    public ArrayList<SelectableObject> getTags() {
        return new ArrayList<>(tags);
    }

    public void addTag(SelectableObject tag) {
        tags.add(tag);
    }

    public void addTags(List<SelectableObject> list) {
        list.forEach(this::addTag);
    }

    public void removeTag(SelectableObject tag) {
        tags.remove(tag);
    }

    public void removeAll() {
        tags.clear();
    }

    /**
     * Makes the model object the one tag of this item, the object it stands for in the graph.
     */
    public void setModelItem(SelectableObject item) {
        removeAll();
        if (item != null) {
            addTag(item);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public dY getGraphItem() {
        return graphItem;
    }

    public void setGraphItem(dY graphItem) {
        this.graphItem = graphItem;
    }

    public boolean contains(SelectableObject tag) {
        return tags.contains(tag);
    }
}
