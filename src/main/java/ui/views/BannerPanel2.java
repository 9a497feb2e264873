package ui.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import ui.e.icon.Icons;

/**
 * A strip above a view that shows a short message and links. Its look follows a
 * {@link BannerStyleKind}: information, warning, error, status or busy. The items are
 * {@link ActionItem}s; each plain item shows as text and each linked item as a link that runs its
 * action.
 */
public class BannerPanel2 extends JPanel {

    /**
     * The look of a banner: its icon and colours.
     */
    public enum BannerStyleKind {
        INFO(Icons.INFORMATION, new Color(0xE8, 0xF0, 0xFB), new Color(0xA9, 0xC3, 0xE8)),
        WARNING(Icons.WARNING, new Color(0xFF, 0xF6, 0xD5), new Color(0xE6, 0xC8, 0x6E)),
        ERROR(Icons.ERROR, new Color(0xFD, 0xE4, 0xE1), new Color(0xE3, 0x9A, 0x91)),
        STATUS(null, new Color(0xED, 0xED, 0xED), new Color(0xC8, 0xC8, 0xC8)),
        BUSY(Icons.BUSY, new Color(0xED, 0xED, 0xED), new Color(0xC8, 0xC8, 0xC8));

        private final Icons icon;
        private final Color fill;
        private final Color line;

        BannerStyleKind(Icons icon, Color fill, Color line) {
            this.icon = icon;
            this.fill = fill;
            this.line = line;
        }

        public Icons getIcon() {
            return icon;
        }

        public Color getFill() {
            return fill;
        }

        public Color getLine() {
            return line;
        }
    }

    private static final Color LINK_COLOR = new Color(0x1A, 0x5F, 0xB4);

    /**
     * Shows the banner's icon; subclasses may set another icon on it.
     */
    protected final JLabel iconLabel = new JLabel();

    private final JPanel itemPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
    /** Holds a component that a view shows in the banner beside the items. */
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private final boolean withBackground;
    private BannerStyleKind style = BannerStyleKind.INFO;
    private Color fillColor;
    private Color lineColor;

    public BannerPanel2() {
        this(true);
    }

