package ui.views.installer.tasks;

import ui.bdcmd.DesignActions;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Progress-dialog task that adds an IP package (component file or archive) to a user IP
 * repository of the project. The messages of the command are collected and shown when the task
 * ends with errors or critical warnings.
 */
public class InstallIpTask extends MessageDialogBase {

  private final String repository;
  private final String ipPath;
  private final ProjectManager project;

  /**
   * @param context    the window the task runs for
   * @param repository the repository the IP is added to
   * @param ipPath     the component file or archive of the IP
   * @param project    the project whose repository receives the IP
   */
  public InstallIpTask(ProjectDesignWindow context, String repository, String ipPath, ProjectManager project) {
    super(context);
    this.repository = repository;
    this.ipPath = ipPath;
    this.project = project;
  }

  @Override
  public void runTask() {
    DesignActions.addIpToRepo(project, repository, ipPath);
  }

  @Override
  public String getTitle() {
    return "Add IP to Repository";
  }

  @Override
  public String getMessage() {
    return "Adding IP to repository " + repository + "...";
  }
}
