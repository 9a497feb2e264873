/*
 * Renders list rows by reusing one AppInfoPanel2 for every cell and rebinding it to the app that
 * each list value stands for. Each render first copies the list's colors, font, enabled state and
 * orientation, and sets a bottom border. It then finds the value's details host through
 * TclStoreDialog and reads the app name from the AppInfoPanel inside that host. Painting fills
 * selected or rolled-over rows with the rollover color and other rows with the list background,
 * and outlines focused cells.
 */
package ui.dlg.appinfo;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import ui.PlanAheadTab;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

public class AppListCellRenderer extends JPanel implements Serializable, ListCellRenderer<Object> {
   protected boolean selected;
   protected boolean rollover;
   protected ThemeColors.ColorScheme borderStyle;
   private Color focusBorderColor;
   private boolean focused;

   /**
    * This single panel is shared by every row. Each call to getListCellRendererComponent rebinds
    * it, so it holds only the state of the row painted last.
    */
   private final AppInfoPanel2 cellPanel;

   public AppListCellRenderer(PlanAheadTab context) {
      // The initial name is replaced on the first bind during rendering.
      this.cellPanel = new AppInfoPanel2(context, "xxxxxx");
      setOpaque(true);
      setLayout(new BorderLayout());
      add(this.cellPanel);
      initColors();
   }

   @Override
   public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // applyListState resets rollover to false. A setRollover call therefore counts only if it
      // comes after this render and before painting.
      applyListState(list, value, index, isSelected, cellHasFocus);
      // If the host is found but holds no AppInfoPanel, the cell is bound to the fixed name "my_app".
      HighlightPanel panel = TclStoreDialog.findDetailsPanel(value);
      if (panel != null) {
         AppInfoPanel detailsPanel = findDetailsPanel(panel);
         if (detailsPanel != null) {
            this.cellPanel.bind(detailsPanel.getAppName(), list, isSelected);
         } else {
            this.cellPanel.bind("my_app", list, isSelected);
         }
      } else {
         this.cellPanel.bind("my_app", list, isSelected);
      }
      this.cellPanel.setSelected(isSelected);
      // The method returns this renderer rather than cellPanel, so paintComponent below draws the
      // row background behind the shared panel.
      return this;
   }

   /**
    * Only direct children are searched, and the first AppInfoPanel found is returned.
    */
   private AppInfoPanel findDetailsPanel(HighlightPanel panel) {
      Component[] arr$ = panel.getComponents();
      for(Component comp : arr$) {
         if (comp instanceof AppInfoPanel) {
            return (AppInfoPanel)comp;
         }
      }
      return null;
   }

   public AppInfoPanel2 getCellPanel() {
      return this.cellPanel;
   }

   private void initColors() {
      this.borderStyle = new ThemeColors.ColorScheme();
      // The focus color comes from a Synthetica theme key. When the key is missing,
      // focusBorderColor stays unset and the default border color is used.
      Color c = UIManager.getColor("Synthetica.list.focusCellHighlightBorder.color");
      if (c != null) {
         // The color is copied by RGB into a plain opaque Color.
         this.focusBorderColor = new Color(c.getRGB());
      }

   }

   private void applyListState(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      applyComponentOrientation(list.getComponentOrientation());
      if (isSelected) {
         setForeground(list.getSelectionForeground());
         setBackground(list.getSelectionBackground());
      } else {
         setBackground(list.getBackground());
         setForeground(list.getForeground());
      }

      setFont(list.getFont());
      setEnabled(list.isEnabled());
      Color color = ThemeColors.BORDER_COLOR;
      // The focus color is used only when the cell has focus and the theme supplied a color.
      if (cellHasFocus && this.focusBorderColor != null) {
         color = this.focusBorderColor;
      }

      // A 1-pixel line along the bottom edge separates rows.
      setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 0, color));

      this.selected = isSelected;
      this.rollover = false;
      this.focused = cellHasFocus;
   }

   public void setRollover(boolean rollover) {
      this.rollover = rollover;
      this.cellPanel.applyColorScheme(rollover);
   }

   @Override
   public Insets getInsets() {
      // The insets are always zero, so the painting below covers the full bounds regardless of the
      // border.
      return new Insets(0, 0, 0, 0);
   }

   @Override
   protected void paintComponent(Graphics g) {
      Insets insets = getInsets();
      super.paintComponent(g);
      int x = insets.left;
      int y = insets.top;
      int width = getWidth() - insets.left - insets.right;
      int height = getHeight() - insets.top - insets.bottom;
      Rectangle rect = new Rectangle(x, y, width, height);
      Color background = ThemeColors.getRolloverBackground();
      if (this.rollover || this.selected) {
         // Start and end colors are the same, so the gradient fill paints a solid rollover
         // background.
         JideSwingUtilities.fillGradient((Graphics2D)g, rect, background, background, true);
      } else {
         g.setColor(ThemeColors.getListBackground());
         g.fillRect(x, y, width, height);
      }

      if (this.focused) {
         g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
         // One pixel is subtracted from width and height so the outline stays inside the
         // component's bounds.
         g.drawRect(x, y, width - 1, height - 1);
      }

   }

   @Override
   public Dimension getPreferredSize() {
      // This returns the same width and height that the superclass computes.
      int height = super.getPreferredSize().height;
      int width = super.getPreferredSize().width;
      return new Dimension(width, height);
   }
}
