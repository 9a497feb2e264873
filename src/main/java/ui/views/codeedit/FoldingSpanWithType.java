package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.DefaultFoldingSpan;

import ui.texteditor.parse.ParseInfo.RegionType;

/**
 * class extends {@link DefaultFoldingSpan} to add the type of folding span
 */
public class FoldingSpanWithType extends DefaultFoldingSpan
{
    public FoldingSpanWithType(CodeEditor editor, int startOffset, int endOffset, String text)
    {
        this(editor, startOffset, endOffset, text, RegionType.CODE);
    }

    public FoldingSpanWithType(CodeEditor editor, int startOffset, int endOffset, String text, RegionType type)
    {
        super(editor, startOffset, endOffset, text);
        this.type = type;
    }

    public FoldingSpanWithType(CodeEditor editor, int startOffset, int endOffset)
    {
        super(editor, startOffset, endOffset);
        // Set here because this constructor does not delegate to the constructor that takes a
        // type.
        type = RegionType.CODE;
    }

    /**
     * gets the type
     * @return the type
     */
    public RegionType getType()
    {
        return type;
    }

    /**
     * sets the type
     * @param type the type
     */
    public void setType(RegionType type)
    {
        this.type = type;
    }

    /** Type of this region */
    private RegionType type;

}
