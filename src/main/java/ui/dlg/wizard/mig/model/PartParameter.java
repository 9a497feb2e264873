package ui.dlg.wizard.mig.model;

/**
 * A parameter of a custom memory part.
 */
public class PartParameter {

  public Object getDescription() {
    return null;
  }
  public Object getMax() {
    return null;
  }
  public Object getMin() {
    return null;
  }
  public Object getUnit() {
    return null;
  }
  public Object getValue() {
    return null;
  }
}
