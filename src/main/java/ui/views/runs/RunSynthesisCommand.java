package ui.views.runs;

import ui.data.experiment.Experiment;
import ui.frmwork.cmd.Command;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

/**
 * Run the synthesis: launches the current synthesis run of the project.
 */
public class RunSynthesisCommand extends RunAction
{
	public RunSynthesisCommand(ProjectDesignWindow projectView) {
		super(projectView);
	}

	/**
	 * Linked and remote projects never run synthesis; otherwise a current synthesis run is
	 * required.
	 */
	@Override
	protected boolean isAvailable() {
		if (!super.isAvailable()) {
			return false;
		}
		if (project.isLinkedProject() || project.isRemoteProject()) {
			return false;
		}
		return getCurrentRun() != null;
	}

	@Override
	public Command getCommand() {
		return CommandId.RUN_SYNTHESIS;
	}

	@Override
	public boolean isVisibleDefault() {
		return !project.isLinkedProject() && !project.isImportedProject() && !project.isRemoteProject() && !AppEnvironment.isRestrictedEdition() && !AppEnvironment.isViewerMode();
	}

	@Override
	protected String getRunName() {
		return "Synthesis";
	}

	@Override
	public String getHandlerName() {
		return "RunSynthesis";
	}

	/**
	 * Returns the current synthesis run.
	 */
	@Override
	protected Experiment getCurrentRun() {
		return project != null ? project.getCurrSynthRun() : null;
	}
}
