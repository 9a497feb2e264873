/*
 * Each method turns its wrapper arguments into native addresses with getCPtr and forwards them to
 * packagerEngine. getCPtr maps null to address 0, so a null argument reaches the native call
 * instead of throwing here. findProperty looks up a descriptor by name, and that descriptor can
 * then feed the typed getters and setters. The overloaded setValue and setStringVector methods are
 * told apart by Java overload resolution at compile time, and each overload goes to its own native
 * entry point. The instance fields serve only delete, since every other member is static.
 */
package ui.data.coregen;

import ui.data.common.filter.StringList;

/**
 * Static access to the native property values of packager objects, each read or written through
 * its property descriptor.
 */
public class PropertyCollector {
  /**
   * Native address of this instance; it is set to 0 by delete and never set again.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native object.
   */
  protected transient boolean swigCMemOwn;

  public PropertyCollector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PropertyCollector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PropertyCollector obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free, so a repeated delete skips the free; synchronized keeps
        // two threads from both passing this check.
        swigCMemOwn = false;
        packagerEngine.delete_PropertyCollector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns nothing, so whatever the native call gathers can only reach Java through fields.
   */
  public static void collect(CoreObject item, FieldCollection fields) {
    packagerEngine.PropertyCollector_collect(CoreObject.getCPtr(item), FieldCollection.getCPtr(fields));
  }

  public static boolean getBoolean(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getBoolean(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static double getDouble(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getDouble(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static int getInt(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getInt(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static String getString(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getString(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static String getStringVector(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getStringVector(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  /**
   * Unlike getDouble, this returns the value as a String rather than a double.
   */
  public static String getDoubleValue(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getDoubleValue(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  /**
   * Unlike getInt, this returns the value as a String rather than an int.
   */
  public static String getIntValue(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getIntValue(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static String getStringValue(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getStringValue(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  /**
   * The only facet getter with a primitive result; the double, int and string facet getters all
   * return a String.
   */
  public static boolean getFacetBoolean(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getFacetBoolean(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static String getFacetDouble(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getFacetDouble(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static String getFacetInt(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getFacetInt(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  public static String getFacetString(CoreObject item, ColumnDescriptor property) {
    return packagerEngine.PropertyCollector_getFacetString(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property));
  }

  /**
   * Returns null when the native lookup gives address 0. The wrapper is made without ownership, so
   * deleting it leaves the native descriptor in place.
   */
  public static ColumnDescriptor findProperty(CoreObject item, String name) {
    long cPtr = packagerEngine.PropertyCollector_findProperty(CoreObject.getCPtr(item), name);
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static void setBoolean(CoreObject item, ColumnDescriptor property, boolean value) {
    packagerEngine.PropertyCollector_setBoolean(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  /**
   * An int or long argument widens to double here, so setDouble(item, p, 3) stores 3.0.
   */
  public static void setDouble(CoreObject item, ColumnDescriptor property, double value) {
    packagerEngine.PropertyCollector_setDouble(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setInt(CoreObject item, ColumnDescriptor property, int value) {
    packagerEngine.PropertyCollector_setInt(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setString(CoreObject item, ColumnDescriptor property, String value) {
    packagerEngine.PropertyCollector_setString(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  /**
   * Takes a single String and uses the first native entry point; the StringList overload below
   * uses the second.
   */
  public static void setStringVector(CoreObject item, ColumnDescriptor property, String value) {
    packagerEngine.PropertyCollector_setStringVector__SWIG_0(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  /**
   * Passes the list's native address; a null list becomes address 0.
   */
  public static void setStringVector(CoreObject item, ColumnDescriptor property, StringList values) {
    packagerEngine.PropertyCollector_setStringVector__SWIG_1(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), StringList.getCPtr(values));
  }

  /**
   * The facet setters take typed values, although only getFacetBoolean reads one back as a typed
   * value.
   */
  public static void setFacetBoolean(CoreObject item, ColumnDescriptor property, boolean value) {
    packagerEngine.PropertyCollector_setFacetBoolean(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setFacetDouble(CoreObject item, ColumnDescriptor property, double value) {
    packagerEngine.PropertyCollector_setFacetDouble(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setFacetInt(CoreObject item, ColumnDescriptor property, int value) {
    packagerEngine.PropertyCollector_setFacetInt(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setFacetString(CoreObject item, ColumnDescriptor property, String value) {
    packagerEngine.PropertyCollector_setFacetString(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  /**
   * The overload is chosen by the static type of value: setValue(item, p, 3) goes to the int form,
   * 3.0 to the double form, 'a' widens to the int form, and a literal null can only match the
   * String form.
   */
  public static void setValue(CoreObject item, ColumnDescriptor property, boolean value) {
    packagerEngine.PropertyCollector_setValue__SWIG_0(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setValue(CoreObject item, ColumnDescriptor property, double value) {
    packagerEngine.PropertyCollector_setValue__SWIG_1(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setValue(CoreObject item, ColumnDescriptor property, int value) {
    packagerEngine.PropertyCollector_setValue__SWIG_2(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  public static void setValue(CoreObject item, ColumnDescriptor property, String value) {
    packagerEngine.PropertyCollector_setValue__SWIG_3(CoreObject.getCPtr(item), ColumnDescriptor.getCPtr(property), value);
  }

  /**
   * Same as {@link #collect(CoreObject, FieldCollection)}.
   */
  public static void collectProperties(CoreObject item, FieldCollection fields) {
    // Delegates, so both names reach the same native call.
    collect(item, fields);
  }
}
