/*
 * Removes the right-click point from the tree's client properties and repaints when the context
 * menu closes or is canceled, so NavigatorTree's highlight predicate stops marking that row.
 */
package ui.navigator;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

// Clears the right-click highlight when the context menu closes
class PopupClearListener implements PopupMenuListener {
    final NavigatorMouseHandler owner;

    PopupClearListener(NavigatorMouseHandler listener) {
        owner = listener;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // The key must equal NavigatorTree's RIGHT_CLICK_KEY for the predicate to see the cleared
        // value.
        owner.this$0.putClientProperty("report.navigator.right.click", null);
        owner.this$0.repaint();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        owner.this$0.putClientProperty("report.navigator.right.click", null);
        owner.this$0.repaint();
    }
}
