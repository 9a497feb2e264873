// Stand-in for the vendor's folding model: a small working replacement on Swing.
package com.jidesoft.editor.folding;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.jidesoft.editor.CodeEditor;

/**
 * Keeps an editor's folding spans in order of their start.
 */
public class DefaultFoldingModel implements FoldingModel {

    private final CodeEditor editor;
    private final List<FoldingSpan> spans = new ArrayList<>();
    private final List<FoldingSpanListener> listeners = new ArrayList<>();
    private boolean adjusting;

    public DefaultFoldingModel(CodeEditor editor) {
        this.editor = editor;
    }

    public CodeEditor getCodeEditor() {
        return editor;
    }

    public synchronized FoldingSpan addFoldingSpan(int startOffset, int endOffset, String description) {
        FoldingSpan span = createFoldingSpan(startOffset, endOffset, description);
        if (span instanceof DefaultFoldingSpan) {
            ((DefaultFoldingSpan) span).setModel(this);
        }
        spans.add(span);
        spans.sort(Comparator.comparingInt(FoldingSpan::getStartOffset));
        fire(FoldingSpanEvent.SPAN_ADDED, span);
        return span;
    }

    /** Makes the span object for a new span. */
    protected FoldingSpan createFoldingSpan(int startOffset, int endOffset, String description) {
        return new DefaultFoldingSpan(editor, startOffset, endOffset, description);
    }

    public synchronized void removeFoldingSpan(FoldingSpan span) {
        if (spans.remove(span)) {
            fire(FoldingSpanEvent.SPAN_REMOVED, span);
        }
    }

    public synchronized void removeAllFoldingSpans() {
        List<FoldingSpan> old = new ArrayList<>(spans);
        spans.clear();
        for (FoldingSpan s : old) {
            fire(FoldingSpanEvent.SPAN_REMOVED, s);
        }
    }

    public synchronized FoldingSpan[] getFoldingSpans() {
        return spans.toArray(new FoldingSpan[0]);
    }

    /** Folds or unfolds all spans. */
    protected synchronized void setSpansExpanded(boolean expanded) {
        for (FoldingSpan s : getFoldingSpans()) {
            s.setExpanded(expanded);
        }
    }

    public synchronized void expandAllSpans() {
        setSpansExpanded(true);
    }

    public void expandFoldingSpan(FoldingSpan span) {
        span.setExpanded(true);
    }

    public synchronized void collapseAllSpans() {
        setSpansExpanded(false);
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        if (!adjusting) {
            fire(0, null);
        }
    }

    public void addFoldingSpanListener(FoldingSpanListener listener) {
        listeners.add(listener);
    }

    public void removeFoldingSpanListener(FoldingSpanListener listener) {
        listeners.remove(listener);
    }

    void spanChanged(FoldingSpan span, int id) {
        fire(id, span);
    }

    private void fire(int id, FoldingSpan span) {
        if (adjusting) {
            return;
        }
        FoldingSpanEvent event = new FoldingSpanEvent(this, id, span);
        for (FoldingSpanListener l : new ArrayList<>(listeners)) {
            l.foldingSpanChanged(event);
        }
        if (editor != null) {
            // folded lines take no room: the text's height changes
            editor.getPainter().revalidate();
            editor.repaint();
        }
    }
}
