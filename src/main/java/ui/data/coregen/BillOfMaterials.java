package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native BillOfMaterials.
 */
public class BillOfMaterials extends CoregenObject {
  private transient long swigCPtr;

  public BillOfMaterials(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.BillOfMaterials_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BillOfMaterials obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BillOfMaterials obj) {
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
        coregenCommon.delete_BillOfMaterials(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public List<BusInterface> getBusInterfaces() {
    long vec = coregenCommon.BillOfMaterials_getBusInterfaces(swigCPtr);
    List<BusInterface> result = new ArrayList<>();
    for (int i = 0, n = coregenCommon.HandleVector_size(vec); i < n; i++) {
      result.add(new BusInterface(coregenCommon.HandleVector_get(vec, i), false));
    }
    return result;
  }


  /** The bus interface of the given name, or null. */
  public BusInterface getBusInterface(String name) {
    long cPtr = coregenCommon.BillOfMaterials_getBusInterface(swigCPtr, name);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  /** The user parameter of the given name, or null. */
  public UserParameter getParam(String name) {
    long cPtr = coregenCommon.BillOfMaterials_getParam(swigCPtr, name);
    return (cPtr == 0) ? null : new UserParameter(cPtr, false);
  }
}
