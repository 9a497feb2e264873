/*
 * Tabbed property panels for one I/O port bus. The tabs are General (name, read-only note, port
 * count, bit range, and an SLR and bank row where these apply), I/O Ports, Magnify outside remote
 * and checkpoint projects, and Power when the power panel can edit the bus. initContent creates
 * the panels. onObjectSet binds a SignalBus, makes sure the panels exist, works out which index
 * each optional tab gets, and refreshes every view. The tab callbacks commit General renames
 * inside a command group or hand edits to the power panel, revert on close, and report pending
 * changes. Bit-range edits go through a nested dialog opened from the bit-range field.
 */
package ui.dlg.ports;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.device.iobank.IOBank;
import ui.data.device.chip.Chip;
import ui.data.device.oracle.DeviceUtils;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.floorplan.Floorplan;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.instterm.PowerPropPanel;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.schematic.BusPathGroup;
import ui.views.schematic.SchematicSearchBar;
import ui.views.signals.SignalTablePanel;

/**
 * Property panels for an I/O port bus.
 */
public class SignalBusPropPanels extends PropertyPanelsDialog {

    /**
     * resolveSlr returns this very constant when the SLR cannot be resolved, and refreshFields
     * tests for it by reference.
     */
    private static final String MULTIPLE_SLRS_TEXT = "(Multiple SLRs)"; //$NON-NLS-1$

    // Tab Indices
    private static final int TAB_GENERAL = 0;
    private static final int TAB_IO_PORTS = 1;
    /**
     * -1 marks an absent tab. Because -1 never equals a real index, comparisons against it in the
     * tab callbacks simply fall through.
     */
    private int magnifyTab = -1; // (Not in Remote, Checkpoint Tabs).
    private int powerTab = -1; // Only added when the power panel can edit the object.
    /**
     * Holds the tab count, one past the last index, and getItemCount returns it. For example, a
     * normal project with a Power tab has tabs 0 to 4 and a count of 5.
     */
    private int lastTabIndex = TAB_GENERAL;

    private SignalBus signal;

    // General Panel
    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;
    private JLabel readOnlyLabel;
    private ResourceTextField portCountField;
    private RecordableLabel slrLabel;
    private DeviceTypeEditor slrPanel;
    private RecordableLabel multipleSlrLabel;
    private SignalTablePanel ioPortPanel;
    private RecordableLabel bankLabel;
    private PackageInfoEditor bankPanel;
    private PowerPropPanel powerPanel;
    private BitRangeLinkDialog bitRangeField;

    // Magnify Panel
    private BusPathGroup magnifyPanel;
    /**
     * The first updateMagnify uses showSignal, and every later call uses updateSignal.
     */
    private boolean magnifyLoaded = false;

    public SignalBusPropPanels(ProjectDesignWindow view, Component parentComponent) {
        super(view, parentComponent);
    }

    @Override
    public void onObjectSet(SelectableObject object) {
        // The object must be a SignalBus, otherwise this cast throws ClassCastException.
        setSignal((SignalBus) object);

        // The panels must exist before the power panel, the fields, the port table and the magnify
        // view are updated below.
        ensureInitialized();

        updatePowerPanel();
        // powerPanel is null unless the project is synthesized or implemented, so the Power tab
        // needs both that and an editable object.
        boolean addPowerTab = powerPanel != null && powerPanel.isEditable(object);

        // Remote or checkpoint: General 0, I/O Ports 1, Power 2 if present, giving a count of 3 or
        // 2. Otherwise Magnify takes 2 and Power 3, giving 4 or 3.
        if (project.isCheckpoint() || project.isRemote()) {
            magnifyTab = -1;
            powerTab = addPowerTab ? 2 : -1;
            lastTabIndex = addPowerTab ? 3 : 2;
        } else {
            magnifyTab = 2;
            powerTab = addPowerTab ? 3 : -1;
            lastTabIndex = addPowerTab ? 4 : 3;
        }

        refreshFields();
        updateIoPorts();
        updateMagnify();
    }

    protected void setSignal(SignalBus signal) {
        this.signal = signal;
    }

    protected SignalBus getSignal() {
        return signal;
    }

    @Override
    protected void initContent() {
        // The magnify and power panels may stay null, depending on the project kind and stage
        // checked inside their create methods.
        createGeneralPanel();
        createIoPanel();
        createMagnifyPanel();
        createPowerPanel();
    }

    private StatisticsTablePanel createGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel panel = generalPanel.getTable();

        int row = 0;
        nameField = createEditField(panel, 0, 0, row, "Name: ", "", null, Strings2.SignalBusPropPanels_NAME, false, false); //$NON-NLS-1$ //$NON-NLS-2$
        row++;

