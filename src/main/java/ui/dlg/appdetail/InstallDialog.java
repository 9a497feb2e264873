package ui.dlg.appdetail;

/**
 * Dialog that shows the progress of installing store items.
 */
public class InstallDialog extends ui.dlg.base.BaseDialog {

  public void selectBoardsTab() {
  }
  public void selectExamplesTab() {
  }
}
