package ui.data.coregen.blockdesign;

/**
 * A view whose layout follows the tree it shows: a model change of the tree is a change of the
 * layout.
 */
public interface LayoutChangeListener extends ChangeHandler {
    void layoutChanged();

    @Override
    default void onModelChanged() {
        layoutChanged();
    }
}
