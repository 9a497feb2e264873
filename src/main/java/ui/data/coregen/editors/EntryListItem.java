/*
 * Wraps a string pair as a combo box item, showing and naming it by the pair's second string while
 * keeping the whole pair available through getEntry.
 */
package ui.data.coregen.editors;

import ui.utils.swing.combo.ResourceComboBox;
import ui.xpeguajni.PairStringString;

public class EntryListItem extends ResourceComboBox.ItemWrapper {
    
    PairStringString entry;
    
    public EntryListItem(PairStringString _entry) {
        super(_entry.getSecond());
        entry = _entry;
    }
    
    @Override
    public String toString() {
        return entry.getSecond();
    }
    
    public PairStringString getEntry() {
        return entry;
    }
}
