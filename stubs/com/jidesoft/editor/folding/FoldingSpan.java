// Stand-in for the vendor's folding span contract: a small working replacement on Swing.
package com.jidesoft.editor.folding;

import com.jidesoft.editor.Span;

/**
 * A stretch of an editor's text that can be folded away and unfolded.
 */
public interface FoldingSpan extends Span {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** The text shown for the span while folded. */
    String getDescription();
}
