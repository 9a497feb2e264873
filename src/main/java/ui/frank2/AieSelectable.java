/*
 * Adds no members to SelectableObject; SubgraphInstance and IsomorphicConstraint implement it.
 */
package ui.frank2;

import ui.data.SelectableObject;

public interface AieSelectable extends SelectableObject {

}
