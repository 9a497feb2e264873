// Stand-in for the vendor's chart image export: a small working replacement on Swing.
package com.jidesoft.chart.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes a chart (or any component) to an image file.
 */
public final class ChartUtils {

    private ChartUtils() {
    }

    /**
     * Paints a component at its current size into a PNG file. A file that cannot be opened for
     * writing gives FileNotFoundException; other write failures come as UncheckedIOException.
     */
    public static void writePngToFile(Component component, File file) throws java.io.FileNotFoundException {
        int w = Math.max(1, component.getWidth());
        int h = Math.max(1, component.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            component.paint(g);
        }
        finally {
            g.dispose();
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            ImageIO.write(image, "png", out);
        }
        catch (java.io.FileNotFoundException ex) {
            throw ex;
        }
        catch (IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
    }
}
