package ui.pdm.startup;

import java.io.File;
import java.util.List;

import ui.dlg.chooser.FileDialogs;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.pdm.gui.AppContext2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;

/**
 * Manage recent projects or working directories
 */
public final class RecentProjects
{
  private static final String RESTORING_PROJECT_TITLE = "Restoring Previous Project";

  /**
   * Preference key for the ordered recent list; every list read and write in this class uses it.
   */
  private static final String recentProjectsKey = "PDM_RECENT_PROJECTS_LIST";

  /**
   * Constructor
   */
  public RecentProjects()
  {
    installEventListener();
  }

  /**
   * Cleanup hook; there is nothing to release
   */
  public void onCleanup()
  {
  }
  
  /**
   * Add project to recent project list
   * @param directory - project directory
   * @param showView - true if project is to be displayed
   * @param updateOpenDirectory - true if open command directory is to be updated
   * @param refreshMenu - true to refresh the recent projects menu
   */
  public void addRecentProject(String directory, boolean showView, boolean updateOpenDirectory, 
                               boolean refreshMenu)
  {
    // Paths without text are ignored and nothing is saved.
    if (StringUtils2.hasText(directory) == false)
      return;
    
    List<String> list = ui.pdm.gui.RecentProjects.listProjects(recentProjectsKey, true);
    // A null list aborts without saving.
    if (list == null)
      return;
    
    // save whole project file path
    String path = FileUtils3.normalizePath(directory);
    // Inserting at index 0 and then removing duplicates moves a re-opened project to the front.
    // For example, [B, A] plus A gives [A, B] when the first occurrence is kept.
    int position = 0;
    list.add(position, path);
    list = CollectionUtils.removeDuplicates(list, false);
    // Entries beyond the limit are trimmed, oldest first. With a limit of 5 and 7 entries, the two
    // oldest go.
    int projects = ui.pdm.gui.RecentProjects.getRecentProjectsCount();
    while (list.size() > projects)
      list.remove(list.size()-1);
 
    // save ordered list, most recent first
    ui.pdm.gui.RecentProjects.saveRecentProjects(recentProjectsKey, list);
    
    if (refreshMenu)
      ui.pdm.gui.RecentProjects.refreshRecentMenu(true);

    // Show project view
    if (showView)
      refreshProjectView();

    if (updateOpenDirectory)
    {
      // A path naming a file resolves to its parent directory for the choosers.
      File dir = new File(path);
      if (!dir.isDirectory())
        dir = dir.getParentFile();
      
      if (FileDialogs.hasFileChooser())
        FileDialogs.fileChooser.setCurrentDirectory(dir);
      if (FileDialogs.hasFolderChooser())
        FileDialogs.folderChooser.setCurrentDirectory(dir);
    }
  }
  
  /**
   * Shows the opened project: adds it to the recent projects, whose menu the main menu then
   * rebuilds, as File > Open Recent > Clear List has it rebuilt.
   * @param projectPath - project file path
   * @param showView - true if project is to be displayed
   * @param updateOpenDirectory - true if open command directory is to be updated
   * @param refreshMenu - true to refresh the recent projects menu
   */
  public void openProject(String projectPath, boolean showView, boolean updateOpenDirectory,
                          boolean refreshMenu)
  {
    addRecentProject(projectPath, showView, updateOpenDirectory, refreshMenu);
    if (refreshMenu)
      AppContext2.getMainMenu().reloadProjectList();
  }

  /**
   * Clear recently used projects.
   */
  public void clearRecentProjects(boolean refreshMenu)
  {
    // Clears the list obtained here and then the stored preference entry.
    List<String> list = ui.pdm.gui.RecentProjects.getRecentProjects(recentProjectsKey);
    if (list == null)
      return;
    list.clear();
    
    ui.pdm.gui.RecentProjects.clearRecentProjects(recentProjectsKey);
  
    if (refreshMenu)
      ui.pdm.gui.RecentProjects.refreshRecentMenu(true);
  }
  
  // ----------------------------------------------------------------------------------------------------
  // Getters and setters 
  // ----------------------------------------------------------------------------------------------------

  /**
   * Identify where file chooser should redirect if no previous path information available.
   * @return directory as string
   */
  public String getInitialDirectory()
  {
    String previous = getFirstEntry(recentProjectsKey);;
    String stored = ui.pdm.gui.RecentProjects.getStringPreference("PDM_LAST_DIRECTORY_OPEN", null);
    
    // For "/work/Alpha/Alpha" the name equals its container's name, so the container directory is
    // used. Otherwise the path's own directory is used.
    if (StringUtils2.hasText(previous))
    {
      // Return previous but cater for project paths: the directory used depends on whether
      // the project has the same name as its container.
      String name = FileUtils3.getName(new File(previous));
      String container = FileUtils3.getParentName(previous);
      if (StringUtils2.hasText(name) && StringUtils2.hasText(container) && name.equals(container))
        previous = FileUtils3.getPath(FileUtils3.getContainerDirectory(new File(previous)));
      else
        previous = FileUtils3.getPath(FileUtils3.getDirectory(new File(previous)));
    }
    
    // Identify most applicable directory
    String directory = StringUtils2.hasText(previous) ? previous : stored;
    
    // Sanity check: directory must be a valid path
    if (StringUtils2.hasText(directory) && FileUtils3.isValidPath(directory))
      return FileUtils3.toDirectoryPath(directory);
    
    return getDefaultDirectory();
  }

