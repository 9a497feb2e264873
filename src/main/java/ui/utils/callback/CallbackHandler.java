package ui.utils.callback;

/**
 * Told when a background job (a search, a report opener, an embedded page) has finished or added
 * something. The source is the job itself. Implementations override the variant they listen to;
 * the others pass the call on, ending at {@link #onEvent(Object)}, which does nothing by default.
 */
public interface CallbackHandler {

    /** The job given as source has finished. */
    default void onEvent(Object source) {
    }

    default void onItemChanged(Object source) {
        onEvent(source);
    }

    default void handleCallback(Object source) {
        onItemChanged(source);
    }

    default void onCallback(Object source) {
        onItemChanged(source);
    }

    default void notifyAdded(Object source) {
        onItemChanged(source);
    }
}
