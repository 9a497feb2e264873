package ui.data;

import ui.data.ahier.Hierarchy;

/**
 * Strategy for describing selectable objects in the context of a hierarchy
 */
public interface ObjectDescriber {
    /**
     * Name of the object as shown in the given hierarchy.
     */
    String getSelectableName(Hierarchy hierarchy);
}
