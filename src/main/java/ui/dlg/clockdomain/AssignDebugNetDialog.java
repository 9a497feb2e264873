/*
 * Shows a debug-cores tree so the user can pick a debug port or probe bit as the target for nets
 * and pins passed in earlier through setNetsAndPins. Before each showing, the owner's selection is
 * saved and cleared, and the dialog registers as a selection listener; handleGuiEvent then tracks
 * the primary selection and enables OK only for a DebugPort or ProbeBit. On submit,
 * validateConnection checks channel limits and driver warnings, and the nets and pins are then
 * connected inside one Tcl sourcing block. Both submit and cancel unregister the listener, restore
 * the saved selection, detach the tree listeners and drop the inputs, so setNetsAndPins must be
 * called again before the next showing.
 */
package ui.dlg.clockdomain;

import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.DebugCoreManager;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.ProbeBit;
import ui.data.netlist.Net;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.collections.NetFilter;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.views.ProjectDesignWindow;

/**
 * Dialog for assigning debug nets and pins to debug ports.
 * The debug port will be automatically resized if needed.
 */
public class AssignDebugNetDialog
   extends StandardDialog2
   implements GuiEventListener
{
   /**
    * Supplies the selection model, display names, project, project state and parent frame used
    * throughout the dialog.
    */
   private ProjectDesignWindow owner;
   private ChipscopeTreePanel debugCoresTree;
   /**
    * Holds the primary selection only while it is a DebugPort or ProbeBit, and null otherwise; the
    * OK button is enabled exactly when this is non-null.
    */
   private SelectableObject selectedTarget;
   /**
    * Nets and pins are stored by reference in setNetsAndPins and read by updateMessage,
    * validateConnection and submit; both are set to null after submit or cancel.
    */
   private Collection<SelectableObject> nets;
   private Collection<SelectableObject> pins;
   /**
    * Stays false until the dialog is first closed, so the first showing loads the tree and later
    * showings refresh it.
    */
   private boolean treeDirty;
   /**
    * Snapshot of the owner's selection taken by setTargetSelection; restoreSelection puts it back
    * and then discards it.
    */
   private ArrayList<SelectableObject> savedSelection;
   /**
    * Label at the top of the dialog telling which nets and pins will be connected.
    */
   private MultilineLabel messageLabel;


   public AssignDebugNetDialog(ProjectDesignWindow owner)
   {
      super(owner.getParentFrame(), CommandId.ASSIGN_DEBUG_NET.getDisplayName(true));
      this.owner = owner;
      treeDirty = false;
      buildLayout();
   }


   @Override
   protected String getTitleText() {
      return "Assigns selected nets to a debug port. The debug port will be automatically resized if needed.";
   }


   @Override
   protected Component createBodyComponent()
   {
      JPanel grid = createContentPanel();
      JPanel messagePanel = new JPanel(new BorderLayout());
      messagePanel.add(Box.createVerticalStrut(6), BorderLayout.NORTH);
      messageLabel = new MultilineBindingLabel();
      messagePanel.add(messageLabel, BorderLayout.CENTER);
      grid.add(messagePanel, BorderLayout.NORTH);

      String treeTitle = "Debug Cores Tree Table";
      debugCoresTree = new ChipscopeTreePanel(owner, false, true, PaResource.AssignDebugNetDialog_DEBUG_CORES_TREE_TABLE);
      debugCoresTree.setName("ChipscopeTreeTablePanel");

      // Listeners are attached here for the first showing only; cancel and submit detach them, and
      // showCentered reattaches them when treeDirty is set.
      debugCoresTree.setDialogMode(true);
      debugCoresTree.attachListeners();
      grid.add(debugCoresTree, BorderLayout.CENTER);
      grid.setPreferredSize(ComponentUtils.scaledDimension(500, 350));
      return grid;
   }


   @Override
   public void handleGuiEvent(GuiEvent ev)
   {
      switch (ev.getType())
      {
         // Only this event type is handled; it re-reads the primary selection and drops it unless
         // it is a debug port or a probe bit.
         case 7:
            selectedTarget = owner.getSelectionModel().getPrimarySelection();
            if ((selectedTarget == null) ||
                  !((selectedTarget instanceof DebugPort) || (selectedTarget instanceof ProbeBit)))
            {
               selectedTarget = null;
            }
            updateOkEnabled();
      }
   }


   /**
    * Both collections must be non-null before showCentered, because updateMessage calls size() on
    * each of them.
    */
   public void setNetsAndPins(Collection<SelectableObject> nets,
                              Collection<SelectableObject> pins)
   {
      this.nets = nets;
      this.pins = pins;
   }


   /**
    * Updates the message based on the current selection.
    */
   private void updateMessage()
   {

      // For example, two nets and one bus pin named x give "Select a debug port to connect 2 nets
      // and 'x' bus pin."; the " and " appears only when both collections are non-empty.
      String netCount = "";
      String pinCount = "";
      // The target and the owner's selection are cleared before the listener is added, so OK
      // starts disabled; the listener is added on every showing and removed again in cancel and
      // submit.
      selectedTarget = null;
      setTargetSelection(new ArrayList());
      owner.getSelectionModel().addListener(this);
      updateOkEnabled();
      if (nets.size() > 1) {
         netCount = nets.size() + " nets";
      } else if (nets.size() == 1) {
         // A lone net is cast to Net for its display name, so the nets collection must hold Net
         // objects.
         Net net = (Net)(nets.iterator().next());
         netCount = "'" + owner.getDesign().getDisplayName(net) + "' net";
      }
      if (pins.size() > 1) {
         pinCount = pins.size() + " pins";
      } else if (pins.size() == 1) {
         String pinNameSuffix = "' pin";
         if (pins.iterator().next() instanceof AHBusInstTerm) {
            pinNameSuffix = "' bus pin";
         }
         pinCount = "'" + owner.getDesign().getDisplayName((HierItem)(pins.iterator().next())) + pinNameSuffix;
      }
      String message = "Select a debug port to connect " + netCount +
              ((pins.size() > 0 && nets.size() > 0) ? " and " : "") +
              pinCount + ".";

      messageLabel.setText(message);
   }



   /**
    * Forcibly sets the current catalog window's selection.
    *
    * @param sel The selected item
    */
   protected void setTargetSelection(Collection<SelectableObject> sel)
   {
      // Each call overwrites savedSelection, so only the most recent snapshot can be restored;
      // passing this as the source tags the change as coming from the dialog.
      SelectionModel2 inst = owner.getSelectionModel();
      savedSelection = new ArrayList(inst.getSelection());
      inst.beginUpdate();
      inst.setSelection(sel.iterator(), this);
      inst.endUpdate();
   }


   /**
    * Restores the catalog window's saved selection.
    */
   private void restoreSelection()
   {
      // Resetting savedSelection to null makes a second restore call do nothing.
      if (savedSelection != null) {
         SelectionModel2 inst = owner.getSelectionModel();
         inst.beginUpdate();
         inst.setSelection(savedSelection.iterator(), this);
         inst.endUpdate();
      }
      savedSelection = null;
   }


   private void updateOkEnabled()
   {
      okButton.setEnabled(selectedTarget != null);
   }


   @Override
   public void cancel()
   {
      // The listener is removed before the saved selection is restored, so the restore no longer
      // reaches handleGuiEvent.
      owner.getSelectionModel().removeListener(this);
      debugCoresTree.detachListeners();
      // Marks the tree so that the next showCentered reattaches its listeners and refreshes it
      // instead of loading it again.
      treeDirty = true;
      restoreSelection();
      super.cancel();
      selectedTarget = null;
      nets = null;
      pins = null;
   }


   @Override
   public void submit()
   {
      // On a failed check, the dialog stays open with its listener and tree listeners still
      // attached, so the user can pick another target.
      if (!validateConnection()) {
         return;
      }
      // Read before restoreSelection, which replaces the selection with the saved snapshot; every
      // selected debug port is used, not only the primary one.
      Collection<SelectableObject> debugPorts = owner.getSelectionModel().getSelectedOfType(ObjectType.DEBUG_PORT);
      owner.getSelectionModel().removeListener(this);
      restoreSelection();
      debugCoresTree.detachListeners();
      treeDirty = true;
      super.submit();

      DebugCoreManager mgr = new DebugCoreManager();

      // Each connect call runs between startSourcing and finishSourcing; the finally block ends
      // sourcing even if a connect call throws.
      TclCommandManager.getInstance().startSourcing();

      // Nets are listed first, then pins, and the same combined list goes to every port.
      ArrayList debugTargets = new ArrayList();
      debugTargets.addAll(nets);
      debugTargets.addAll(pins);
      try {
         // A DebugPort target connects to every selected debug port, while a ProbeBit target
         // connects only at that bit.
         if (selectedTarget instanceof DebugPort) {
            // Connect the nets and pins to each selected debug port:
            for (SelectableObject obj : debugPorts) {
               mgr.connectDebugPort(owner.getProject(), owner.getProjectBase(), (DebugPort) obj, (Collection)debugTargets);
            }
         } else if (selectedTarget instanceof ProbeBit) {
            // Connect the nets and pins to the given probe bit:
            mgr.connectDebugPortByCore(owner.getProject(), owner.getProjectBase(), (ProbeBit) selectedTarget,
                  debugTargets);
         }
      } finally {
         TclCommandManager.getInstance().finishSourcing();
      }

      nets = null;
      pins = null;
      selectedTarget = null;
   }


   /**
    * Verifies that the selected number of nets and pins can be assigned to the selected
    * debug port or probe bit.  If that selection would exceed the limit for the debug port,
    * an error is shown.  If driver warnings are found, the user is asked whether to continue.
    *
    * @return True if connection can be allowed.  False otherwise.
    */
   private boolean validateConnection()
   {
      // Builds the same labels as updateMessage, but without quotes, for use in the error
      // messages.
      DebugPort port = null;
      ProbeBit bit = null;
      String netCount = "";
      String pinCount = "";

      // Get the net and pin string labels:
      if (nets.size() > 1) {
         netCount = nets.size() + " nets";
      } else if (nets.size() == 1) {
         Net net = (Net)(nets.iterator().next());
         netCount = owner.getDesign().getDisplayName(net) + " net";
      }
      if (pins.size() > 1) {
         pinCount = pins.size() + " pins";
      } else if (pins.size() == 1) {
         if (pins.iterator().next() instanceof AHBusInstTerm) {
            pinCount = owner.getDesign().getDisplayName((AHBusInstTerm)(pins.iterator().next())) + " bus pin";
         } else {
            pinCount = owner.getDesign().getDisplayName((AHInstTerm)(pins.iterator().next())) + " pin";
         }
      }

      // For a probe bit, reqdAfter is the target count minus getChannelsFrom at the bit's index.
      // For example, a width of 8, a maximum of 10, 3 channels from the bit and 6 targets give
      // reqdAfter 3, and 3 + 8 = 11 > 10 is rejected.
      if (selectedTarget instanceof DebugPort) {
         port = (DebugPort) selectedTarget;
      } else if (selectedTarget instanceof ProbeBit) {
         bit = (ProbeBit) selectedTarget;
         port = bit.getDebugPort();
         int portWidthMax = port.getPortConfig().getMaxWidth();
         int reqdBits = port.getChannelsFrom(bit.getIndex());
         int reqdAfter = nets.size() + pins.size() - reqdBits;
         if (reqdAfter+port.getWidth() > port.getPortConfig().getMaxWidth()) {
            HOptionPane.showMessageDialog(this,
                          netCount + ((pins.size() > 0 && nets.size() > 0) ? " and " : "") + pinCount + " cannot be connected to Debug Port " +
                     port.getName() + " as " + reqdAfter +
                     " required channels exceeds maximum limit of " + portWidthMax,
               CommandId.ASSIGN_DEBUG_NET.getDisplayName(true), 0);
            return false;
         }
      }

      // This limit check also runs after a probe bit passes its own check. For example, 60 used
      // channels, a maximum of 64 and 5 targets give 65 > 64, which is rejected.
      if (port != null) {
         int portWidthMax = port.getPortConfig().getMaxWidth();
         int reqdTotal = port.getUsedChannelCount(0);

         // Does the current channel request fit within the max channel count?
         if (nets.size() + pins.size() + reqdTotal > port.getPortConfig().getMaxWidth()) {
            HOptionPane.showMessageDialog(this, netCount + ((pins.size() > 0 && nets.size() > 0) ? " and " : "") + pinCount + " cannot be connected to Debug Port " +
                  port.getName() + " due to limit of " + portWidthMax + " channels for the Debug Port",
               CommandId.ASSIGN_DEBUG_NET.getDisplayName(true), 0);
            return false;
         }

         // Nets and pins are split into the same skippedNets and filter, so the driver check
         // covers both kinds of target together.
         DriverSet skippedNets = new DriverSet();
         NetFilter filter = new NetFilter();
         DebugCoreManager mgr = new DebugCoreManager();
         mgr.splitDebugTargets(nets, skippedNets, filter);
         mgr.splitDebugTargets(pins, skippedNets, filter);

         DebugNetManager netMgr = owner.getProject().getDebugNetManager(owner.getProjectState());

         StringBuilder sb = new StringBuilder();
         // A true result means warnings were written to sb; only a return value of 0 from the
         // confirmation lets the assignment go ahead.
         boolean result = netMgr.checkDriverWarnings(port.getDebugCore(),
                                            port, skippedNets, filter, sb);
         if (result) {
            result = HOptionPane.showConfirmDialog(this,
                                  sb.toString() + " OK to continue and assign to Debug Port?",
               CommandId.ASSIGN_DEBUG_NET.getDisplayName(true), 2) == 0;
            if (!result) return false;
         }
         return true;
      }
      // Reached only when there is no target, in which case nothing is connected.
      return false;
   }


   @Override
   public void showCentered()
   {
      // updateMessage runs first, so the selection is cleared and the listener registered before
      // the tree is loaded or refreshed.
      updateMessage();
      if (treeDirty) {
         debugCoresTree.attachListeners();
         debugCoresTree.refreshTree();
      } else {
         debugCoresTree.loadTree();
      }
      super.showCentered();
   }


   @Override
   public void hide2()
   {
      // Views are refreshed and queued events flushed before the dialog hides, so changes made by
      // submit are shown.
      owner.getProjectBase().refreshViews();
      EventBus.flushEvents();
      super.hide2();
   }
}
