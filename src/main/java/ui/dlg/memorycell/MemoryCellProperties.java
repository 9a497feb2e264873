/*
 * Shows a memory cell's properties in the general panel inherited from the hardware properties
 * dialog. createGeneralPanel adds the name, memory type, cell name, calibration status and message
 * rows, reading the type and name from the current device. onObjectSet stores the cell, ensures
 * the panel exists, then fills the fields and the superclass panel.
 */
package ui.dlg.memorycell;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.labtools.LabData;
import ui.data.labtools.memory.MemoryCell;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.HardwarePropsDialog;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.views.ProjectDesignWindow;

public class MemoryCellProperties extends HardwarePropsDialog
{
  private ResourceTextField calibrationStatusField;
  private MultilineBindingLabel messageField;

  public MemoryCellProperties(ProjectDesignWindow window, Component component)
  {
    super(window, component);
  }

  @Override
  protected void onObjectSet(SelectableObject object)
  {
    // The object must be a MemoryCell, because refreshFields and updatePanelContent both cast it.
    device = (LabData) object;
    ensureInitialized();
    refreshFields();
    updatePanelContent((MemoryCell) object);
    refreshConfigFields();
  }

  /**
   * Updates the key fields, calibration status and message from the memory cell.
   */
  private void refreshFields()
  {
    updateFieldTexts();
    MemoryCell cell = (MemoryCell) device;
    // These fields are assigned only in createGeneralPanel, so the null checks cover a refresh
    // that runs before the panel is built.
    if (calibrationStatusField != null)
      calibrationStatusField.setText(cell.getCalibrationStatus());
    if (messageField != null)
      messageField.setText(cell.getMessage());
  }

  @Override
  protected void createGeneralPanel()
  {
    super.createGeneralPanel();
    // Memory type and cell name are read from device while the panel is built, so device
    // must already be set. No field keeps them afterwards.
    FormPanel form = generalPanel.getTable();
    int row = 0;
    nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);
    form.addTextFieldWithLabel(0, row++, "Memory Type: ", ((MemoryCell) device).getMemoryType(), false);
    form.addStaticText2(0, row++, "Cell Name: ", ((MemoryCell) device).getCellName(), true);
    calibrationStatusField = form.addTextFieldWithLabel(0, row++, "Calibration status: ", "", false);

    // The message label and its text sit in separate columns. setColumns(20) sets the text's
    // preferred width.
    form.addLabel(0, row, "Message: ");
    messageField = form.addStaticText2(1, row++, null, "", true);
    messageField.setColumns(20);

  }

}
