/*
 * Folding model whose spans carry a RegionType, so comment regions can be told apart from code.
 * addFoldingSpan always goes through addTypedFoldingSpan with CODE, which tags the created span
 * when it is a FoldingSpanWithType, the class that newSpan and createFoldingSpan build.
 * setSpansExpanded changes the expanded state of many spans inside a single
 * setAdjusting(true)/setAdjusting(false) bracket.
 */
package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.DefaultFoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;

import ui.texteditor.parse.ParseInfo.RegionType;

public class FoldingModel2 extends DefaultFoldingModel
{
    private CodeEditor editor;
    public FoldingModel2(CodeEditor editor)
	{
        super(editor);
        this.editor = editor;
	}

    @Override
    public synchronized FoldingSpan addFoldingSpan(int start, int end, String text)
    {
        return addTypedFoldingSpan(start, end, text, RegionType.CODE);
    }

    public synchronized FoldingSpan addTypedFoldingSpan(int start, int end, String text, RegionType type)
    {
        FoldingSpan foldingSpan = super.addFoldingSpan(start, end, text);
        // The type is set only on typed spans; a span of any other class is returned unchanged.
        if (foldingSpan instanceof FoldingSpanWithType)
        {
            FoldingSpanWithType spanWithType = (FoldingSpanWithType)foldingSpan;
            spanWithType.setType(type);
        }

        return foldingSpan;
    }

    protected FoldingSpanWithType newSpan(int startOffset, int endOffset, String text)
    {
        return new FoldingSpanWithType(editor, startOffset, endOffset, text);
    }

    /**
     * This method is thread safe.
     *
     * @param expanded the new expanded state
     * @param comments true to change only comment spans
     */
    protected synchronized void setSpansExpanded(boolean expanded, boolean comments)
    {
        FoldingSpan[] spans = getFoldingSpans();
        try
        {
            setAdjusting(true);
            // With comments false every span changes. With comments true a span changes when it is
            // a COMMENT span or has no type at all.
            for (FoldingSpan span : spans)
            {
                // if only comments but this span is not a comment, skip it.
                if (!comments || !(span instanceof FoldingSpanWithType) || 
                        ((FoldingSpanWithType)span).getType() == RegionType.COMMENT)
                {
                    span.setExpanded(expanded);
                }
            }
        }
        finally
        {
            // finally clears the adjusting flag even if a span throws, so the model is never left
            // adjusting.
            setAdjusting(false);
        }
    }

    public synchronized void expandAllSpans()
    {
        // Passes comments as true, so only comment spans and untyped spans expand; CODE spans keep
        // their state.
        setSpansExpanded(true, true);
    }

    public synchronized void collapseAllSpans()
    {
        // Collapses with the same filter, leaving CODE spans as they are.
        setSpansExpanded(false, true);
    }

	protected FoldingSpan createFoldingSpan(int startOffset, int endOffset, String text)
	{
		return newSpan(startOffset, endOffset, text);
	}

}
