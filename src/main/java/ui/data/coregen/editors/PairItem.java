/*
 * Shows a string pair in a combo box by its second string, and keeps the whole pair so the caller
 * can read both strings back.
 */
package ui.data.coregen.editors;

import ui.customizerjni.HACGCPairStrStr;
import ui.utils.swing.combo.ResourceComboBox;

public class PairItem extends ResourceComboBox.ItemWrapper {
    HACGCPairStrStr pair;

    public PairItem(final HACGCPairStrStr p) {
        super(p.getSecond());
        pair = p;
    }

    /**
     * Returns the same second string that was given to the wrapper, so display and wrapper text
     * agree.
     */
    public String toString() {
        return pair.getSecond();
    }

    public HACGCPairStrStr getPair() {
        return pair;
    }

}
