package ui.data.netlist;

import ui.data.ahier.CellDefinition;

/**
 * An object that can tell the definition of the cell it stands for.
 */
public interface CellDefinitionProvider
{
  CellDefinition getCellDefinition();
}
