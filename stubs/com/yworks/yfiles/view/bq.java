// Stand-in for the graph library's item set of a view (selection, highlight or focus): items are set (c), removed (l) and cleared (aqF, clear); aqu gives the selected nodes.
package com.yworks.yfiles.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dY;

public class bq {

    private final Set<dY> items = new LinkedHashSet<dY>();
    private final CanvasComponent owner;

    public bq(CanvasComponent owner) {
        this.owner = owner;
    }

    /** Adds the item to the set or removes it. */
    public void c(dY item, boolean selected) {
        if (item == null) {
            return;
        }
        boolean changed = selected ? items.add(item) : items.remove(item);
        if (changed && owner != null) {
            owner.repaint();
        }
    }

    /** Removes the item. */
    public void l(dY item) {
        c(item, false);
    }

    public boolean isSelected(dY item) {
        return items.contains(item);
    }

    /** Empties the set. */
    public void aqF() {
        clear();
    }

    public void clear() {
        if (!items.isEmpty()) {
            items.clear();
            if (owner != null) {
                owner.repaint();
            }
        }
    }

    /** The nodes in the set. */
    public List<INode> aqu() {
        List<INode> out = new ArrayList<INode>();
        for (dY i : items) {
            if (i instanceof INode) {
                out.add((INode) i);
            }
        }
        return out;
    }

    /** All items in the set. */
    public Collection<dY> items() {
        return new ArrayList<dY>(items);
    }
}
