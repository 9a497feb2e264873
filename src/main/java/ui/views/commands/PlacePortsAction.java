/*
 * Opens the autoplace ports wizard for the current design, after designView.checkDesignModified
 * succeeds. Both visibility and availability come from hasPortsToPlace.
 */
package ui.views.commands;

import ui.data.device.oracle.DeviceGrid;
import ui.data.signal.SignalTreeRoot;
import ui.dlg.ports.AutoplacePortsWizard;
import ui.project.Design;
import ui.utils.wizard.WizardDialogBase;
import ui.views.FloorplanView;

public class PlacePortsAction extends ProjectCommand {


  public PlacePortsAction(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    return hasPortsToPlace();
  }

  @Override
  public boolean isVisibleDefault() {
    return hasPortsToPlace();
  }

  @Override
  public void run() {
    if (!designView.checkDesignModified()) {
      return;
    }

    WizardDialogBase.showWizard(new AutoplacePortsWizard(frame, getDesignData()));
  }

  @Override
  public String getHandlerName() {
    return "PlacePorts";
  }

  private boolean hasPortsToPlace() {
    // not available for elaborated designs
    if (projectView.getProjectBase().getDesignMode().equals(Design.DesignMode.ELAB_RESULTS)) {
      return false;
    }

    Design design = projectView.getProjectBase();
    DeviceGrid grid = getDesignData().getPartHolder();
    SignalTreeRoot signals = projectView.getProjectState().getSigTree().getRootNode();

    // Checked only when assertions are enabled; otherwise a null would fail in the expression
    // below.
    assert (design != null && grid != null && signals != null);

    // Needs a non-empty design and at least one signal. It also needs either a part without a
    // package or a grid whose type is 1.
    return !design.isEmpty() &&
           signals.getSignalCount() > 0 &&
           (!getDesignData().getPartAlias().getPartAccess().hasPackage() ||
            grid.getGridType() == 1);
  }



} // end class PlacePortsAction
