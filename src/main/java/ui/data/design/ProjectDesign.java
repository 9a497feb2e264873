/*
 * Netlist tree node tied to a project Design through a weak reference, so the node does not keep
 * the Design alive. It answers self from the Design and its type name from its object type.
 */
package ui.data.design;

import java.lang.ref.WeakReference;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.project.Design;

/**
 * Netlist tree view that keeps a weak reference to the Design it belongs to
 */
public final class ProjectDesign extends NetlistTreeView implements SelectableObject, Self {

  private  WeakReference<Design> projectRef;

  public ProjectDesign(long rawPointer, NativeWrapper owner, long ownerIDTarget,
                       boolean taken, Design design) {
    super(rawPointer, owner, ownerIDTarget, taken);
    // Weak reference: once the Design is collected, get returns null and self throws
    // NullPointerException.
    this.projectRef = new WeakReference<Design>(design);
  }

  public ProjectDesign(long rawPointer, Design design) {
    super(rawPointer);
    this.projectRef = new WeakReference<Design>(design);
  }

  @Override
  public TclAny self() {
    return projectRef.get().self();
  }

  @Override
  public String getTypeName() {
    return getObjectType().getName();
  }
}
