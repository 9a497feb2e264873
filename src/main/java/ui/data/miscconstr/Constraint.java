/*
 * Presents a native miscellaneous constraint as a TimingConstraint, reading scope, read-only
 * state, source location and value text from the native object through its handle. Several
 * interface members return fixed values (null, 0, false or -1). The index is held only in this
 * Java object and is set by whoever lists the constraints.
 */
package ui.data.miscconstr;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.NativeWrapper;
import ui.data.common.SourceInfo;
import ui.data.constr.constri;
import ui.data.constr.mconstr_i;
import ui.data.timing.constraints.TimingConstraint;

public class Constraint
  extends NativeWrapper
  implements TimingConstraint
{
  private int index;
  
  public Constraint(long pointer)
  {
    super(pointer);
  }
  
  public boolean isReadOnly()
  {
    return constri.BaseConstr_isReadOnlyConstr(this.handle);
  }
  
  /**
   * Builds a fresh SourceInfo from the native source info on each call, so every getter that uses
   * it queries the native side again.
   */
  @Override
  public SourceInfo getSrcInfo()
  {
    return new SourceInfo(constri.BaseConstr_getSrcInfo(this.handle), false);
  }
  
  @Override
  public int getLine()
  {
    SourceInfo srcInfo = getSrcInfo();
    return srcInfo != null ? srcInfo.getSrcType() : -1;
  }
  
  @Override
  public String getFileName()
  {
    return getSrcInfo().getFileName();
  }
  
  @Override
  public String getScopedInstanceName()
  {
    return constri.BaseConstr_getScopedInstanceName(this.handle);
  }
  
  @Override
  public String getDescription()
  {
    return null;
  }
  
  @Override
  public int getColumn()
  {
    return getSrcInfo().getLineNo();
  }
  
  @Override
  public int getPriority()
  {
    return 0;
  }
  
  @Override
  public String getHint()
  {
    return null;
  }
  
  @Override
  public boolean isDefaultValue()
  {
    return false;
  }
  
  /**
   * The display name is the constraint's value rendered as a string by the native side; toString
   * returns the same text.
   */
  @Override
  public String getName()
  {
    return mconstr_i.MiscConstr_getConstrValueAsStr(this.handle);
  }
  
  @Override
  public String getSelectableName(Object target)
  {
    return null;
  }
  
  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.INVALID_XDC_COMMAND;
  }
  
  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }
  
  @Override
  public String getInfo(boolean extended)
  {
    return null;
  }
  
  public long getInvalidId()
  {
    return -1L;
  }
  
  @Override
  public String toString()
  {
    return getName();
  }
  
  @Override
  public int getIndex()
  {
    return this.index;
  }
  
  @Override
  public void setIndex(int index)
  {
    this.index = index;
  }
}
