package ui.c.j.e.panel;

import java.awt.Container;

import ui.waveform.report.ReportBase;
import ui.views.DockableView;

/**
 * Presenter side of a panel. It exposes the content container, owner and panel, and manages
 * listeners. installListeners and uninstallListeners form a pair, and rebuild and detach act on
 * the hosted presentable.
 */
public interface PanelHost {
    
    /**
     * Invoked when the presenter has been closed
     */
    public void cleanup();
    
    /**
     * Returns the content container.
     * 
     * @return the content container
     */
    public Container getContainer();
    
    /**
     * Returns the owner.
     * 
     * @return the owner
     */
    public ReportBase getOwner();
    
    /**
     * Returns the panel.
     * 
     * @return the panel
     */
    public DockableView getPanel();
    
    /**
     * Installs listeners.
     */
    public void installListeners();
    
    /**
     * Requests the presentable to rebuild itself.
     */
    public void rebuild();
    
    /**
     * Uninstalls listeners.
     */
    public void uninstallListeners();
    
    /**
     * Notifies the presentable that the presenter has
     * replaced it.
     */
    public void detach();
}