        // Shown or hidden by refreshFields, depending on whether the bus is read-only.
        readOnlyLabel = panel.addLabel(0, row++, "Contains read-only bits"); //$NON-NLS-1$

        portCountField = panel.addTextFieldWithLabel(0, row++, "Number of ports: ", "", false); //$NON-NLS-1$ //$NON-NLS-2$

        panel.addLabel(0, row, "Bit range: "); //$NON-NLS-1$
        String columnNameBits = "Bit range"; //$NON-NLS-1$
        // Browsing from this field opens EditBitRangeDialog, and its text is refreshed from the
        // bus in refreshFields.
        bitRangeField = new BitRangeLinkDialog(null, Strings2.SignalBusPropPanels_BIT_RANGE, false);
        panel.addComponentRow(1, row++, bitRangeField, false);

        // The SLR row exists only for parts with multiple SLRs. Otherwise slrPanel stays null and
        // refreshFields skips the SLR block. The SLR editor and the multiple-SLR label share one
        // cell, and at most one of them is shown.
        if (panelContext.getPart().hasMultipleSlrs()) {
            slrLabel = panel.addLabel(0, row, "SLR: "); //$NON-NLS-1$
            slrPanel = new DeviceTypeEditor(context2, parentComponent);
            panel.addComponentRow(1, row, slrPanel, false);
            multipleSlrLabel = new RecordableLabel(MULTIPLE_SLRS_TEXT);
            panel.addComponentRow(1, row++, multipleSlrLabel, false);
        }

        // The bank editor is only offered in project context
        if (isProjectContext()) {
            bankLabel = panel.addLabel(0, row, "Bank: "); //$NON-NLS-1$
            // Requires context2 to be a FloorplanView; the bank label is tied to this editor for
            // accessibility.
            bankPanel = new PackageInfoEditor((FloorplanView) context2, parentComponent);
            bankLabel.setLabelFor(bankPanel);
            panel.addComponentRow(1, row, bankPanel, false);
        }

