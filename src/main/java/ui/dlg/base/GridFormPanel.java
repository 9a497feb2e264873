package ui.dlg.base;

/**
 * Form panel with a border, laid out in a grid of rows.
 */
public class GridFormPanel extends FormPanel {
}
