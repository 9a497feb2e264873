/*
 * Builds a single text field with a completion popup listing the I/O standards that the tab's
 * session finds for output-direction terminals, sorted by name. When the field becomes
 * displayable, it takes focus and, on a later event-queue pass, clears its text and opens the
 * popup with every entry. The field paints a small downward triangle at its right end, and a mouse
 * press inside a square at the panel's right edge clears the text and reopens the hints, each step
 * deferred with invokeLater. Callers read the chosen value afterwards with getText.
 */
package ui.views.chooser;

import com.jidesoft.hints.ListDataIntelliHints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.iobank.IOStandard;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class ChooserPanel extends JPanel {

  /**
   * Supplies the session that loadCompletionList queries, so it must be non-null before the hints
   * are filled.
   */
  private FloorplanView tab;

  private ListDataIntelliHints hints;
  private ArrowPaintedField textField;

  /**
   * Creates a text field with a completion popup for the given tab.
   *
   * @param tab - the main tab
   */
  public ChooserPanel(FloorplanView tab) {
    super(new BorderLayout());

    this.tab = tab;

    // Checked before any other setup because loadCompletionList dereferences the tab through
    // getSession.
    if (this.tab == null) {
      throw new IllegalArgumentException("IOStdChooser needs a FloorplanTab");
    }


    final String filter = "";

    // Created with a null resource.
    textField = new ArrowPaintedField(null);
    // The hints start with an empty list; the real entries are set once the hierarchy listener is
    // attached.
    hints = new ListHints(textField);
    textField.addHierarchyListener(new HierarchyListener() {

      @Override
      public void hierarchyChanged(HierarchyEvent e) {
        // Once the field becomes displayable, focus it and show the hints
        if (((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) && hints.getTextComponent().isDisplayable()) {
          hints.getTextComponent().requestFocusInWindow();

          /*
           * Pass in invokeLater so the hint will show once the text field below has the keyboard focus, otherwise it won't show.
           */
          SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
              // This only resets when the popup is not already up. Clearing the text then showing
              // widens the hints to every entry.
              if (!hints.isHintsPopupVisible()) {
                hints.getTextComponent().setText(null);
                hints.showHints(true);
              }
            }
          });

        }
      }

    });
    // The completion list is loaded only here, at construction, so later session changes do not
    // reach it.
    hints.setCompletionList(loadCompletionList());

    this.add(textField);

    final ChooserInputListener inputListener = new ChooserInputListener();
    textField.addKeyListener(inputListener);
    textField.addMouseListener(inputListener);


  }

  /**
   * Gets the completion list for the hint.
   */
  @SuppressWarnings("unchecked")
  private List loadCompletionList() {
    FloorplanSession session = tab.getSession();

    // Passes a one-element set so only standards for OUT terminals are returned.
    Collection<IOStandard> outputList = session.getNetlistApi().getSigTree().findIoStdsForDirections(session, Collections.singleton(Terminal.Direction.OUT));
    ArrayList<IOStandard> returned = new ArrayList<IOStandard>(outputList);

    // The comparator is raw, so compare receives Objects and casts them; ordering is by name,
    // using the shared name comparator from StringUtils2.
    Collections.sort(returned, new Comparator() {

      public int compareByName(IOStandard a, IOStandard b) {
        return StringUtils2.getNameComparator().compare(a.getName(), b.getName());
      }


      public int compare(Object o1, Object o2) {
        return compareByName((IOStandard) o1, (IOStandard) o2);
      }

    });
    // Returns the sorted copy; the collection from the signal tree is left in its own order.
    return returned;
  }

  /**
   * Returns the text which remains in the text field after the finish.
   *
   * @return - The text
   */
  public String getText() {
    return textField.getText();
  }

  // *******************************************************************************
  // Inner Classes
  // *******************************************************************************

  class ListHints extends ListDataIntelliHints {

    public ListHints(JTextComponent component) {
      super(component, new ArrayList());
    }


    public void acceptHint(Object object) {
      super.acceptHint(object);
    }

  }

  /**
   * A text field that, after its normal painting, fills a small triangle over its right end as a
   * drop-down cue.
   */
  private static class ArrowPaintedField extends ResourceTextField {

    public ArrowPaintedField(Resource2 resource) {
      super(resource);
    }


    public void paint(Graphics g) {
      super.paint(g);
      Graphics2D g2d = (Graphics2D) g;
      // Saved so the border can be painted in the field's own coordinates after the translations
      // below.
      AffineTransform oldTransform = g2d.getTransform();
      g2d.setColor(getBackground());
      int height = getHeight();
      // The arrow is drawn centered in a square at the right edge
      int boundary = Math.min(getWidth(), height);
      g2d.translate(getWidth() - boundary, 0);

      int centerX = 7;
      int centerY = 4;
      // The triangle is 7 wide and 4 high; with boundary 20 and height 20 this shifts by (20-7)/2
      // = 6 and (20-4)/2 = 8, drawing it at (186, 8).
      g2d.translate((boundary - centerX) / 2, ((height - centerY) / 2));

      Path2D.Float path = new Path2D.Float();
      path.moveTo(0, 0);
      path.lineTo(7, 0);
      path.lineTo(3, 4);
      path.lineTo(0, 0);
      // Fades the fill from black at x 1 to the background color at x 6 across the triangle.
      g2d.setPaint(new GradientPaint(1, 0, Color.black, 6, 3, getBackground()));
      g2d.fill(path);

      g2d.setTransform(oldTransform);
      super.paintBorder(g);
    }
  }

  /**
   * Registered for both key and mouse events, but every callback funnels into handleEvent, which
   * acts only on mouse presses.
   */
  private class ChooserInputListener implements KeyListener, MouseListener {

    public void mouseClicked(MouseEvent e) {
      handleEvent(e);
    }


    public void mousePressed(MouseEvent e) {
      handleEvent(e);
    }


    public void mouseReleased(MouseEvent e) {
      handleEvent(e);
    }


    public void mouseEntered(MouseEvent e) {
      handleEvent(e);
    }


    public void mouseExited(MouseEvent e) {
      handleEvent(e);
    }


    public void keyTyped(KeyEvent e) {
      handleEvent(e);
    }


    public void keyPressed(KeyEvent e) {
      handleEvent(e);
    }


    public void keyReleased(KeyEvent e) {
      handleEvent(e);
    }


    private void handleEvent(EventObject e) {
      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent) e;

        if (me.getID() == MouseEvent.MOUSE_PRESSED) {
          // A press on the arrow area clears the text and shows all hints
          Point pt = me.getPoint();
          // getBounds resolves to the enclosing panel; the arrow square is as wide as that height
          // at the right end, e.g. width 200 and height 20 give x from 180 to 200.
          Rectangle bounds = getBounds();
          int iconDim = bounds.height;
          Rectangle arrow = new Rectangle(bounds.width - iconDim, 0, iconDim, iconDim);

          if (arrow.contains(pt)) {
            clearText();
          }
        }
      }
    }

    private void clearText() {
      // Clearing runs after the current event finishes, and showing the hints is queued after
      // that, so the popup opens against the emptied text and lists every entry.
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          textField.setText("");
          SwingUtilities.invokeLater(new Runnable() {

            public void run() {
              hints.showHints(true);
            }
          });
        }
      });
    }
  }
}
