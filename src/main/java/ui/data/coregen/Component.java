/*
 * Wraps a native component whose name, display name, description, version and project path can be
 * read and set, and whose core name and package directory can be read. Every read and write goes
 * straight to packagerEngine with the stored address, and nothing is cached in Java. getObjectType
 * is answered in Java with a fixed constant. Component2 extends this class and overrides several
 * of these getters with its own native calls.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native Component.
 */
public class Component extends ModelObject implements CoreComponent {
  private transient long swigCPtr;

  public Component(long cPtr, boolean cMemoryOwn) {
    // The base class gets the address from Component_SWIGUpcast, and this class keeps the one it
    // was given for the Component_* calls.
    super(packagerEngine.Component_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Component obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Component obj) {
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
        // Runs only while the shared ownership flag is still set. Component2.delete clears it
        // first, so for a Component2 this branch skips the free.
        packagerEngine.delete_Component(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getCoreName() {
    return packagerEngine.Component_getCoreName(swigCPtr);
  }

  public String getDescription() {
    return packagerEngine.Component_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.Component_getDisplayName(swigCPtr);
  }

  public String getName() {
    return packagerEngine.Component_getName(swigCPtr);
  }

  public String getPackageDirectory() {
    return packagerEngine.Component_getPackageDirectory(swigCPtr);
  }

  public String getProjectPath() {
    return packagerEngine.Component_getProjectPath(swigCPtr);
  }

  public String getVersion() {
    return packagerEngine.Component_getVersion(swigCPtr);
  }

  public void removeBusInterface(String value) {
    packagerEngine.Component_removeBusInterface(swigCPtr, value);
  }

  public void setDescription(String value) {
    packagerEngine.Component_setDescription(swigCPtr, value);
  }

  public void setDisplayName(String value) {
    packagerEngine.Component_setDisplayName(swigCPtr, value);
  }

  /**
   * The setters take effect only on the native side. Later getters read the new value back through
   * packagerEngine.
   */
  public void setName(String value) {
    packagerEngine.Component_setName(swigCPtr, value);
  }

  public void setProjectPath(String value) {
    packagerEngine.Component_setProjectPath(swigCPtr, value);
  }

  public void setVersion(String value) {
    packagerEngine.Component_setVersion(swigCPtr, value);
  }

  @Override
  public ObjectType2 getObjectType() {
    // Returns IP_COMPONENT for any native object. Component2 does not override this method, so it
    // reports the same type.
    return ObjectType.IP_COMPONENT;
  }
}
