/*
 * Tree node marking a rule deck, which the renderer gives the deck icon.
 */
package ui.dlg.drc;

class RuleDeckNode extends CountingTreeNode {
  
  public RuleDeckNode(String s) {
    super(s);
  }

}
