package ui.views.boardchooser;

/**
 * Contracts shared by the part and board chooser panels and their tables.
 */
final class CoreTile {

    private CoreTile() {
    }

    /**
     * A panel or table model that re-reads its parts when the chooser's data changes.
     */
    interface Refreshable {
        void update();

        /**
         * Re-reads the parts from the start; by default the same as update.
         */
        default void reset() {
            update();
        }
    }
}
