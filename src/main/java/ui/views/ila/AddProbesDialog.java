/*
 * Shows a popup listing the debug probes of a single ILA core and passes the chosen probes to the
 * component that opened it. The kind of owner decides the outcome: a WaveformView gets the ILA
 * probes in a waveform configuration, a DebugProbeTablePanel gets table rows, and a
 * TriggerStateMachinePanel gets the first probe's name inserted as text. The anonymous ProbesView
 * limits the tree to the given core and filters probes through accepts(). Selection changes drive
 * the OK button state. The tree is released on dismiss, on cleanup and when the popup menu hides
 * or is cancelled.
 */
package ui.views.ila;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeList;
import ui.data.labtools.IlaCore;
import ui.data.labtools.Wcfg;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.popup.Popup2;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.hardware.ProbesView;
import ui.views.waveform.WaveformView;

public class AddProbesDialog extends Popup2{

   private static final String probesTitle = "Add Probes";

   protected ResourceJButton okButton;

   private ProbesView probeTree;
   private IlaCore core;
   private UnconnectedHardwareView context;
   private Component owner;
   private boolean requireActive;
   private boolean requireInput;
   /**
    * When true, bus bits are not auto-expanded, the tree shows root handles and nodes start
    * collapsed; when false, expandAll() opens every node.
    */
   private boolean showRoots;

   public AddProbesDialog(Component owner, ProjectDesignWindow context, IlaCore ila,
         boolean requireInput, boolean requireActive) {
      this(owner, context, ila, requireInput, requireActive, false);
   }

   /**
    * The context argument is cast to UnconnectedHardwareView, so passing any other
    * ProjectDesignWindow throws ClassCastException here. The fields must be set before buildUi(),
    * because the tree overrides read core, showRoots and the require flags.
    */
   public AddProbesDialog(Component owner, ProjectDesignWindow context, IlaCore ila,
         boolean requireInput, boolean requireActive, boolean showRoots) {
      super(probesTitle, owner);
      this.owner = owner;
      this.context = (UnconnectedHardwareView) context;
      this.core = ila;
      this.requireInput = requireInput;
      this.requireActive = requireActive;
      this.showRoots = showRoots;
      buildUi();
   }

