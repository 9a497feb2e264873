package ui.data.coregen.clockconfig;

/**
 * Registered on the table through addStateListener.
 */
public interface StateListener
{
    /**
     * Called when the state changes.
     * 
     * @param selected
     */
    public void onStateChanged(boolean selected);
}
