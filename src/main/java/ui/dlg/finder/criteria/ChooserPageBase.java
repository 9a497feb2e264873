package ui.dlg.finder.criteria;

/**
 * Page of criteria for finding objects.
 */
public class ChooserPageBase extends javax.swing.JPanel {

  public ChooserPageBase(ui.views.ProjectDesignWindow projectDesignWindow, findusages.FindObjectsDialog findObjectsDialog) {
  }
}
