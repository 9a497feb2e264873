/*
 * Lets a table supply filter checkboxes, either as a flat list or grouped by name; both default to
 * empty, immutable collections.
 */
package ui.profile.summary;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ui.utils.swing.filter.CheckBox;

public interface TableFilterSource {
   
    default List<CheckBox> getFilters() {return Collections.emptyList();};
    
    default Map<String, List<CheckBox>> getNamedFilters() {return Collections.emptyMap();};
    
}
