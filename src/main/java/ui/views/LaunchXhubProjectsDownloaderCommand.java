/*
 * Command handler that opens the examples download dialog. It is visible by default only when the
 * projects downloader feature flag is on, and is always available. run passes the tab's project
 * manager when the view is a PlanAheadTab, otherwise null.
 */
package ui.views;

import ui.PlanAheadTab;
import ui.data.common.FeatureFlags;
import ui.dlg.DownloadExamplesDialog;
import ui.frmwork.cmd.CommandHandler;
import ui.project.ProjectManager;

public class LaunchXhubProjectsDownloaderCommand
  extends CommandHandler
{
  public LaunchXhubProjectsDownloaderCommand(PlanaheadTab paramAppTab)
  {
    super(paramAppTab);
  }
  
  @Override
  public boolean isVisibleDefault()
  {
    return FeatureFlags.isProjectsDownloaderEnabled();
  }
  
  @Override
  protected boolean isAvailable()
  {
    return true;
  }
  
  @Override
  protected void run()
  {
    ProjectManager projectManager = null;
    if ((getView() instanceof PlanAheadTab)) {
      projectManager = ((PlanAheadTab)getView()).getProjectManager();
    }
    DownloadExamplesDialog dialog = new DownloadExamplesDialog(getView().getFrame(), projectManager);
    
    dialog.showDialog();
  }
  
  @Override
  public String getHandlerName()
  {
    return "LaunchXhubProjectsDownloader";
  }
}
