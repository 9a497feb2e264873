/*
 * Shows the noise analysis dialog for a floorplan view, provided SSN is enabled in the window's
 * design data. run asks getOrCreateDialog for a dialog, which also requires SsnSupport to support
 * the current part, and shows it centred. If either check fails, run does nothing, even though
 * isAvailable only checks SSN.
 */
package ui.views.commands;

import ui.data.device.oracle.DeviceInfo;
import ui.data.ssn.SsnSupport;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.noise.ReportNoiseDialog;
import ui.project.Design;
import ui.views.FloorplanView;
import ui.views.designs.DesignStage;

/**
 * This command brings up the Noise Analysis dialog.
 */
public class NoiseAnalysisCommand extends ProjectCommand
{

  /**
   * Created on the first run that passes both checks. It is reused afterwards for as long as
   * LayoutOpenUtils.isNotNull accepts it.
   */
  private ReportNoiseDialog dialog;

  public NoiseAnalysisCommand(FloorplanView view)
  {
    super(view);
  }

  private BaseDialog getOrCreateDialog()
  {
    if (isNoiseAnalysisAllowed() && isDeviceSupported())
    {
      if (!LayoutOpenUtils.isNotNull(dialog))
      {
        dialog = new ReportNoiseDialog(designView);
      }
      return dialog;
    }
    return null;
  }

  @Override
  public boolean isAvailable()
  {
    return isNoiseAnalysisAllowed();
  }

  @Override
  public boolean isVisibleDefault()
  {
    Design design = projectView.getProjectBase();
    // This reduces to the design being elaborated or having no source reference, combined with SSN
    // being enabled.
    return (design.isElaborated() ||
            (!design.hasSourceRef() && !design.isElaborated()))
            && isNoiseAnalysisAllowed();
  }

  @Override
  public boolean isAvailable(DesignStage stage)
  {
    // This is true for every stage except PROJECT_MANAGER, provided SSN is enabled.
    return (stage.equals(DesignStage.RTL_PLANNING) ||
        (!stage.equals(DesignStage.PROJECT_MANAGER) &&
         !stage.equals(DesignStage.RTL_PLANNING))) &&
        isNoiseAnalysisAllowed();
  }

  public void run()
  {
    BaseDialog dlg = getOrCreateDialog();
    if (dlg != null )
    {
        dlg.showCentered();
    }
  }

  public String getHandlerName()
  {
    return "RunNoiseAnalysis";
  }

  private boolean isNoiseAnalysisAllowed()
  {
      return projectView.getDesignData().isSsnEnabled();
  }

  private boolean isDeviceSupported()
  {
    DeviceInfo dev = getDesignData().getPart();
    return SsnSupport.getInstance().isSupported(dev);
  }

  @Override
  protected boolean isExcluded()
  {
    return true;
  }

}
