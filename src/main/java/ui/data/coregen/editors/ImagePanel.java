package ui.data.coregen.editors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import ui.customizerjni.HACGCGuiImage;
import ui.customizerjni.HACGCJModel;
import ui.e.icon.SvgRasterizer;
import ui.utils.StringUtils2;

/**
 * Shows the image of a customizer image element at its declared size, shifted by an offset within
 * the panel. SVG files are rasterized to that size; other files are read as they are.
 */
public class ImagePanel extends JPanel {
  private final HACGCGuiImage image;
  private Image picture;
  private int offsetX;
  private int offsetY;

  public ImagePanel(HACGCJModel model, HACGCGuiImage image) {
    this.image = image;
    setOpaque(false);
    picture = load(image.getImagePath(), image.getWidth(), image.getHeight());
    setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
    if (StringUtils2.hasText(image.getTooltip())) {
      setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, image.getTooltip()) + " </html>");
    }
  }

  /**
   * The image of a file scaled to the size; null when the file cannot be read.
   */
  static Image load(String path, int width, int height) {
    if (path == null || path.isEmpty()) {
      return null;
    }
    try {
      if (path.regionMatches(true, path.length() - 3, "svg", 0, 3)) {
        BufferedImage raster = SvgRasterizer.rasterize(new File(path).toURI().toURL(), width, height);
        return raster;
      }
      Image bare = new ImageIcon(path).getImage();
      return (width > 0 && height > 0) ? bare.getScaledInstance(width, height, Image.SCALE_SMOOTH) : bare;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Where the image's top left corner sits in the panel.
   */
  public void setImageOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
    repaint();
  }

  public HACGCGuiImage getImage() {
    return image;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (picture != null) {
      g.drawImage(picture, offsetX, offsetY, this);
    }
  }
}
