/*
 * Shows a button that asks the customizer to set and validate a parameter named after the widget.
 * When validation returns a message, the button turns red and shows the message as its tooltip.
 */
package ui.data.coregen.axis.validation;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJButton;

public class ValidatedButtonWidget extends CustomWidgetBase
  implements ActionListener
{
  private String m_widgetParamName;
  protected ResourceJButton m_validateButton;

  public ValidatedButtonWidget(HACGCJModel hacModel, HACGCGuiCustomWidget customWidgetDesc)
  {
    super(hacModel, customWidgetDesc);

    // The parameter name is the widget name trimmed, with spaces turned into underscores, so " Run
    // Check " gives "Run_Check". The button label keeps the raw name.
    this.m_widgetParamName = customWidgetDesc.getCustomWidgetName().trim();
    this.m_widgetParamName = this.m_widgetParamName.replaceAll(" ", "_");

    setLayout(new MigLayout("", "", ""));
    this.m_validateButton = new ResourceJButton(customWidgetDesc.getCustomWidgetName(), (Resource2)null);
    this.m_validateButton.addActionListener(this);
    add(this.m_validateButton);
  }

  protected void validateAndShowParam()
  {
    String validationMsg = getCustomizer2().setAndValidateButtonWidgetParamValue(this.m_widgetParamName);

    // An empty message means the value passed; any other message is shown as the tooltip.
    if (!validationMsg.isEmpty())
    {
      this.m_validateButton.setForeground(Color.red);
      this.m_validateButton.setToolTipText(validationMsg);
    }
    else
    {
      // Restores the look-and-feel's default button colour and removes the tooltip.
      this.m_validateButton.setForeground(UIManager.getColor("Button.foreground"));
      this.m_validateButton.setToolTipText(null);
    }
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent)
  {
    validateAndShowParam();
  }
}
