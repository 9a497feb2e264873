/*
 * Forwards to OpenDesignAction: a new instance is built for each call, and it decides availability
 * through isEnabled and opens the current selection through openSelection.
 */
package ui.views.commands;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.fileset.OpenDesignAction;

public class OpenSrcAction extends ProjectAwareCommand
{
  public OpenSrcAction(ProjectDesignWindow projectView)
  {
    super(projectView);
  }

  @Override
  protected boolean isAvailable()
  {
    return new OpenDesignAction(projectView).isEnabled();
  }

  @Override
  protected void run()
  {
    new OpenDesignAction(projectView).openSelection();
  }

  @Override
  public String getHandlerName()
  {
    return "OpenSrc";
  }

  @Override
  public boolean isAllowed()
  {
    return false;
  }
}
