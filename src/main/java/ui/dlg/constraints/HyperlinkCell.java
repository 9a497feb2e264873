/*
 * A hyperlink button that remembers the table row and column it was created for, so a click
 * handler can tell which cell was used.
 */
package ui.dlg.constraints;

import ui.frmwork.resource.Resource2;
import ui.utils.hyperlink.HyperlinkButton;

public class HyperlinkCell extends HyperlinkButton {
    private int row;
    private int column;

    public HyperlinkCell(Resource2 aKey, int aRow, int aCol) {
        super(11);
        row = aRow;
        column = aCol;

        setResource(aKey);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