  /*
   * Retrieve the default directory used by the applications
   */
  public String getDefaultDirectory()
  {
    String stored = ui.pdm.gui.RecentProjects.getStringPreference("PDM_LAST_DIRECTORY_OPEN", null); 
    String previous = getFirstEntry(recentProjectsKey);
    
    // Identify most applicable directory
    String directory = StringUtils2.hasText(stored) ? stored : previous;
    
    // Sanity check: directory must be a valid path
    if (StringUtils2.hasText(directory) && FileUtils3.isValidPath(directory))
      return FileUtils3.toDirectoryPath(directory);

    // With no preference or an unknown value, Linux falls back to the working directory and other
    // systems to the home directory.
    directory = ui.pdm.gui.RecentProjects.getStringPreference("PDM_DEFAULT_DIRECTORY_PREFERENCE", null);
    if (StringUtils2.hasText(directory) == false)
      return AppEnvironment.isLinuxRun() ? AppEnvironment.getUserDir() : AppEnvironment.getUserHomeDir();
    
    switch (directory)
    {
      case "PDM_DEFAULT_DIRECTORY_WORKING_DIR":
        return AppEnvironment.getUserDir();
      case "PDM_DEFAULT_DIRECTORY_HOME_DIR":
        return AppEnvironment.getUserHomeDir();
      case "PDM_DEFAULT_DESKTOP_WORKING_DIR":
        return AppEnvironment.getDesktopDir();
      default:
        return AppEnvironment.isLinuxRun() ? AppEnvironment.getUserDir() : AppEnvironment.getUserHomeDir();
    }
  }
  
  /**
   * Retrieve path of the most recently used project.
   */
  public String getLastProjectPath()
  {
    // Null when there are no entries.
    return getFirstEntry(recentProjectsKey);
  }
  
  public String getFirstEntry(String key)
  {
    List<String> list = ui.pdm.gui.RecentProjects.getPinnedProjects(key);
    if (CollectionUtils.hasItems(list) == false)
      return null;
    return list.iterator().next();
  }

  /**
   * List the most recently used projects. 
   * @return list of projects
   */
  public List<String> getRecentProjects()
  {
    return ui.pdm.gui.RecentProjects.listProjects(recentProjectsKey, true);
  }
  
  /**
   * Same as {@link #getRecentProjects()}.
   */
  public List<String> getRecentPaths()
  {
    return getRecentProjects();
  }

  /**
   * Does user wish to restore last project when PDM starts up?
   * @return true if user wishes to restore last project when the application starts
   */
  public boolean isRestoreOnStartup()
  {
    // False when the preference has never been set.
    return ui.pdm.gui.RecentProjects.getBooleanPreference("PDM_RESTORE_LAST_PROJECT_ON_STARTUP_PREFERENCE", false);
  }

  /**
   * Does PDM have any previously known projects?
   * @return true if the user has one or more recently used projects
   */
  public boolean hasRecentProjects()
  {
    return (CollectionUtils.hasItems(getRecentProjects()));
  }
    
  // ----------------------------------------------------------------------------------------------------
  // Private Methods
  // ----------------------------------------------------------------------------------------------------

  /**
   * Startup restore hook; returns early when restoring is disabled
   */
  public void restoreLastProjectOnStartup()
  {
    if (ui.pdm.gui.RecentProjects.getBooleanPreference("PDM_RESTORE_LAST_PROJECT_ON_STARTUP_PREFERENCE", true) == false)
      return;
  }
  
  /**
   * Refresh graphical view with latest project data.
   */
  private void refreshProjectView()
  {
    // Nothing to refresh without a main window
    if (AppContext2.getMainWindow() == null)
      return;
    AppContext2.showReport();
  }
  
  /**
   * Listen for preference events of type 245
   */
  @SuppressWarnings("serial")
  private void installEventListener()
  {
    ui.pdm.gui.RecentProjects.getPreferences().addChangeListener(new GuiEventListener()
    {
      @Override
      public void handleGuiEvent(GuiEvent event)
      {
        if (event.getType() != 245)
          return;
        
        String key = (String) event.getObject();
        switch (key)
        {
        }
      }
    });
  }
  
}
