package ui.dlg.wizard.mig.model;

/**
 * The parameters of the memory wizard.
 */
public class ParameterStore {

  public ui.dlg.wizard.mig.model.ParamWidget getParameter(java.lang.String text) {
    return null;
  }
  public java.util.List<ui.dlg.wizard.mig.model.ParamWidget> getParameters() {
    return null;
  }
  public void setValue(java.lang.String text, java.lang.String text2) {
  }
}
