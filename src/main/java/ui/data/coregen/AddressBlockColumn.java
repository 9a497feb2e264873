package ui.data.coregen;

/**
 * Wraps a native AddressBlockColumn.
 */
public class AddressBlockColumn extends ColumnDescriptor {
  private transient long swigCPtr;

  public AddressBlockColumn(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AddressBlockColumn_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressBlockColumn obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressBlockColumn obj) {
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
        packagerEngine.delete_AddressBlockColumn(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
