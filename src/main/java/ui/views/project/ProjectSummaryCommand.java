/*
 * Opens the project summary in the design panel, either as a dashboard tab or as the classic
 * summary. It is available exactly when its default visibility test passes.
 */
package ui.views.project;

import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public class ProjectSummaryCommand extends ProjectAwareCommand
{
  public ProjectSummaryCommand( ProjectDesignWindow host ) { super( host ); }

  /**
   * Availability follows visibility, so the command cannot be run while hidden.
   */
  @Override public boolean isAvailable() { return( isVisibleDefault() ); }
  @Override public boolean isVisibleDefault() { return( ! hasDesign() && ! hasProject() && !AppEnvironment.isVivadoLab() && ! projectView.getProject().isPinPlanning() && ! getProject().isScratchIoPlannerDesign()  && !projectView.getHost2().isDetached() ); }

  @Override 
  public void run()
  {
	  // The tab form is used only when the dashboard summary is on and the system view mode is
	  // off.
	  if( AppEnvironment.isDashboardSummary() && !AppEnvironment.isSystemViewMode() ) {
		  projectView.getDesignPanel().getOrCreateProjectSummaryTab();
	  }
	  else {
		  projectView.getDesignPanel().getOrCreateProjectSummary();
	  }
  }

  @Override public String getHandlerName() { return "ProjectSummary"; }
  @Override public boolean isAllowed() { return( false ); }
}
