/*
 * Opens CompileSimlibDialog for the given MainViewManager. It is visible only when program debug
 * is inactive and neither system view mode nor the AppEnvironment exclusion applies, enabled
 * exactly when visible, and allowed at every DesignStage.
 */
package ui.views.simulation4;

import ui.dlg.simlib.CompileSimlibDialog;
import ui.utils.AppEnvironment;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;

public class CompileLibrariesCommand extends ViewCommand {
	
	private MainViewManager library;

	public CompileLibrariesCommand(MainViewManager library) {
		super(library);
		this.library = library;
	}

	@Override
	protected void run() {
		new CompileSimlibDialog(frame, library).showCentered();
	}
	
	@Override
	public boolean isVisibleDefault() {
		return !library.isProgramDebugActive() && !AppEnvironment.isSystemViewMode() 
				&& !AppEnvironment.isVivadoLab();
	}

	@Override
	protected boolean isAvailable() {
		return isVisibleState();
	}

	@Override
	public boolean isAvailableFor(DesignStage stage) {
		return true;
	}

	@Override
	public String getHandlerName() {
		return "SimulationCompileLibraries";
	}

}
