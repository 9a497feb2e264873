package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;

import ui.AppWindow;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.design.SpecifyTopModuleDialog;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

public class SetTopModuleCommand extends ProjectAwareCommand {

	public SetTopModuleCommand(ProjectDesignWindow projectView) {
		super(projectView);
	}

	@Override
	public String getHandlerName() {
		return "SetTopModule";
	}

	@Override
	public boolean isAvailable() {
		return hasProjectOpen() && project.hasSourceChanges();
	}

	@Override
	public boolean isVisibleDefault() {
		// Visible for RTL designs that are not compiled manually, and for gate-level designs.
		return (project.isRtlDesign() && !project.isRtlManualCompile()) || project.isGateDesign();
	}

	@SuppressWarnings("unchecked")
	private boolean hasTopCandidate() {
		for (FileSet srcSet : (Collection<FileSet>) getDesignContext().findAll(FileSet.class)) {
			if (srcSet.isDefaultSetType())
				return true;
		}
		for (SrcFile sf : (Collection<SrcFile>) getDesignContext().findAll(SrcFile.class)) {
			if (sf.getFileSet() != null && sf.getFileSet().isDefaultSetType())
				return true;
		}
		return false;
	}
	
	@Override
	public void run() {
		if (!projectView.canProceed())
			return;
		SpecifyTopModuleDialog dialog = null;
		if (hasTopCandidate())
			dialog = new SpecifyTopModuleDialog(projectView.getAppWindow(), projectView.getProjectManager(), true);
		else 
			dialog = new SpecifyTopModuleDialog(projectView.getAppWindow(), projectView.getProjectManager(), false);
		if (dialog != null)
			dialog.showCentered();
	}

	/**
	 *   Checks synthesis run top module and displays Specify Top Module dialog if sources present in project
	 *   but top module not specified.
	 *   Returns true if there is nothing to check, sources are empty or top module is set, otherwise returns false.
     */
	public static boolean checkSynthesisTop(ProjectDesignWindow view) {
		return checkSynthesisTop(view.getAppWindow(), view.getProjectManager());
	}
	
	/**
	 *   Checks synthesis run top module and displays Specify Top Module dialog if sources present in project
	 *   but top module not specified.
	 *   Returns true if there is nothing to check, sources are empty or top module is set, otherwise returns false.
     */
	public static boolean checkSynthesisTop(AppWindow appWindow, ProjectManager project) {
		// Delegates with no new implementation top and no override.
		return checkSynthesisTop(appWindow, project, null, (Resource2) null);
	}

	public static boolean checkSimulationTop(ProjectDesignWindow view) {
		// Passes only when the active simulation already names a top module.
		if (StringUtils2.hasText(view.getProjectManager().getActiveSimulation().getTopModuleName()))
			return true;
		String msg = "There is no top module specified for simulation '" + view.getProjectManager().getActiveSimulation().getName() + "'.\nWould you like to specify one now ?";
		if (HOptionPane.showMessageOfType(view.getAppWindow(), msg, "Run Simulation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION 
		) {
			// The method still returns false after the dialog, so the caller has to check again
			// before going on.
			new SpecifyTopModuleDialog(view.getAppWindow(), view.getProjectManager(), true).showCentered();
		}
		return false;
	}
	
	/**
	 *   Checks synthesis run top module and displays Specify Top Module dialog if sources present in project
	 *   but top module not specified, or if a new top module for implementation is given.
	 *   Returns true if there is nothing to check, sources are empty or top module is set, otherwise returns false.
	 *   <p>
	 *   An error dialog is displayed for a gate-level design if no top file is found and more than one source file
	 *   is present in the default source set.
	 *   <p>
	 */
	public static boolean checkSynthesisTop(AppWindow appWindow, ProjectManager project, String implNewTopModule, Resource2 override) {
		// Pin planning projects, and a pending update-all while isFlagR is set, skip the check and
		// count as passing.
		if (project.isPinPlanning() ||
			(project.getDesigns().isUpdateAllPending() && AppEnvironment.isFlagR()))
			return true;
		DesignGraphManager csdg = project.getDesigns();
		FileSet fileSet = csdg.getDefaultSrcSet();
		ArrayList<SrcFile> files = fileSet.getSrcFiles();		
		// An empty default source set also passes.
		if (files.isEmpty())
			return true;
		// Gate-level designs with no top file and more than one source get an error only if the
		// set holds an EDIF or NGC file. The method then returns false without offering the
		// dialog.
		if (project.isGateDesign() && csdg.getTopFile() == null && files.size() > 1
				&& (fileSet.hasFileOfType(FileType.getEdifType()) || fileSet.hasFileOfType(FileType.getNgcType()))
				) {
			HOptionPane.showTranslated(appWindow, "Top file was not found. Please add a top file.",
					"Top File Not Found", JOptionPane.ERROR_MESSAGE);			
			return false;			
		}
		String defaultSrcSetTop = fileSet.getTopModuleName();
		// An existing top passes only when no implNewTopModule is given. A non-null
		// implNewTopModule always leads to the prompt.
		if (StringUtils2.hasText(defaultSrcSetTop) && implNewTopModule == null)
			return true;
		String msg = "There is no top module specified for synthesis.\nWould you like to specify one now ?";
		// Uses the same option and message types as the simulation check. The dialog is seeded
		// with implNewTopModule, and false is returned whatever the user answers.
		if (HOptionPane.showMessageOfType(appWindow, msg, "Run Synthesis", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
			(new SpecifyTopModuleDialog(appWindow, project, implNewTopModule)).showCentered();
		}
		return false;
	}
	
}
