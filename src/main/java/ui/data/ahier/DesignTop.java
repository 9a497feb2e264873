package ui.data.ahier;

import ui.data.common.NativeWrapper;

/**
 * The top of a design hierarchy: the top cell and the instance that stands for it.
 */
public class DesignTop extends NativeWrapper
{
  public DesignTop(long handle)
  {
    super(handle);
  }

  public CellDefinition getCell()
  {
    return CellDefinition.create(ahieri.AHTop_getCell(getHandle()));
  }

  public String getName()
  {
    CellDefinition cell = getCell();
    return (cell != null) ? cell.getName() : "";
  }
}
