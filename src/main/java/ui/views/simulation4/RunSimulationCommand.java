/*
 * Handles a simulation run for one fixed SimulationMode; every path that does not show a menu ends
 * in resetSimulation. resetSimulation asks for confirmation and then deletes the generated
 * simulation files for a file set. The mode picks the type and corner strings for the reset, while
 * UNKNOWN shows a popup of run choices at the pointer. The static pendingSet selects the file set
 * for the next run only.
 */
package ui.views.simulation4;

import java.awt.MouseInfo;
import java.awt.Point;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.bdcmd.ExpRunCommands;
import ui.data.design.FileSet;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.cmd.Command;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.messages.MessageDialogBase;
import ui.views.simulation.mapping.SimTypeMapping.SimulationMode;
import ui.views.simulation.mapping.SimulatorUtils;

public class RunSimulationCommand extends ProjectAwareCommand {
	
	private SimulationMode mode = SimulationMode.UNKNOWN;
	/**
	 * Shared by all instances; run reads and clears it, and null falls back to the project's
	 * active simulation set.
	 */
	public static FileSet pendingSet;
	
	public RunSimulationCommand(ProjectDesignWindow view, SimulationMode mode) {
		super(view);
		this.mode = mode;
	}
	
	@Override
	public boolean isAvailable() {
		if (!isVisibleState())
			return false;
		
		// Example: a gate design disables BEHAVIORAL but enables both post-synthesis modes with no
		// secondary run; post-implementation modes always need a primary run; UNKNOWN reaches
		// default and is enabled.
		boolean gate = project.isGateDesign();
		switch (mode) {
		case BEHAVIORAL:
			return !gate;
		case POST_SYNTHESIS_FUNCTIONAL:
		case POST_SYNTHESIS_TIMING:
			return project.hasSecondaryRunning() || gate;
		case POST_IMPLEMENTATION_FUNCTIONAL:
		case POST_IMPLEMENTATION_TIMING:
			return project.hasPrimaryRunning();
		default:
			return true;
		}
	}
	
	@Override
	public boolean isVisibleDefault() {
		// RTL designs show every mode; gate designs show only UNKNOWN and the four post-synthesis
		// and post-implementation modes; other projects show none.
		if (project.isRtlDesign())
			return true;
		if (project.isGateDesign()) {
			return mode == SimulationMode.UNKNOWN
				|| mode == SimulationMode.POST_SYNTHESIS_FUNCTIONAL
				|| mode == SimulationMode.POST_SYNTHESIS_TIMING
				|| mode == SimulationMode.POST_IMPLEMENTATION_FUNCTIONAL
				|| mode == SimulationMode.POST_IMPLEMENTATION_TIMING;
		}
		return false;
	}
	
	@Override
	protected void run() {
		
		if (!projectView.checkReadOnlyProject())
			return;
		
		FileSet set = pendingSet != null? pendingSet : project.getActiveSimSetDesign();
		// Clearing here makes a pending set apply to a single run.
		pendingSet = null;
		
		// In the UI the mode is ignored and a behavioral reset is requested; otherwise runInMode
		// dispatches on the mode.
		if (AppEnvironment.isRunningInUi())
			runBehavioral(set);
		else
			runInMode(set);
	}
	
	public void runBehavioral(FileSet set) {
		resetSimulation(set, "behavioral", "");
	}
	
	public void runInMode(FileSet set) {
		// UNKNOWN converts the pointer location from screen to window coordinates, shows the run
		// menu there, and requests no reset.
		if (mode == SimulationMode.UNKNOWN) {
			JPopupMenu menu = new ResourcePopupMenu();
			SimulatorUtils.populateRunMenu(menu, projectView, true);
			Point com = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(com, projectView.getWindow());
			menu.show(projectView.getWindow(), com.x, com.y);
			return;
		} else switch (mode) {
		case BEHAVIORAL:
			runBehavioral(set);
			break;
		case POST_SYNTHESIS_FUNCTIONAL:
			resetSimulation(set, "post-synthesis", "functional");
			break;
		case POST_SYNTHESIS_TIMING:
			resetSimulation(set, "post-synthesis", "timing");
			break;
		case POST_IMPLEMENTATION_FUNCTIONAL:
			resetSimulation(set, "post-implementation", "functional");
			break;
		case POST_IMPLEMENTATION_TIMING:
			resetSimulation(set, "post-implementation", "timing");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refuses, with an information message, when the project's simulator check holds and a
	 * snapshot for this set, type and corner is reported running. Otherwise it confirms through a
	 * preference-backed dialog and starts ResetSimulationTask in a ProgressDialog.
	 */
	public void resetSimulation(FileSet set, String type, String corner) {
		
		boolean vivado = project.isVivadoOrXsim();
		String snapshot = ExpRunCommands.getRunningSnapshotName(
				project, set, type, corner);
		// Example: for type post-synthesis and corner timing, a non-empty running snapshot name
		// ends the method before any confirmation.
		if (vivado && StringUtils2.isNotEmpty(snapshot)) {
			String message = "Simulation for snapshot '" + snapshot + "' is currently running. Please close ths simulation in order to reset it.";
			HOptionPane.showTranslated(projectView.getWindow(), message, 
					"Simulation is Currently Running", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		final String vivadoMessage = 
			"Resetting simulation will delete all generated simulation files and folders for simulation. " +
			"Are you sure you want to reset simulation?";
		final String message = 
			"Resetting simulation will delete all generated simulation files and folders for " + 
			StringUtils2.capitalize(type) + " simulation. Are you sure you want to reset simulation for " + 
			"simulation set: '" + set.getName() + "'?";
		PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(projectView.getWindow(), 
				3, message, "SIMULATION_CONFIRM_RESET", 
				"Reset Simulation", false, Strings2.SimulationReset_RESETTING_SIMULATION_WILL_DELETE_ALL);
		dialog.showCentered();
		if (!dialog.isFinished())
			return;
		
		ResetSimulationTask task = new ResetSimulationTask(projectView, set, type, corner);
		new ProgressDialog(projectView.getWindow(), task).start();
	}
	
	@Override
	public void executeFor(Command cmd, DesignStage stage) {
		run();
	}

	@Override
	public String getHandlerName() {
		return "SimulationRun";
	}
	
	/**
	 * Calls ExpRunCommands.resetSimulation on the outer command's project with the captured set,
	 * type and corner. Its mode field holds the type string, such as post-synthesis, not a
	 * SimulationMode.
	 */
	private class ResetSimulationTask extends MessageDialogBase {
		
		private FileSet snapshotSet;
		private String mode, corner;
		
		private ResetSimulationTask(ProjectDesignWindow view, FileSet set, 
				String mode, String corner) {
			this.snapshotSet = set;
			RunSimulationCommand.this.projectView = view;
			this.mode = mode;
			this.corner = corner;
		}
		
		@Override
		public String getTitle() {
			return "Reset Simulation";
		}

		@Override
		public String getProgressMessage() {
			return "Resetting simulation...";
		}

		@Override
		public boolean isCancelable() {
			return false;
		}

		@Override
		public void execute() {
			ExpRunCommands.resetSimulation(RunSimulationCommand.this.project, snapshotSet, mode, corner);
		}

		@Override
		public void onComplete(int result) {
			
		}

		@Override
		public boolean isBlocking() {
			return false;
		}

		@Override
		public boolean isModal() {
			return true;
		}
		
	}

}
