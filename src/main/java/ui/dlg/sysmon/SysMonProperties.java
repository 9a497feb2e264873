/*
 * Provides a three-tab editor for a system monitor Device: a General form with name and handle,
 * the superclass's system monitor tab, and a sensor table. onObjectSet stores the device, ensures
 * content exists, and refreshes the form, the panel and the sensor table. Selecting the system
 * monitor tab can start a CommitTask inside a ProgressDialog when needsCommit reports pending
 * changes. The task clears commitPending when it finishes. Selecting any other tab only refreshes
 * the form.
 */
package ui.dlg.sysmon;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.chart.Device;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class SysMonProperties extends AbstractTargetEditor
{
  private static final int TAB_GENERAL = 0;
  private static final int TAB_SYSMON = 1;
  private static final int TAB_SENSORS = 2;
  private static final int TAB_COUNT = 3;

  private Device sysMonObject;
  private StatisticsTablePanel form;
  private SysMonSensorTable sensorTable;

  private ResourceTextField nameField;
  private ResourceTextField handleField;
  /**
   * Set on system monitor tab selection and cleared by CommitTask.onCommitDone.
   */
  private boolean commitPending;

  public SysMonProperties(ProjectDesignWindow window, Component component)
  {
    super(window, component);
  }

  private void buildForm()
  {
    form = new StatisticsTablePanel();
    FormPanel panel = form.getTable();
    int row = 0;
    nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
    // The handle is shown as text through String.valueOf.
    handleField = panel.addTextFieldWithLabel(0, row, "Handle: ", "", true);
  }

  private void createSensorTable()
  {
    // The table keeps its own device reference. updateSensorTable later pushes the current one.
    sensorTable = new SysMonSensorTable(context2, sysMonObject);
  }

  @Override
  public void onItemChanged(int index)
  {
  	// Pending General-tab edits are applied before the superclass processes the change.
  	if (index == TAB_GENERAL)
  	{
  		applyPending();
  	}
    super.onItemChanged(index);
  }
  
  void applyPending()
  {
  }

  private void refreshFields()
  {
    nameField.setText(sysMonObject.getName());
    handleField.setText(String.valueOf(sysMonObject.getHandle()));
  }

  private void updateSensorTable()
  {
    // setSysMonObject only stores the device. reloadSensor then hands it to the model, so both
    // calls are needed.
    sensorTable.setSysMonObject(sysMonObject);
    sensorTable.reloadSensor();
  }

  @Override
  protected boolean supportsEditing()
  {
    return false;
  }

  @Override
  protected void initContent()
  {
    buildForm();
    createSensorTable();

    // Unlike SioGtProperties, the panel is created on every initContent with no null check.
    createPanel(TAB_SYSMON);
  }

  @Override
  protected void onObjectSet(SelectableObject object)
  {
    // The object must be a Device. sysMonObject is set before ensureInitialized, so
    // createSensorTable sees the device if initialization happens here.
    sysMonObject = (Device) object;
    ensureInitialized();
    refreshFields();
    updatePanelContent(sysMonObject);
    updateSensorTable();
  }

  @Override
  public boolean isItemModified(int index)
  {
    if (index == TAB_GENERAL)
    {
      return isReadOnly();
    }
    return super.isItemModified(index);
  }

  boolean isReadOnly()
  {
    return false;
  }

  @Override
  public void onItemClosed(int index)
  {
    if (sysMonObject == null)
    {
      return;
    }
    refreshFields();
    updatePanelContent(sysMonObject);
    updateSensorTable();
    onItemChanged(index);
  }

  private boolean needsCommit()
  {
    return false;
  }

  @Override
  public void onItemSelected(int index)
  {
    if (index == TAB_SYSMON)
    {
      // needsCommit is evaluated before the superclass selection handling, and the task starts
      // only after it.
      commitPending = needsCommit();
      super.onItemSelected(index);
      if (commitPending)
      {
    	  CommitTask task = new CommitTask();
        // The commit runs through a ProgressDialog bound to the view context.
        new ProgressDialog(viewContext, task).start();
      }
    }
    else
    {
      refreshForm();
    }
  }

  void refreshForm()
  {
    refreshFields();
  }

  @Override
  public int getItemCount()
  {
    return TAB_COUNT;
  }

  @Override
  public JPanel createItemPanel(int index)
  {
    switch (index)
    {
      case TAB_GENERAL:
        return form;
      case TAB_SENSORS:
        return sensorTable;
      default:
        return super.createItemPanel(index);
    }
  }

  @Override
  public String getItemTitle(int index)
  {
    switch (index)
    {
      case TAB_GENERAL:
        return form.getName();
      case TAB_SENSORS:
        return "Sensors";
      default:
        return super.getItemTitle(index);
    }
  }

  @Override
  public Resource2 getItemLabelKey(int index)
  {
    Resource2 labelKey = null;
    switch (index)
    {
      case TAB_GENERAL:
        String label = "General";
        labelKey = PAResource.HardwareSysMonPropPanels_GENERAL;
        break;
      case TAB_SENSORS:
        label = "Sensors";
        labelKey = PAResource.HardwareSysMonPropPanels_SENSORS;
        break;
      default:
        // Any index other than 0 or 2 uses the superclass key.
        labelKey = super.getItemLabelKey(index);
        break;
    }
    return labelKey;
  }

  /**
   * Set the flag for do we need a apply button for this object.
   *
   * @return boolean
   */
  @Override
  public boolean canApply()
  {
    return true;
  }

  @Override
  protected void onPanelActivated()
  {
    // Refreshes the helper only once both the container and the action bar exist.
    if (panelContainer != null && actionBar != null)
    {
      propertiesPanel.refreshHelper();
    }
  }

  @Override
  public boolean editingStarting(ChangeEvent e)
  {
    // The superclass result is ignored, so editing is always allowed to start.
    super.editingStarting(e);
    return true;
  }

  @Override
  public void editingStopped(ChangeEvent e)
  {
    super.editingStopped(e);
  }

  @Override
  public void editingCanceled(ChangeEvent e)
  {
    super.editingCanceled(e);
  }

  /**
   * Commits the device's properties as a non-undoable, non-cancelable progress task.
   */
  private class CommitTask extends MessageDialogBase
  {
    private static final String PROGRESS_TEXT = "Committing System Monitor properties...";

    @Override
    public String getProgressMessage()
    {
      return PROGRESS_TEXT;
    }

    @Override
    public String getCommitName()
    {
      return "Commit System Monitor Properties";
    }

    @Override
    public boolean isUndoable()
    {
      return false; // don't add to undo queue
    }

    @Override
    public void commit()
    {
      // The global status is made indeterminate before the base commit. A separate TaskStatus with
      // the progress text is then made indeterminate before the hardware command runs.
      TclCommandManager.getCurrentStatus().setDeterminate(false);
      super.commit();
      new TaskStatus(PROGRESS_TEXT).setDeterminate(false);
      HwCommands.commitSysMon(sysMonObject);
    }
    
    @Override
    public void onCommitDone(int status) 
    {
      // Clearing commitPending here lets the next system monitor tab selection decide again
      // whether a commit is needed.
      super.onCommitDone(status);
      commitPending = false;
    }

    @Override
    public boolean isCancelable()
    {
      return false;
    }
  }
}
