package ui.c.j.e.panel;

/**
 * Callbacks the parent container drives on a panel. onShow and onHide track activation. onSelect
 * and onActivate receive an untyped Object, so implementations must check its type before use.
 * isContentModified reports pending changes, and commit and discard are the two ways to resolve
 * them.
 */
public interface ActionHandler  {

    /**
     * Invoked to indicate that the panel is becoming active
     * in the parent container.
     * 
     * @see java.awt.Component#show
     */
    public void onShow();
    
    /**
     * Invoked to indicate that the panel is becoming inactive
     * in the parent container.
     * 
     * @see java.awt.Component#hide
     */
    public void onHide();
    
    /**
     * Supports selection of an event target within the panel.
     * 
     * @param event the event target
     */
    public void onSelect(Object event);
    
    /**
     * Supports activation of an event target within the panel.
     * 
     * @param event the event target
     */
    public void onActivate(Object event);
    
    /**
     * Directs the Panel to install listeners as necessary to
     * establish functionality.
     */
    public void installListeners();
    
    /**
     * Reports whether the panel is ready to display.
     * @see #onShow()
     */
    public abstract boolean isReadyToShow();
    
    /**
     * Reports whether the panel content is read-only or can be modified
     * @return {@code true} if the panel can be modified
     */
    public abstract boolean isEditable();
    
    /**
     * Reports whether the panel has finished loading its content.
     */
    public abstract boolean isContentLoaded();
    
    /**
     * Reports whether the panel content has been modified.
     * 
     * @return {@code true} if the panel content has been modified
     */
    public abstract boolean isContentModified();
    
    /**
     * Validates the panel contents.
     */
    public void validateContent();
    
    /**
     * Returns whether the panel is running a task
     * 
     * @return {@code true} if the panel is running a task
     */
    public boolean isRunningTask();
    
    /**
     * Directs the panel to commit changes made in the contents.
     */
    public abstract void commit();
    
    /**
     * Directs the panel to discard changes made in the contents.
     */
    public abstract void discard();
}
