package ui.data.device.modes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import ui.data.common.NativeWrapper;
import ui.data.device.part;

/**
 * A configuration mode of a part: how the device loads its bitstream, such as over JTAG or from
 * a flash memory.
 */
public class DeviceMode extends NativeWrapper {

    public DeviceMode(long handle) {
        super(handle);
    }

    public String getName() {
        return part.ConfigMode_getName(handle);
    }

    public String getDisplayName() {
        return part.ConfigMode_getDisplayName(handle);
    }

    /** The description of the mode, as HTML. */
    public String getHtmlDescription() {
        return part.ConfigMode_getDescription(handle);
    }

    /** Whether the mode loads the device over JTAG. */
    public boolean isJtag() {
        return part.ConfigMode_isJtag(handle);
    }

    /** Whether the mode is one the part may use. */
    public boolean isEnabled() {
        return part.ConfigMode_isEnabled(handle);
    }

    /** A picture of the mode of the given size: its name framed in a box. */
    public Image getImage(Rectangle2D.Double bounds) {
        int w = Math.max(1, (int) bounds.getWidth());
        int h = Math.max(1, (int) bounds.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.darkGray);
        g.drawRect(0, 0, w - 1, h - 1);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(9, Math.min(w, h) / 10)));
        FontMetrics fm = g.getFontMetrics();
        String text = getDisplayName();
        g.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
        g.dispose();
        return image;
    }

    /** The diagram of the mode shown beside its description. */
    public Component getDiagram() {
        return new JLabel(new ImageIcon(getImage(new Rectangle2D.Double(0, 0, 300, 300))));
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
