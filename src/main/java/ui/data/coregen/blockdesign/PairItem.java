/*
 * Both the value handed to ItemWrapper and the displayed text are the pair's second string, while
 * getPair returns the whole pair.
 */
package ui.data.coregen.blockdesign;

import ui.customizerjni.HACGCPairStrStr;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * ResourceComboBox item holding a HACGCPairStrStr
 */

public class PairItem extends ResourceComboBox.ItemWrapper {
  HACGCPairStrStr pair;
  public PairItem(HACGCPairStrStr pair) {
    super(pair.getSecond());
    this.pair = pair;
  }
  public String toString() {
    return pair.getSecond();
  }

  public HACGCPairStrStr getPair() {
    return pair;
  }

}
