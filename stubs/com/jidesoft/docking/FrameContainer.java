// Stand-in for the vendor's docked frame tab container: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.jidesoft.swing.JideTabbedPane;

/**
 * The tabbed pane that holds the docked frames of one side; each tab is a
 * {@link DockableFrame}. The close button of a tab runs the frame's close action.
 */
public class FrameContainer extends JideTabbedPane {

    private final DockingManager dockingManager;
    private DockableFrame shownFrame;

    public FrameContainer(DockingManager dockingManager) {
        this(dockingManager, TOP, 0);
    }

    public FrameContainer(DockingManager dockingManager, int tabPlacement, int axis) {
        super(tabPlacement);
        this.dockingManager = dockingManager;
        setCloseAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DockableFrame frame = e != null && e.getSource() instanceof DockableFrame
                        ? (DockableFrame) e.getSource() : getSelectedFrame();
                if (frame != null) {
                    frame.getCloseAction().actionPerformed(e);
                }
            }
        });
        addMouseListener(dockingManager.createTabMouseListener(this));
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    /** The frame of the selected tab, or null. */
    public DockableFrame getSelectedFrame() {
        Component c = getSelectedComponent();
        return c instanceof DockableFrame ? (DockableFrame) c : null;
    }

    /** The frame of tab {@code index}, or null. */
    public DockableFrame getFrame(int index) {
        Component c = getComponentAt(index);
        return c instanceof DockableFrame ? (DockableFrame) c : null;
    }

    /** Starts telling frames when their tab is shown or hidden. */
    void startTracking() {
        shownFrame = getSelectedFrame();
        addChangeListener(e -> {
            DockableFrame selected = getSelectedFrame();
            DockableFrame previous = shownFrame;
            shownFrame = selected;
            if (selected != previous) {
                dockingManager.frameTabSelected(this, previous, selected);
            }
        });
    }
}
