/*
 * Creates one ImageWidget for the XPG image element up front and returns that same widget for
 * every cell the table renders; the preferred size is the element's declared width and height.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.xpeguajni.XPG_GuiImage;
import ui.xpeguajni.XPG_JModel;

/**
 * Renders a table cell that holds an image element of an XPG table.
 */
public class ImageCellRenderer implements TableCellRenderer {
  private final XPG_GuiImage image;
  private final ImageWidget offsetPanel;

  public ImageCellRenderer(XPG_JModel model, XPG_GuiImage image) {
    this.image = image;
    this.offsetPanel = new ImageWidget(model, image);
  }

  public ImageWidget getOffsetPanel() {
    return offsetPanel;
  }

  public int getPreferredWidth() {
    return image.getWidth();
  }

  public int getPreferredHeight() {
    return image.getHeight();
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    // No argument is read, so every cell shows the one shared widget with its current offset.
    return offsetPanel;
  }
}
