/*
 * Fixed-size icon backed by a new ARGB image, which starts fully transparent. Its size and image
 * getters return the stored width, height and blank image in place of ImageIcon's own state.
 */
package ui.e.icon;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class BlankImageIcon extends ImageIcon {

	int width;
	int height;
	private transient Image image;

	public BlankImageIcon(int width, int height) {
		this.width = width;
		this.height = height;
		this.image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
	}

	public BlankImageIcon(int size) {
		this(size, size);
	}


	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

  public Image getImage() {
  	return image;
  }
}
