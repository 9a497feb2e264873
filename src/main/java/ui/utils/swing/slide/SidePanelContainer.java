package ui.utils.swing.slide;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Holds a main component with a side panel on its right, separated by a divider. Subclasses
 * supply both components; they are created once, when the container is built.
 */
public abstract class SidePanelContainer extends JPanel {

    private final JSplitPane splitPane;

    protected SidePanelContainer() {
        super(new BorderLayout());
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createMainComponent(), createSideComponent());
        // Extra width goes to the main component; the side panel keeps its preferred width.
        splitPane.setResizeWeight(1.0);
        splitPane.setBorder(null);
        add(splitPane, BorderLayout.CENTER);
    }

    /** The component that fills most of the container. */
    protected abstract Component createMainComponent();

    /** The component shown beside the main one. */
    protected abstract Component createSideComponent();
}
