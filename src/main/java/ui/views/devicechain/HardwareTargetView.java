/*
 * Dockable view for one hardware target that shows its device chain and its operations panel side
 * by side in a proportional split. It registers for target and configuration memory events on the
 * event bus and rebuilds the chain when they arrive. When its own target is deleted, it closes
 * itself and cleans up. Before the view is removed, the user is asked to confirm deleting the
 * target, and detaching then closes and deletes the target. Undo, redo, select-all and delete are
 * delegated to the device chain panel.
 */
package ui.views.devicechain;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.HwCommands;
import ui.data.SelectionModel2;
import ui.data.labtools.HwTarget;
import ui.data.labtools.HwTargetList;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.ZoomableComponent;
import ui.utils.AppEnvironment;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.theme.ThemeColors;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.UnconnectedHardwareView;

public class HardwareTargetView extends DockableView implements TclEventListener, ZoomableComponent {
  private HwTarget target;
  private DeviceChainView deviceChainPanel;
  private SvfExportPanel operationsPanel;
  private UnconnectedHardwareView parentView;

  public HardwareTargetView(UnconnectedHardwareView parentView, HwTarget target) {
    super(ViewType2.SVF_TARGET, parentView);
    this.parentView = parentView;
    this.target = target;
    String name = target.getName();
    // The title is the part after the last slash. For example, "server/t1" becomes "t1"; a name
    // with no slash is kept whole.
    setTitle(name.substring(name.lastIndexOf("/") + 1));
    initComponents();
    // These registrations are dropped in cleanup through removeListener.
    EventBus.getInstance().addListener(EventType.HW_TARGET_UPDATE, null, this);
    EventBus.getInstance().addListener(EventType.HW_TARGET_CLOSE, null, this);
    EventBus.getInstance().addListener(EventType.HW_CFGMEM_PART_CHANGE, null, this);
    EventBus.getInstance().addListener(EventType.HW_CFGMEM_DELETE, null, this);
    EventBus.getInstance().addListener(EventType.HW_TARGET_DELETE, null, this);
    EventBus.getInstance().addListener(EventType.HW_CFGMEM_PART_CHANGE, null, this);
    // The first chain build runs after the components exist and the listeners are in place.
    deviceChainPanel.rebuildChain();
  }

  public HwTarget getTarget() {
    return target;
  }

  public DeviceChainView getDeviceChainPanel() {
    return deviceChainPanel;
  }

  public SvfExportPanel getOperationsPanel() {
    return operationsPanel;
  }

  /**
   * Selection state is shared with the parent hardware view.
   */
  public SelectionModel2 getProjectData() {
    return parentView.getSelectionModel();
  }

  /**
   * Builds the split pane with the device chain on one side and the operations panel on the other.
   */
  private void initComponents() {
    JideSplitPane splitPane = new ProportionalSplitPane(0);

    JPanel devicePanel = new JPanel(new BorderLayout());
    devicePanel.setBorder(ComponentUtils.createLineBorderTitle("Device Chain"));
    deviceChainPanel = new DeviceChainView(parentView, this);
    deviceChainPanel.setBorder(ComponentUtils.createColoredBorder(2, 0, 2, 0, ThemeColors.getBorderColor()));
    devicePanel.add(deviceChainPanel, BorderLayout.CENTER);
    splitPane.add(devicePanel);

    operationsPanel = new SvfExportPanel(this);
    splitPane.add(operationsPanel);
    splitPane.setShowGripper(true);
    splitPane.setProportionalLayout(true);
    // A single proportion of 0.5 splits the pane into equal halves.
    splitPane.setProportions(new double[] { 0.5 });

    add(splitPane, BorderLayout.CENTER);
  }

  @Override
  public boolean isSelectable() {
    // While the GUI is busy this returns true without asking; otherwise it returns false unless
    // the user confirms deleting the target.
    if (!AppEnvironment.isGuiBusy()) {
      String mode = target != null && target.isStapl() ? "STAPL" : "SVF";

      if (HOptionPane.showMessageOfType(this, "OK to delete " + mode + " hardware target '" + getTitle() + "'?", "Delete " + mode + " Target", JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
        return false;
    }
    return true;
  }

  @Override
  public void detach() {
    super.detach();
    // The target is only closed and deleted when the GUI is not busy, with the dashboard marked
    // busy for the duration.
    if (!AppEnvironment.isGuiBusy()) {
      parentView.getDashboardLayout().setBusy(true);

      if (getTarget().isOpen()) {
        HwCommands.closeTarget(getTarget().getServerName());
      }
      HwCommands.deleteHwTargets(Collections.singletonList(getTarget()));
      parentView.getDashboardLayout().setBusy(false);
    }
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType) event.getType();
    switch (type) {
    case HW_CFGMEM_PART_CHANGE:
      deviceChainPanel.rebuildChain();
      break;
    case HW_TARGET_UPDATE:
    case HW_TARGET_CLOSE:
      // The event's target is wrapped from its data pointer; any valid target triggers a rebuild,
      // not only this view's own.
      HwTarget t = new HwTarget(event.getFirstDataPtr());
      if (t.isValid()) {
        deviceChainPanel.rebuildChain();
      }
      break;
    case HW_CFGMEM_DELETE:
      // Only the post event rebuilds, so the chain is read after the memory is gone.
      if (event.isPostEvent()) {
        deviceChainPanel.rebuildChain();
      }
      break;
    case HW_TARGET_DELETE:
      boolean needsCleanup = false;
      HwTargetList dl = new HwTargetList(event.getFirstDataPtr());
      for (HwTarget dt : dl.getTargets()) {
        // The view closes only if its own target is among the deleted ones.
        if (dt.equals(target)) {
          needsCleanup = true;
          break;
        }
      }
      if (needsCleanup) {
        parentView.getDashboardLayout().closeView(this);
        cleanup();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public boolean canUndo() {
    return deviceChainPanel.canUndo();
  }

  @Override
  public boolean canRedo() {
    return deviceChainPanel.canRedo();
  }

  @Override
  public boolean canSelectAll() {
    return deviceChainPanel.canSelectAll();
  }

  @Override
  public void undo() {
    deviceChainPanel.undo();
  }

  @Override
  public void redo() {
    deviceChainPanel.redo();
  }

  @Override
  public void selectAll() {
    deviceChainPanel.selectAll();
  }

  @Override
  public void deleteSelection() {
    deviceChainPanel.deleteSelection();
  }

  @Override
  public void cleanup() {
    // The disposed check means a second cleanup does nothing. The listeners are removed before the
    // chain panel is cleaned up, so no event reaches a disposed panel.
    if (isDisposed())
      return;
    EventBus.getInstance().removeListener(this);

    deviceChainPanel.cleanup();
    super.cleanup();
  }
}
