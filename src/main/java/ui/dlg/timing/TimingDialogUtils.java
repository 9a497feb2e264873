package ui.dlg.timing;

/**
 * Common fields of the timing report dialogs.
 */
public final class TimingDialogUtils {

  private TimingDialogUtils() {
  }
}
