/*
 * Closes the simulation shown in a SimulationTab; run defers the work to a later Swing event.
 * closeSimulation asks for confirmation unless it is skipped or the SIMULATION_CONFIRM_CLOSE
 * preference is off. It also requires all views to be saved and changes to be discarded, then
 * closes the simulation. A new empty project is then closed as well, and an optional afterClose
 * task is started in a ProgressDialog.
 */
package ui.views.simulation4;

import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.bdcmd.ProjectCommands;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.views.commands.ViewCommand;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimulatorUtils;

public class CloseSimulationCommand extends ViewCommand {
	
	/**
	 * When true, no confirmation dialog is shown, whatever the preference says.
	 */
	private boolean skipConfirm;
	/**
	 * Started in a ProgressDialog once the simulation is closed; null means nothing follows.
	 */
	private Task afterClose;
	
	public CloseSimulationCommand(PlanAheadTab view) {
		this(view, false);
	}
	
	public CloseSimulationCommand(PlanAheadTab view, boolean skipConfirm) {
		this(view, skipConfirm, null);
	}

	public CloseSimulationCommand(PlanAheadTab view,
			boolean skipConfirm, Task afterClose) {
		super(view);
		this.skipConfirm = skipConfirm;
		this.afterClose = afterClose;
	}

	@Override
	public boolean isAvailable() {
		// Requires a project that is either new and empty or has no design, outside the
		// environment excluded by AppEnvironment.
		return owner.hasProject()
				&& (SimulatorUtils.isNewProjectEmpty(owner.getConsoleFrame()) || !hasDesign())
				&& !AppEnvironment.isVivadoLab();
	}

	@Override
	public boolean isVisibleDefault() {
		return projectView.getProjectBase().isSimulation();
	}

	@Override
	protected void run() {
		SwingUtilities.invokeLater(() -> {
			closeSimulation();
		});
	}

	@Override
	public String getHandlerName() {
		return "SimulationClose";
	}
	
	private void closeSimulation() {
		
		SimulationTab simTab = (SimulationTab) projectView;
		
		boolean confirm = !skipConfirm && 
				ColorScheme.getInstance().getBoolean("SIMULATION_CONFIRM_CLOSE", true);
		if (confirm) {
			String message = " OK to close simulation '" + 
					simTab.simulation.getScopeTitle() + "'?";
			String title = "Confirm Close";
			String warning = " OK to close simulation?";
			PreferenceConfirmDialog confirmDialog = 
					new PreferenceConfirmDialog(simTab.getWindow(), 3,
							message, "SIMULATION_CONFIRM_CLOSE", title, 
							false, Strings2.SimulationClose_OK_TO_CLOSE_SIMULATION);
			confirmDialog.showCentered();
			// Any outcome other than a finished dialog leaves the simulation open.
			if (!confirmDialog.isFinished())
				return;
		}
		
		if (!simTab.getDesignPanel().allViewsSaved())
			return;
		
		if (!simTab.confirmDiscardChanges("before closing"))
			return;
		
		// Emptiness is read before the simulation is closed, and that earlier value decides
		// whether the project is closed too.
		boolean empty = SimulatorUtils.isNewProjectEmpty(simTab.getConsoleFrame());
		ProjectManager pm = simTab.getConsoleFrame().getProject();
		
		simTab.getSimulation().closeSimulation(false);
		
		if (empty)
			SwingUtilities.invokeLater(() -> {
				ProjectCommands.closeProject(pm, false);
			});
		
		if (afterClose != null)
			new ProgressDialog(simTab.getWindow(), afterClose).start();
		
	}

}
