package ui.dlg.k.compat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.Board;
import ui.data.design.DesignGraphManager;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.NgcChecks;
import ui.project.ProjectManager;
import ui.utils.swing.HOptionPane;
import ui.views.boardchooser.PartChooserPanel;

/**
 * Dialog for picking a single part or board. OK is enabled only while the panel reports a
 * selection, and cancelling leaves getSelectedDevice returning null.
 */
public class DeviceSelectionDialog extends StandardDialog2 {

    private final static String TITLE = "Select Device";

    private ProjectManager project;
    /**
     * Set from the panel on each selection change and cleared by cancel; it stays null until the
     * panel reports a change.
     */
    private Object selectedDevice;
    /**
     * Created lazily by getSelectorPanel. hide2, cleanup and the selection listener use the field
     * directly, so they rely on it already existing.
     */
    private PartChooserPanel selectorPanel;

    /**
     * Create a DeviceSelectionDialog instance.
     *
     * @param project design for populating dialog components
     * @param owner parent component
     * @param initialDevice device selected on launch
     * @param title for dialog
     */
    public DeviceSelectionDialog(ProjectManager project, Component owner, Object initialDevice,
                                 String title) {
        // Variant with a caller-supplied title.
        super(owner, title);
        this.project = project;
        initSelection(initialDevice);
    }

    /**
     * Create a DeviceSelectionDialog instance.
     *
     * @param project design for populating dialog components
     * @param owner parent component
     * @param initialDevice device selected on launch
     */
    public DeviceSelectionDialog(ProjectManager project, Component owner, Object initialDevice) {
        // Uses the default title.
        this(project, owner, initialDevice, TITLE);
    }

    /**
     * Create a DeviceSelectionDialog instance.
     *
     * @param project design for populating dialog components
     * @param owner parent dialog
     * @param initialDevice device selected on launch
     */
    public DeviceSelectionDialog(ProjectManager project, Dialog owner, Object initialDevice) {
        // Variant for an owner that is itself a Dialog.
        super(owner, TITLE);
        this.project = project;
        initSelection(initialDevice);
    }

    /*
     ***************************************************
     * Public dialog methods.
     ***************************************************
     */

    /**
     * @return the selected part / device
     */
    public Object getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * @return the panel that filters, searches, and browses parts.
     */
    public PartChooserPanel getSelectorPanel() {
        // A panel given through setSelectorPanel before first use replaces the default one.
        if (selectorPanel == null) {
            selectorPanel = new PartChooserPanel(project);
        }
        return selectorPanel;
    }

    /**
     * Set the dialog part selection.
     * @param selectorPanel the dialog part selection component
     */
    public void setSelectorPanel(PartChooserPanel selectorPanel) {
        this.selectorPanel = selectorPanel;
    }

    /**
     * Performs an ngc refresh check.
     */
    @Override
    public void hide2() {
        // The checks run only when isFinished() is true; otherwise the dialog hides directly.
        if (isFinished()) {
            selectorPanel.clearSelections();

            // A null project or design manager counts as no modified file sets.
            DesignGraphManager designs = project != null ? project.getDesigns() : null;
            boolean modifiedFiles = designs != null && designs.hasModifiedFileSets();

            Object part = selectorPanel.getSelectedPart();

            // Returning before super.hide2() keeps the dialog open so the input can be corrected.
            if (part != null && !selectorPanel.hasSelection()) {
                HOptionPane.showTranslated(this, "Could not recognize one or more " +
                                                 "Target Connections. Please check your input.",
                                           "Board Selection", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // A failed NGC check also keeps the dialog open.
            if (!NgcChecks.checkNgcSupport(this, TITLE, modifiedFiles, part)) return;
        }
        super.hide2();
    }

    /*
     ***************************************************
     * Overridden StandardDialog2 methods.
     ***************************************************
     */

    @Override
    public void cancel() {
        // Clearing the result means callers see null after a cancel, even if a part had been
        // selected.
        super.cancel();
        selectedDevice = null;
    }

    /**
     * Helper method for initializing the dialog selection in the constructor. Checks whether input
     * is an instance of either {@link DeviceInfo} or {@link Board}, calls
     * {@link StandardDialog2#init()} and then applies the initial selection.
     *
     * @param initialDevice the device for initializing dialog
     */
    private void initSelection(Object initialDevice) {
        // check input
        if (initialDevice != null) checkSelectable(initialDevice);

        // The input is checked before init, so an invalid initialDevice throws before any
        // component is built. The selection and board visibility are applied only once the body
        // exists.
        super.init();

        // apply initial part / device selection to panel
        if (initialDevice != null) applySelection(initialDevice);

        // hide the board chooser
        getSelectorPanel().setBoardVisible(false);

        // OK reflects selectedDevice, which is still null unless the panel has already reported a
        // change.
        updateOkButton();
    }

    /**
     * Checks whether input is an instance of either {@link DeviceInfo} or {@link Board}.
     * @param device the part / device to check
     */
    private void checkSelectable(Object device) {
        // Null never reaches this check because the caller guards it; any other type throws
        // IllegalArgumentException.
        if (device instanceof DeviceInfo || device instanceof Board) return;
        throw new IllegalArgumentException(device + " must be a DeviceInfo or Board object");
    }

    private void applySelection(Object part) {
        getSelectorPanel().setSelectedPart(part);
    }

    @Override
    protected String getTitleText() {
        return "Filter, search, and browse parts by their resources. The selection will be applied.";
    }

    /**
     * @return the body component of the dialog
     */
    @Override
    protected Component createBodyComponent() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(getSelectorPanel());

        // Keeps selectedDevice in step with the panel. A null part from the panel disables OK.
        getSelectorPanel().addSelectionChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                selectedDevice = selectorPanel.getSelectedPart();
                updateOkButton();
            }
        });

        return panel;
    }

    private void updateOkButton() {
        okButton.setEnabled(selectedDevice != null);
    }

    /**
     * Assumes the selector panel was created.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        selectorPanel.cleanup();
    }
}
