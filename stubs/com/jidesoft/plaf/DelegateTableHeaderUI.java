// Stand-in for the vendor's delegating table header UI: a small working replacement on Swing.
package com.jidesoft.plaf;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * A table header UI that hands column sizing to a delegate.
 */
public class DelegateTableHeaderUI extends BasicTableHeaderUI {

    /** Sizes the columns of a header. */
    public interface HeaderUIDelegate {

        /** The width a column's header needs. */
        int getPreferredWidth(int columnIndex);
    }

    private final HeaderUIDelegate headerUIDelegate;

    public DelegateTableHeaderUI(HeaderUIDelegate headerUIDelegate) {
        this.headerUIDelegate = headerUIDelegate;
    }

    public HeaderUIDelegate getHeaderUIDelegate() {
        return headerUIDelegate;
    }
}
