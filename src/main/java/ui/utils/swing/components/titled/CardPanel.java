package ui.utils.swing.components.titled;

import ui.utils.swing.components.TextPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.utils.swing.theme.ThemeColors;

/**
 * Collapsible section: a caption with an arrow that shows or hides the item below it. It starts
 * open; clicking the caption flips the state.
 */
public class CardPanel extends TextPanel {

    private final JLabel caption;
    private final JPanel body;
    private boolean collapsed;

    public CardPanel(String title, Component item) {
        this(title, item, true);
    }

    /**
     * @param wrap indent the item under the caption
     */
    public CardPanel(String title, Component item, boolean wrap) {
        super(new BorderLayout());
        setOpaque(false);
        caption = new JLabel(title);
        caption.setFont(caption.getFont().deriveFont(Font.BOLD));
        caption.setForeground(ThemeColors.getLinkColor());
        caption.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        caption.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        caption.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onCaptionClicked(e);
            }
        });
        add(caption, BorderLayout.NORTH);
        body = new JPanel(new BorderLayout());
        body.setOpaque(false);
        if (wrap) {
            body.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        }
        body.add(item, BorderLayout.CENTER);
        add(body, BorderLayout.CENTER);
        setCollapsed(false);
    }

    /** Called when the user clicks the caption; flips the state. */
    protected void onCaptionClicked(MouseEvent e) {
        setCollapsed(!collapsed);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Hides or shows the item. */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        body.setVisible(!collapsed);
        Icon arrow = UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon");
        caption.setIcon(arrow);
        revalidate();
        repaint();
    }

    /** Shows or hides the item. */
    public void setExpanded(boolean expanded) {
        setCollapsed(!expanded);
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    /** The panel that holds the item below the caption. */
    public JPanel getContentPanel() {
        return body;
    }

    /** Shows or hides the caption; the item stays as it is. */
    public void setHeaderVisible(boolean visible) {
        caption.setVisible(visible);
        revalidate();
    }

    /** The label that shows the caption. */
    protected JLabel getCaption() {
        return caption;
    }
}
