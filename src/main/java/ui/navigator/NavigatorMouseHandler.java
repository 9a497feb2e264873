package ui.navigator;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import ui.analysis.outline.base.FileNode;
import ui.menu.ResourcePopupMenu;

/**
 * Mouse handling of the navigator tree. A left click on a report's row opens the report. A right
 * click selects the row under the mouse, keeps the click point so the row stays highlighted, and
 * opens the context menu that the row's node builds; the highlight is cleared when that menu closes.
 */
class NavigatorMouseHandler extends MouseAdapter {

    /** The tree this handler serves; PopupClearListener clears its right-click point. */
    final NavigatorTree this$0;

    NavigatorMouseHandler(NavigatorTree tree) {
        this$0 = tree;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1) {
            return;
        }
        // The rows fill the navigator's width, so the row under the mouse is found by its height.
        TreePath path = this$0.getClosestPathForLocation(e.getX(), e.getY());
        Rectangle bounds = (path != null) ? this$0.getPathBounds(path) : null;
        if (bounds != null && e.getY() >= bounds.y && e.getY() < bounds.y + bounds.height
                && path.getLastPathComponent() instanceof FileNode) {
            this$0.handleNodeAction((FileNode) path.getLastPathComponent());
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = this$0.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        this$0.selectPath(path);
        this$0.putClientProperty("report.navigator.right.click", new Point(e.getX(), e.getY()));
        this$0.repaint();

        ResourcePopupMenu menu = new ResourcePopupMenu();
        if (path.getLastPathComponent() instanceof FileNode) {
            ((FileNode) path.getLastPathComponent()).buildContextMenu(e, this$0, menu);
        }
        if (menu.getComponentCount() > 0) {
            // One clear listener per menu: an earlier one is replaced, not added to.
            for (javax.swing.event.PopupMenuListener l : menu.getPopupMenuListeners()) {
                if (l instanceof PopupClearListener) {
                    menu.removePopupMenuListener(l);
                }
            }
            menu.addPopupMenuListener(new PopupClearListener(this));
            menu.show(this$0, e.getX(), e.getY());
        } else {
            this$0.putClientProperty("report.navigator.right.click", null);
        }
    }
}
