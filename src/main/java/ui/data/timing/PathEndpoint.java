package ui.data.timing;

import ui.data.SelectableObject;

/**
 * The start or end point of a timing path.
 */
public interface PathEndpoint {

    /** The design object at the point, or null when there is none. */
    SelectableObject getObject();
}
