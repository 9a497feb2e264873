/*
 * Opens the store dialog once its catalogs are loaded. launchStore runs a StoreInstallTask in a
 * progress dialog with its dismiss button hidden. doRun fetches the example and board catalogs
 * when they are missing or empty, then reloads the Tcl app catalog. When the task ends with
 * STATUS_DONE, onEnd may first show an information dialog and then shows the shared StoreDialog on
 * the tab matching the category.
 */
package ui.views.commands;

import java.awt.Window;

import javax.swing.JOptionPane;

import com.jidesoft.swing.JideSwingUtilities;

import ui.data.common.TaskStatus;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.appdetail.StoreDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.XHubUtils;
import ui.views.DockableView;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

public class XhubStoreCommand extends ViewCommand {
	public XhubStoreCommand(MainViewManager i) {
		super(i);
	}

	@Override
	public boolean isAvailable() {
		return isVisibleDefault();
	}

	@Override
	public boolean isVisibleDefault() {
		// Hidden in system-view mode and in lab mode, and further gated by
		// AppEnvironment.isAlwaysTrueP.
		return !AppEnvironment.isSystemViewMode() && !AppEnvironment.isVivadoLab() && AppEnvironment.isAlwaysTrueP();
	}

	@Override
	public void run() {
		// "Tcl" matches neither the boards nor the example-designs tab, so the dialog opens on
		// whatever tab it already shows.
		launchStore("Tcl");
	}

	protected void launchStore(String category) {
		StoreInstallTask task = new StoreInstallTask(category);
		ProgressDialog dlg = new ProgressDialog(owner.getWindow(), task);
		dlg.getDismissButton().setVisible(false);
		dlg.start();
	}

	private class StoreInstallTask extends MessageDialogBase {
		String category;

		public StoreInstallTask(String category) {
			this.category = category;
		}

		@Override
		public String getTaskName() {
			return CommandId.XHUB_STORE.getDisplayName(true);
		}

		@Override
		public String getRunningMessage() {
			return "Loading " + AppEnvironment.getProductName() + " Store...";
		}

		@Override
		public boolean isCancelable() {
			return false;
		}

		@Override
		public void doRun() {
			// A catalog counts as missing when it is not found or has no items. The example store
			// is downloaded, while the board store is refreshed by name.
			if (XHubUtils.findCatalog(XHubUtils.exampleStoreName) == null
					|| XHubUtils.findCatalog(XHubUtils.exampleStoreName).getItems().size() == 0) {
				XHubUtils.downloadCatalog();
			}
			if (XHubUtils.findCatalog(XHubUtils.boardStoreName) == null
					|| XHubUtils.findCatalog(XHubUtils.boardStoreName).getItems().size() == 0) {
				XHubUtils.refreshCatalog(XHubUtils.boardStoreName);
			}
			TclAppCatalog.reloadCatalog();
		}

		/**
		 * Prefers the holder view's window, then the window containing the host component, and
		 * otherwise returns null.
		 */
		public Window getOwnerWindow() {
			DockableView view = owner.getHolder();

			if (view != null)
				return view.getWindow();
			if (owner.getHost2() != null)
				return JideSwingUtilities.getWindowForComponent(owner.getHost2());

			return null;
		}

		@Override
		public void onEnd(int status) {
			if (status == TaskStatus.STATUS_DONE) {
            	ColorScheme scheme = ColorScheme.getInstance();
            	// The preference flag defaults to true, so enabled starts false and the
            	// information dialog is shown; the store opens only if that dialog finishes. With
            	// the flag false, the dialog is skipped.
            	boolean enabled = !scheme.getFlag("DISPLAY_XHUBAPP_INFO_DIALOG", true);
            	if (!enabled) {
                    String message = "You are about to install boards, Tcl applications and example designs developed by Northwind Labs and 3rd party vendors." +
							"Tcl applications are open source and any issues should be submitted on " + AppEnvironment.getProductName() + " Store support page.";
                    PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(getOwnerWindow(),
                    		JOptionPane.INFORMATION_MESSAGE, message,
                    		"DISPLAY_XHUBAPP_INFO_DIALOG", "Install Applications Information",
                    		false, PaResourceKey.XhubStore_YOU_ABOUT_TO_INSTALL_BOARDS_TCL);
                    dlg.showCentered();
                	enabled = dlg.isFinished();
            	}
            	
            	if (enabled) {
    				// installDialog is static, so all instances of the command share one
    				// StoreDialog and reuse it across runs; getInstallDialog exposes it.
    				if (installDialog == null)
    					installDialog = new StoreDialog(owner);
    				if (category.equalsIgnoreCase("Boards")) {
    					installDialog.selectBoardsTab();
    				} else if (category.equalsIgnoreCase("Example Designs")) {
    					installDialog.selectExampleDesignsTab();
    				}
					installDialog.showCentered();
            	}
			}
		}

		@Override
		public boolean isAutoClose() {
			return true;
		}

		@Override
		public boolean isIndeterminate() {
			return false;
		}
	}

	private static StoreDialog installDialog;

	public static StoreDialog getInstallDialog() {
		return installDialog;
	}

	@Override
	public String getHandlerName() {
		return "XhubStore";
	}
}
