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

    @Override
    public ReportBase getOwner() {
        return owner;
    }

    @Override
    public DockableView getPanel() {
        return owner.getView();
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
