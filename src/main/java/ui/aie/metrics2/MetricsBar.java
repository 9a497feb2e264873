/*
 * A selectable wrapper for one colored bar. It is identified by its index within a parent
 * selectable object and carries the ColorRange it draws.
 */
package ui.aie.metrics2;

import java.awt.Color;
import java.util.Objects;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class MetricsBar implements SelectableObject {
   private final ColorRange range;
   private Integer index;
   private SelectableObject parent;
   
   public MetricsBar(Integer index, ColorRange range, SelectableObject parent) {
      this.index = index;
      this.range = range;
      this.parent = parent;
   }
   
   public Integer getIndex() {
      return index;
   }
   
   public SelectableObject getParent() {
      return parent;
   }
   
   public ColorRange getRange() {
      return range;
   }
   
   @Override
   public String getSelectableName(Object obj) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      // Every bar reports the same object type, so getTypeName is always that type's name.
      return FrankObjectType.FRANK_AIE_METRICS_BAR;
   }

   @Override
   public String getTypeName() {
      return this.getObjectType().getName();
   }

   @Override
   public String getInfo(boolean longDesc) {
      return getName();
   }

   @Override
   public String getName() {
      // Index 3 gives "Bar_3".
      return "Bar_" + getIndex();
   }
   
   public Color getRangeColor() {
      return range.getColor();
   }
   
   @Override
   public int hashCode() {
      // Unboxes the index, so a null index throws here. Bars with the same index under different
      // parents share a hash but are not equal.
      return index;
   }
   
   @Override
   public boolean equals(Object obj) {
      if (obj instanceof MetricsBar) {
         // The parent instance and the index are compared. Range plays no part.
         return ((MetricsBar) obj).getParent() == getParent()
               && Objects.equals(((MetricsBar) obj).getIndex(), getIndex());
      } else {
         return false;
      }
   }
}
