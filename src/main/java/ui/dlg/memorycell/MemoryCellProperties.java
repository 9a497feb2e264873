package ui.dlg.memorycell;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.labtools.LabData;
import ui.data.labtools.memory.MemoryCell;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.HardwarePropsDialog;
import ui.views.ProjectDesignWindow;

public class MemoryCellProperties extends HardwarePropsDialog
{

  public MemoryCellProperties(ProjectDesignWindow window, Component component)
  {
    super(window, component);
  }

  @Override
  protected void onObjectSet(SelectableObject object)
  {
    // The object must be a MemoryCell, or the cast below throws ClassCastException.
    memoryCell = (LabData) object;
    ensureInitialized();
    refreshFields();
    updatePanelContent((MemoryCell) object);
    refreshConfigFields();
  }

  @Override
  protected void createGeneralPanel()
  {
    super.createGeneralPanel();
    // Memory type and cell name are read from memoryCell while the panel is built, so memoryCell
    // must already be set. No field keeps them afterwards.
    FormPanel form = generalPanel.getTable();
    int row = 0;
    nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);
    form.addTextFieldWithLabel(0, row++, "Memory Type: ", ((MemoryCell) memoryCell).getMemoryType(), false);
    form.addStaticText2(0, row++, "Cell Name: ", ((MemoryCell) memoryCell).getCellName(), true);
    calibrationStatusField = form.addTextFieldWithLabel(0, row++, "Calibration status: ", "", false);

    form.addLabel(0, row, "Message: ");
    messageField = form.addStaticText2(1, row++, null, "", true);
    messageField.setColumns(20);

  }

}