    /**
     * @param withBackground false draws the banner without its own fill, so it blends into the
     *                       panel around it until a style or colours are set
     */
    public BannerPanel2(boolean withBackground) {
        this.withBackground = withBackground;
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        itemPanel.setOpaque(false);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 2));
        add(iconLabel);
        add(itemPanel);
        contentPanel.setOpaque(false);
        add(contentPanel);
        add(Box.createHorizontalGlue());
        setOpaque(withBackground);
        setStyle(BannerStyleKind.INFO);
    }

    /**
     * The panel, in a border layout, where a view puts its own component into the banner.
     */
    public JPanel getContentPanel() {
        return contentPanel;
    }

    public BannerStyleKind getStyle() {
        return style;
    }

    /**
     * Takes the style's icon and colours.
     */
    public void setStyle(BannerStyleKind style) {
        this.style = style != null ? style : BannerStyleKind.INFO;
        Icons icon = this.style.getIcon();
        iconLabel.setIcon(icon != null ? icon.getIcon() : null);
        setColors(this.style.getFill(), this.style.getLine(), withBackground);
    }

    public void setBannerStyle(BannerStyleKind style) {
        setStyle(style);
    }

    public void setIcon(Icons icon) {
        iconLabel.setIcon(icon != null ? icon.getIcon() : null);
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    /**
     * @param fill   the background
     * @param line   the colour of the line under the banner
     * @param opaque whether the banner paints its background
     */
    public void setColors(Color fill, Color line, boolean opaque) {
        this.fillColor = fill;
        this.lineColor = line;
        setOpaque(opaque);
        setBackground(fill);
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, line != null ? line : fill),
            BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        repaint();
    }

    public void setBannerColors(Color fill, Color line, boolean opaque) {
        setColors(fill, line, opaque);
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public List<ActionItem> getItems() {
        return new ArrayList<ActionItem>(items);
    }

    /**
     * Replaces the items and lays the banner out again.
     */
    public void setItems(Collection<? extends ActionItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        refreshLayout();
    }

    public void setItems(ActionItem... newItems) {
        setItems(java.util.Arrays.asList(newItems));
    }

    public void setActions(Collection<? extends ActionItem> newItems) {
        setItems(newItems);
    }

    public void setActionItems(Collection<? extends ActionItem> newItems) {
        setItems(newItems);
    }

    public void setLinks(Collection<? extends ActionItem> newItems) {
        setItems(newItems);
    }

    /**
     * Adds items after the ones shown.
     */
    public void addItems(Collection<? extends ActionItem> moreItems) {
        if (moreItems != null) {
            items.addAll(moreItems);
        }
        refreshLayout();
    }

    public void clearItems() {
        items.clear();
        refreshLayout();
    }

    /**
     * Rebuilds the components of the items from their current state.
     */
    public void refreshLayout() {
        itemPanel.removeAll();
        boolean first = true;
        for (ActionItem item : items) {
            if (!first && item.isSeparatorVisible() && item.isLink()) {
                JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
                separator.setPreferredSize(new java.awt.Dimension(2, 14));
                itemPanel.add(separator);
            }
            itemPanel.add(createItemComponent(item));
            first = false;
        }
        revalidate();
        repaint();
    }

    /**
     * Drops the items and goes back to the information style.
     */
    public void resetLayout() {
        items.clear();
        setStyle(BannerStyleKind.INFO);
        refreshLayout();
    }

    protected Component createItemComponent(final ActionItem item) {
        final BannerAction action = item.getAction();
        JComponent component;
        if (action == null) {
            JLabel label = new JLabel(item.getText());
            if (item.isHighlighted()) {
                label.setFont(label.getFont().deriveFont(Font.BOLD));
            }
            component = label;
        } else if (action.getTitleComponent() != null || action.getDetailComponent() != null
                   || action.getCloseComponent() != null) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
            panel.setOpaque(false);
            Component title = action.getTitleComponent();
            panel.add(title != null ? title : createLink(item));
            if (action.getDetailComponent() != null) {
                panel.add(action.getDetailComponent());
            }
            if (action.getCloseComponent() != null) {
                panel.add(action.getCloseComponent());
            }
            component = panel;
        } else {
            component = createLink(item);
        }
        if (item.getColor() != null) {
            component.setForeground(item.getColor());
        }
        if (item.getBorder() != null) {
            component.setBorder(item.getBorder());
        }
        if (item.getResource() != null) {
            component.setName(item.getResource().getComponentName());
            String tip = item.getResource().getDescription();
            if (tip != null && !tip.isEmpty() && !tip.equals(item.getText())) {
                component.setToolTipText(tip);
            }
        }
        return component;
    }

    private JButton createLink(final ActionItem item) {
        final BannerAction action = item.getAction();
        JButton link = new JButton(item.isLinkStyle() ? "<html><u>" + escape(item.getText()) + "</u></html>" : item.getText());
        if (item.isLinkStyle()) {
            link.setBorderPainted(false);
            link.setContentAreaFilled(false);
            link.setFocusPainted(false);
            link.setMargin(new java.awt.Insets(0, 0, 0, 0));
            link.setForeground(LINK_COLOR);
            link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        if (item.isHighlighted()) {
            link.setFont(link.getFont().deriveFont(Font.BOLD));
        }
        link.setEnabled(item.isAvailable());
        link.addActionListener(e -> {
            if (item.isAvailable()) {
                action.actionPerformed(new ActionEvent(BannerPanel2.this, e.getID(), e.getActionCommand()));
            }
        });
        return link;
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A plain label for the title or detail component of a banner action.
     */
    public static Component createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setOpaque(false);
        return label;
    }

    /**
     * A small flat button with the close icon, named after what it closes.
     */
    public static Component createBannerComponent(String tooltip) {
        JButton button = new JButton(Icons.CLOSE.getIcon());
        button.setToolTipText(tooltip);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        return button;
    }
}
