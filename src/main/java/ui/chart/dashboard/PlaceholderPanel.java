/*
 * Provides a base panel with border layout and the theme background, which subclasses fill through
 * update, plus a ready-made "Data unavailable" placeholder. WheelForwarder lets an inner scroll
 * pane hand wheel scrolling to the nearest enclosing scroll pane once its own vertical bar is at
 * an edge.
 */
package ui.chart.dashboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;

abstract public class PlaceholderPanel extends TextPanel {
  protected final int preferredWidth = 300;
  protected final int preferredHeight = 400;
  protected final int padding = 60;

  public PlaceholderPanel() {
    super();
    this.setLayout(new BorderLayout());
    this.setBackground(ThemeColors.getPanelBackground());
  }

  protected JPanel createPlaceholder() {
    JPanel panel = OverlayPanel.createEmptyPanel();
    HtmlTextPanel custom = OverlayPanel.createTextLabel("Data unavailable");
    custom.setForeground(Color.BLACK);
    panel.add(custom, BorderLayout.CENTER);
    return panel;
  }

  protected abstract void update();

  public static class WheelForwarder implements MouseWheelListener {

    private JScrollBar verticalBar;
    private int lastScrollValue = 0;
    private JScrollPane scrollPane;
    private JScrollPane target;

    /**
     * Searches upward from the target's parent for the first JScrollPane and caches it; a null
     * result is not cached.
     */
    private JScrollPane findScrollPane() {
      if (scrollPane == null) {
        Component comp = target.getParent();
        while (!(comp instanceof JScrollPane) && comp != null) {
          comp = comp.getParent();
        }
        scrollPane = (JScrollPane) comp;
      }

      return scrollPane;
    }

    public WheelForwarder(final JScrollPane pane) {
      this.target = pane;
      this.verticalBar = target.getVerticalScrollBar();
    }

    @Override
    public void mouseWheelMoved(final MouseWheelEvent mouseWheelEvent) {
      JScrollPane scroll = findScrollPane();
      if (scroll != null) {
        if (mouseWheelEvent.getWheelRotation() < 0) {
          // Forwards only when the bar is at the edge now and was recorded at the same value after
          // the previous event. lastScrollValue starts at 0, so an upward step on a pane already
          // at the top is forwarded at once.
          if (verticalBar.getValue() == 0 && lastScrollValue == 0) {
            scroll.dispatchEvent(retarget(mouseWheelEvent));
          }
        } else {
          if (verticalBar.getValue() == maxScrollValue() && lastScrollValue == maxScrollValue()) {
            scroll.dispatchEvent(retarget(mouseWheelEvent));
          }
        }
        lastScrollValue = verticalBar.getValue();
      } else {
        // With no enclosing scroll pane, the listener detaches itself.
        target.removeMouseWheelListener(this);
      }
    }

    /**
     * Largest value the bar can reach; for example, maximum 1000 and visible amount 300 give 700.
     */
    private int maxScrollValue() {
      return verticalBar.getMaximum() - verticalBar.getVisibleAmount();
    }

    /**
     * Copies the event with the outer scroll pane as its source and fixed coordinates (1, 1),
     * keeping the original scroll type, amount and rotation.
     */
    private MouseWheelEvent retarget(final MouseWheelEvent e) {
      return new MouseWheelEvent(findScrollPane(), e.getID(), e.getWhen(),
          e.getModifiers(), 1, 1, e.getClickCount(),
          false, e.getScrollType(), e.getScrollAmount(),
          e.getWheelRotation());
    }
  }
}
