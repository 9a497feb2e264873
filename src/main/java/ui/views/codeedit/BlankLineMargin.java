/*
 * Paints a narrow blank strip beside the code editor's text by filling each line's rectangle with
 * the editor painter's background colour, or white when there is no editor. It repaints whenever
 * the editor's document changes or a folding span change is reported to it. It supplies no icon or
 * tooltip for any line.
 */
package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.FoldingSpanEvent;
import com.jidesoft.editor.folding.FoldingSpanListener;
import com.jidesoft.editor.margin.AbstractLineMargin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

/**
 * Blank Line Margin View
 */
public class BlankLineMargin extends AbstractLineMargin implements FoldingSpanListener, DocumentListener
{
	/**
	 * Blank Line Margin constructor.
	 *
	 * @param codeEditor The code editor
	 */
	public BlankLineMargin(CodeEditor codeEditor)
	{
		super(codeEditor);
		// Registering on the document makes every insert, removal or attribute change call
		// repaint, so the strip is redrawn as lines come and go.
		getCodeEditor().getDocument().addDocumentListener(this);
	}

	public Icons getLineIcon(int line)
	{
		return null;
	}

	public void paintLineMargin(Graphics g, Rectangle rectangle, int line)
	{
		Color savedColor = g.getColor();
		Stroke savedStroke = ((Graphics2D)g).getStroke();

		if (getCodeEditor() != null) {
			g.setColor(getCodeEditor().getPainter().getBackground());
		}
		else {
			g.setColor(Color.WHITE);
		}

		// Erase line number background
		g.fillRect(rectangle.x, rectangle.y, getPreferredWidth() + ComponentUtils.scaleFloat(4.0f), rectangle.height);
	}

	public String getToolTipText(int line)
	{
		return null;
	}

	public int getPreferredWidth()
	{
		// The width goes through ComponentUtils.scaleFloat, and paintLineMargin fills 4 scaled
		// units beyond this width.
		return ComponentUtils.scaleFloat(7.0f);
	}

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        repaint();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        repaint();

    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        repaint();
    }

    public void foldingSpanChanged(FoldingSpanEvent event)
    {
        repaint();
    }
}
