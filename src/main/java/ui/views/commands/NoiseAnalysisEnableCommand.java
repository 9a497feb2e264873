/*
 * Uses the same handler name as NoiseAnalysisCommand. It is available on every stage except
 * PROJECT_MANAGER when the project's design is present, is not empty and uses a part that
 * SsnSupport does not restrict.
 */
package ui.views.commands;

import ui.data.ssn.SsnSupport;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.project.NoOpProjectCommand;
import ui.views.designs.DesignStage;

public class NoiseAnalysisEnableCommand extends NoOpProjectCommand
{
  public NoiseAnalysisEnableCommand(ProjectDesignWindow view)
  {
    super(view);
  }

  public boolean isAvailable(DesignStage stage)
  {
    return (stage.equals(DesignStage.RTL_PLANNING) ||
        (!stage.equals(DesignStage.PROJECT_MANAGER) &&
         !stage.equals(DesignStage.RTL_PLANNING))) && hasAnalyzableProject();
  }

  public String getHandlerName()
  {
    return "RunNoiseAnalysis";
  }

  private boolean hasAnalyzableProject()
  {
    Design design = getProjectView().getProjectBase();
    // A null or empty design gives false before the part is ever read.
    return design == null || design.isEmpty() ? false : !SsnSupport.isRestrictedPart(design.getPart());
  }
}
