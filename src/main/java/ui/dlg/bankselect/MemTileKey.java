package ui.dlg.bankselect;

/**
 * Key of a memory signal placed on a bank tile.
 */
public class MemTileKey {
}
