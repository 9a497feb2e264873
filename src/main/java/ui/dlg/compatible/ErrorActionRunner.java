/*
 * Chooses and starts the progress-dialog task that lets the user customize, recustomize or review
 * an IP instance. The choice depends on three things: whether the instance has a core model,
 * whether that model requires recustomizing, and whether the application runs in batch mode.
 * Callers build the runner with the design window and may call setAllowCancel before run. The
 * Runnable passed to run is handed unchanged to whichever view is created.
 */
package ui.dlg.compatible;

import ui.TclCommandManager;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.T.ipcustomize.ComponentReviewView;
import ui.views.T.ipcustomize.CustomizeIpDialogTask;
import ui.views.T.ipcustomize.RecustomizeView;

public class ErrorActionRunner {

    private final ProjectDesignWindow parentView;
    /**
     * Starts false. It is forwarded to CustomizeIpDialogTask and ComponentReviewView but not to
     * RecustomizeView, so it must be set before run to take effect.
     */
    private boolean allowCancel;

    public ErrorActionRunner(ProjectDesignWindow parent) {
        parentView = parent;
        allowCancel = false;
    }

    public void setAllowCancel(boolean cancel) {
        allowCancel = cancel;
    }

    /**
     * Four outcomes. With no core model, a CustomizeIpDialogTask with a null core opens outside
     * batch mode, and nothing opens in batch mode. A model that requires recustomizing opens
     * RecustomizeView outside batch mode. Any other model opens CustomizeIpDialogTask outside
     * batch mode and ComponentReviewView in batch mode.
     */
    private void launch(IpInstance ip, Runnable onSuccess) {
        if (ip.getCoreModel() == null) {
            if (!AppEnvironment.isBatchMode()) {
                final CustomizeIpDialogTask view = new CustomizeIpDialogTask(parentView, null, onSuccess, ip, allowCancel);
                // The cancel override only posts a status message; the actual cancellation is
                // routed to the view registered as cancel callback below.
                final ProgressDialog progress = new ProgressDialog(parentView.getWindow(), view) {
                    @Override
                    public void cancel() {
                        TclCommandManager.getCurrentStatus().setMessage("Cancelling please wait...");
                    }
                };
                progress.setCancelCallback(view);
                progress.start();
            }
        } else {
            // One CoreDefinition wraps the model and is shared by all three branches that have a
            // model.
            final CoreDefinition core = new CoreDefinition(ip.getCoreModel());
            if (ip.getCoreModel().requiresRecustomize()) {
                if (!AppEnvironment.isBatchMode()) {
                    final RecustomizeView view = new RecustomizeView(parentView, core, onSuccess, ip);
                    final ProgressDialog progress = new ProgressDialog(parentView.getWindow(), view) {
                        @Override
                        public void cancel() {
                            TclCommandManager.getCurrentStatus().setMessage("Cancelling please wait...");
                        }
                    };
                    progress.setCancelCallback(view);
                    progress.start();
                }
            } else {
                if (!AppEnvironment.isBatchMode()) {
                    final CustomizeIpDialogTask view = new CustomizeIpDialogTask(parentView, core, onSuccess, ip, allowCancel);
                    final ProgressDialog progress = new ProgressDialog(parentView.getWindow(), view) {
                        @Override
                        public void cancel() {
                            TclCommandManager.getCurrentStatus().setMessage("Cancelling please wait...");
                        }
                    };
                    progress.setCancelCallback(view);
                    progress.start();
                } else {
                    // In batch mode the review view runs in a plain ProgressDialog with no cancel
                    // callback set.
                    final ComponentReviewView view = new ComponentReviewView(parentView, core, onSuccess, ip, allowCancel);
                    final ProgressDialog progress = new ProgressDialog(parentView.getWindow(), view);
                    progress.start();
                }
            }

        }
    }


    public void run(IpInstance ip, Runnable onSuccess) {
        launch(ip, onSuccess);
    }
}
