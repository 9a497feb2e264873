package ui.views;

import java.awt.Color;

import javax.swing.border.Border;

import ui.frmwork.resource.Resource2;

/**
 * One entry of a banner: a plain message, or a link that runs a {@link BannerAction}. The banner
 * that shows the item reads its text, action, resource and look each time it lays itself out, so
 * an item may be changed and the banner refreshed.
 */
public class ActionItem {

    private String text;
    private final BannerAction action;
    private final Resource2 resource;
    private Border border;
    private Color color;
    private boolean available = true;
    private boolean highlighted;
    private boolean linkStyle = true;
    private boolean separatorVisible = true;

    /**
     * A plain message.
     */
    public ActionItem(String text, Resource2 resource) {
        this(text, null, resource);
    }

    /**
     * A link that runs the action; a null action makes a plain message.
     */
    public ActionItem(String text, BannerAction action, Resource2 resource) {
        this.text = text;
        this.action = action;
        this.resource = resource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Changes the text the link shows; the action stays.
     */
    public void setLinkText(String text) {
        setText(text);
    }

    /** The listener that runs the item's action when the item is clicked. */
    public java.awt.event.ActionListener getListener() {
        return action;
    }

    public BannerAction getAction() {
        return action;
    }

    public boolean isLink() {
        return action != null;
    }

    public Resource2 getResource() {
        return resource;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * An unavailable item is shown, but its link cannot be clicked.
     */
    public boolean isAvailable() {
        return available && (action == null || action.isEnabled());
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isLinkStyle() {
        return linkStyle;
    }

    /**
     * False shows a link as a plain button instead of underlined text.
     */
    public void setLinkStyle(boolean linkStyle) {
        this.linkStyle = linkStyle;
    }

    public boolean isSeparatorVisible() {
        return separatorVisible;
    }

    /**
     * Whether a separator is drawn between this item and the one before it.
     */
    public void setSeparatorVisible(boolean separatorVisible) {
        this.separatorVisible = separatorVisible;
    }

    /**
     * Whether the item's link is shown pressed, like a toggle button; no unless overridden.
     */
    public boolean isToggled() {
        return false;
    }

    /**
     * Whether the user may dismiss the banner while it shows this item.
     */
    public boolean isDismissible() {
        return true;
    }

    @Override
    public String toString() {
        return text;
    }
}
