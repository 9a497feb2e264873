/*
 * Receives ValueCell change events; combo changes also pass the cells map.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;

public interface ValueListener
{
    void onRefresh();
    void onComboChanged(HashMap<Integer, ValueCell> cellsById);
}
