package ui.dlg.clock;

/**
 * Item listener that does nothing by default.
 */
public abstract class ItemListenerAdapter implements java.awt.event.ItemListener {
}
