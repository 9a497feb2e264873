/*
 * Exposes a fixed set of column descriptors kept by the native packager engine, each through a
 * static getter that asks packagerEngine for an address and wraps it. A zero address yields null;
 * any other yields a new ColumnDescriptor built with ownership false, so the Java wrapper is not
 * marked as owning the native descriptor. An IpFeatures instance itself only carries an address
 * and an ownership flag, which delete consults before freeing the native object.
 */
package ui.data.coregen;

/**
 * Static access to the native ColumnDescriptor descriptors that the packager tables show.
 */
public class IpFeatures {
  /**
   * Native address of the wrapped object; it is 0 once delete has run or when the wrapper was
   * built from 0. It is transient, so Java serialization skips it.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native object. delete clears it before the native call,
   * so the native delete runs at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Stores both values as given, with no check. A wrapper built from address 0 is treated by
   * delete as already freed.
   */
  public IpFeatures(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpFeatures obj) {
    // Null maps to address 0, so an absent wrapper can still be handed to a native call as a
    // number.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpFeatures obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // A zero address means there is nothing to free, which makes a second delete a no-op.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call. If delete_IpFeatures throws, a later delete
        // still skips the native free and only zeroes the address.
        swigCMemOwn = false;
        packagerEngine.delete_IpFeatures(swigCPtr);
      }
      // The address is zeroed whether or not it was owned, so this wrapper no longer refers to the
      // native object.
      swigCPtr = 0;
    }
  }

  public static ColumnDescriptor getCompanyUrlDisplayName() {
    // Each call fetches the address anew and wraps it in a new object. Two calls therefore give
    // distinct wrappers that compare unequal under == even for the same native descriptor.
    long cPtr = packagerEngine.IpFeatures_getCompanyUrlDisplayName();
    // The engine's 0 becomes null. The false flag leaves the descriptor's lifetime with the native
    // side, and every getter below follows this same pattern.
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getCreationDateTime() {
    long cPtr = packagerEngine.IpFeatures_getCreationDateTime();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getDescription() {
    long cPtr = packagerEngine.IpFeatures_getDescription();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getDirectory() {
    long cPtr = packagerEngine.IpFeatures_getDirectory();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getDisplayName() {
    long cPtr = packagerEngine.IpFeatures_getDisplayName();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getFileName() {
    long cPtr = packagerEngine.IpFeatures_getFileName();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getLibrary() {
    long cPtr = packagerEngine.IpFeatures_getLibrary();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getName() {
    long cPtr = packagerEngine.IpFeatures_getName();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getRevision() {
    long cPtr = packagerEngine.IpFeatures_getRevision();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getSecurityFeature() {
    long cPtr = packagerEngine.IpFeatures_getSecurityFeature();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getVendor() {
    long cPtr = packagerEngine.IpFeatures_getVendor();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getVendorDisplayName() {
    long cPtr = packagerEngine.IpFeatures_getVendorDisplayName();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getVersion() {
    long cPtr = packagerEngine.IpFeatures_getVersion();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor getXilinxVersion() {
    long cPtr = packagerEngine.IpFeatures_getXilinxVersion();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor libraryProperty() {
    long cPtr = packagerEngine.IpFeatures_libraryProperty();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor nameProperty() {
    long cPtr = packagerEngine.IpFeatures_nameProperty();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor vendorProperty() {
    long cPtr = packagerEngine.IpFeatures_vendorProperty();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor versionProperty() {
    long cPtr = packagerEngine.IpFeatures_versionProperty();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
