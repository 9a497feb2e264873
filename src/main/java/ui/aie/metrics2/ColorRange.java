/*
 * A mutable band of metric values tied to a display color, with public bounds that may be given in
 * either order.
 */
package ui.aie.metrics2;

import java.awt.Color;
import java.math.BigDecimal;

public class ColorRange {
   public float low;
   public float high;
   public Color color;
   
   public ColorRange(float low, float high, Color color) {
      this.low = low;
      this.high = high;
      this.color = color;
   }
   
   public ColorRange(ColorRange other) {
      this(other.low, other.high, other.color);
   }

   public void setBounds(float low, float high) {
      this.low = low;
      this.high = high;
   }

   public void setColor(Color color) {
      this.color = color;
   }

   public float getLow() {
      return low;
   }

   public float getHigh() {
      return high;
   }

   public Color getColor() {
      return color;
   }

   /**
    * Bounds are inclusive and may be reversed: with low 70 and high 30 the second test applies, so
    * 50, 30 and 70 are all contained.
    */
   public boolean contains(float value) {
      if (low < high) {
         return value >= low && value <= high;
      }
      
      return value >= high && value <= low;
   }

   /**
    * The width is signed, so a reversed range is negative: low 70 and high 30 give -40.
    */
   public BigDecimal getWidth() {
      return BigDecimal.valueOf(high-low);
   }
   
   /**
    * Hash and equality both use color, low and high together, so color must be non-null for either
    * to work.
    */
   public int hashCode() {
      return 31 * (31 * color.hashCode() + Float.valueOf(low).hashCode()) + Float.valueOf(high).hashCode();
   }
   
   public boolean equals(Object o) {
      if (!(o instanceof ColorRange)) {
         return false;
      }
      
      ColorRange rhs = (ColorRange) o;
      if ( ! color.equals(rhs.color)) {
         return false;
      }
      if (low != rhs.low) {
         return false;
      }
      if (high != rhs.high) {
         return false;
      }
      
      return true;
   }
}
