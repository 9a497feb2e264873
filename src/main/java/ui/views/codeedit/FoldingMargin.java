package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.LazyLoadDocument;
import com.jidesoft.editor.folding.FoldingSpan;
import com.jidesoft.editor.margin.CodeFoldingMargin;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import ui.utils.lnf.CodeFoldingPainter;

/** Code folding margin that handles several folding spans on the same line. */
public class FoldingMargin extends CodeFoldingMargin 
{
    /** The span that's currently under the mouse cursor. Null if none. */
    private transient FoldingSpan hoveredSpan;

    /** The spans under the mouse cursor. Null if none. */
    private transient ArrayList<FoldingSpan> hoveredSpans;

	public FoldingMargin(CodeEditor codeEditor)
	{
		super(codeEditor);
        // Use the look-and-feel folding painter.
        setCodeFoldingPainter(new CodeFoldingPainter());
	}

    /**
     * Converts the y coordinate to a view line. For example, with firstLine 40, a line height of
     * 16 and y = 50, the line is 40 + 3 = 43.
     */
    protected ArrayList<FoldingSpan> getFoldingSpansAt(Point p) 
    {
        ArrayList<FoldingSpan> foldingSpans = new ArrayList<FoldingSpan>();
        if (getCodeEditor() == null)
        {
            return foldingSpans;
        }
        int firstLine = getCodeEditor().getFirstLine();
        int lineHeight = getCodeEditor().getPainter().getLineHeight();
        int line = firstLine + (p.y / lineHeight);
        getFoldingSpans(foldingSpans, line);
        return foldingSpans;
    }

    /**
     * Adds every span whose first or last visible line equals the given view line, so several
     * spans can match one line.
     */
    protected void getFoldingSpans(ArrayList<FoldingSpan> foldingSpans, int line)
    {
        FoldingSpan[] spans = getCodeEditor().getFoldingModel().getFoldingSpans();
        int start;
        int end;

        for( FoldingSpan span : spans) 
        {
            start = getCodeEditor().getLineNumber(span.getStartOffset());
            // The end offset is exclusive, so the last character is at end - 1. A negative line
            // number means that offset does not map to a line, and the span is skipped.
            end = getCodeEditor().getLineNumber(span.getEndOffset() - 1);
            if (end < 0)
                continue;

            int visualStart;
            int visualEnd;

            visualStart = getCodeEditor().modelToViewLine(start);
            visualEnd = getCodeEditor().modelToViewLine(end);
            // If one end of the span has no view line, the other end's line is used for both. An
            // end line before the start line collapses to the start line.
            if (visualStart < 0)
            {
                visualStart = visualEnd;
            }
            else if (visualEnd < 0 || visualEnd < visualStart)
            {
                visualEnd = visualStart;
            }

            if (line == visualStart || line == visualEnd)
            {
                foldingSpans.add(span);
            }
        }
    }

    /**
     * Checks if there are two differently expanded spans at the
     * specified point.
     * 
     * @param p
     *            the point
     * @return {@code true} for mixed spans, {@code false} otherwise.
     *            
     * @see #isMixedSpans(ArrayList)
     */
    protected boolean isMixedSpansAt(Point p) 
    {
        ArrayList<FoldingSpan> spans = getFoldingSpansAt(p);
        return isMixedSpans(spans);
    }

    /**
     * Checks if there are two differently expanded spans among the
     * given spans.
     * 
     * @param spans
     *            the spans
     * @return true in case of mixed spans, false otherwise
     */
    protected boolean isMixedSpans(ArrayList<FoldingSpan> spans) 
    {
        if (spans.size() > 1)
        {
            boolean hasUnExpanded = false;
            boolean hasExpanded = false;

            for (FoldingSpan foldingSpan : spans)
            {
                if (foldingSpan.isExpanded())
                {
                    hasExpanded = true;
                }
                else
                {
                    hasUnExpanded = true;
                }
            }
            return hasUnExpanded && hasExpanded;
        }
        return false;
    }

    @Override
    public void mousePressed(MouseEvent e) 
    {
        if (isMixedSpansAt(e.getPoint()))
        {
            // With mixed spans on the line, only the first collapsed span is expanded and the
            // superclass handling is skipped. The expanded spans are therefore left unchanged.
            ArrayList<FoldingSpan> spans = getFoldingSpansAt(
                    e.getPoint());
            // expand the first collapsed span only
            for (FoldingSpan foldingSpan : spans)
            {
                if (!foldingSpan.isExpanded())
                {
                    getCodeEditor().getFoldingModel()
                            .expandFoldingSpan(foldingSpan);
                    break;
                }
            }
            getCodeEditor().repaint();
            // update the icon on the EDT
            mouseMoved(e);
            return;
        }
        else 
        {
            super.mousePressed(e);
        }
        getCodeEditor().repaint();
        // update the icon on the EDT
        mouseMoved(e);
        return;
    }

    public void mouseExited(MouseEvent e) 
    {
        if (hoveredSpan != null) 
        {
            // we're only interested in detecting when the mouse goes out.

            // Make sure we don't show the +/- box anymore.
            hoveredSpan = null;
            hoveredSpans = null;
            repaint();
        }
    }

