/*
 * A range slider labeled every 50 and ticked every 10; its range cannot be dragged as one piece,
 * and it takes no focus.
 */
package ui.aie.metrics2;

import ui.utils.swing.ToggleRangeSlider;

public class HighlightSlider extends ToggleRangeSlider {
   public HighlightSlider() {
      super(0, 100, 20, 80);
      
      this.setRangeDraggable(false);

      setPaintLabels(true);
      setPaintTicks(true);
      setMajorTickSpacing(50);
      setMinorTickSpacing(10);
      this.setFocusable(false);
   }
}
