package ui.utils.swing.components.panel;

import java.awt.Component;
import java.awt.Container;

/**
 * Titled section whose content can fold away: with isCollapsable a click on the title hides or
 * shows the content, and isCollapsed starts it hidden. The section is laid out once, at
 * construction, through {@link #layoutComponents(boolean, boolean)}, where subclasses add their
 * own parts after calling it.
 */
public class LabeledPanel extends ui.utils.swing.components.titled.LabeledPanel {

    public LabeledPanel(String title, Component content, boolean isCollapsable, boolean isCollapsed) {
        super(title, content, true, true);
        layoutComponents(isCollapsable, isCollapsed);
    }

    /**
     * Makes the title fold the content when isCollapsable, and hides the content when isCollapsed.
     */
    protected void layoutComponents(boolean isCollapsable, boolean isCollapsed) {
        setCollapsible(isCollapsable);
        Container content = getContentContainer();
        if (content != null) {
            content.setVisible(!isCollapsed);
        }
    }
}
