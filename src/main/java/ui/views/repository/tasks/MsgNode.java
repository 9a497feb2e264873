package ui.views.repository.tasks;

import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Progress-dialog task that sets the IP repository paths of the project and updates the IP
 * catalog from them, so that a definition saved in a new repository directory is found.
 */
public class MsgNode extends MessageDialogBase {

	private final ProjectDesignWindow project;
	private final List<String> repositoryPaths;

	/**
	 * @param project         the window of the project
	 * @param repositoryPaths the IP repository paths the project is to use
	 */
	public MsgNode(ProjectDesignWindow project, List<String> repositoryPaths) {
		super(project);
		this.project = project;
		this.repositoryPaths = repositoryPaths;
	}

	@Override
	public String getTaskTitle() {
		return "Add IP Repository";
	}

	@Override
	public String getTaskMessage() {
		return "Updating IP repositories...";
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public void runTask() {
		DesignActions.setIpRepoPathsAndUpdate(project.getProject(), new StringList(repositoryPaths), true);
	}
}
