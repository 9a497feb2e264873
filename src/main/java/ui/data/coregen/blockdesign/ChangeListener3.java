package ui.data.coregen.blockdesign;

/**
 * Listener notified when subsystem data has changed or needs to be refreshed.
 */
public interface ChangeListener3 {
    void onChanged();
    /**
     * SubsystemManager writes region parameters before reloading on this call.
     */
    void onRefresh();
}
