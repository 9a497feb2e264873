package ui.dlg.wizard.mig.model;

/**
 * A group of parameters of the memory wizard.
 */
public class ParamGroup {

  public Object getAdditionalClocksInfo() {
    return null;
  }
  public java.util.List getClockDividers() {
    return null;
  }
  public java.util.List getClockWidgets() {
    return null;
  }
  public Object getRawData() {
    return null;
  }
  public boolean getType() {
    return false;
  }
  public ui.dlg.wizard.mig.model.ParamWidget getWidget(java.lang.String text) {
    return null;
  }
  public java.util.List<String> getWidgetNames() {
    return null;
  }
  public java.util.List getWidgets() {
    return null;
  }
}
