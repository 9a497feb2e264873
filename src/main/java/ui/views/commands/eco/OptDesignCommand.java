/*
 * Asks for logical-optimization options in a dialog opened from the ECO navigator view. On submit,
 * it runs those options through TclCommands.runOptDesign as a modal, non-cancellable task shown in
 * a progress dialog. The task reads the options field text only when it executes. After it ends,
 * it queues a routing refresh of the design view on the Swing event thread.
 */
package ui.views.commands.eco;

import javax.swing.SwingUtilities;

import ui.bdcmd.TclCommands;
import ui.data.FloorplanSession;
import ui.dlg.base.ProgressDialog;
import ui.dlg.connectnet.OptDesignDialog;
import ui.frmwork.Task;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

public class OptDesignCommand extends ProjectCommand {

  public OptDesignCommand( final FloorplanView view ) {
    super( view );
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ECOOptDesign";
  }

  @Override
  protected void run() {
    // Put up a dialog to ask for command options; on submit the Tcl command
    // runs as a task in a progress dialog
    DockableView navigator = designView.findView( ViewType2.ECO_NAVIGATOR );
    String title = "Optimize Logical Design";
    new OptDesignDialog( navigator, title ) {
      @Override
      public void submit() {
        // The base submit runs before the task is built, so the dialog's own submit handling
        // finishes before the Tcl command starts.
        super.submit();
        Task t = new Task() {
          @Override
          public String getTitle() {
            return "Optimize Logical Design";
          }

          @Override
          public String getDisplayName() {
            return getTitle();
          }

          @Override
          public boolean isCancellable() {
            return false;
          }

          @Override
          public void execute() {
            FloorplanSession d = designView.getDesignData();
            String opts = getOptionsField().getText();
            TclCommands.runOptDesign( d, opts );
          }

          @Override
          public void onResult( final int status ) {
            // The status is ignored, so routing is refreshed after success and failure alike;
            // invokeLater moves the refresh onto the event thread.
            SwingUtilities.invokeLater( () -> FedUtils.refreshRouting( designView ) );
          }

          @Override
          public boolean isShowProgress() {
            return true;
          }

          @Override
          public boolean isModal() {
            return true;
          }
        };
        // Now post the Task to ProgressDialog
        ProgressDialog dlg = new ProgressDialog( t );
        dlg.start();
      }
    }.showCentered();
  }

}
