package ui.data.coregen.axis.validation;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;

/**
 * Validates on every model update instead of on a button press. The button is hidden.
 */
public class HiddenValidatedWidget extends ValidatedButtonWidget
{
  public HiddenValidatedWidget(HACGCJModel hacModel, HACGCGuiCustomWidget customWidgetDesc)
  {
    super(hacModel, customWidgetDesc);
    this.m_validateButton.setVisible(false);
  }

  @Override
  public void update(HACGCJModel hacModel)
  {
    // detached while validating so the resulting parameter change does not call back into update
    hacModel.removeListener(this);

    validateAndShowParam();

    hacModel.addListener(this);
  }
}
