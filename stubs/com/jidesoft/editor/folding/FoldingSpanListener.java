// Stand-in for the vendor's folding span listener: a small working replacement on Swing.
package com.jidesoft.editor.folding;

import java.util.EventListener;

/**
 * Told when the folding spans of an editor change.
 */
public interface FoldingSpanListener extends EventListener {

    void foldingSpanChanged(FoldingSpanEvent event);
}
