package ui.profile.summary;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.dlg.base.TreeBackedPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * A panel that shows a toolbar above the profile content.
 */
public class ProfileContentPanel extends TextPanel {

    public TreeBackedPanel content;

    /**
     * Constructor.
     *
     * @param content the content shown below the toolbar
     * @param toolBar the toolbar shown at the top
     */
    public ProfileContentPanel(TreeBackedPanel content, ToolBarPanel toolBar) {

        // Kept so getContent returns the same panel that is added to the center.
        this.content = content;

        setLayout(new BorderLayout());
        // The toolbar sits inside a bordered top panel at the north. The content takes the center,
        // and with it all remaining space.
        JPanel topPanel = new TextPanel(new BorderLayout());
        Border border = BorderFactory2.createBorder(true);
        topPanel.setBorder(border);
        topPanel.add(toolBar, BorderLayout.NORTH);

        add(topPanel, BorderLayout.NORTH);
        add(this.content, BorderLayout.CENTER);
    }

    /**
     * Get the profile TreeBackedPanel.
     *
     * @return the tree-backed panel.
     */
    public TreeBackedPanel getContent() {
        return this.content;
    }
}
