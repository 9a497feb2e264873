/*
 * Wraps the content of a titled section in a scroll pane that becomes the section's content
 * container; later content replacements go into that pane's viewport instead of replacing the
 * pane.
 */
package ui.utils.swing.components.titled;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.utils.swing.wrap.ScrollPane;

/**
 * Titled section whose content scrolls.
 */
public class ScrollPaneWrapper extends LabeledPanel {

    private final ScrollPane scrollPane;

    public ScrollPaneWrapper(String title, boolean border) {
        this(title, border, true);
    }

    public ScrollPaneWrapper(String title, boolean border, boolean draw) {
        this(title, new JPanel(new BorderLayout()), border, draw);
    }

    public ScrollPaneWrapper(String title, Component content, boolean border, boolean draw) {
        this(title, new ScrollPane(content, false), border, draw);
    }

    /**
     * Every public constructor ends here, so the pane given to the titled panel and the kept field
     * are the same object.
     */
    private ScrollPaneWrapper(String title, ScrollPane pane, boolean border, boolean draw) {
        super(title, pane, border, draw);
        this.scrollPane = pane;
    }

    /** The scroll pane that holds the content. */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** Puts new content in the scroll pane. */
    @Override
    public void setContentContainer(Container content) {
        // The field is still null while the superclass constructor runs; that call, and any call
        // with the pane itself, installs the container as usual.
        if (scrollPane == null || content == scrollPane) {
            super.setContentContainer(content);
        } else {
            scrollPane.setViewportView(content);
        }
    }
}
