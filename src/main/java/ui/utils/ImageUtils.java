package ui.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import ui.e.icon.Icons;

/**
 * Helpers for images: blank translucent images, scaling, recolouring and painting a named image.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /** A new transparent image of the size (at least 1 by 1). */
    public static BufferedImage createImage(int width, int height) {
        return new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
    }

    /** The image drawn at the size, smoothly. */
    public static BufferedImage scaleImage(Image image, Dimension size) {
        BufferedImage result = createImage(size.width, size.height);
        Graphics2D g = result.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), null);
        } finally {
            g.dispose();
        }
        return result;
    }

    /**
     * The image with every visible pixel painted in the colour; the transparency of each pixel is
     * kept.
     */
    public static Image recolor(Image image, Color color) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            return image;
        }
        BufferedImage result = createImage(w, h);
        Graphics2D g = result.createGraphics();
        try {
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        int rgb = color.getRGB() & 0x00ffffff;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int alpha = result.getRGB(x, y) & 0xff000000;
                if (alpha != 0) {
                    result.setRGB(x, y, alpha | rgb);
                }
            }
        }
        return result;
    }

    /**
     * Paints the image of the name into the rectangle, as large as fits with its proportions kept,
     * centred. Nothing is painted when no image of that name ships.
     */
    public static void paintImage(Graphics g, String imageName, Rectangle r) {
        Image image = imageName == null ? null : Icons.findImage(imageName);
        if (image == null || r.width <= 0 || r.height <= 0) {
            return;
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            return;
        }
        double scale = Math.min(r.width / (double) w, r.height / (double) h);
        int sw = (int) Math.round(w * scale);
        int sh = (int) Math.round(h * scale);
        g.drawImage(image, r.x + (r.width - sw) / 2, r.y + (r.height - sh) / 2, sw, sh, null);
    }
}
