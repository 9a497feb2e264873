package ui.data.labtools;

import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import java.util.List;
import ui.data.common.filter.StringList;

/**
 * Base of the wrappers over the hardware objects that the engine keeps: servers, targets,
 * devices and the debug cores on them. The name is read from the native object on each call;
 * each subclass names its object type.
 */
public abstract class HwObject extends NativeWrapper implements SelectableObject, Self {
   public HwObject(long handle) {
      super(handle);
   }

   @Override
   public String getName() {
      return lthwdatai.HWObject_getName(this.handle);
   }

   /**
    * The context is not used; every context gets the name.
    */
   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   /**
    * Without details the type name alone; with details the type name followed by the name.
    */
   @Override
   public String getInfo(boolean details) {
      return details ? getTypeName()+": "+getName() : getTypeName();
   }

   @Override
   public String toString() {
      return getName();
   }

   @Override
   public TclAny self() {
      TclAny result = new TclAny();
      lthwdatai.getTclAnyForHWObject(this.getPointer(),result.getPointer());
      return result;
   }

   /** The value of one of the object's properties; empty when it has none. */
   public String getProperty(String name) {
      return lthwdatai.HWObject_getProperty(this.handle,name);
   }

   public boolean hasProperty(String name) {
      return lthwdatai.HWObject_hasProperty(this.handle,name);
   }

   /** True when the property can be set. */
   public boolean isPropertyEditable(String name) {
      return lthwdatai.HWObject_isPropertyEditable(this.handle,name);
   }

   /** The names of the object's properties. */
   public List<String> getPropertyNames() {
      return propertyNames().toArrayList();
   }

   /** The properties as one Tcl dictionary of names and values. */
   public TclAny getPropertyMap() {
      return propertyMap();
   }

   private StringList propertyNames() {
      StringList names = new StringList();
      lthwdatai.HWObject_getPropertyNames(this.handle,names.getPointer());
      return names;
   }

   private TclAny propertyMap() {
      TclAny map = new TclAny();
      lthwdatai.HWObject_getPropertyMap(this.handle,map.getPointer());
      return map;
   }
}
