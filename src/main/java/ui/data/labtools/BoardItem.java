package ui.data.labtools;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * A port of the device chain of a target: TDI, where the scan chain enters, or TDO, where it
 * leaves.
 */
public class BoardItem implements SelectableObject {
   private final boolean tdi;
   private final HwTarget target;

   public BoardItem(boolean tdi, HwTarget target) {
      this.tdi = tdi;
      this.target = target;
   }

   public boolean isTdi() {
      return this.tdi;
   }

   public HwTarget getTarget() {
      return this.target;
   }

   @Override
   public String getName() {
      return this.tdi ? "TDI" : "TDO";
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.PORT;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      return getTypeName()+": "+getName();
   }

   /** The two ports of one target are equal when they are both TDI or both TDO. */
   @Override
   public boolean equals(Object other) {
      return other instanceof BoardItem && ((BoardItem) other).tdi == this.tdi
         && java.util.Objects.equals(((BoardItem) other).target,this.target);
   }

   @Override
   public int hashCode() {
      return (this.tdi ? 1 : 0)+31*java.util.Objects.hashCode(this.target);
   }

   @Override
   public String toString() {
      return getName();
   }
}
