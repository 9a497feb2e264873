package ui.collapsible;

import java.awt.BorderLayout;
import java.awt.Container;

import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.PanelHost;
import ui.utils.swing.components.TextPanel;
import ui.views.DockableView;

/**
 * Panel tied to a ReportBase owner. It registers itself with that owner during construction.
 */
public abstract class BasePanel extends TextPanel implements PanelHost {

    private ReportBase owner;

    public BasePanel(ReportBase owner) {
        super(new BorderLayout());

        this.owner = owner;
        // The owner must be non-null, because it is dereferenced here.
        this.owner.attachPanel(this);
    }

    @Override
    public void addNotify() {
        super.addNotify();
    }

    @Override
    public void cleanup() {
        // Listeners are removed before the superclass cleanup runs.
        uninstallListeners();
        super.cleanup();
    }

    @Override
    public Container getContainer() {
        return this;
    }

    // The edit contract of the report panels; a panel with editable content overrides it.

    /** True when the panel's content can be edited; false by default. */
    public boolean isEditable() {
        return false;
    }

    /** True when the panel holds edits not yet applied; false by default. */
    public boolean hasChanges() {
        return false;
    }

    /** True when the panel's edits are valid; true by default. */
    public boolean isValidState() {
        return true;
    }

    /** Undoes the last edit; nothing by default. */
    public void undoEdit() {
    }

    /** Redoes the last undone edit; nothing by default. */
    public void redoEdit() {
    }

    /** Selects everything the panel shows; nothing by default. */
    public void selectAll() {
    }

    /** Clears the panel's selection; nothing by default. */
    public void deselectAll() {
    }

    /** The same as {@link #deselectAll()}. */
    public void clearSelection() {
        deselectAll();
    }

    @Override
    public ReportBase getOwner() {
        return owner;
    }

    @Override
    public DockableView getPanel() {
        return owner.getView();
    }

    /** The view of the report this panel shows. */
    public DockableView getReportView() {
        return getPanel();
    }

    @Override
    public void installListeners() {
    }

    public boolean isActive() {
        return owner != null && owner.isActive();
    }

    @Override
    public void rebuild() {
    }

    @Override
    public void uninstallListeners() {
    }

    @Override
    public void detach() {
    }
}