        return generalPanel;
    }

    private void refreshFields() {
        // The name can be edited only when the bus is neither locked nor read-only in this
        // context.
        boolean isEditable = !PackagePin.isReadOnlyBus(panelContext, signal);
        nameField.setText(signal.getName());
        nameField.setEditable(!signal.isLocked() && isEditable);
        readOnlyLabel.setVisible(PackagePin.isReadOnlyBus(panelContext, signal));
        portCountField.setIntValueFormatted(signal.getPortCount(), true);
        // For example, a bus indexed 7 down to 0 reads "From 7 To 0".
        String bitRange = "From " + Integer.toString(signal.getFromIndex()) + " To " + Integer.toString(signal.getToIndex());//$NON-NLS-1$ //$NON-NLS-2$
        bitRangeField.setText(bitRange);

        if (isProjectContext()) {
            // The bank row is hidden whenever no bank is found for the bus.
            IOBank sigPinAssign = getHierarchyModel().getSigTree().getBankForSignal(signal, panelContext);

            bankPanel.setPackageInfo(sigPinAssign);

            bankLabel.setVisible(sigPinAssign != null);
            bankPanel.setVisible(sigPinAssign != null);
        }

        if (slrPanel != null) {
            // Only a Chip result shows the SLR editor and its label. The sentinel shows the
            // multiple-SLR label instead, and any other result hides all three.
            Object slr = resolveSlr();
            boolean isSlrResolved = slr instanceof Chip;
            if (isSlrResolved) {
                slrPanel.setDeviceType((Chip) slr);
            }
            slrPanel.setVisible(isSlrResolved);
            slrLabel.setVisible(isSlrResolved);
            multipleSlrLabel.setVisible((MULTIPLE_SLRS_TEXT == slr));
        }
    }

    /**
     * Collects the distinct placement sites of the bus bits' pins, skipping bits with no site; the
     * HashSet drops duplicates. Any exception from getCellFromPins is reported as the multiple-SLR
     * sentinel.
     */
    private Object resolveSlr() {
        Floorplan floorplan = panelContext.getFloorplanConstraints();

        Set<Site> sites = new HashSet<Site>();

        for (Signal2 bit : signal.getSignalBits()) {
            Site site = floorplan.getEntry(bit.getPinIndex()).getSite();
            if (site != null) {
                sites.add(site);
            }
        }

        try {
            return DeviceUtils.getCellFromPins(sites);
        } catch (Exception ex) {
            return MULTIPLE_SLRS_TEXT;
        }
    }

    // I/O PORTS
    private void createIoPanel() {
        // The I/O Ports table and the bank editor both need a floorplan view context.
        if (!(context2 instanceof FloorplanView)) {
            throw new IllegalStateException("need a FloorplanTab in SignalBusPropPanels"); //$NON-NLS-1$
        }

        ioPortPanel = new SignalTablePanel((FloorplanView) context2);
        ioPortPanel.setParentComponent(parentComponent);
    }

    private void updateIoPorts() {
        // Passes the bus's own signals to the table each time a bus is bound.
        ioPortPanel.removeRows(signal.getSignalList().iterator());
    }

    private void createPowerPanel() {

        // Before synthesis or implementation powerPanel stays null, so no Power tab can appear.
        if (context2.getProjectBase().isSynthesized() || context2.getProjectBase().isImplemented()) {
            powerPanel = new PowerPropPanel(context2, actionBar, true);
        }
    }

    private void createMagnifyPanel() {
        // Remote and checkpoint projects get no magnify view, which matches magnifyTab staying at
        // -1.
        if (project.isRemote() || project.isCheckpoint()) {
            return;
        }

        magnifyPanel = new SchematicSearchBar(context2, context2.getPlanner(), new Dimension(0, 0), true);
        magnifyPanel.setToolbar(context2.getToolbar());
    }

    private void updatePowerPanel() {
        if (powerPanel != null) {
            powerPanel.setObject(signal);
        }
    }

    /**
     * Returns 0 for remote, checkpoint or elaborated designs and 2 otherwise. It works from the
     * design alone and does not read this instance's tab indices.
     */
    static public int getTabCountFor(Design design) {
        return design.getProject().isRemote()
                || design.getProject().isCheckpoint()
                || design.isElaborated() ? 0 : 2;
    }

    //MAG
    private void updateMagnify() {
        // The same guard as createMagnifyPanel, so magnifyPanel is never touched when it was not
        // created.
        if (project.isRemote() || project.isCheckpoint()) {
            return;
        }
        if (magnifyLoaded) {
            magnifyPanel.getController().updateSignal(signal);
        } else {
            // Recreates the panel if it is missing before the first showSignal.
            if (magnifyPanel == null) {
                createMagnifyPanel();
            }
            magnifyPanel.getController().showSignal(signal);
        }
        magnifyLoaded = true;
    }

    // END MAG

    @Override
    public int getItemCount() {
        // The returned value 1 is used as a count, not as an index. Remote-only projects skip this
        // check and use lastTabIndex.
        if (project.isCheckpoint()) {
            return TAB_IO_PORTS; // Only the General tab in Checkpoint.
        }
        return lastTabIndex;
    }

    @Override
    public void onItemChanged(int overallindex) {
        // Without an action bar, tab changes trigger nothing.
        if (actionBar != null) {
            if (overallindex == TAB_GENERAL) {
                onGeneralTabShown();
            } else if (overallindex == powerTab) {
                if (powerPanel != null) {
                    powerPanel.onSpinnerChanged();
                }
            }
        }
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    public void onItemSelected(int overallindex) {
        // Commits the pending changes of the given tab.
        if (overallindex == TAB_GENERAL) {
            // Leaving General commits a pending rename before the base class handles the
            // selection.
            applyChanges();
        } else if (overallindex == powerTab) {
            if (powerPanel != null) {
                powerPanel.applyEdits();
            }
        }
        super.onItemSelected(overallindex);
    }

    @Override
    public void onItemClosed(int overallindex) {
        // Reloading from the bus drops any uncommitted name text, whichever tab is closed.
        refreshFields();
        // Reverts pending edits of the power panel.
        if (overallindex == powerTab) {
            if (powerPanel != null) {
                powerPanel.cancel();
            }
        }
    }

    public void onGeneralTabShown() {
    }

    @Override
    public JPanel createItemPanel(int overallindex) {
        if (overallindex == TAB_GENERAL) {
            return generalPanel;
        } else if (overallindex == TAB_IO_PORTS) {
            return ioPortPanel;
        } else if (overallindex == powerTab) {
            return powerPanel;
        } else if (overallindex == magnifyTab) {
            return magnifyPanel;
        } else {
            return super.createItemPanel(overallindex);
        }
    }

    @Override
    public String getItemTitle(int overallindex) {
        if (overallindex == TAB_GENERAL) {
            return "General"; //$NON-NLS-1$
        } else if (overallindex == TAB_IO_PORTS) {
            return "I/O Ports"; //$NON-NLS-1$
        } else if (overallindex == powerTab) {
            return "Power"; //$NON-NLS-1$
        } else if (overallindex == magnifyTab) {
            return "Magnify"; //$NON-NLS-1$
        } else {
            return super.getItemTitle(overallindex);
        }
    }

    @Override
    public Resource2 getItemLabelKey(int overallindex) {
        // Only resourceKey is returned; title is never read.
        String title = ""; //$NON-NLS-1$
        Resource2 resourceKey = null;
        if (overallindex == TAB_GENERAL) {
            title = "General"; //$NON-NLS-1$
            resourceKey = Strings2.SignalBusPropPanels_GENERAL;
        } else if (overallindex == TAB_IO_PORTS) {
            title = "I/O Ports"; //$NON-NLS-1$
            resourceKey = Strings2.SignalBusPropPanels_IO_PORTS;
        } else if (overallindex == powerTab) {
            title = "Power"; //$NON-NLS-1$
            resourceKey = Strings2.SignalBusPropPanels_POWER;
        } else if (overallindex == magnifyTab) {
            title = "Magnify"; //$NON-NLS-1$
            resourceKey = Strings2.SignalBusPropPanels_MAGNIFY;
        } else {
            resourceKey = super.getItemLabelKey(overallindex);
        }
        return resourceKey;
    }

    private boolean isNameModified() {
        // A locked bus never reports a changed name. The comparison uses trimmed text, so " bus_a
        // " against a bus named bus_a counts as unchanged.
        if (!signal.isLocked()) {
            String name = nameField.getText().trim();
            return !signal.getName().equals(name);
        }
        return false;
    }

    private boolean hasUnsavedChanges() {
        return this.isNameModified();
    }

    private void applyChanges() {

        // needEnd records whether this call opened the command group, so that only this call
        // closes it.
        boolean renaming = isNameModified();
        boolean needEnd = false;

        Transaction commandManager = (Transaction) TclCommandManager.getInstance();
        // When a group is already open, the rename joins it instead of opening a new one.
        if (!commandManager.isInCommandGroup()) {
            // Group the rename unless a command group is already open.
            if (renaming) {
                needEnd = true;
                commandManager.onBeginCommandGroup((NativeWrapper) panelContext);
            }
        }
        final PortCommands portCommands = new PortCommands();
        if (renaming) {
            String newName = nameField.getText().trim();

            // A blank name shows a warning and returns without refreshing, so the typed text stays
            // in the field; an open group is closed first.
            if (!StringUtils2.isNotBlank(newName)) {
                HOptionPane.showTranslated(parentComponent, "Please specify a name for the port bus", "Rename I/O Port Bus", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
                if (needEnd) {
                    commandManager.endCommandGroup();
                }
                return;
            }

            // A bus with the new name already exists, so the rename is refused in the same way.
            if (getHierarchyModel().getSigTree().findBusByName(newName) != null) {
                String message = "An I/O port bus named '" + newName + "' already exists. Please choose another name"; //$NON-NLS-1$ //$NON-NLS-2$
                HOptionPane.showTranslated(parentComponent, message, "Rename I/O Port Bus", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                if (needEnd) {
                    commandManager.endCommandGroup();
                }
                return;
            }

            portCommands.renameBus(project, context2.getProjectBase(), signal, newName);
        }

        if (needEnd) {
            commandManager.endCommandGroup();
        }

        // Reloads the fields from the bus, so they show the applied name.
        refreshFields();

    }

    @Override
    public boolean isItemModified(int overallindex) {
        if (overallindex == TAB_GENERAL) {
            return hasUnsavedChanges();
        } else if (overallindex == powerTab) {
            if (powerPanel != null) {
                return powerPanel.isModified();
            }
        }
        // The base class answers for the power tab too when powerPanel is null.
        return super.isItemModified(overallindex);
    }

    @Override
    public void clear() {
        // The I/O Ports and magnify panels may be missing if the dialog was cleared before they
        // were built.
        if (ioPortPanel != null) {
            ioPortPanel.onCleanup();
        }

        if (magnifyPanel != null) {
            magnifyPanel.getController().clearHighlights();

            // Restore the view if the planner is still active.
            if (magnifyPanel.isActive()) {
                // The view is restored only while the magnify panel reports itself active.
                magnifyPanel.getController().restoreView();
            }
        }

        super.clear();
    }

    @Override
    public void cleanup() {
        // The power and magnify panels can each be null, depending on the project state, so each
        // is checked.
        if (powerPanel != null) {
            powerPanel.cleanup();
        }
        if (magnifyPanel != null) {
            magnifyPanel.cleanup();
        }

        super.cleanup();
    }

    /**
     * Clicking browse opens EditBitRangeDialog, and the browse counts as accepted only when that
     * dialog reports isFinished after showCentered returns.
     */
    private class BitRangeLinkDialog extends BrowsableTextField {
        protected BitRangeLinkDialog(Component component, Resource2 nameKey, boolean advanced) {
            super(component, nameKey, advanced);
        }

        @Override
        protected boolean isBrowseAccepted() {
            final EditBitRangeDialog dialog = new EditBitRangeDialog(viewContext, getSignal());
            dialog.showCentered();
            return dialog.isFinished();
        }

        @Override
        protected String getObjectName() {
            // Uses the same "From x To y" text that refreshFields puts in the field.
            return "From " + Integer.toString(signal.getFromIndex()) + " To " + Integer.toString(signal.getToIndex());//$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    @SuppressWarnings("unused")
    private class EditBitRangeDialog extends StandardDialog2 {
        private static final String TITLE = "Edit Bit Range Properties"; //$NON-NLS-1$

        private RecordableLabel fromLabel;
        private RecordableLabel toLabel;

        private FormPanel rangePanel;
        private ResourceSpinner fromSpinner;
        private ResourceSpinner toSpinner;

        /**
         * Shadows the outer class's signal field; this dialog works on the bus passed to its
         * constructor.
         */
        SignalBus signal;

        public EditBitRangeDialog(Component parent, SignalBus signal) {
            super(parent, TITLE);
            this.signal = signal;
            init();
        }

        @Override
        protected String getTitleText() {
            return "Set bit range properties for " + signal.getName() + "."; //$NON-NLS-1$ //$NON-NLS-2$
        }

        @Override
        protected Component createBodyComponent() {
            buildRangePanel();
            loadValues();
            return rangePanel;
        }

        private FormPanel buildRangePanel() {
            rangePanel = new FormPanel("Bit Range"); //$NON-NLS-1$
            int row = 0;
            fromLabel = rangePanel.addLabel(row++, 0, "From "); //$NON-NLS-1$
            final String sDescFrom = "From"; //$NON-NLS-1$
            fromSpinner = rangePanel.addSpinner(row++, 0,
                    null, null,
                    Strings2.SignalBusPropPanels_FROM,
                    -9999, 9999,
                    0,
                    true,
                    false);

            final String sDescTo = "To"; //$NON-NLS-1$
            toLabel = rangePanel.addLabel(row++, 0, "To "); //$NON-NLS-1$
            toSpinner = rangePanel.addSpinner(row, 0,
                    null, null,
                    Strings2.SignalBusPropPanels_TO,
                    -9999, 9999,
                    0,
                    true,
                    false);
            return rangePanel;
        }

        private void loadValues() {
            fromSpinner.setValue(signal.getFromIndex());
            toSpinner.setValue(signal.getToIndex());
        }

        /**
         * True when either spinner differs from the bus. The equals check compares Integer
         * objects, so any spinner value that is not an Integer also counts as changed.
         */
        private boolean isRangeChanged() {
            if (Integer.valueOf(signal.getFromIndex()).equals(fromSpinner.getValue())) {
                return !Integer.valueOf(signal.getToIndex()).equals(toSpinner.getValue());

            }
            return true;
        }

        @SuppressWarnings("unused")
        private boolean applyBitRange(final PortCommands portCommands) {
            boolean success = false;
            if (isRangeChanged()) {
                Object objFrom = fromSpinner.getValue();
                Object objTo = toSpinner.getValue();
                assert objFrom instanceof Integer && objTo instanceof Integer;

                final String sCanEdit = portCommands.canEditBusRange(SignalBusPropPanels.this.panelContext.getDesign(), signal, ((Integer) objFrom).intValue(), ((Integer) objTo).intValue());
                if (StringUtils2.isNotBlank(sCanEdit)) {
                    HOptionPane.showTranslated(SignalBusPropPanels.this.parentComponent, sCanEdit, "Could not change bus", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                } else {
                    success = portCommands.editBusRange(SignalBusPropPanels.this.panelContext, signal, ((Integer) objFrom).intValue(), ((Integer) objTo).intValue());
                }
            }
            return success;
        }

        @Override
        public void submit() {
            // Only a successful edit refreshes the outer fields and closes the dialog; a refused
            // or unchanged range keeps it open.
            if (applyBitRange(new PortCommands())) {
                refreshFields();
                super.submit();
            }
        }

        @Override
        public void cancel() {
            // revert any un committed changes to previous values
            loadValues();
            // The spinners are reset to the bus's current indices before the base cancel runs.
            super.cancel();
        }
    }
}
