/*
 * Abstract, read-only property dialog that shows a LabData hardware item in three tabs: general,
 * hardware and configuration. initContent builds the general panel, asks the base class for the
 * hardware tab through createPanel, and builds the configuration panel with one labelled text
 * field per configuration item of device, so device must be set before it runs. createItemPanel,
 * getItemTitle and getItemLabelKey serve the general and configuration tabs from this class's
 * fields and hand index 1 to the base class. refreshConfigFields keeps the fields in step with the
 * device, rebuilding them when the item count changes.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.LabData;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Base dialog for hardware property panels.
 */
public abstract class HardwarePropsDialog extends PropertyPanelsDialog
{
  /**
   * These indices follow the tab order used by createItemPanel, getItemTitle and getItemLabelKey,
   * and TAB_COUNT is what getItemCount reports.
   */
  protected static final int TAB_GENERAL = 0;
  protected static final int TAB_HARDWARE = 1;
  protected static final int TAB_CONFIGURATION = 2;
  protected static final int TAB_COUNT = 3;

  /**
   * Must be non-null before createConfigPanel, refreshConfigFields or updateFieldTexts run, since
   * each of them dereferences it.
   */
  protected LabData device; // hardware whose properties are shown

  protected StatisticsTablePanel generalPanel;
  protected StatisticsTablePanel configPanel;
  protected ResourceTextField nameField;
  protected ResourceTextField versionField;
  protected ArrayList<ResourceTextField> configFields;
  protected MultilineBindingLabel descriptionField;

  public HardwarePropsDialog(ProjectDesignWindow designWindow, Component parent)
  {
    super(designWindow, parent);

  }

  /**
   * Create General panel.
   */
  protected void createGeneralPanel()
  {
    generalPanel = new StatisticsTablePanel();
  }

  /**
   * Create the configuration panel.
   * 
   * All configuration items appear as labeled text fields.
   */
  protected void createConfigPanel()
  {
    configPanel = new StatisticsTablePanel();
    configPanel.setName("Configuration");
    FormPanel configTablePanel = configPanel.getTable();

    // Each configuration item gets its own row, 0 through itemCount - 1, labelled with the item
    // name and filled with its value.
    configFields = new ArrayList<ResourceTextField>();
    int row = 0;
    int itemCount = device.getConfigItemCount();
    for (int i = 0; i < itemCount; i++)
    {
      ResourceTextField field = configTablePanel.addTextFieldWithLabel(0, row++, device.getConfigItemName(i), device.getConfigItemValue(i), false);
      configFields.add(field);
    }
  }

  /**
   * Update content of key fields (name, version, description) from the device.
   */
  protected void updateFieldTexts()
  {
    // Nothing in this class assigns these three fields, so each one is checked and skipped while
    // it is unset.
    if (nameField != null)
      nameField.setText(device.getDisplayName());
    if (versionField != null)
      versionField.setText(device.getVersion());
    if (descriptionField != null)
      descriptionField.setText(device.getDescription());
  }

  /**
   * Keeps configuration fields in sync with device.
   */
  protected void refreshConfigFields()
  {
    // Creates a panel when none exists, so a refresh also works before createConfigPanel has run.
    if (configPanel == null)
      configPanel = new StatisticsTablePanel();
    boolean recreate = false;
    int row = 0;
    int itemCount = device.getConfigItemCount();
    // Example: with 3 existing fields and a device that now reports 4 items, the content is reset
    // and four new labelled rows are added. When the counts match, the existing fields only get
    // new values and their labels stay as they were.
    if (configFields == null || configFields.size() != itemCount)
    {
      configFields = new ArrayList<ResourceTextField>();
      recreate = true;
      configPanel.resetContent();
    }
    FormPanel configTablePanel = configPanel.getTable();
    for (int i = 0; i < itemCount; i++)
    {
      if (!recreate)
      {
        ResourceTextField field = configFields.get(i);
        field.setText(device.getConfigItemValue(i));
      }
      else
      {
        ResourceTextField field = configTablePanel.addTextFieldWithLabel(0, row++, device.getConfigItemName(i), device.getConfigItemValue(i), false);
        configFields.add(field);
      }
    }
  }

  /**
   * Hardware properties can not be modified.
   */
  @Override
  protected boolean supportsEditing()
  {
    return false;
  }

  @Override
  protected void initContent()
  {
    createGeneralPanel();
    createPanel(TAB_HARDWARE);
    createConfigPanel();
  }

  /**
   * Update all panels on device change.
   */
  @Override
  public void onObjectUnset(SelectableObject obj)
  {
    // Unsetting is treated like setting the same object, so the panels refresh in both cases.
    onObjectSet(obj);
  }

  /**
   * There are three tab panels: general, hardware, and configuration
   */
  @Override
  public int getItemCount()
  {
    return TAB_COUNT;
  }

  @Override
  public JPanel createItemPanel(int action)
  {
    // Any index other than general or configuration, such as TAB_HARDWARE, is built by the base
    // class.
    if (action == TAB_GENERAL)
      return generalPanel;
    else if (action == TAB_CONFIGURATION)
      return configPanel;
    else
      return super.createItemPanel(action);
  }

  @Override
  public String getItemTitle(int index)
  {
    if (index == TAB_GENERAL)
      return generalPanel.getName();
    else if (index == TAB_CONFIGURATION)
      return configPanel.getName();
    else
      return super.getItemTitle(index);
  }

  @Override
  public Resource2 getItemLabelKey(int index)
  {
    String title = null;
    PAResource labelKey = null;
    if (index == TAB_GENERAL)
    {
      title = "General";
      labelKey = PAResource.HardwareCsMcPropPanels_GENERAL;
    }
    else if (index == TAB_CONFIGURATION)
    {
      title = "Configuration";
      labelKey = PAResource.HardwareCsMcPropPanels_CONFIGURATION;
    }
    // General and configuration map to their own resource keys, and every other index uses the
    // base class key.
    return (labelKey != null) ? labelKey : super.getItemLabelKey(index);
  }

  @Override
  public boolean canApply()
  {
    // Together with supportsEditing returning false, this keeps the dialog read-only.
    return false;
  }
}
