// Stand-in for the vendor's folding model contract: a small working replacement on Swing.
package com.jidesoft.editor.folding;

/**
 * The folding spans of an editor.
 */
public interface FoldingModel {

    FoldingSpan addFoldingSpan(int startOffset, int endOffset, String description);

    void removeFoldingSpan(FoldingSpan span);

    void removeAllFoldingSpans();

    FoldingSpan[] getFoldingSpans();

    void expandAllSpans();

    /** Unfolds one span. */
    void expandFoldingSpan(FoldingSpan span);

    void collapseAllSpans();

    /** While adjusting, changes are not announced one by one. */
    boolean isAdjusting();

    void setAdjusting(boolean adjusting);

    void addFoldingSpanListener(FoldingSpanListener listener);

    void removeFoldingSpanListener(FoldingSpanListener listener);
}
