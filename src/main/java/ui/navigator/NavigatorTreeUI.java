package ui.navigator;

import javax.swing.JComponent;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.ExpandControlTreeUI;

/**
 * Tree UI of the navigator with its own child indents.
 */
class NavigatorTreeUI extends ExpandControlTreeUI {
  public static ExpandControlTreeUI create(JComponent c) {
    return new NavigatorTreeUI();
  }

  @Override
  protected void installDefaults() {
    super.installDefaults();
    // Both indents are scaled, so the 15 and 11 pixel values grow on scaled displays.
    setRightChildIndent(ComponentUtils.scaleFloat(15));
    setLeftChildIndent(ComponentUtils.scaleFloat(11));
  }
}
