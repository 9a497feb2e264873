// Stand-in for the vendor's folding span event: a small working replacement on Swing.
package com.jidesoft.editor.folding;

import java.util.EventObject;

/**
 * Says that folding spans were added, removed, folded or unfolded.
 */
public class FoldingSpanEvent extends EventObject {

    public static final int SPAN_ADDED = 1;
    public static final int SPAN_REMOVED = 2;
    public static final int SPAN_EXPANDED = 3;
    public static final int SPAN_COLLAPSED = 4;

    private final int id;
    private final FoldingSpan span;

    public FoldingSpanEvent(FoldingModel source, int id, FoldingSpan span) {
        super(source);
        this.id = id;
        this.span = span;
    }

    public int getID() {
        return id;
    }

}
