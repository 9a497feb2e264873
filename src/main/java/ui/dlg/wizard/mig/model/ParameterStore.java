package ui.dlg.wizard.mig.model;

import java.util.List;

/**
 * The parameters of the whole memory interface, kept in one group.
 */
public class ParameterStore {

  private final ParamGroup parameters = new ParamGroup("parameters", 0);

  public ParamWidget getParameter(String name) {
    return parameters.getWidget(name);
  }

  public List<ParamWidget> getParameters() {
    return parameters.getWidgets();
  }

  public void setValue(String name, String value) {
    parameters.setValue(name, value);
  }
}
