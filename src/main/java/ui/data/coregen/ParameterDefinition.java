/*
 * Exposes a native parameter definition's identifying strings, facet list, recommended parameters
 * and lock flag by forwarding each call, with the stored address, to packagerEngine. The
 * constructor hands an upcast address to ModelObject and keeps the original address for the calls
 * made here. delete() releases this type first when it is owned, then lets the base class clean
 * up. Every wrapper returned by a getter is non-owning.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native ParameterDefinition.
 */
public class ParameterDefinition extends ModelObject {
  private transient long swigCPtr;

  /**
   * The base class gets the address converted by ParameterDefinition_SWIGUpcast, while the calls
   * in this class pass the unconverted one kept below.
   */
  public ParameterDefinition(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ParameterDefinition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterDefinition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterDefinition obj) {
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
        packagerEngine.delete_ParameterDefinition(swigCPtr);
      }
      swigCPtr = 0;
    }
    // This runs after this class has zeroed its own address, so the base class is cleaned up last.
    super.delete();
  }

  public String getDefinitionKey() {
    return packagerEngine.ParameterDefinition_getDefinitionKey(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.ParameterDefinition_getDisplayName(swigCPtr);
  }

  public BusParameterList getFacetList() {
    long cPtr = packagerEngine.ParameterDefinition_getFacetList(swigCPtr);
    return (cPtr == 0) ? null : new BusParameterList(cPtr, false);
  }

  public String getName() {
    return packagerEngine.ParameterDefinition_getName(swigCPtr);
  }

  public String getPath() {
    return packagerEngine.ParameterDefinition_getPath(swigCPtr);
  }

  /**
   * Copies the handle vector into a fresh ArrayList of non-owning wrappers, from index 0 to size
   * minus 1. An empty vector gives an empty list, and changing the list has no effect on the
   * native side.
   */
  public List<ParameterAbstraction> getRecommendedParameters() {
    long vec = packagerEngine.ParameterDefinition_getRecommendedParameters(swigCPtr);
    List<ParameterAbstraction> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new ParameterAbstraction(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  /**
   * Returns a Vlnv wrapper, or null for address 0. getVlnv below is a separate native call that
   * returns a string instead.
   */
  public Vlnv getVLNV() {
    long cPtr = packagerEngine.ParameterDefinition_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getVersion() {
    return packagerEngine.ParameterDefinition_getVersion(swigCPtr);
  }

  public String getVlnv() {
    return packagerEngine.ParameterDefinition_getVlnv(swigCPtr);
  }

  public boolean isLocked() {
    return packagerEngine.ParameterDefinition_isLocked(swigCPtr);
  }

  /**
   * Writes the flag straight to the native object, and isLocked reads it back from there.
   */
  public void setLocked(boolean flag) {
    packagerEngine.ParameterDefinition_setLocked(swigCPtr, flag);
  }
}
