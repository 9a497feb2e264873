package ui.dlg.clock;

/**
 * The dialog holding a constraint panel. The panel tells it whether its values differ from the
 * defaults, so the dialog can enable its reset button.
 */
public interface DelayItem {

  /**
   * Enables or disables the reset button of the dialog.
   */
  void setResetEnabled(boolean enabled);
}
