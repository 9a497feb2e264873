/*
 * Shows one fixed-size picture from the pspmc GUI images folder. The constructor finds the file
 * once and scales the requested size. paintComponent then redraws the file on every repaint, and
 * draws nothing when the file was not found.
 */
package ui.data.coregen.boardparams;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import ui.data.ProductEnvironment;
import ui.e.icon.SvgRasterizer;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

public class ParamImagePanel extends TextPanel {
    /**
     * Holds the full path of an existing image file, or an empty string when the file is missing
     * or the check failed; paintComponent tests for the empty string before drawing.
     */
    private String imagePath;
    private int width;
    private int height;

    public ParamImagePanel(String filename, int width, int height) {
        imagePath = resolveImagePath(filename);
        // The size is scaled once here, so every paint draws at the same size the bounds below are
        // set to.
        this.width = ComponentUtils.scaleFloat(width);
        this.height = ComponentUtils.scaleFloat(height);
        setMinimumSize(ComponentUtils.scaledDimension(width, height));
        setMaximumSize(ComponentUtils.scaledDimension(width, height));
        setPreferredSize(ComponentUtils.scaledDimension(width, height));
        repaint();
    }

    /**
     * Joins the product's versal data directory to the fixed images subfolder. Any exception
     * during the existence check also gives an empty string instead of propagating.
     */
    private String resolveImagePath(String filename) {
        String path = ProductEnvironment.getInstance().getRdiDataDir("versal") +
                "/versal/cips_hip/pspmc/guidata/images/" + filename;
        try {
            if (new File(path).exists()) {
                return path;
            }
            return "";
        } catch (Exception e) {
             return "";
        }
    }

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (StringUtils2.isNotEmpty(imagePath))
        {
            // SVG files are rasterised at the scaled size on every paint. Other images are
            // stretched to that size. The extension check ignores case.
            if (imagePath.regionMatches(true, imagePath.length() - 3, "svg", 0, 3)) {
                try {
                    URL url = new File(imagePath).toURI().toURL();
                    if (url != null)
                    {
                        // A null raster is skipped. Exceptions from building the URL or
                        // rasterising are printed, and the panel then shows only what the
                        // superclass painted.
                        BufferedImage imageSVG = SvgRasterizer.rasterize(url, width, height);
                        if (imageSVG != null) {
                            g.drawImage(imageSVG, 0, 0, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImageIcon imageIcon = new ImageIcon(imagePath);
                Image image = imageIcon.getImage();
                g.drawImage(image, 0, 0, width, height, null);
            }
        }
    }
}
