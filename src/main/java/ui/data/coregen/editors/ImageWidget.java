package ui.data.coregen.editors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import ui.utils.StringUtils2;
import ui.xpeguajni.XPG_GuiImage;
import ui.xpeguajni.XPG_JModel;

/**
 * Shows the image of an image element of an XPG page at its declared size, shifted by an offset
 * within the panel.
 */
public class ImageWidget extends JPanel {
  private final XPG_GuiImage image;
  private final Image picture;
  private int offsetX;
  private int offsetY;

  public ImageWidget(XPG_JModel model, XPG_GuiImage image) {
    this.image = image;
    setOpaque(false);
    picture = ImagePanel.load(image.getImagePath(), image.getWidth(), image.getHeight());
    setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
    if (StringUtils2.hasText(image.getTooltip())) {
      setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, image.getTooltip()) + " </html>");
    }
  }

  /**
   * Where the image's top left corner sits in the panel.
   */
  public void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
    repaint();
  }

  public XPG_GuiImage getImage() {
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
