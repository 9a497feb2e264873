package ui.utils.swing.options;

/**
 * Told of the changes the user makes in an options tree, such as showing or hiding a layer.
 */
public interface ViewEventListener {

    void viewChanged(ViewEvent event);
}
