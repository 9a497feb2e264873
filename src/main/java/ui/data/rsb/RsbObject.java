package ui.data.rsb;

import ui.data.SelectableObject;

/**
 * An object of a block design.
 */
public interface RsbObject extends SelectableObject
{
}
