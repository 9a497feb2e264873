/*
 * Wraps a native manager of miscellaneous constraints, forwarding queries about the whole set, and
 * about single Constraint objects by their native pointers. It also hands out Java-side integer
 * ids starting at BASE_ID.
 */
package ui.data.miscconstr;

import ui.data.common.NativeWrapper;
import ui.data.constr.mconstr_i;
import ui.data.timing.constraints.ConstraintIterator;

public class ConstraintCollection
  extends NativeWrapper
{
  public static final int BASE_ID = 1000000;
  
  /**
   * allocateId returns this counter and then advances it: the first call gives 1000000 and the
   * next 1000001, until resetIdCounter starts again at BASE_ID.
   */
  private int nextId = BASE_ID;
  
  public ConstraintCollection(long pointer)
  {
    super(pointer);
  }
  
  public void resetIdCounter()
  {
    this.nextId = BASE_ID;
  }
  
  /**
   * Each call creates a new native iterator, tagged as MISC for ConstraintIterator.
   */
  public ConstraintIterator iterator()
  {
    return new ConstraintIterator(mconstr_i.MiscConstrMgr_createConstrIter(this.handle), ConstraintIterator.IteratorKind.MISC);
  }
  
  public boolean isInvalidConstraint(Constraint constraint)
  {
    return mconstr_i.MiscConstrMgr_isInvalidTimingConstraint(this.handle, constraint.getPointer());
  }
  
  public void unloadInvalid()
  {
    mconstr_i.MiscConstrMgr_unloadInvalidTimingConstr(this.handle);
  }
  
  public boolean hasSingleScope(Constraint constraint)
  {
    return mconstr_i.MiscConstrMgr_getConstraintHasSingleScopeCollections(this.handle, constraint.getPointer());
  }
  
  public String getSingleScopeCollections(Constraint constraint)
  {
    // Returns an empty string, without asking for the collections, when the constraint has no
    // single-scope collections; getOriginalString follows the same pattern.
    return !hasSingleScope(constraint) ? "" : mconstr_i.MiscConstrMgr_getConstraintCollectionsSingleScope(this.handle, constraint.getPointer());
  }
  
  public boolean hasOriginalString(Constraint constraint)
  {
    return mconstr_i.MiscConstrMgr_hasConstraintOriginalString(this.handle, constraint.getPointer());
  }
  
  public String getOriginalString(Constraint constraint)
  {
    return !hasOriginalString(constraint) ? "" : mconstr_i.MiscConstrMgr_getConstraintOriginalString(this.handle, constraint.getPointer());
  }
  
  public boolean isEmpty()
  {
    return mconstr_i.MiscConstrMgr_isEmpty(this.handle);
  }
  
  public int size()
  {
    return mconstr_i.MiscConstrMgr_size(this.handle);
  }
  
  public int allocateId()
  {
    return this.nextId++;
  }
}
