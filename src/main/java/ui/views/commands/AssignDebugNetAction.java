/*
 * Gathers the eligible nets and pins from the current selection, filters the nets in a background
 * task, then opens the assign debug net dialog with the result. Nets and pins are sorted in a
 * single pass over the selection. The dialog is stored in a field before the task starts so that
 * the task's completion callback can fill it and show it.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.netlist.Net;
import ui.dlg.base.ProgressDialog;
import ui.dlg.clockdomain.AssignDebugNetDialog;
import ui.dlg.clockdomain.NetFilterTask;
import ui.views.ProjectDesignWindow;
import ui.views.actions.ProbeSelectionAction;

public class AssignDebugNetAction extends ProbeSelectionAction
{
  private AssignDebugNetDialog netDialog;

  public AssignDebugNetAction(ProjectDesignWindow projectView)
  {
    super(projectView, null);
  }

  @Override
  public boolean isAvailable()
  {
    // Enabled only when the base class reports items, netlist items and capture readiness all at
    // once.
    return hasItems() && hasNetlistItems() && isCaptureReady();
  }

  @Override
  protected void run()
  {
    // Stops when the read-only check fails or nothing is selected.
    if (!projectView.checkReadOnlyProject() || !projectView.hasSelection()) return;

    
    netDialog = new AssignDebugNetDialog(projectView);
    
    Collection<? extends SelectableObject> list = projectView.getProjectDataJ().getAllObjects();
    
    final Collection<SelectableObject> nets   = new ArrayList<SelectableObject>();
    final Collection<SelectableObject> pins = new ArrayList<SelectableObject>();
    for (SelectableObject obj : list)
    {
      // Bus terminals are tested before plain instance terminals, and both kinds go into the same
      // pins list. Objects of any other class, and ineligible ones, are dropped.
      if (obj instanceof Net)
      {
        Net net = (Net) obj;
        if (net.isEligible())
        {
          nets.add(net);
        }
      }
      else if (obj instanceof AHBusInstTerm)
      {
        AHBusInstTerm pin = (AHBusInstTerm) obj;
        if (pin.isEligible())
        {
          pins.add(pin);
        }
      }
      else if (obj instanceof AHInstTerm)
      {
        AHInstTerm pin = (AHInstTerm) obj;
        if (pin.isEligible())
        {
          pins.add(pin);
        }
      }
    }
    
    // Without at least one eligible net, neither the task nor the dialog appears, even if pins
    // were found.
    if (nets.size() > 0)
    {
      NetFilterTask cmd = new NetFilterTask(projectView, nets, frame)
      {
        @Override
        public void onDone(int rc)
        {
          super.onDone(rc);
          // getNets gives the nets left after filtering. The dialog opens only if at least one
          // survived, and it receives the unfiltered pins.
          if (getNets().size() > 0)
          {
            netDialog.setNetsAndPins(getNets(), pins);
            netDialog.showCentered();
          }
        }
      };
          
      new ProgressDialog(projectView.getHost2(), cmd, true, false).start();
    }
  }

  @Override
  public String getHandlerName()
  {
    return "AssignDebugNet";
  }
}