   private void buildUi() {
      JPanel mainPanel = new TextPanel(new BorderLayout());

      probeTree = new ProbesView(context, true) {
         @Override
         protected void showContextMenu(MouseEvent e) {
            // disabled
         }
         @Override
         protected boolean isVisibleObject(SelectableObject t) {
            // Only the core given to the constructor is shown; other ILA cores in the hardware
            // view stay hidden.
            return t.equals(core);
         }
         @Override
         public void onSelectionChanged() {
            hintPanel.setVisible(false);
            updateOkState();
         }
         @Override
         protected boolean groupByParent() {
            return false;
         }
         @Override
         protected boolean acceptProbe(DebugProbe p) {
            return accepts(p);
         }
         @Override
         protected boolean expandBusBits() {
            return showRoots;
         }
         @Override
         protected int getIconScale() {
            return 4;
         }
         @Override
         protected boolean allowsOpenCommand() {
            return false;
         }
         @Override
         protected boolean isSingleTarget() {
            return AddProbesDialog.this.isSingleTarget();
         }
         @Override
         protected void onRightClickHook() {
            // A right-click confirms at once, without the OK button.
            confirmSelection();
         }
      };
      probeTree.getTree().setShowsRootHandles(showRoots);
      if (!showRoots) {
         probeTree.expandAll();
      }
      probeTree.revealOverlay();
      mainPanel.add(probeTree, BorderLayout.CENTER);

      // OK / Cancel buttons
      okButton = new ResourceJButton("OK", PaResource.AddIlaProbesPopup_OK);
      okButton.addActionListener(new ActionListener(){
         @Override
         public void actionPerformed(ActionEvent event) {
            // Confirmation runs only when warnIfBusy returns false; otherwise the popup stays open
            // and unchanged.
            if (!AppEnvironment.warnIfBusy(owner)) {
               confirmSelection();
            }
         }
      });
      ResourceJButton cancelButton =
            new ResourceJButton("Cancel", PaResource.AddIlaProbesPopup_CANCEL);
      cancelButton.addActionListener(new ActionListener(){
         @Override
         public void actionPerformed(ActionEvent event) {
            close();
         }
      });

      JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      eastPanel.add(okButton);
      eastPanel.add(cancelButton);
      mainPanel.add(eastPanel, BorderLayout.SOUTH);

      setContent(mainPanel);

      updateOkState();

      addPopupMenuListener(new PopupMenuListener(){
         @Override
         public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
         @Override
         public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // The tree is released as soon as the popup hides, whether it was confirmed or
            // cancelled.
            releaseTree();
         }
         @Override
         public void popupMenuCanceled(PopupMenuEvent e) {
            releaseTree();
         }
      });
   }

   /**
    * Rules are applied in order, and the first failing rule rejects the probe. For a table owner
    * that is not in trigger mode, probes that already have rows are rejected, so the same probe
    * cannot be added twice. In trigger mode duplicates are allowed.
    */
   protected boolean accepts(DebugProbe pin) {
      if (requireActive && !pin.supportsIlaData()) {
         return false;
      }
      if (requireInput && !pin.supportsIlaTrigger()) {
         return false;
      }
      if (owner instanceof DebugProbeTablePanel) {
         if (!((DebugProbeTablePanel) owner).isTriggerMode()) {
            return !((DebugProbeTablePanel) owner).hasRows(pin);
         }
      }
      return true;
   }

   protected void confirmSelection() {
      // The Waveform branch keeps only ILA probes. The table branch passes every selected
      // DebugProbe. The trigger-editor branch uses only the first item and ignores the rest, which
      // matches the single-target mode that panel requests. Other owners add nothing, and every
      // path closes the popup.
      if (owner instanceof WaveformView) {
         // add to current wcfg
         ProbeList probes = new ProbeList();
         for (SelectableObject sel : probeTree.getVisibleObjects()) {
            if (sel instanceof DebugProbe) {
               DebugProbe dbgP = (DebugProbe) sel;
               if (dbgP.isIla()) {
                  probes.addProbe(dbgP);
               }
            }
         }
         HwCommands.addProbesToWaveform(probes, new Wcfg());
      } else if (owner instanceof DebugProbeTablePanel) {
         // add to table
         ArrayList<DebugProbe> dbgProbes = new ArrayList<DebugProbe>();
         for (SelectableObject sel : probeTree.getVisibleObjects()) {
            if (sel instanceof DebugProbe) {
               dbgProbes.add((DebugProbe) sel);
            }
         }
         ((DebugProbeTablePanel) owner).addProbes(dbgProbes);
      } else if (owner instanceof TriggerStateMachinePanel) {
         if (!probeTree.getVisibleObjects().isEmpty()) {
            SelectableObject sel = probeTree.getVisibleObjects().get(0);
            if (sel instanceof DebugProbe) {
               ((TriggerStateMachinePanel)owner).insertProbeName(((DebugProbe) sel).getLongName());
            }
         }
      }
      close();
   }

   public ArrayList<SelectableObject> selectedItems() {
      // Returns a copy, so callers cannot change the tree's own list.
      return new ArrayList<>(probeTree.getVisibleObjects());
   }

   private void updateOkState() {
      // onSelectionChanged can run while the tree is being built, before okButton is assigned, so
      // this guard skips those early calls.
      if (okButton == null) {
         return;
      }
      okButton.setEnabled(probeTree.hasProbes() && !probeTree.getVisibleObjects().isEmpty());
   }

   protected boolean isSingleTarget() {
      return false;
   }

   @Override
   public void cleanup() {
      super.cleanup();
      // The tree is kept while the inherited popup is still visible and freed otherwise.
      if (popup == null || !popup.isPopupVisible()) {
         releaseTree();
      }
   }

   private void releaseTree() {
      if (probeTree != null) {
         probeTree.cleanup();
      }
      // Nulling the field makes repeated calls harmless, since cleanup, dismiss and both
      // popup-menu callbacks may each call this.
      probeTree = null;
   }

   @Override
   public void dismiss() {
      super.dismiss();
      releaseTree();
   }
}
