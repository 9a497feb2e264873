package ui.data.labtools;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.labtools.cfgmem.ConfigMemoryPart;

/**
 * A connection drawn in the device chain of a target: the scan chain from one device (or the TDI
 * port) to the next (or the TDO port), or from a device to its configuration memory.
 */
public class Net implements SelectableObject {
   private final HwTarget target;
   private final String name;
   private final String from;
   private final String to;

   public Net(HwTarget target, String name, String from, String to) {
      this.target = target;
      this.name = name;
      this.from = from;
      this.to = to;
   }

   /** A net to a configuration memory, which is named after its part. */
   public Net(HwTarget target, String name, String from, ConfigMemoryPart to) {
      this(target,name,from,to != null ? to.getName() : "");
   }

   @Override
   public String getName() {
      return this.name;
   }

   public HwTarget getTarget() {
      return this.target;
   }

   /** The name of the device or port the net starts at. */
   public String getFrom() {
      return this.from;
   }

   /** The name of the device, memory or port the net ends at. */
   public String getTo() {
      return this.to;
   }

   @Override
   public String getSelectableName(Object context) {
      return this.name;
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.NET;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      return details ? getTypeName()+": "+this.from+" -> "+this.to : getTypeName();
   }

   @Override
   public String toString() {
      return this.name;
   }
}
