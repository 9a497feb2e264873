/*
 * Stand-in for the vendor's list: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.list;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A JList base for the program's filterable lists.
 */
public class JideList extends JList {

    public JideList() {
        super();
    }

    @SuppressWarnings("unchecked")
    public JideList(ListModel model) {
        super(model);
    }

    @SuppressWarnings("unchecked")
    public JideList(Object[] items) {
        super(items);
    }

    @SuppressWarnings("unchecked")
    public JideList(Vector<?> items) {
        super(items);
    }
}
