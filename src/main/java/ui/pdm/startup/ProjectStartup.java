package ui.pdm.startup;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.commons.lang.StringUtils;

import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmConstants;
import ui.pdm.gui.ProjectActions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;

/**
 * Application startup: logs the command line arguments, sets up tooltips
 * and restores the last project.
 */
public class ProjectStartup
{
  /**
   * Static initializers run in order and each getter assigns its own field. Both instances are
   * therefore created when the class loads, and the null checks only matter if a getter is called
   * earlier.
   */
  private static ProjectEventHandler eventHandler = getEventHandler();
  private static RecentProjects recentProjects = getRecentProjects();

  /**
   * Start the application
   * @param args - command line arguments
   */
  public static void startApplication(String[] args)
  {
    // Arguments are logged only when there are any.
    if (StringUtils2.hasElements(args))
      AppEnvironment.log("Command line args: " + StringUtils.join(args, ","));

    // Set initial delay for tooltips
    ToolTipManager.sharedInstance().setInitialDelay(PdmConstants.MAX_TOOLTIP_DELAY);

    // Restore last project on the event dispatch thread
    SwingUtilities.invokeLater (() ->
    {
      restoreLastProject();
    });
  }

  /**
   * Access application event handler
   * @return application event handler (singleton)
   */
  public static ProjectEventHandler getEventHandler()
  {
    if (eventHandler == null)
      eventHandler = new ProjectEventHandler();
    return eventHandler;
  }

  /**
   * Access recent projects manager
   * @return recent projects manager (singleton)
   */
  public static RecentProjects getRecentProjects()
  {
    if (recentProjects == null)
      recentProjects = new RecentProjects();
    return recentProjects;
  }
  
  // ----------------------------------------------------------------------------------------------
  // Private Methods
  // ----------------------------------------------------------------------------------------------
  
  private static void restoreLastProject()
  {
    // Does nothing unless restoring is enabled, which is false by default. The path must have text
    // and be valid before it is opened.
    if (AppContext2.getRecentProjects().isRestoreOnStartup() == false)
      return;
    
    String path = AppContext2.getRecentProjects().getLastProjectPath();
    if (StringUtils2.hasText(path) == true && FileUtils3.isValidPath(path))
      ProjectActions.openProjectFile(path);
  }
  
}
