// Stand-in for the vendor's auto-hide side bar: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * The bar along one side of the docking area with a button for each frame auto-hidden on that
 * side. The buttons slide their frames out as the manager's mouse listener decides.
 */
public class AutoHideContainer extends JPanel {

    private final DockingManager dockingManager;
    private final int side;
    private final List<DockableFrame> frames = new ArrayList<>();

    AutoHideContainer(DockingManager dockingManager, int side) {
        this.dockingManager = dockingManager;
        this.side = side;
        boolean vertical = side == DockingManager.DOCK_SIDE_WEST || side == DockingManager.DOCK_SIDE_EAST;
        if (vertical) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        else {
            setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        }
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setVisible(false);
    }

    /** The side this bar is on. */
    public int getSide() {
        return side;
    }

    /** The groups of auto-hidden frames on this side, one frame per group. */
    public List<DockableFrame> getGroups() {
        return new ArrayList<>(frames);
    }

    void setFrames(List<DockableFrame> list) {
        frames.clear();
        frames.addAll(list);
        refresh();
    }

    void refresh() {
        removeAll();
        for (DockableFrame frame : frames) {
            JButton button = new JButton(frame.getTabTitle(), frame.getFrameIcon());
            button.setFocusable(false);
            button.setMargin(new java.awt.Insets(1, 3, 1, 3));
            button.setToolTipText(frame.getTitle());
            MouseInputListener l = dockingManager.createAutoHideMouseListener(frame, side);
            button.addMouseListener(l);
            button.addMouseMotionListener(l);
            add(button);
        }
        setVisible(!frames.isEmpty());
        revalidate();
        repaint();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
