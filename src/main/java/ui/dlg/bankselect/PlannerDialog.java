package ui.dlg.bankselect;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;

import ui.data.FloorplanSession;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.GuiActions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

/**
 * Dialog planning the byte groups of the memory interfaces: the planning tree places signal
 * groups on bank byte groups and reports the design rule errors of the placement. OK stays
 * disabled while the placement has errors.
 */
public class PlannerDialog extends StandardDialog2 implements PlacementStateListener {

  private static final String TITLE = "Memory Bank/Byte Planner";

  private final FloorplanSession session;
  private MigPlanningPanel planningPanel;
  private boolean placementValid = true;

  public PlannerDialog(Component owner, FloorplanSession session) {
    super(owner, TITLE);
    this.session = session;
    init();
    setPreferredSize(ComponentUtils.scaledDimension(700, 600));
  }

  @Override
  protected String getTitleText() {
    return "Assign the byte groups of the memory controllers to the banks of the device.";
  }

  @Override
  protected Component createBodyComponent() {
    TextPanel body = new TextPanel(new BorderLayout());
    planningPanel = new MigPlanningPanel(GuiActions.getCurrentProject(), false, true,
        PAResource2.MIGIOPlanningTreePanel_MIG_LIST, session, this);
    body.add(planningPanel, BorderLayout.CENTER);
    return body;
  }

  /** Closes the dialog and places the ports of the planned byte groups. */
  @Override
  public void submit() {
    super.submit();
    planningPanel.placePorts();
  }

  /** Closes the dialog and unloads the memory-controller manager that the panel loaded. */
  @Override
  public void cancel() {
    super.cancel();
    planningPanel.unloadManager();
  }

  public MigPlanningPanel getPlanningPanel() {
    return planningPanel;
  }

  /** Whether the placement has no design rule errors. */
  public boolean isPlacementValid() {
    return placementValid;
  }

  @Override
  public void setPlacementValid(boolean valid) {
    placementValid = valid;
    AbstractButton ok = getPrimaryButton();
    if (ok != null) {
      ok.setEnabled(valid);
    }
  }
}
