package ui.dlg.clockdomain;

/**
 * Dialog for adding nets to debug.
 */
public class AddNetsDialog extends ui.dlg.base.BaseDialog {

  public AddNetsDialog(ui.views.ProjectDesignWindow projectDesignWindow, java.util.Collection collection, ui.data.SelectableObject selectableObject, java.awt.Window window, ui.dlg.clockdomain.ChipscopeTreePanel chipscopeTreePanel) {
  }
}
