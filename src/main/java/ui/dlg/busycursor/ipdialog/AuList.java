/*
 * A list of Documentation items whose membership test compares keys, so two distinct instances
 * with equal keys count as the same item.
 */
package ui.dlg.busycursor.ipdialog;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.coregen.Documentation;

/**
 * List of file group types whose contains() compares the items by key.
 *
 */
public class AuList extends ArrayList<Documentation> {
    public AuList(Documentation... items) {
        for (Documentation x : items) {
            add(x);
        }
    }

    public AuList(Collection<? extends Documentation> list) {
        super(list);
    }

    public void addItems(Documentation... items) {
        for (Documentation x : items) {
            add(x);
        }
    }

    /**
     * Only contains is overridden: a non-Documentation argument gives false, and a match is any
     * element whose getKey() equals the argument's key; indexOf and remove(Object) still use the
     * inherited equals.
     */
    @Override
    public boolean contains(Object o) {
        if (o instanceof Documentation) {
            Documentation item = (Documentation) o;
            for (Documentation x : this) {
                if (x.getKey().equals(item.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }
}
