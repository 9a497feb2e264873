/*
 * A titled section whose header row, a toggle icon plus a bold uppercased title, shows or hides a
 * content component below it. Subclasses build the parts by calling init(), which fills the header
 * and asks createContent() for the body. Clicking either header label flips the body's visibility,
 * which is the only record of the expanded state, then swaps the icon and fires
 * EXPANDED_STATE_PROPERTY. Hovering either label switches to the hand cursor and to the hover
 * variant of the current icon.
 */
package ui.collapsible;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.e.icon.Icons;

public class CollapsiblePanel extends TextPanel implements TitledItem {

    /**
     * Property name fired by setExpanded with Boolean old and new values.
     */
    public static final String EXPANDED_STATE_PROPERTY = "expandedState";

    private final Resource2 m_resource;
    private String m_title;
    private RecordableLabel titleLabel;
    private RecordableLabel toggleButton;
    private JComponent content;

    /**
     * Set while the mouse is over either header label; updateIcon uses it to pick the hover icon
     * variants.
     */
    private boolean hovered;

    public CollapsiblePanel(String title, Resource2 resource) {
        super(new BorderLayout());
        m_title = title;
        m_resource = resource;
    }

    /**
     * Must run once before any toggle, collapse, expand or isCollapsed call, since those read
     * content and toggleButton, which stay null until here; the toggle starts on the expanded
     * icon.
     */
    protected final void init() {
        // The border comes from the look-and-feel defaults; when that key has no value the
        // inherited border is kept.
        Border defaultBorder = UIManager.getBorder("HCollapsiblePanel.border");
        if (defaultBorder != null) {
            setBorder(defaultBorder);
        }

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        toggleButton = createToggleButton();
        headerPanel.add(toggleButton);
        titleLabel = createTitleLabel();
        headerPanel.add(titleLabel);
        add(headerPanel, BorderLayout.NORTH);

        content = createContent();
        // Replaces any border the created content had, giving 7 pixels above and below.
        content.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 7, 0));
        add(content);
    }

    @Override
    public void addNotify() {
        super.addNotify();
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    protected JComponent createContent() {
        return new JPanel();
    }

    @Override
    public String getTitle() {
        return m_title;
    }

    @Override
    public void setTitle(String title) {
        m_title = title;
        // Before init() there is no label yet, so only the stored title changes and
        // createTitleLabel uses it later.
        if (titleLabel != null) {
            titleLabel.setText(title == null ? null : title.toUpperCase());
        }
    }

    public void rebuild() {
    }

    private RecordableLabel createTitleLabel() {
        // m_title must be non-null here. A later setTitle() updates this label's text.
        RecordableLabel l = new RecordableLabel(m_title.toUpperCase());
        l.setRecordable(true);
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        l.setBorder(ComponentUtils.createEmptyInsetsBorder(8, 3, 2, 8));
        l.addMouseListener(createMouseListener());
        return l;
    }

    private RecordableLabel createToggleButton() {
        RecordableLabel b = new RecordableLabel(getExpandedIcon());
        b.setRecordable(true);
        b.setBorder(ComponentUtils.createEmptyInsetsBorder(8, 0, 2, 2));
        b.addMouseListener(createMouseListener());
        return b;
    }

    private MouseAdapter createMouseListener() {
        // Each header label gets its own instance; a release anywhere on the label toggles, with
        // no check of button or click count.
        return new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                toggle();
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                setHovered(true);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                setHovered(false);
            }
        };
    }

    private void setHovered(boolean hovered) {
        this.hovered = hovered;
        setCursor(hovered ? ComponentUtils.HAND_CURSOR : Cursor.getDefaultCursor());
        Color c = hovered
                ? Color.black
                : Color.black;
        titleLabel.setForeground(c);
        // Refreshes the toggle so it shows the hover or plain variant for the current state.
        updateIcon(!isCollapsed());
        repaint();
    }

    protected void toggle() {
        // The content's visibility is the state: visible means expanded.
        setExpanded(!content.isVisible());
    }

    private void setExpanded(boolean expanded) {
        content.setVisible(expanded);
        updateIcon(expanded);
        // The old value is always the negation of the new one, so listeners are notified on every
        // call, even when the state did not change.
        firePropertyChange(EXPANDED_STATE_PROPERTY, !expanded, expanded);
    }

    private void updateIcon(boolean isExpanded) {
        // Example: expanded and hovered gives getHoverExpandedIcon(), which by default returns the
        // plain expanded icon, so the hover variants differ only when a subclass overrides them.
        Icon icon = isExpanded
                ? hovered
                        ? getHoverExpandedIcon()
                        : getExpandedIcon()
                : hovered
                        ? getHoverCollapsedIcon()
                        : getCollapsedIcon();

        toggleButton.setIcon(icon);
        toggleButton.invalidate();
    }

    public boolean isCollapsed() {
        return !content.isVisible();
    }

    public void collapse() {
        setCollapsed(true);
    }

    public void expand() {
        setCollapsed(false);
    }

    public void setCollapsed(boolean collapsed) {
        setExpanded(!collapsed);
    }

    public Icon getExpandedIcon() {
        return Icons.FRANK_ARROW_EXPANDED.getIcon();
    }

    public Icon getCollapsedIcon() {
        return Icons.FRANK_ARROW_COLLAPSED.getIcon();
    }

    public Icon getHoverExpandedIcon() {
        return getExpandedIcon();
    }

    public Icon getHoverCollapsedIcon() {
        return getCollapsedIcon();
    }

}
