/*
 * Refreshes the Tcl Store app catalog and then opens the store dialog. isVisibleDefault gates the
 * command on a feature flag and two AppEnvironment modes, and isAvailable reuses that result. run
 * starts an inner task under a ProgressDialog: execute refreshes the catalog, and onCompleted acts
 * only on STATUS_DONE. In that case it may first show an information dialog driven by the
 * DISPLAY_TCLAPP_INFO_DIALOG preference and then creates the store dialog. The most recently
 * created dialog is kept in a static field for getTclStoreDialog.
 */
package ui.views.commands;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Window;

import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.appinfo.TclStoreDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.views.DockableView;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

/**
 * Action to load the Tcl Store catalog and open the Tcl Store dialog
 */
public class TclStoreAction extends ViewCommand
{
	public TclStoreAction(MainViewManager view)
	{
		super(view);
	}

    public boolean isAvailable() 
    {
        return isVisibleDefault();
    }
    
	@Override
	public boolean isVisibleDefault()
	{
        // The feature flag must be on, and both the system-view mode and the lab mode checked by
        // AppEnvironment turn the command off.
        return FeatureFlags.isTclStoreAvailable() &&
                !AppEnvironment.isSystemViewMode() &&
                !AppEnvironment.isVivadoLab();
	}

	@Override
    public void run()
    {
        final MessageDialogBase task = new TclStoreInstallTask();
        ProgressDialog progressDialog = new ProgressDialog(owner.getWindow(), task, true, false) ;
        // The dismiss button is hidden, so the progress dialog offers no way to close it while the
        // catalog loads.
        progressDialog.getDismissButton().setVisible(false);
        progressDialog.start();
    }
	
	private class TclStoreInstallTask extends MessageDialogBase {

        @Override
        public String getTitle() {
            return CommandId.TCL_STORE.getDisplayName(true);
        }

		public String getDescription() {
            return "Loading Acme Tcl Store...";
        }

        public boolean isCancelable() {
            return false;
        }

        public void execute() {      
            TclAppCatalog.refreshCatalog();
        }

		public Window getOwnerWindow() {
			DockableView detailView = TclStoreAction.this.owner.getDetailView();
			// Prefers the window of the owner's detail view. Otherwise it uses the window that
			// contains the host component, and it returns null when neither exists.
			return detailView != null ? detailView.getWindow() : ((TclStoreAction.this.owner.getHost2() != null) ? JideSwingUtilities.getWindowForComponent(TclStoreAction.this.owner.getHost2()) :null);
		}

		public void onCompleted(int status) {
			if (status == TaskStatus.STATUS_DONE) {
				
			    boolean displayInfo = ColorScheme.getInstance().getBooleanValue("DISPLAY_TCLAPP_INFO_DIALOG", true);
			    boolean showWizard = true;
			    // While the preference is true, the store opens only if the confirm dialog reports
			    // isFinished. When the preference is false, the store dialog opens directly.
			    if (displayInfo)
			    {
			    	showWizard = false;
			    	PreferenceConfirmDialog prefDlg  = new PreferenceConfirmDialog (getOwnerWindow(), 1,
					"You are about to install 3rd party Tcl scripts from the Acme Tcl Store. " + 
					"Tcl applications are open source code developed and supported by users, and are provided as a way to customize and build upon native " +
					"features of Vivado. If you have questions or encounter issues with this code, follow the link to the Acme Tcl Store support page and follow " + 
					"the instructions to file an issue. You can also download and modify the code to suit your needs.",            
					"DISPLAY_TCLAPP_INFO_DIALOG", "Install Tcl Application Information", false, PaResourceKey.TclStore_YOU_ABOUT_TO_INSTALL_3RD_PARTY_TCL);
			        prefDlg.showCentered();
			        showWizard = prefDlg.isFinished();
			    }
			    if (showWizard)
			    {
			    	// Replaces the static reference, so getTclStoreDialog returns the dialog from
			    	// the latest successful run, or null before any run has finished.
			    	tclStoreDialog = new TclStoreDialog(owner);			    	
			    	tclStoreDialog.showCentered();
			    }
			}
		}
		public boolean isIndeterminate()  {
            return true;
        }

        public boolean isRetryable() {
            return false;
        }
    }

    public String getHandlerName()
    {
        return "TclStore";
    }
    
	private static TclStoreDialog tclStoreDialog;
	public static TclStoreDialog getTclStoreDialog(){
		return tclStoreDialog;
	}
}
