package ui.dlg.k.compat;

import java.awt.Component;

import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.data.FloorplanSession;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.lists.DeviceIterator;
import ui.data.device.lists.DeviceList2;
import ui.data.device.lists.SignalCollection;
import ui.data.device.lists.SiteIterator;
import ui.data.device.packaging.PackagePin;
import ui.data.place.Placer;
import ui.data.signal.SignalTree;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.devicechooser.DeviceCheckBoxPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * The Part Compatibility dialog enables users to set multiple parts as compatible with the current
 * part. PROHIBIT constraints are added to or removed from package pins such that the device is
 * compatible with all selected parts.
 *
 */
public class PartCompatibilityDialog extends StandardDialog2
                                     implements DeviceCheckBoxPanel.SelectionListener2 {
    /** Title of the dialog. */
    private final static String TITLE = "Set Part Compatibility";
    /** Design object in which the comparison is performed. */
    private FloorplanSession design;
    /** Component that lists the compatible parts. */
    private DeviceCheckBoxPanel compatPanel;
    /**
     * Project window used as the parent for warnings, the progress dialog and the summary message,
     * and handed to the task.
     */
    private ProjectDesignWindow view;

    /**
     * Create a Part Compatibility dialog instance.
     *
     * @param view   project window tied to the dialog, used for message dialogs.
     * @param design design object in which the comparison is performed.
     */
    public PartCompatibilityDialog(ProjectDesignWindow view, FloorplanSession design) {
        // compatPanel is assigned only in createBodyComponent and updateOkEnabled dereferences it,
        // so updateOkEnabled has to run after init().
        super(view.getWindow(), TITLE);
        this.design = design;
        this.view = view;
        init();
        updateOkEnabled();
    }

    /*
     ***************************************************
     * Public dialog methods.
     ***************************************************
     */

    /**
     * Launch the Part Compatibility dialog.
     *
     * @param view   project window tied to the dialog
     * @param design current design
     */
    public static void showDialog(ProjectDesignWindow view, FloorplanSession design) {
        // A false result ends the launch without building the dialog.
        if (!view.checkReadOnlyProject()) {
            return;
        }

        // Both checks run before the dialog is built, so an unsupported architecture or a part
        // with nothing to offer gets a warning instead of an empty dialog.
        Placer placer = new Placer(design);
        ArchitectureRef arch = design.getPart().getPartAccess();
        if (!placer.isArchSupported(arch)) {
            String versionString = arch.getDisplayName();
            String message = "Part Compatibility is not available for " + versionString;
            HOptionPane.showTranslated(view.getWindow(), message, TITLE,
                                       JOptionPane.WARNING_MESSAGE);
            return;
        }

        // With no compatible parts the checkbox panel would have nothing to list.
        if (!placer.hasCompatibleParts(design.getPart())) {
            String partName = design.getPart().getName();
            String message = "There are no parts compatible with '" + partName + "'";
            HOptionPane.showTranslated(view.getWindow(), message, TITLE,
                                       JOptionPane.WARNING_MESSAGE);
            return;
        }

        new PartCompatibilityDialog(view, design).showCentered();
    }

    /*
     ***************************************************
     * Overridden StandardDialog2 methods.
     ***************************************************
     */

    @Override
    protected Component createBodyComponent() {
        // The candidates come from the Placer; the existing compatibility list is passed to the
        // panel alongside them.
        DeviceList2 devices = new Placer(design).getCompatibleParts(design.getPart());

        DeviceList2 compatParts = design.getCompatParts();
        // This dialog is the panel's selection listener, so every checkbox change re-evaluates the
        // OK button.
        compatPanel = new DeviceCheckBoxPanel(this, devices, compatParts);
        compatPanel.setBorder(ComponentUtils.createLineBorderTitle("Compatible Parts"));
        return compatPanel;
    }

    @Override
    protected String getTitleText() {
        return "Add and/or remove PROHIBIT constraints to package pins such that the device is " +
               "compatible with all selected parts.";
    }

    /**
     * Updates the state of the OK button. This is enabled if the selection is different than the
     * existing compatibility list, and disabled if they are the same.
     */
    private void updateOkEnabled() {
        // The selection differs when the sizes differ or any selected part is missing from the
        // existing list. For example, existing {A, B} and selected {A, C} both have size 2, but C
        // is missing, so OK is enabled. Selecting {B, A} leaves it disabled because order is
        // ignored.
        DeviceList2 selected = compatPanel.getSelectedDevices();
        DeviceList2 compatParts = design.getCompatParts();
        boolean changed = selected.size() != compatParts.size();
        DeviceIterator it = selected.iterator();
        while (!changed && it.hasNext()) {
            if (!compatParts.containsDevice(it.next(), true)) {
                changed = true;
            }
        }
        okButton.setEnabled(changed);
    }

    @Override
    public void submit() {
        // The selection is read after super.submit(). The work runs under a ProgressDialog, not on
        // this call.
        super.submit();

        DeviceList2 selected = compatPanel.getSelectedDevices();

        // The task gets the full selection, not just the parts that changed.
        CompatibilityTask task = new CompatibilityTask(view, selected);
        ProgressDialog dlg = new ProgressDialog(view.getWindow(), task);
        dlg.start();
    }

    /*
     ***************************************************
     * DeviceCheckBoxPanel.SelectionListener2 methods.
     ***************************************************
     */

    @Override
    public void onSelectionChanged() {
        updateOkEnabled();
    }

    /*
     ***************************************************
     * Inner class CompatibilityTask.
     ***************************************************
     */
     /**
      *  Task that computes PROHIBIT constraints associated with setting devices compatible.
      *  Listens for events associated with the addition and removal of PROHIBIT constraints.
      *  Outputs a completion message when the task ends.
      */
     private class CompatibilityTask extends MessageDialogBase implements TclEventListener {
         /** The compatible parts selected by the user */
         private DeviceList2 parts;
         /** The number of PROHIBIT constraints added */
         private int addedCount = 0;
         /** The number of PROHIBIT constraints removed */
         private int removedCount = 0;

         /**
          * Create a CompatibilityTask instance.
          *
          * @param view for setting parent GUI windows
          * @param parts selected devices with which the current part is compatible
          */
         public CompatibilityTask(ProjectDesignWindow view, DeviceList2 parts) {
             super(view);
             this.parts = parts;
         }

         @Override
         public String getTitle() {
             return TITLE;
         }

         @Override
         public String getStatusMessage() {
             return "Computing PROHIBIT constraints...";
         }

         @Override
         public boolean canCancel() {
             // setPartsCompatible runs as a single call with no point to stop midway, so the
             // progress dialog offers no cancel.
             return false;
         }

         /**
          * The listener is registered before setPartsCompatible so that the PACKAGE_PINS_MODIFIED
          * events it raises are counted. Registering afterwards would report zero changes. It is
          * scoped to this design's attributes.
          */
         @Override
         public void doWork() {
             // add listener for the PACKAGE_PINS_MODIFIED event to summarize changes
             EventBus.getInstance().addListener(EventType.PACKAGE_PINS_MODIFIED,
                                                design.getDesignSpecificAttrs(), this);
             DesignActions.setPartsCompatible(design, parts);
         }

         /**
          * status is not consulted; the summary is shown whatever it is. Counts take a plural "s"
          * only above one, so 1 gives "Added 1 PROHIBIT constraint" and 3 gives "Added 3 PROHIBIT
          * constraints". When both counts are non-zero they appear on two lines. The listener is
          * removed only here, after the message is shown.
          */
         @Override
         public void finish(int status) {
             // compose the message
             String message = "";
             if (addedCount > 0) {
                 message += "Added " + addedCount + " PROHIBIT constraint";
                 if (addedCount > 1) {
                     message += "s";
                 }
             }
             if (removedCount > 0) {
                 if (addedCount > 0) message += "\n";
                 message += "Removed " + removedCount + " PROHIBIT constraint";
                 if (removedCount > 1) {
                     message += "s";
                 }
             }
             if (addedCount == 0 && removedCount == 0) {
                 HOptionPane.showTranslated(view.getWindow(), "No PROHIBIT constraints were added " +
                                            "or removed.", TITLE, JOptionPane.INFORMATION_MESSAGE);
             } else {
                 HOptionPane.showTranslated(view.getWindow(), message, TITLE,
                                            JOptionPane.INFORMATION_MESSAGE);
             }

             // remove the listener
             EventBus.getInstance().removeListener(this);
         }

         @Override
         public void handleTclEvent(TclEvent event) {
             // keep track of addition / removal of PROHIBIT properties
             if (event.getType() == EventType.PACKAGE_PINS_MODIFIED) {
                 // The event's data pointer is wrapped as a SignalCollection to walk the pins it
                 // reports as modified.
                 long firstDataPtr = event.getFirstDataPtr();
                 SiteIterator pins = new SignalCollection(firstDataPtr).iterator();
                 // The tree is read per event, after the change has been applied.
                 SignalTree tree = design.getNetlistApi().getSigTree();
                 // Every reported pin counts exactly once per event: toward addedCount when
                 // canPlaceSignal is false, otherwise toward removedCount. Counts accumulate across
                 // events, so a pin reported in two events is counted twice.
                 while (pins.hasNext()) {
                     PackagePin pin = pins.next();
                     if (!tree.canPlaceSignal(design, pin)) {
                         addedCount++;
                     } else {
                         removedCount++;
                     }
                 }
             }
         }
     } /* CompatibilityTask */
}
