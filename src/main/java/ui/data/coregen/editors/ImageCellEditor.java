/*
 * Creates one ImagePanel for the image element up front and returns that same panel for every cell
 * the table renders, so the picture file is read only once.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiImage;
import ui.customizerjni.HACGCJModel;

/**
 * Renders a table cell that holds an image element of a customizer table.
 */
public class ImageCellEditor implements TableCellRenderer {
  private final HACGCGuiImage image;
  private final ImagePanel imagePanel;

  public ImageCellEditor(HACGCJModel model, HACGCGuiImage image) {
    this.image = image;
    this.imagePanel = new ImagePanel(model, image);
  }

  public ImagePanel getImagePanel() {
    return imagePanel;
  }

  public int getImageWidth() {
    return image.getWidth();
  }

  public int getImageHeight() {
    return image.getHeight();
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    // Value, selection, focus, row and column are all ignored, so each cell paints the identical
    // shared panel.
    return imagePanel;
  }
}
