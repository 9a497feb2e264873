package ui.data.pconstr;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.ahier.InstanceSequence;

/**
 * A macro: cells placed together in a fixed relative arrangement.
 */
public class MacroConstraint extends PartConstraint
{
  public MacroConstraint(long h)
  {
    super(h);
  }

  /** The cells of the macro. */
  public InstanceSequence getInstances()
  {
    return new InstanceSequence(pconstri.Macro_getInstances(handle));
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.MACRO;
  }
}
