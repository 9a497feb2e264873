package ui.data.coregen.blockdesign;

/**
 * Notified by a master/slave tree after each refresh of its model.
 */
public interface ChangeHandler {
    void onModelChanged();
}
