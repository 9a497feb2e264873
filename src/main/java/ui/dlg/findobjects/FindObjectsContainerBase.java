package ui.dlg.findobjects;

/**
 * Base of the panels of find-objects dialogs.
 */
public abstract class FindObjectsContainerBase extends javax.swing.JPanel {

  public FindObjectsContainerBase(ui.views.ProjectDesignWindow projectDesignWindow, java.awt.Dialog dialog, ui.frmwork.resource.Resource2 resource2, boolean flag) {
  }
}
