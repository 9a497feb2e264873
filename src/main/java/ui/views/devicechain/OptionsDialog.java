/*
 * Options page titled "Options" that passes the split pane and hardware view to OptionsPanel and
 * keeps a reference to the target view it was opened for.
 */
package ui.views.devicechain;

import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.UnconnectedHardwareView;

public class OptionsDialog extends OptionsPanel {
  private static final String TITLE = "Options";

  private HardwareTargetView targetView;

  public OptionsDialog(OptionsSplitPane splitPane, UnconnectedHardwareView hardwareView, HardwareTargetView targetView) {
    super(splitPane, hardwareView, TITLE);
    this.targetView = targetView;
  }

}
