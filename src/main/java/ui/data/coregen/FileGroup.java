/*
 * Wraps a native file group and reads its names, component links, Documentation entries, sub-cores
 * and member files through native calls on the stored address. Most accessors turn address 0 into
 * null and wrap other addresses with the ownership flag false. getFiles copies a native handle
 * vector into a Java list, and getSubcore returns an Optional instead of null. The two fill
 * methods write into a StringList the caller supplies.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.filter.StringList;

/**
 * Wraps a native FileGroup.
 */
public class FileGroup extends ModelObject {
  private transient long swigCPtr;

  public FileGroup(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.FileGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileGroup obj) {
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
        packagerEngine.delete_FileGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Creates a new native group and owns it, so delete() frees it.
   */
  public FileGroup() {
    this(packagerEngine.new_FileGroup(), true);
  }

  /**
   * Results go into the caller's list rather than a return value; fillSubcores works the same way.
   */
  public void fillReferences(StringList list) {
    packagerEngine.FileGroup_fillReferences(swigCPtr, StringList.getCPtr(list));
  }

  public void fillSubcores(StringList list) {
    packagerEngine.FileGroup_fillSubcores(swigCPtr, StringList.getCPtr(list));
  }

  /**
   * Null when the native lookup yields address 0 for that name.
   */
  public File2 findFile(String name) {
    long cPtr = packagerEngine.FileGroup_findFile(swigCPtr, name);
    return (cPtr == 0) ? null : new File2(cPtr, false);
  }

  public Component2 getComponent() {
    long cPtr = packagerEngine.FileGroup_getComponent(swigCPtr);
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public String getDescription() {
    return packagerEngine.FileGroup_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.FileGroup_getDisplayName(swigCPtr);
  }

  public Documentation getDocumentation() {
    long cPtr = packagerEngine.FileGroup_getDocumentation(swigCPtr);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /** The files of a group, in order. */
  public static class Files extends ArrayList<File2> {
    /** The first file; null for an empty group. */
    public File2 getFirstFile() {
      // The isEmpty check keeps get(0) from throwing IndexOutOfBoundsException on an empty group.
      return isEmpty() ? null : get(0);
    }
  }

  public Files getFiles() {
    // Fetches the native vector once, and its size is read a single time before the loop. For a
    // size of 3, the loop wraps entries 0, 1 and 2 in that order.
    long vec = packagerEngine.FileGroup_getFiles(swigCPtr);
    Files result = new Files();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      // Each entry is wrapped with the ownership flag false; unlike the single-object getters, no
      // entry is turned into null.
      result.add(new File2(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public Documentation getGroup() {
    long cPtr = packagerEngine.FileGroup_getGroup(swigCPtr);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public Documentation getGroupType() {
    long cPtr = packagerEngine.FileGroup_getGroupType(swigCPtr);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public String getName() {
    return packagerEngine.FileGroup_getName(swigCPtr);
  }

  public Documentation getNode() {
    long cPtr = packagerEngine.FileGroup_getNode(swigCPtr);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public Component2 getOwnerComponent() {
    long cPtr = packagerEngine.FileGroup_getOwnerComponent(swigCPtr);
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public Documentation getSpecification() {
    long cPtr = packagerEngine.FileGroup_getSpecification(swigCPtr);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public String getTopEntityName() {
    return packagerEngine.FileGroup_getTopEntityName(swigCPtr);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_FILE_GROUP;
  }

  /**
   * The sub-core of that name in this group, if there is one.
   */
  public java.util.Optional<Subcore> getSubcore(String name) {
    long cPtr = packagerEngine.FileGroup_getSubcore(swigCPtr, name);
    // Address 0 becomes an empty Optional rather than null, so callers test isPresent instead of
    // comparing to null.
    return (cPtr == 0) ? java.util.Optional.empty() : java.util.Optional.of(new Subcore(cPtr, false));
  }
}
