package ui.dlg.combo;

import com.jidesoft.swing.DefaultOverlayable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wraps a component together with its layout settings.
 */
public class LayoutEntry {

   /**
    * Our wrapped Swing component.
    */
   private JComponent      component;

   /**
    * Indicates if this entry should be filled out or not.
    */
   
   private boolean         fill    = false;

   /**
    * The span of this block.
    */
   private int             span    = 0;

   /**
    * Columns this entry occupies.
    */
   private int             cols    = 1;

   /**
    * Wrap rows indicator.
    */
   private boolean         wrap    = false;

   /**
    * Set only through the six-argument constructor. All other constructors pass false.
    */
   private boolean         newRow  = false;

   /**
    * @param component
    * @param wrap
    * @param fill
    * @param span
    * @param cols
    * @param newRow
    */
   public LayoutEntry(JComponent component, boolean wrap, boolean fill, int span, int cols, boolean newRow) {
      this.component = component;
      this.fill = fill;
      this.wrap = wrap;
      this.span = span;
      this.cols = cols;
      this.newRow = newRow;
   }

   /**
    * @param component
    * @param wrap
    * @param fill
    * @param span
    * @param cols
    */
   public LayoutEntry(JComponent component, boolean wrap, boolean fill, int span, int cols) {
      this(component, wrap, fill, span, cols, false);
   }

   /**
    * @param field
    */
   public LayoutEntry(JComponent field) {
      // Defaults: no wrap, no fill, span 0 (so hasSpan is false), one column.
      this(field, false, false, 0, 1);
   }

   /**
    * Constructor (specify wrap)
    * 
    * @param field
    * @param wrap
    */
   public LayoutEntry(JComponent field, boolean wrap) {
      this(field, wrap, false, 0, 1);
   }

   public JComponent getComponent() {
      return this.component;
   }

   public boolean getVisible() {
      return this.component.isVisible();
   }

   public int getSpan() {
      return span;
   }

   public boolean hasSpan() {
      return getSpan() > 0;
   }

   public boolean isFill() {
      return fill;
   }

   /**
    * @return the newRow
    */
   public boolean isNewRow() {
      return newRow;
   }

   /**
    * @return the cols
    */
   public int getCols() {
      return cols;
   }

   /**
    * @return the wrap
    */
   public boolean isWrap() {
      return wrap;
   }

   /**
    * If this entry occupies a full row
    * 
    * @return
    */
   public boolean isFullRow() {
      // Always false here, as is isForced, so isAlwaysGrow and isAlwaysFill are false and growth
      // depends on isGrowable alone.
      return false;
   }

   /**
    * Returns true if an elements grow constraint is set to true.
    * 
    * @return
    */
   public boolean isAlwaysGrow() {
      return isForced();
   }

   public boolean isGrowable() {
      
      FormPanel nestedPanel = null;

      // Are we a nested elements panel?
      if (getComponent() instanceof FormPanel) {
         nestedPanel = (FormPanel) getComponent();
      } else if (getComponent() instanceof CollapsibleParamPanel) {
         // Or a collapsible panel with an internal elements panel?
         nestedPanel = ((CollapsibleParamPanel) getComponent()).getContentPanel();
      }

      // A nested panel with entries grows only when its layout holds a single label. An empty
      // nested panel, or any other component, grows when cols is above 0.
      if ((nestedPanel != null) && (nestedPanel.getLayoutModel().getEntryCount() > 0)) {
         return nestedPanel.getLayoutModel().isSingleLabel();
      } else {
        return getCols() > 0;
      }
   }

   public boolean isGrowOrFill() {
      if (isGrowable() || isForced()) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isAlwaysFill() {
      return isForced();
   }

   /**
    * @return
    */
   public boolean isForced() {
      return false;
   }

   public String getConstraintString() {
      // Example: a growable entry gives "[grow,fill]". Otherwise it gives "[pref!]", which fixes
      // the column at its preferred size.
      return "[" + (isGrowable() || isForced() ? "grow,fill" : "pref!") + "]";
   }

   /**
    * If the component needs to be placed into a panel-like container to be properly managed by the MigLayout.
    * 
    * @return
    */
   public boolean isPanelLike() {
      // Checked before JPanel so that an overlayable component is never treated as panel-like,
      // even where it is also a JPanel.
      if (getComponent() instanceof DefaultOverlayable) {
         return false;
      } else if (getComponent() instanceof JPanel) {
         return true;
      } else {
         return false;
      }
   }

}