    /**
     * The hovered span is always the first span found on the line. hoveredSpans is replaced on
     * every move, even when the hovered span stays the same.
     */
    public void mouseMoved(MouseEvent e) 
    {
        ArrayList<FoldingSpan> spans = getFoldingSpansAt(e.getPoint());
        hoveredSpans = spans;

        if (!spans.isEmpty() && hoveredSpan != spans.get(0)) 
        {
            // Show the +/- box.
            hoveredSpan = spans.get(0);

            // The following makes sure the +/- box is actually drawn at this
            // time. Don't bother computing exactly which rectangle needs to be
            // redrawn...
            repaint();
        }
        else if (spans.isEmpty() && hoveredSpan != null) 
        {
            // Make sure we don't show the +/- box anymore.
            hoveredSpan = null;
            hoveredSpans = null;

            // The following makes sure the +/- box is actually erased at this
            // time. Don't bother computing exactly which rectangle needs to be
            // redrawn...
            repaint();
        }
    }

    protected void paintFolding(Graphics g, FoldingSpan span, int lineHeight) 
    {
        if (getCodeEditor() == null)
            return;

        boolean isMixed = false;
        // check if hoveredSpans still has two differently expanded spans
        if (hoveredSpans != null && hoveredSpans.size() > 1)
        {
            isMixed = isMixedSpans(hoveredSpans);
            // find the collapsed span that is painted now
            for (FoldingSpan foldingSpan : hoveredSpans)
            {
                if (!foldingSpan.isExpanded())
                {
                    if (span == foldingSpan)
                    {
                        // hoverSpan needs to be the folding span of that
                        // is active in this run this makes sure this span
                        // gets painted as collapsed at the first time after
                        // expanding.
                        hoveredSpan = foldingSpan;
                        break;
                    }
                }
            }
        }

        int firstLine = getCodeEditor().getFirstLine();
        int startLine = getCodeEditor().getLineNumber(span.getStartOffset());
        int endLine;

        int highlight = 0;
        if (hoveredSpan == span)
        {
            // A highlight value of 2 marks the span under the mouse, and 0 marks any other span.
            highlight = 2;
        }

        if (!span.isExpanded()) 
        {
            // Adding 1 here and subtracting 1 below makes y equal (viewLine - firstLine) *
            // lineHeight + 1. For example, view line 45, first line 40 and a line height of 16
            // give y = 81.
            int visualStart = getCodeEditor().modelToViewLine(startLine) + 1;

            getCodeFoldingPainter().paintCollapsedFolding(this, g, span,
                    new Rectangle(0,
                            (visualStart - firstLine - 1) * lineHeight + 1, lineHeight, lineHeight), highlight);
        }
        else 
        {
            endLine = getCodeEditor().getLineNumber(span.getEndOffset() - 1);
            if (endLine < 0) 
                return;

            if (startLine != endLine) 
            {
                if (isMixed)
                {
                    // On a mixed line, expanded spans draw nothing, so only the collapsed icon
                    // appears there.
                    if (hoveredSpans.contains(span))
                    {
                        // if expanded span is mixed with collapsed span then
                        // don't show an expanded icon.
                        return;
                    }
                }

                int visualStart, visualEnd;
                visualStart = getCodeEditor().modelToViewLine(startLine) + 1;
                visualEnd = getCodeEditor().modelToViewLine(endLine) + 1;

                // Equal visual start and end lines mean the span is hidden inside a folded outer
                // span.
                if (visualStart == visualEnd) 
                {
                    // don't paint the line if it is hidden inside other folded
                    // span. 
                    return;
                }

                int offset = getCodeFoldingPainter().paintFoldingStart(this,
                        g, span, new Rectangle(0,
                                (visualStart - firstLine - 1) * lineHeight + 1, lineHeight, lineHeight), highlight);

                int offset2 = getCodeFoldingPainter().paintFoldingEnd(this, g,
                        span, new Rectangle(0,
                                (visualEnd - firstLine - 1) * lineHeight + 1, lineHeight, lineHeight), highlight);

                // The connecting line runs from where the start icon ended to where the end icon
                // began.
                getCodeFoldingPainter().paintFoldingLine(this, g, span,
                        new Rectangle(0, offset, getWidth(), offset2 - offset), highlight);
            }
            else 
            {
                int visualStart = getCodeEditor().modelToViewLine(startLine) + 1;
                getCodeFoldingPainter().paintExpandedFolding(this, g, span,
                        new Rectangle(0,
                                (visualStart - firstLine - 1) * lineHeight + 1, lineHeight, lineHeight), highlight);
            }
        }
    }

    @Override
    public void paintMargin(Graphics g) 
    {
        if (getCodeEditor() == null)
        {
            return;
        }

        CodeEditor ce = getCodeEditor();
        // For lazily loaded documents, only spans that touch the visible offset range are painted.
        // All other documents use the superclass painting.
        if ((Object) ce.getDocument() instanceof LazyLoadDocument) 
        {
            int lineHeight = ce.getPainter().getLineHeight();
            Rectangle bounds = ce.getVisibleRect();
            int startOffset = ce.xyToOffset(bounds.x, bounds.y);
            int endOffset = ce.xyToOffset(bounds.width, bounds.height);

            for (FoldingSpan span : ce.getFoldingModel().getFoldingSpans()) 
            {
                int start = span.getStartOffset();
                int end = span.getEndOffset();
                // Only paint if any of the folding span end points is in the
                // visible area.
                if (start >= startOffset && start <= endOffset
                        || end >= startOffset && end < endOffset
                        || start < startOffset && end > endOffset)
                    paintFolding(g, span, lineHeight);
            }
        }
        else
        {
            super.paintMargin(g);
        }
    }

	public int getPreferredWidth()
	{
		return getCodeFoldingPainter().getPreferredWidth();
	}

}
