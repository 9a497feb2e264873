package ui.dlg.busycursor;

/**
 * A panel of a packager page that takes part in its validation.
 */
public interface PackagerItem {

  public void notifyChanged(ui.dlg.busycursor.PackagerItem packagerItem, boolean flag) {
  }
  public void notifyStateChanged(ui.dlg.busycursor.PackagerItem packagerItem, ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind, boolean flag) {
  }
}
