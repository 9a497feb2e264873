package ui.frmwork;

/**
 * Lets an implementer follow show/hide changes and refresh requests.
 */
public interface VisibilityListener {
  void setVisible(boolean b);  // same as in java.awt.Component
  void refresh();
}
