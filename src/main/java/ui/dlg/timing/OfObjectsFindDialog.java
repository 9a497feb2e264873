package ui.dlg.timing;

/**
 * Dialog finding the objects of a timing command.
 */
public class OfObjectsFindDialog {

  public void refreshSelection() {
  }
}
