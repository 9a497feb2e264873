/*
 * Button that paints its own vertical gradient background, with a colour that reflects three
 * things: an active flag set through setActive (separate from Swing's enabled state), an error
 * flag, and whether the button is focused or armed. Focus gained or lost while Swing-enabled sets
 * focused and is forwarded to the registered FocusStateListeners. As a FocusStateListener itself,
 * the button sets armed from another button's focus and then notifies its ArmedListeners;
 * linkHeader sets up that link. The label is wrapped in centred HTML.
 */
package ui.data.coregen.clockconfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJButton;

public class GradientButton extends ResourceJButton implements FocusStateListener {
   /**
    * enabled is set only by setActive and is independent of Component.isEnabled; it drives colour
    * choice alone.
    */
   boolean enabled = false;
   boolean error;
   boolean focused = false;
   boolean armed = false;
   Vector<FocusStateListener> focusListeners;
   Vector<ArmedListener> armedListeners;

   public GradientButton(String name, Resource2 resource) {
      super(name, resource);
      error = false;
      setToolTipText(name);
      // HTML text lets Swing centre the label, while the tooltip and the component name keep the
      // plain name.
      String text = "<html><center>" + name + "</center></html>";
      setText(text);

      focusListeners = new Vector<>();
      armedListeners = new Vector<>();
      setName(name);
      initStyle();
   }

   public void initStyle() {
      // Turning off the content-area fill keeps the look and feel from painting over the gradient
      // drawn in paintComponent.
      setContentAreaFilled(false);
      setRolloverEnabled(true);
      setMargin(new Insets(0, 0, 0, 0));
      setAlignmentX(Component.LEFT_ALIGNMENT);
      setFont(new Font(null, Font.PLAIN, 10));
   }

   @Override
   protected void paintComponent(final Graphics g) {
      // Painting happens on a copy so the paint change does not leak into the graphics that
      // super.paintComponent uses to draw the text and border on top. The fill stops one pixel
      // short of the right and bottom edges.
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setPaint(createBackgroundPaint());
      g2.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
      g2.dispose();
      super.paintComponent(g);
   }

   public void setError(boolean value) {
      error = value;
   }

   public boolean isError() {
      return error;
   }

   // Create a linear gradient background
   protected GradientPaint createBackgroundPaint() {
      GradientPaint paint = null;
      // An active button is red on error and green otherwise, while an inactive button is always
      // grey and ignores error. Focused or armed selects the lighter variant.
      if (enabled) {
         if (focused || armed) {
            if (error) {
               paint = createGradient(Color.RED, true);
            } else {
               paint = createGradient(Color.GREEN, true);
            }
         } else {
            if (error) {
               paint = createGradient(Color.RED, false);
            } else {
               paint = createGradient(Color.GREEN, false);
            }
         }
      } else {
         if (focused || armed) {
            paint = createGradient(Color.GRAY, true);
         } else {
            paint = createGradient(Color.GRAY, false);
         }
      }
      return paint;
   }

   private GradientPaint createGradient(Color color, boolean focused) {
      GradientPaint object = null;
      // Colours are matched by identity against the Color constants, so any other instance falls
      // to the grey branch. Each gradient runs from top to bottom over the current height; for
      // example active, no error and unfocused gives white at y=0 down to pure green at the
      // bottom.
      if (color == Color.GREEN) {
         if (focused) {
            object = new GradientPaint(new Point(0, 0), Color.WHITE, new Point(0, getHeight()),
                                       new Color(200, 255, 200), true);
         } else {
            object = new GradientPaint(new Point(0, 0), Color.WHITE, new Point(0, getHeight()), Color.GREEN, true);
         }
      } else if (color == Color.RED) {
         if (focused) {
            object = new GradientPaint(new Point(0, 0), Color.WHITE, new Point(0, getHeight()),
                                       new Color(255, 128, 128), true);
         } else {
            object = new GradientPaint(new Point(0, 0), new Color(255, 183, 183), new Point(0, getHeight()),
                                       new Color(255, 23, 23), true);
         }
      } else {
         if (focused) {
            object = new GradientPaint(new Point(0, 0), Color.WHITE, new Point(0, getHeight()),
                                       new Color(225, 225, 225), true);
         } else {
            object = new GradientPaint(new Point(0, 0), Color.WHITE, new Point(0, getHeight()),
                                       new Color(174, 174, 174), true);
         }
      }

      return object;
   }

   public void setActive(boolean value) {
      enabled = value;
   }

   public boolean getEnabled() {
      return enabled;
   }

   public boolean isArmed() {
      return armed;
   }

   @Override
   protected void processFocusEvent(FocusEvent e) {
      // A Swing-disabled button gets default focus handling. When enabled, super is not called, so
      // plain AWT FocusListeners on this button are not notified.
      if (!isEnabled()) {
         super.processFocusEvent(e);
         return;
      }

      if (e.getID() == FocusEvent.FOCUS_GAINED) {
         focused = true;
         fireFocusChanged(focused);
      }
      if (e.getID() == FocusEvent.FOCUS_LOST) {
         focused = false;
         fireFocusChanged(focused);
      }
   }

   public void addFocusStateListener(FocusStateListener listener) {
      focusListeners.add(listener);
   }

   /**
    * The header follows this button's focus: it is armed while this button has focus.
    */
   public void linkHeader(GradientButton header) {
      // Null and self are skipped; linking to itself would make the button arm itself from its own
      // focus.
      if (header != null && header != this) {
         addFocusStateListener(header);
      }
   }

   public void addArmedListener(ArmedListener listener) {
      armedListeners.add(listener);
   }

   public void handleMouseEvent(MouseEvent event) {
      // Exposes the protected processMouseEvent so other code can forward mouse events into this
      // button.
      processMouseEvent(event);
   }

   @Override
   public void onFocusChanged(boolean value) {
      // armed follows the linked button's focus, and each ArmedListener is called after the flag
      // is set, so isArmed already reports the new value.
      armed = value;
      for (int i = 0; i < armedListeners.size(); i++) {
         armedListeners.get(i).onArmedChanged();
      }
   }

   public void fireFocusChanged(boolean value) {
      for (int i = 0; i < focusListeners.size(); i++) {
         focusListeners.get(i).onFocusChanged(value);

      }
   }
}
