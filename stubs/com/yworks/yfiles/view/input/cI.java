// Stand-in for the graph library's mouse event recognizer: whether a mouse event is of a kind (u); k combines two (either).
package com.yworks.yfiles.view.input;

import java.awt.event.MouseEvent;
import java.util.function.BiPredicate;

import javax.swing.SwingUtilities;

import com.yworks.yfiles.view.bI;

public final class cI {

    /** A click. */
    public static final cI dhd = new cI((s, e) -> id(e) == MouseEvent.MOUSE_CLICKED);

    /** A press. */
    public static final cI dgW = new cI((s, e) -> id(e) == MouseEvent.MOUSE_PRESSED);

    /** A drag. */
    public static final cI dhi = new cI((s, e) -> id(e) == MouseEvent.MOUSE_DRAGGED);

    /** A release. */
    public static final cI dhe = new cI((s, e) -> id(e) == MouseEvent.MOUSE_RELEASED);

    /** A press of the primary button. */
    public static final cI dhn = new cI((s, e) -> id(e) == MouseEvent.MOUSE_PRESSED && e.arq() != null
            && SwingUtilities.isLeftMouseButton(e.arq()));

    private final BiPredicate<Object, bI> test;

    private cI(BiPredicate<Object, bI> test) {
        this.test = test;
    }

    /** Whether the event is of this kind. */
    public boolean u(Object source, bI event) {
        return event != null && test.test(source, event);
    }

    /** The recognizer of events of either kind. */
    public cI k(cI other) {
        return new cI((s, e) -> u(s, e) || other.u(s, e));
    }

    private static int id(bI e) {
        return e.arq() != null ? e.arq().getID() : 0;
    }
}
