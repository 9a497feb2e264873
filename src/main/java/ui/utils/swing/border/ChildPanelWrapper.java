package ui.utils.swing.border;

import java.awt.BorderLayout;
import java.awt.Container;
import javax.swing.JComponent;

/**
 * Places a child panel along the top edge of a parent laid out with a BorderLayout.
 */
public class ChildPanelWrapper {

    private final JComponent child;

    public ChildPanelWrapper(JComponent child) {
        this.child = child;
    }

    /** Adds the child to the parent's north side. */
    public void attachTo(Container parent) {
        parent.add(child, BorderLayout.NORTH);
    }
}
