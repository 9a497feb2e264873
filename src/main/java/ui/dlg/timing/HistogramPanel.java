package ui.dlg.timing;

/**
 * Histogram of slacks.
 */
public class HistogramPanel extends javax.swing.JPanel {

  public Object getBinsSpinner() {
    return null;
  }
  public Object getDefaultGreaterThanBox() {
    return null;
  }
  public Object getDefaultLessThanBox() {
    return null;
  }
  public Object getGreaterThanField() {
    return null;
  }
  public Object getLessThanField() {
    return null;
  }
  public Object getLogScaleBox() {
    return null;
  }
  public Object getSignificantDigitsSpinner() {
    return null;
  }
}
