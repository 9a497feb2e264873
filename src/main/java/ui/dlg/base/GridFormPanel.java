package ui.dlg.base;

import javax.swing.border.Border;

/**
 * Form panel with a border, laid out in a grid of rows.
 */
public class GridFormPanel extends FormPanel {

    public GridFormPanel() {
    }

    public GridFormPanel(Border border) {
        super(border);
    }
}
