package ui.data.xgd.convert;

import java.util.ArrayList;

import ui.data.xgd.XgdSession;
import ui.data.render.paint.ComponentModel;
import ui.data.xgd.proto.ElementKind;
import ui.utils.collections.tuples.Triple;

public final class ComponentLookup {
    /** Convenience method to get a target component based on its type from the current list. */
    public static ComponentModel findByType(ArrayList<ComponentModel> components, ElementKind.ElementTypeKey type) {
        for (ComponentModel comp : components) {
            if (comp.getType() == type) return comp;
        }
        return null;  // no component of the specified type
    }

    /** Returns the index of the first relation of the component whose target item has the given type, or -1. */
    public static int indexOfType(ComponentModel c, ElementKind.ElementTypeKey type, XgdSession session) {
        ArrayList rels = c.getRelations();
        int i = 0;
        for (Triple trip : (ArrayList<Triple>) rels) {
            if (session.macros[ ((Integer) trip.getLeft()).intValue() ].getType() == type)
                return i;
            i++;
        }
        return -1;
    }

    /** Does the list contain a component that matches the given one or has the same type? */
    public static boolean containsOverlap(ArrayList<ComponentModel> comps, ComponentModel c) {
        for (ComponentModel o : comps) {
            if (o.overlaps(c) || o.getType() == c.getType()) return true;
        }
        return false;
    }
}
