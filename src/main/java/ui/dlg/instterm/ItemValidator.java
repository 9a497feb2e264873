/*
 * Abstract check that decides whether a named long value is acceptable for a given Pblock.
 */
package ui.dlg.instterm;

import ui.data.floorplan.pblock.Pblock;

public abstract class ItemValidator {
    
    public abstract boolean isValid(Pblock pblock, String name, long value);
    
}
