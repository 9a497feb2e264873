/*
 * Opens the probe enumeration editor for the debug probe found in the window's selection, passing
 * isExtendedEditing to the dialog.
 */
package ui.views.actions;

import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.dlg.probe.EditProbeEnumsDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Enabled when a single ChipScope view is open
 *
 */
public class EditProbeEnums extends ProjectAwareCommand {
	
	public EditProbeEnums(ProjectDesignWindow view){
		super(view);
	}

	@Override
	public boolean isAvailable() {
		// All four tests must hold: a ChipScope core exists, exactly one ChipScope view is
		// counted, a DebugProbe is selected, and that probe is an ILA. findProbeSet is evaluated
		// twice here and again in run.
		return DeviceUtils.getChipscopeCount() > 0 && DeviceUtils.countChipscopeViews(projectView) == 1 && 
				findProbeSet() != null && findProbeSet().isIla();
	}
	
	@Override
	public boolean isVisibleDefault() {
		return isAvailable();
	}

	@Override
	public void run() {
		new EditProbeEnumsDialog(projectView, findProbeSet(), isExtendedEditing()).showCentered();	
	}
	
	public DebugProbe findProbeSet() {
		// Returns the first DebugProbe in the order getSelectableObjects gives and ignores any
		// later ones; returns null when no probe is selected.
		for (SelectableObject target:  projectView.getProjectDataJ().getSelectableObjects()) {
			if (target instanceof DebugProbe)
				return (DebugProbe) target;
		}
		return null;
	}
	
	protected boolean isExtendedEditing() {
		return false;
	}

	@Override
	public String getHandlerName() {
		return "EditProbeEnums";
	}
	
	protected String getEditLabel() {
		return CommandId.EDIT_PROBE_ENUMERATION.getDisplayName(true);
	}
}
