/*
 * Base for ECO message dialogs that gather warnings, critical warnings and errors during a command
 * and report them afterward. execute calls beginCollecting(false) and then sets the severity
 * filter to the OR of the three masks. onResult queues a routing refresh of the stored view on the
 * Swing event thread. showDialogFor opens an AnyCmdMessageDialog only when a manager exists and
 * the list holds at least one message of those kinds.
 */
package ui.views.commands.eco;

import javax.swing.SwingUtilities;

import ui.dlg.design.AnyCmdMessageDialog;
import ui.views.FloorplanView;
import ui.views.designs.MainViewManager;
import ui.views.fed.utils.FedUtils;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;

public abstract class EcoMessageDialog extends MessageDialogBase {

  // Fields
  private FloorplanView view;

  // Constructors
  public EcoMessageDialog( final FloorplanView view ) {
    super( view );
    this.view = view;
  }

  @Override
  public void execute() {
    beginCollecting( false );
    // Collect warnings, critical warnings and errors
    byte mf = (byte) (MessageSeverity.warning.getMask() | MessageSeverity.critical_warning.getMask() | MessageSeverity.error.getMask());
    messageList.setSeverityFilter( mf );
  }

  @Override
  public void onResult( final int result ) {
    SwingUtilities.invokeLater( () -> FedUtils.refreshRouting( view ) );
  }

  @Override
  public void showDialogFor( final MainViewManager manager, final String cmd ) {
    // The null checks come first so that the && short-circuits before any has* call on a null
    // messageList.
    boolean showDlg = manager != null && messageList != null;
    showDlg = showDlg
              && (messageList.hasWarnings() || messageList.hasCriticalWarnings() || messageList.hasErrors());
    if( showDlg ) {
      new AnyCmdMessageDialog( manager.getWindow(), manager, getDialogKey(), messageList,
                               cmd ).showCentered();
    }
  }

}
