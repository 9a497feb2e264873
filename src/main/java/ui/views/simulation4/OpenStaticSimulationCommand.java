/*
 * Lets the user pick a waveform database (.wdb) file and opens it as a static simulation.
 * chooseFile first closes any open SIMULATION stage, then shows the file chooser in a later Swing
 * event. openSimulation runs SimulationExecutive.openSim for the chosen file inside a modal
 * ProgressDialog task.
 */
package ui.views.simulation4;

import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.Task;
import ui.frmwork.cmd.Command;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.simulation2.SimulationExecutive;

public class OpenStaticSimulationCommand extends ViewCommand {
	
	private static final String TITLE = "Open Static Simulation";
	private static final String PROGRESS_TITLE = "Opening Static Simulation";
	
	public OpenStaticSimulationCommand(PlanAheadTab view) {
		super(view);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isVisibleDefault() {
		ProjectManager pm = frame.getProject();
		// Diskless and IP-only projects and the AppEnvironment exclusion hide the command; with no
		// project manager, only that exclusion applies.
		boolean vis = (pm == null || !pm.isDiskless() && !pm.isIpOnlyProject()) 
				&& !AppEnvironment.isVivadoLab();
		// With a project, the design must also be RTL or gate; without one, vis alone decides.
		return project != null? vis && (project.isRtlDesign() || project.isGateDesign()) : vis;
	}
	
	@Override
	public void executeFor(Command cmd, DesignStage stage) {
		// Invoked for a design stage, the chooser opens only if the command is executable; run
		// opens it unconditionally.
		if (isExecutable())
			chooseFile();
	}

	@Override
	public void run() {
		chooseFile();
	}
	
	private void chooseFile() {
		// An open SIMULATION stage is closed before the chooser appears; with a null projectView
		// this step is skipped.
		if (projectView != null
				&& projectView.getConsoleFrame().isStageOpen(DesignStage.SIMULATION))
			projectView.getConsoleFrame().closeStage(DesignStage.SIMULATION);
		
		SwingUtilities.invokeLater(() -> {
			
			String fileExt = "wdb";
			String[] allowedExt = new String[] { fileExt };
			String title = "Specify Simulation Results File";
			String fileType = "Waveform Database Files";
			String fileName = FileDialogs.selectFileByExtensions(
					frame, title, allowedExt, fileType, false);
			
			// A null file name opens nothing.
			if (fileName != null)
				openSimulation(fileName);
			
		});
	}
	
	private void openSimulation(String fileName) {
		Task task = new Task() {

			@Override
			public String getTitle() {
				return TITLE;
			}

			@Override
			public String getProgressMessage() {
				return PROGRESS_TITLE + ": " + FileUtils3.getFileName(fileName) + "...";
			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void execute() {
				SimulationExecutive.openSim(fileName);
			}

			@Override
			public void onComplete(int result) {

			}

			@Override
			public boolean isBlocking() {
				return true;
			}
			@Override
			public boolean isModal() {
				return true;
			}
		};
		new ProgressDialog(frame, task).start();
	}

	@Override
	public String getHandlerName() {
		return "OpenStaticSimulation";
	}

}
