/*
 * Assigns routing to the nodes selected in the active device view's editor, and is shown only
 * while that device view's fed flag is set. run checks the selection with getSelectionError, asks
 * for confirmation in a ConfirmRoutingDialog, and on confirmation hands the net, pin, nodes and
 * fix flag to a Task that a ProgressDialog runs. When the task reports that it is done, the
 * selection's objects for that net are refreshed on the Swing event thread.
 */
package ui.views.commands.fed.assignrouting.dialog;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.assignrouting.dialog.ConfirmRoutingDialog;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.device.view.DeviceView;

public class AssignRoutingCmdHandler extends ProjectCommand {

  /**
   * Returned by getSelectionError when the hierarchical data source holds no nodes; any non-empty
   * message stops assignRouting before a dialog is shown.
   */
  private static final String NO_NODES_MESSAGE = "Unable to Assign Routing because no nodes have been selected." +
      " Please select a valid set of nodes.";

  public AssignRoutingCmdHandler(FloorplanView designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    return owner.hasProject();
  }

  @Override
  public boolean isVisibleDefault() {
    // The first flag is false here, while EnterAssignRoutingModeCmdHandler passes true, so the two
    // commands can differ in visibility on the same design.
    if (!FedUtils.canEditDesign(this, false, true, false)) {
      return false;
    }

    // only enabled while in assign routing mode
    DeviceView fdv = (DeviceView) getDetailView();
    return fdv.isFedFlagSet();
  }

  @Override
  public String getHandlerName() {
    return "FedAssignRoutingCmdHandler";
  }

  @Override
  public void run() {
    assignRouting();
  }


  /**
   * Checks whether the current selection can be used to assign routing.
   *
   * @param owner the floorplan view
   * @return an error message, if any
   */
  public static String getSelectionError(FloorplanView owner) {
    // The data source is read with argument false here; assignRouting reads it again with true for
    // the confirmation dialog and the task.
    var handle = owner.getActiveDeviceView(true)
        .getEditorView().getHierDataSource(false);

    // nothing can be assigned without selected nodes
    if (handle.getNodes().isEmpty())
      return NO_NODES_MESSAGE;

    // Once nodes exist, the fed object decides; assignRouting treats an empty result as a usable
    // selection.
    return owner.getFedLazy().getAssignRoutingError(handle.getNet(), handle.getNodes());
  }

  private void assignRouting() {
    // Validation runs before any dialog or task exists, so a rejected selection changes nothing.
    String errorMessage = getSelectionError(designView);
    if (StringUtils2.isNotEmpty(errorMessage)) {
      HOptionPane.showTranslated(designView.getWindow(), errorMessage, "Assign Routing", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Choice -> Cancel or yes
    var selection = designView.getActiveDeviceView(true)
        .getEditorView().getHierDataSource(true);
    ConfirmRoutingDialog dialog = new ConfirmRoutingDialog(designView, selection);
    dialog.showCentered();

    // If the dialog is idle after showCentered returns, the user did not confirm, so no overlay
    // refresh or routing takes place.
    if (dialog.isIdle())
      return;

    // Read into a local before the Task is built so the anonymous class can capture it.
    boolean isFixed = dialog.isFixRouting();

    FedEditor editor = designView.getActiveDeviceView(true).getEditorView();
    editor.refreshOverlayState();
    FedUtils.setLayerA(projectView, false);

    // The task captures selection, isFixed and editor from above; it is blocking, auto-closing and
    // not cancelable, so the progress dialog offers no cancel.
    Task task = new Task() {
      @Override
      public String getTitle() {
        return "Assign Routing";
      }

      @Override
      public String getProgressMessage() {
        return "Assigning routing...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void execute() {
        // Uses the selection captured before the task was created, not a fresh lookup, so the
        // routed net is the one the user confirmed.
        designView.getFedLazy().assignRouting(selection.getNet(), selection.getPin(), selection.getNodes(), isFixed);
      }

      @Override
      public void onStatusChanged(int newStatus) {
        // refresh the assigned net once the task is done
        if (newStatus != TaskStatus.STATUS_DONE) {
          return;
        }

        // invokeLater queues the refresh on the Swing event thread, whatever thread reported the
        // status change.
        SwingUtilities.invokeLater(() -> {
          editor.diagramData.getSelection().refreshObjects(selection.getNet(), editor.host);
        });
      }

      @Override
      public boolean isBlocking() {
        return true;
      }

      @Override
      public boolean isAutoClose() {
        return true;
      }
    };

    ProgressDialog progressDialog = new ProgressDialog(owner.getWindow(), task);
    progressDialog.start();
  }
}
