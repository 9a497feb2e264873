/*
 * Runs power estimation, or power analysis once the design is implemented, through a
 * PowerEstimationTask shown in a ProgressDialog. Callers configure the command through its setters
 * before calling run, because the inner task reads those outer fields when it executes. The task
 * can reset switching activity first, then applies each PowerParameter to the PowerData model
 * according to its kind. Finally it reports power, either to a file using the activity and dump
 * options or through the plain report command. The optional TaskEndListener is attached to the
 * task when the task is built.
 */
package ui.views.commands;

import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.power.PowerData;
import ui.data.power.PowerSource.PowerParameter;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task.TaskEndListener;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class PowerEstimationCommand extends ProjectAwareCommand
{
  /**
   * Settings are applied only when powerModel is non-null and powerItems holds at least one item.
   * A null model also skips setOutputPath.
   */
  private PowerData powerModel;
  private ArrayList<PowerParameter> powerItems;
  private TaskEndListener listener;
  private String outputPath;
  private String activityFile;
  private String stimulusFile;
  private String waveformFile;
  private boolean dumpAll;
  private String saifFile;
  private String vcdFile;
  private boolean resetActivity;
  private boolean verbose;

  /**
   * The shorter constructors pass null for each argument they omit, so the command can run with no
   * model, no items and no listener.
   */
  public PowerEstimationCommand(ProjectDesignWindow view, PowerData powerModel, ArrayList<PowerParameter> powerItems, TaskEndListener listener)
  {
    super(view);
    setPowerModel(powerModel);
    setPowerItems(powerItems);
    setListener(listener);
  }

  public PowerEstimationCommand(ProjectDesignWindow view, PowerData powerModel, ArrayList<PowerParameter> powerItems)
  {
    this(view, powerModel, powerItems, null);
  }

  public PowerEstimationCommand(ProjectDesignWindow view, TaskEndListener listener)
  {
    this(view, null, null, listener);
  }

  public PowerEstimationCommand(ProjectDesignWindow view)
  {
    this(view, null, null, null);
  }

  public void setPowerModel(PowerData powerModel)
  {
    this.powerModel = powerModel;
  }
  
  public void setOutputPath(String path)
  {
    outputPath = path;
  }
  
  public void setPowerItems(ArrayList<PowerParameter> powerItems)
  {
    this.powerItems = powerItems;
  }
  
  public void setActivityFile(String file)
  {
    activityFile = file;
  }

  public void setStimulusFile(String file)
  {
    stimulusFile = file;
  }
  
  public void setWaveformFile(String file)
  {
    waveformFile = file;
  }
  
  public void setVcdFile(String file)
  {
    vcdFile = file;
  }
  
  public void setResetActivity(boolean reset)
  {
    resetActivity = reset;
  }
  
  public void setSaifFile(String file)
  {
    saifFile = file;
  }
  
  public void setDumpAll(boolean dumpAll)
  {
    this.dumpAll = dumpAll;
  }
  
  public void setVerbose(boolean verbose)
  {
    this.verbose = verbose;
  }
  
  public void setListener(TaskEndListener listener)
  {
    this.listener = listener;
  }

  public boolean isAvailable()
  {
    return isVisibleState();
  }

  public boolean isVisibleDefault()
  {
    return true;
  }

  public void run()
  {
    PowerEstimationTask task = new PowerEstimationTask(projectView);
    ProgressDialog dialog = new ProgressDialog(projectView.getWindow(), task);
    dialog.start();
  }

  public String getHandlerName()
  {
    return "RunPowerEstimation";
  }

  public boolean hasPowerItems()
  {
    // A null list and an empty list both count as having no items.
    return (powerItems != null && powerItems.size() > 0); 
  }

  private class PowerEstimationTask extends MessageDialogBase
  {
    PowerEstimationTask(ProjectDesignWindow view)
    {
      super(view);
      // The listener may be null. It is read from the outer command at the moment the task is
      // built.
      setTaskListener(listener);
    }

    public boolean isCancelable()
    {
      return false;
    }

    public String getProgressMessage()
    {
      // With items on an implemented design, the message reads "Updating power analysis
      // settings...". Without items on an unimplemented design, it reads "Running Power
      // Estimation...".
      String kind = (projectView.getProjectBase().isImplemented() ? "Analysis" : "Estimation");
      return (hasPowerItems() ? "Updating power " + kind.toLowerCase() + " settings..." : "Running Power " + kind + "...");
    }

    public String getTitle()
    {
      return "Power " + (projectView.getProjectBase().isImplemented() ? "Analysis" : "Estimation");
    }

    public void moveSources()
    {
      super.moveSources();
      TaskStatus status = TclCommandManager.getCurrentStatus();

      FloorplanDesign design = projectView.getProjectBase().getFloorplanHandle();

      // Runs before any item is applied, so the settings below come after the reset.
      if (resetActivity)
      {
        status.changeStatus("Resetting switching activity");
        CommandExecutor.runCommand("reset_switching_activity -all");
      }

      if (hasPowerItems() && powerModel != null)
      {
        // The caller's determinate flag is saved so it can be put back. A single item leaves the
        // status indeterminate.
        boolean determinate = status.isDeterminate();
        int increment = 1;
        int data_size = powerItems.size();
        status.setDeterminate(data_size > 1);
        for (PowerParameter item : powerItems)
        {
          // Returning here also skips the power report at the end of the method.
          if (status.getState() == TaskStatus.STATUS_CANCELED) return;

          // The kinds are tested in order and the first match wins. An item that matches none of
          // them is treated as a plain setting identified by its id.
          if (item.isEnvSetting())
          {
            int id = item.getId();
            status.changeStatus("Setting " + powerModel.getEnvSettingName(id));
            if (powerModel.isTextEnvSetting(id))
            {
              powerModel.setEnvSetting(project, design, id, item.getText());
            }
            else
            {
              // Non-text settings use the item's text when it is non-empty, and otherwise its
              // numeric value converted to a string.
              String value = (StringUtils2.isNotEmpty(item.getText()) ? item.getText() : String.valueOf(item.getValue()));
              powerModel.setEnvSetting(project, design, id, value);
            }
          }
          else if (item.isVoltage())
          {
            status.changeStatus("Setting voltage supply values");
            powerModel.setVoltage(project, design, item.getName(), item.getValue());
          }
          else if (item.isDefaultActivityRate())
          {
            status.changeStatus("Setting default activity rates");
            powerModel.setDefaultValue(project, design, item.getId(), item.getValue());
          }
          else if (item.isToggleRate())
          {
            status.changeStatus("Setting toggle rates");
            powerModel.setToggleRate(project, design, item.getName(), item.getValue(), item.getExtra());
          }
          else if (item.isSwitchingActivity())
          {
            status.changeStatus("Setting switching activity rates");
            powerModel.setSwitchingActivity(project, design, item.getName(), item.getValue(), item.getExtra());
          }
          else if (item.isSwitchingActivityResets())
          {
            status.changeStatus("Setting switching activity for resets");
            // Only an id that maps to DEASSERT passes true; every other id passes false.
            boolean deassert = (PowerData.ResetActivity.fromId(item.getId()) == PowerData.ResetActivity.DEASSERT);
            powerModel.setResetActivity(project, design, deassert);
          }
          else if (item.isDesignPowerBudget())
          {
            status.changeStatus("Setting power budget");
            // The budget is stored as a default value under the TOTAL_POWER budget id, whatever
            // the item's own id is.
            powerModel.setDefaultValue(project, design, PowerData.BudgetType.TOTAL_POWER.getId(), item.getValue());
          }
          else
          {
            int id = item.getId();
            status.changeStatus("Setting " + powerModel.getSettingName(id));
            powerModel.setSetting(project, design, id, item.getValue());
          }
          // increment starts at 1 and counts the items finished, so four items report 25, 50, 75
          // and 100 percent.
          status.setPercentComplete(100.0 * (double)increment++ / (double)data_size);
          status.setDeterminate(determinate);
        }
      }

      // kind is computed again here, after the settings have been applied.
      String kind = (projectView.getProjectBase().isImplemented() ? "Analysis" : "Estimation");
      status.changeStatus("Running Power " + kind + "...");
      // The output path is passed to the power model only when there is one. Without a path, the
      // SAIF, VCD, activity, stimulus, waveform and dump options are all ignored.
      if (StringUtils2.isNotEmpty(outputPath))
      {
        if (powerModel != null) powerModel.setOutputPath(outputPath);
        if (StringUtils2.isNotEmpty(saifFile)) CommandExecutor.readSaif(project, design, saifFile);
        if (StringUtils2.isNotEmpty(vcdFile)) CommandExecutor.readVcd(project, design, vcdFile);
        // Unset activity, stimulus and waveform files are passed as empty strings rather than
        // null.
        String activity = (StringUtils2.isNotEmpty(activityFile) ? activityFile : "");
        String stimulus = (StringUtils2.isNotEmpty(stimulusFile) ? stimulusFile : "");
        String waveform = (StringUtils2.isNotEmpty(waveformFile) ? waveformFile : "");
        // The report is written to the file even when powerModel is null.
        CommandExecutor.reportPowerToFile(project, design, outputPath, activity, stimulus, waveform, dumpAll, verbose);
      }
      else
      {
        CommandExecutor.reportPower(project, design);
      }
    }
  }
}
