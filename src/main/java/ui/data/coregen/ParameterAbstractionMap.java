/*
 * Answers questions about the parameters of a bus type, mostly through static checks that take a
 * bus type and a parameter name and go straight to packagerEngine with no instance. forBusType
 * gives a non-owning wrapper for one bus type's map, or null when the native call returns address
 * 0. nameIterator and parameterNames then read the names from that instance. delete clears
 * ownership and the address before the parent's delete runs.
 */
package ui.data.coregen;

/**
 * Wraps a native ParameterAbstractionMap.
 */
public class ParameterAbstractionMap extends ModelObject {
  private transient long swigCPtr;

  public ParameterAbstractionMap(long cPtr, boolean cMemoryOwn) {
    // The parent gets the upcast address, and cPtr stays here for this class's own calls.
    super(packagerEngine.ParameterAbstractionMap_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterAbstractionMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterAbstractionMap obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ParameterAbstractionMap(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The result does not own the map and is null when the native call gives 0, so callers must
   * check it before calling nameIterator.
   */
  public static ParameterAbstractionMap forBusType(String busType) {
    long cPtr = packagerEngine.ParameterAbstractionMap_forBusType(busType);
    return (cPtr == 0) ? null : new ParameterAbstractionMap(cPtr, false);
  }

  /**
   * This and the five checks below take the same pair of bus type and parameter name and need no
   * map instance.
   */
  public static boolean isAutoCalculated(String busType, String name) {
    return packagerEngine.ParameterAbstractionMap_isAutoCalculated(busType, name);
  }

  public static boolean isOptional(String busType, String name) {
    return packagerEngine.ParameterAbstractionMap_isOptional(busType, name);
  }

  public static boolean isOverridden(String busType, String name) {
    return packagerEngine.ParameterAbstractionMap_isOverridden(busType, name);
  }

  public static boolean isRequiredParameter(String busType, String name) {
    return packagerEngine.ParameterAbstractionMap_isRequiredParameter(busType, name);
  }

  public static boolean isUserSet(String busType, String name) {
    return packagerEngine.ParameterAbstractionMap_isUserSet(busType, name);
  }

  public static boolean isUserSetting(String busType, String name) {
    return packagerEngine.ParameterAbstractionMap_isUserSetting(busType, name);
  }

  /**
   * The names of the parameters of the bus type.
   */
  public ui.data.common.filter.NameIterator nameIterator() {
    // Each call asks the native side for a new iterator address and wraps it, so every call starts
    // a new walk.
    return new ui.data.common.filter.NameIterator(packagerEngine.ParameterAbstractionMap_nameIterator(swigCPtr));
  }

  /**
   * Same as {@link #nameIterator()}.
   */
  public ui.data.common.filter.NameIterator parameterNames() {
    // Delegates, so it also gives a new iterator on each call.
    return nameIterator();
  }
}
