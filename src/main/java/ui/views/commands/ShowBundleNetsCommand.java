/*
 * Toggles whether bundle nets are colored, then rebuilds the design's net groups, refreshes the
 * frame, and refreshes either the common settings pages or the theme options depending on the
 * merge-settings flag.
 */
package ui.views.commands;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;

public class ShowBundleNetsCommand extends ProjectCommand {

	public ShowBundleNetsCommand(FloorplanView view) {
		super(view);
	}

	@Override
	public boolean isAvailable() { 
		// Returns true in every case; visibility instead depends on the project base being
		// non-empty.
		return true;
	}

	@Override
    public boolean isVisibleDefault() {
    	return !projectView.getProjectBase().isEmpty();
    }

    @Override
	public void run() {
		ColorScheme colorScheme = ColorScheme.getInstance();
		boolean isEnabled = colorScheme.isEnabled(ColorKey.BUNDLE_NET);
		// The new state is the inverse of the current one, so each run flips it.
		colorScheme.setEnabled(ColorKey.BUNDLE_NET, !isEnabled, true);
		getDesignData().rebuildNetGroups();
		frame.requestRefresh();
		if (AppEnvironment.isMergeSettings()) {
			SettingsDialog.refreshCommonPages(); 
		}
		else {
			OptionsDialog.refreshThemes(); 
		}
	}

	@Override
	public String getHandlerName() {
		return "ShowBundleNets";
	}

}
