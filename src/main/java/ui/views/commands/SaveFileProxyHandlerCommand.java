/*
 * Proxy command for saving a file; it is never available on its own.
 */
package ui.views.commands;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Command proxy handler that saves file.
 */
public class SaveFileProxyHandlerCommand extends ProjectAwareCommand
{
  public SaveFileProxyHandlerCommand(ProjectDesignWindow window)
  {
    super(window);
  }

  @Override
  protected boolean isAvailable()
  {
    return false;
  }

  @Override
  public boolean isVisibleDefault()
  {
    // With a delegate set, the command is always shown. Otherwise it needs a design that has a
    // source reference and is not an IP integrator design.
    if (delegate != null) return true;
    return !projectView.getProjectBase().isIpIntegrator() &&
       projectView.getProjectBase().hasSourceRef();
  }

  public String getHandlerName()
  {
    return "SaveFileProxyHandler";
  }
}
