package ui.views.ipimport.commands;

import ui.bdcmd.DesignActions;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Progress-dialog task that adds an interface definition package (file or archive) to a user IP
 * repository of the project. The messages of the command are collected and shown when the task
 * ends with errors or critical warnings.
 */
public class IPPackageImportCommand extends MessageDialogBase {

	private final String repositoryPath;
	private final String packagePath;
	private final ProjectManager project;

	/**
	 * @param context        the window the task runs for
	 * @param repositoryPath the repository that receives the interface
	 * @param packagePath    the interface definition file or archive
	 * @param project        the project whose repository receives the interface
	 */
	public IPPackageImportCommand(ProjectDesignWindow context, String repositoryPath, String packagePath,
			ProjectManager project) {
		super(context);
		this.repositoryPath = repositoryPath;
		this.packagePath = packagePath;
		this.project = project;
	}

	@Override
	public void runTask() {
		DesignActions.addInterfaceToRepo(project, repositoryPath, packagePath);
	}

	@Override
	public String getTitle() {
		return "Add Interface to Repository";
	}

	@Override
	public String getMessage() {
		return "Adding interface to repository " + repositoryPath + "...";
	}
}
