package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.margin.AbstractLineMargin;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

import ui.e.icon.Icons;

/**
 * A margin that shows beside each line an icon for the kind of the line, such as a command, its
 * output or an error. Subclasses tell the kind of each line.
 */
public abstract class LineTypeBase extends AbstractLineMargin {

    private static final int GAP = 2;

    protected LineTypeBase(CodeEditor editor) {
        super(editor);
    }

    /**
     * The icon for the kind of the line; null for a line that shows none.
     */
    public abstract Icons getLineType(int line);

    @Override
    public int getPreferredWidth() {
        return Icons.getIconSize() + 2 * GAP;
    }

    @Override
    public void paintLineMargin(Graphics g, Rectangle rectangle, int line) {
        Icons type = getLineType(line);
        if (type == null) {
            return;
        }
        Icon icon = type.getIcon();
        if (icon != null) {
            int y = rectangle.y + (rectangle.height - icon.getIconHeight()) / 2;
            icon.paintIcon(this, g, rectangle.x + GAP, y);
        }
    }
}
