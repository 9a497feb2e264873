package ui.c.j.e.panel;

/**
 * Lifecycle hooks for a panel. The abstract modifier on some methods has no effect, because every
 * bodiless method in an interface is abstract.
 */
public interface ViewLifecycle {
    /**
     * Prepares the panel for display.
     */
    public abstract void prepare();

    /**
     * Invoked when the panel's editor is closed.
     */
    public abstract void close();
    
    /**
     * Detaches the view from the rest of the application.
     */
    public abstract void detach();
    
    /**
     * Attaches the view to the rest of the application.
     */
    public abstract void attach();
    
    /**
     * Pauses the panel's services.
     */
    public void pause();

    /**
     * Resumes the panel's services.
     */
    public void resume();

    /**
     * Uninstalls the panel's listeners
     */
    public abstract void uninstallListeners();
}
