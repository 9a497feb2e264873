/*
 * Builds and owns a native database context that bundles a floorplan session's netlist, an
 * optional secondary floorplan, an optional netlist source file set and, when it is available, the
 * RTL netlist pointer. The public constructors create a fresh owned native context through the
 * private one, then push each piece in with the setters. releaseNative deletes the native context.
 */
package ui.data.dbcontext;

import ui.data.FloorplanSession;
import ui.data.ahier.Hierarchy;
import ui.data.common.OwnedWrapper;
import ui.data.design.FileSet;

public class DbContext extends OwnedWrapper {
  /**
   * Construct wrapper around a native DbContext
   *
   * @param handle raw pointer to the object in C++
   * @param owned  if true, this wrapper is responsible for releasing the native resources
   */
  public DbContext(long handle, boolean owned) {
    super(handle, owned);
  }

  private DbContext(){
    // Owned is true, so this wrapper must delete the context it creates here.
    this(dbtagsi.new_HADTDbContext(),true);
  }

  public DbContext(FloorplanSession netlist, FileSet netlistSrc){
    this();
    // Zero stands for no source file set when netlistSrc is null.
    long src = 0;
    if(netlistSrc!= null){
      src = netlistSrc.getPointer();
    }
    // The FloorplanSession is passed where a Hierarchy is expected. netlist must not be null,
    // since it is dereferenced here and below.
    setNetlist(netlist);
    setNetlistSrc(src);
    // The RTL netlist pointer is set only while the session's netlist API is not disposed.
    // Otherwise it is left unset.
    if(!netlist.getNetlistApi().isDisposed()){
      setRtlNetlist(netlist.getNetlistApi().getPointer());
    }
  }

  public DbContext(FloorplanSession netlist, FloorplanSession secondaryFloorplan,
                      FileSet netlistSrc){
    this();
    long src = 0;
    if(netlistSrc!= null){
      src = netlistSrc.getPointer();
    }
    setNetlist(netlist);
    setSecondaryFloorplan(secondaryFloorplan);
    setNetlistSrc(src);
    if(!netlist.getNetlistApi().isDisposed()){
      setRtlNetlist(netlist.getNetlistApi().getPointer());
    }
  }

  @Override
  public void releaseNative() {
    dbtagsi.delete_HADTDbContext(handle);
  }

  public void setNetlist(Hierarchy netlist){
    dbtagsi.HADTDbContext_setAINetlist(handle, netlist.getHandle());
  }

  public void setSecondaryFloorplan(FloorplanSession floorplan){
    // A null floorplan is sent as zero.
    long floorplanId = 0;
    if(floorplan!= null){
      floorplanId = floorplan.getPointer();
    }
    dbtagsi.HADTDbContext_setSecondaryFloorplan(handle,floorplanId);
  }

  public void setRtlNetlist(long netlist){
    dbtagsi.HADTDbContext_setRTLNetlist(handle, netlist);
  }

  public void setNetlistSrc(long netlistSrc){
    dbtagsi.HADTDbContext_setNetlistSrcSet(handle, netlistSrc);
  }

  /** The modules of the context's netlist, for a viewer that shows them. */
  public ui.data.common.filter.StringList getModules() {
    return new ui.data.common.filter.StringList(dbtagsi.HADTDbContext_getModules(handle), true);
  }
}
