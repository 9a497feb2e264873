package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native AbstractionDefinition.
 */
public class AbstractionDefinition extends ModelObject {
  private transient long swigCPtr;

  public AbstractionDefinition(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.AbstractionDefinition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AbstractionDefinition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AbstractionDefinition obj) {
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
        packagerEngine.delete_AbstractionDefinition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getBusType() {
    return packagerEngine.AbstractionDefinition_getBusType(swigCPtr);
  }

  public String getBusTypeKey() {
    return packagerEngine.AbstractionDefinition_getBusTypeKey(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.AbstractionDefinition_getDisplayName(swigCPtr);
  }

  public String getName() {
    return packagerEngine.AbstractionDefinition_getName(swigCPtr);
  }

  public List<AbstractionDefinitionPort> getPorts() {
    long vec = packagerEngine.AbstractionDefinition_getPorts(swigCPtr);
    List<AbstractionDefinitionPort> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new AbstractionDefinitionPort(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public Vlnv getVLNV() {
    long cPtr = packagerEngine.AbstractionDefinition_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }


  /** The path of the file the definition was read from. */
  public String getSourcePath() {
    return packagerEngine.AbstractionDefinition_getSourcePath(swigCPtr);
  }

  /** The key of the definition's VLNV, as the catalog names it. */
  public String getVlnvKey() {
    return packagerEngine.AbstractionDefinition_getVlnvKey(swigCPtr);
  }

  /** Whether the definition may not be written, such as one of the installed catalog. */
  public boolean isReadOnly() {
    return packagerEngine.AbstractionDefinition_isReadOnly(swigCPtr);
  }

  /** Marks the definition as changed since it was saved, or not. */
  public void setModifiedFlag(boolean modified) {
    packagerEngine.AbstractionDefinition_setModifiedFlag(swigCPtr, modified);
  }
}
