/*
 * Binds each PDM command to the handler that runs it on the given view, and only in PDM mode.
 * File, project and settings commands get dedicated handlers built around the view, and most Help
 * entries get a browser handler with a fixed address. Some commands, such as IMPORT_FILE,
 * EXPORT_FILE, GOTO_SUMMARY and FULL_CALCULATE, get no handler in this method.
 */
package ui.pdm.command;

import ui.pdm.handlers.PdmBaseHandler;
import ui.pdm.handlers.FullCalculateHandler;
import ui.pdm.handlers.OpenBrowserHandler;
import ui.pdm.handlers.ToolsSettingsHandler;
import ui.pdm.handlers.file.ImportXpeFileHandler;
import ui.pdm.handlers.project.CloseProjectHandler;
import ui.pdm.handlers.project.NewProjectHandler;
import ui.pdm.handlers.project.OpenProjectHandler;
import ui.pdm.handlers.project.SaveAsProjectHandler;
import ui.pdm.handlers.project.SaveProjectHandler;
import ui.utils.AppEnvironment;
import ui.views.PlanaheadTab;
import ui.views.designs.MainViewManager;
import ui.views.feedback.BuildFeedbackCmd;

public class PdmCommandHandlers {

	
	public static void registerHandlers(PlanaheadTab view)
	{
		// Outside PDM mode the method returns before any registration, so none of these commands
		// gets a handler from here.
		if (!AppEnvironment.isPdmMode())
		{
			return;
		}
		
		
		// PDM: File Menu
		view.registerCommand(PdmCommand.NEW_PROJECT, new NewProjectHandler(view));
		// Every handler gets the same view, so all project commands act on the project state owned
		// by that view.
		view.registerCommand(PdmCommand.OPEN_PROJECT, new OpenProjectHandler(view));
		view.registerCommand(PdmCommand.SAVE_PROJECT, new SaveProjectHandler(view));
		view.registerCommand(PdmCommand.SAVE_AS_PROJECT, new SaveAsProjectHandler(view));
		view.registerCommand(PdmCommand.CLOSE_PROJECT, new CloseProjectHandler(view));
		view.registerCommand(PdmCommand.IMPORT_XPE_FILE, new ImportXpeFileHandler(view));
		
		// Tools menu
		view.registerCommand(PdmCommand.SETTINGS, new ToolsSettingsHandler(view));
		
		//
		// Help menu
		//
		view.registerCommand(PdmCommand.DOCUMENTATION, new OpenBrowserHandler(view, "https://www.vendor.example/member/som-ea-pdm.html"));
		
		// Each Help command gets its own OpenBrowserHandler holding one fixed address, so changing
		// a destination only means editing that string.
		view.registerCommand(PdmCommand.PRODUCT_PAGE, new OpenBrowserHandler(view, "https://www.vendor.example/pdm.html"));
		
		view.registerCommand(PdmCommand.RESOURCES, new OpenBrowserHandler(view, "https://www.vendor.example/products/technology/power.html#resources"));
		
		view.registerCommand(PdmCommand.USER_GUIDE, new OpenBrowserHandler(view, "https://docs.vendor.example/r/en-US/ug1556-power-design-manager/Revision-History"));
		
		view.registerCommand(PdmCommand.QUICK_TAKE_VIDEOS, new OpenBrowserHandler(view, "https://www.vendor.example/products/technology/power.html#video"));
		
		view.registerCommand(PdmCommand.POWER_SEQUENCING_DECOUPLING, new OpenBrowserHandler(view, "https://www.vendor.example/products/technology/power.html#sequence"));
		
		view.registerCommand(PdmCommand.THERMAL_DESIGN, new OpenBrowserHandler(view, "https://www.vendor.example/products/technology/power.html#thermal"));
		
		view.registerCommand(PdmCommand.SUPPORTED_PRODUCTS, new OpenBrowserHandler(view, "https://www.vendor.example/products/technology/power/estimation.html"));
		
		view.registerCommand(PdmCommand.KRIA_SOM_PRODUCT, new OpenBrowserHandler(view, "https://www.vendor.example/products/som/kria.html"));
		
		view.registerCommand(PdmCommand.VERSAL_PRODUCT, new OpenBrowserHandler(view, "https://www.vendor.example/products/silicon-devices/acap/versal.html"));
		
		// The feedback command needs a MainViewManager; if the view passed in is some other
		// PlanaheadTab, this cast throws ClassCastException, and the handlers after it are not
		// registered.
		view.registerCommand(PdmCommand.LEAVE_FEEDBACK, new BuildFeedbackCmd((MainViewManager) view));
		
		// DEVELOPER - INTERNAL
		view.registerCommand(PdmCommand.DUMP_PROTO_JSON, new PdmBaseHandler(view) {
			@Override
			public String getHandlerName() {
				return "PdmDumpProtoJsonHandler";
			}
		});
		
		view.registerCommand(PdmCommand.SHOW_INTERNAL_CELLS, new PdmBaseHandler(view) {
			@Override
			public String getHandlerName() {
				return "PdmShowInternalCellsHandler";
			}
		    @Override
			protected void run() {
		        // Runs a full calculation through a new FullCalculateHandler on the same view;
		        // when that handler reports it is not executable, nothing happens and no error is
		        // shown.
		        FullCalculateHandler fch = new FullCalculateHandler(this.view);
		        if (fch.isExecutable()) fch.execute();
		    }
		});
	}
}
