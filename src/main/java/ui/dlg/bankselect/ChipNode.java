package ui.dlg.bankselect;

import ui.data.device.chip.Chip;

/**
 * Tree node of a chip (SLR) in the bank selection tree; its user object is the chip.
 */
public class ChipNode extends javax.swing.tree.DefaultMutableTreeNode {

  public ChipNode(Chip chip) {
    super(chip);
  }

  public Chip getChip() {
    return (Chip) getUserObject();
  }
}
