/*
 * Static entry points over a native peripheral-generation library. A component made by
 * createAxiPeripheral is passed back into the other methods. Each of those turns its wrapper
 * arguments into native pointers with getCPtr and forwards them to the matching native call. When
 * a create or add call returns a native 0, the method returns null. Components and bus interfaces
 * are wrapped with ownership false, while string lists and the AXI interface vector are wrapped
 * with ownership true. The instance fields and delete only apply to objects built with the
 * constructor.
 */
package ui.ptgen;

import ui.data.common.filter.StringList;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;

public class PeripheralApi {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PeripheralApi(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PeripheralApi obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is cleared before the throw, and the pointer is left as it was. So on an owned
        // instance the first delete throws, and a second delete sees ownership false and just sets
        // the pointer to 0.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public static Component2 createAxiPeripheral(String userName, String user, String lib, String version, String simName, StringList interfaces) {
    long cPtr = ptgeniJNI.Peripheral_createAxiPeripheral(userName, user, lib, version, simName, StringList.getCPtr(interfaces));
    // The component is wrapped with ownership false.
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public static boolean setCompatibility(Component2 peripheral, String vendor, String viewName) {
    return ptgeniJNI.Peripheral_setPeripheralCompatiblity(Component2.getCPtr(peripheral), vendor, viewName);
  }

  public static BusInterface addPeripheralInterface(Component2 peripheral, String direction, String protocol, String interfaceName) {
    long cPtr = ptgeniJNI.Peripheral_addPeripheralInterface(Component2.getCPtr(peripheral), direction, protocol, interfaceName);
    // A native 0 means no interface was added, and the method returns null.
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public static boolean removePeripheralInterface(Component2 peripheral, BusInterface busInterface) {
    return ptgeniJNI.Peripheral_removePeripheralInterface(Component2.getCPtr(peripheral), BusInterface.getCPtr(busInterface));
  }

  public static StringList getAllInterfaceTypes() {
    // This list and the one from getAllInterfaceModes are marked as owning their native memory,
    // unlike the component wrappers.
    return new StringList(ptgeniJNI.Peripheral_getAllInterfaceTypes(), true);
  }

  public static StringList getAllInterfaceModes() {
    return new StringList(ptgeniJNI.Peripheral_getAllInterfaceModes(), true);
  }

  public static boolean validateFacet(Component2 peripheral, String facetId, StringList interfaces) {
    return ptgeniJNI.Peripheral_validateFacet(Component2.getCPtr(peripheral), facetId, StringList.getCPtr(interfaces));
  }

  public static boolean isPeripheralOnDisk(Component2 peripheral) {
    // Returns the native boolean as is.
    return ptgeniJNI.Peripheral_isPeriIPExistsOnDisk(Component2.getCPtr(peripheral));
  }

  public static String getSimExampleDesignFile(Component2 peripheral) {
    return ptgeniJNI.Peripheral_getSimExampleDesignFile(Component2.getCPtr(peripheral));
  }

  public static String getDebugHwExampleDesignFile(Component2 peripheral) {
    return ptgeniJNI.Peripheral_getDebugHwExampleDesignFile(Component2.getCPtr(peripheral));
  }

  public static boolean enableInterrupt(Component2 peripheral) {
    return ptgeniJNI.Peripheral_enableInterrupt(Component2.getCPtr(peripheral));
  }

  public static boolean disableInterrupt(Component2 peripheral) {
    return ptgeniJNI.Peripheral_disableInterrupt(Component2.getCPtr(peripheral));
  }

  public static int getAxiInterfaceCount(Component2 peripheral) {
    // The count comes from its own native call, separate from the vector that
    // getAxiPeripheralInterfaces returns.
    return ptgeniJNI.Peripheral_getAllAxiInterfaceCount(Component2.getCPtr(peripheral));
  }

  public static AxiInterfaceVector getAxiPeripheralInterfaces(Component2 peripheral) {
    // The vector is wrapped with ownership true.
    return new AxiInterfaceVector(ptgeniJNI.Peripheral_getAllAxiPeripheralInterfaces(Component2.getCPtr(peripheral)), true);
  }

}
