/*
 * Paints a line-number gutter to the left of a plain text area and highlights the row that holds
 * the caret. The gutter is reserved by widening the left inset in getInsets. paintComponent fills
 * that strip and draws the numbers, then lets the superclass paint the text, which only shows
 * through because the area is made non-opaque when numbers are on. The inner LineHighlighter adds
 * a zero-length highlight whose painter fills the caret's row. Its caret and mouse listeners
 * repaint the old and new rows when the caret changes line.
 */
package ui.utils.swing.textfield;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import ui.data.DataTransferUtils;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.codeedit.SyntaxSettings;
import ui.e.icon.Icons;

/**
 * A text area that provides line numbers for the lines on the left
 */
public class NumberedTextArea extends JTextArea implements ResourceHolder {

    public static int MODE_PADDED = 0; // line numbers are padded to a common width and right-aligned in the gutter
    public static int MODE_COMPACT = 1; // line numbers are drawn left-aligned in the gutter

    /**
     * Only MODE_PADDED or MODE_COMPACT is ever stored, because setLineNumberMode ignores any other
     * value.
     */
    private int lineNumberMode = MODE_PADDED;
    /**
     * Taken from a fresh panel, so the gutter uses the default panel background rather than the
     * text background.
     */
    private Color gutterBackground = new JPanel().getBackground();

    /**
     * Set once in the constructor; it decides both the extra left inset and whether paintComponent
     * draws the gutter at all.
     */
    private boolean showLineNumbers;
    private Resource2 m_resource;

    /**
     * Defaults to showing line numbers
     *
     * @param resource
     */
    public NumberedTextArea(Resource2 resource) {
        this(true, resource);
    }

    /**
     * Will call setText( text )
     *
     * @param text
     * @param resource
     */
    public NumberedTextArea(String text, Resource2 resource) {
        this(true, resource);
        setText(text);
    }

    public NumberedTextArea(String text, boolean showLineNumbers, boolean lineHighlight, Resource2 resource) {
        this(showLineNumbers, lineHighlight, resource);
        setText(text);
    }

    /**
     * @param showLineNumbers
     */
    public NumberedTextArea(boolean showLineNumbers, Resource2 resource) {
        this(showLineNumbers, true, resource);
    }

    /**
     * @param showLineNumbers
     */
    public NumberedTextArea(boolean showLineNumbers, boolean lineHightlight, Resource2 resource) {
        this.showLineNumbers = showLineNumbers;
        // Without this the superclass would fill the whole area, gutter included, with the
        // background and cover the numbers drawn first.
        if (showLineNumbers)
            setOpaque(false); // so line numbers will show through

        if (lineHightlight)
            installLineHighlight(true);

        setResource(resource);
    }

    @Override
    public Insets getInsets() {
        // With numbers on, a fresh zero Insets is filled with the border insets plus the gutter;
        // with numbers off, ComponentUtils.createZeroInsets is returned instead of the border
        // insets.
        return showLineNumbers ? getInsets(new Insets(0, 0, 0, 0)) : ComponentUtils.createZeroInsets();
    }

    @Override
    public Insets getInsets(Insets insets) {
        insets = super.getInsets(insets);
        if (!showLineNumbers) {
            return insets;
        }
        // The gutter is added on top of the border's left inset, so the text, the caret and the
        // highlights all start to the right of the numbers.
        insets.left += getGutterWidth();
        return insets;
    }

    public int getLineNumberMode() {
        return lineNumberMode;
    }

    public void setLineNumberMode(int lineNumberMode) {
        if (lineNumberMode != MODE_PADDED && lineNumberMode != MODE_COMPACT)
            return;
        this.lineNumberMode = lineNumberMode;
    }
    
    public void installLineHighlight(boolean refresh) {
        new LineHighlighter().install(this);
    }

    private int getGutterWidth() {
        int lines = getLineCount() + 1;
        FontMetrics fm = getFontMetrics( getFont() );
        return fm.stringWidth( lines + "  " );
    }

    /**
     * Width of one space; paintComponent ends the gutter fill this far left of the text and draws
     * the separator there.
     */
    private int getSpaceWidth() {
        FontMetrics fm = getFontMetrics(getFont());
        return fm.stringWidth(" ");
    }

    /**
     * Builds a new menu on every call after taking focus. Copy is enabled only while text is
     * selected, and Select All selects the whole document.
     */
    @Override
    public JPopupMenu getComponentPopupMenu() {
        requestFocus();

        JPopupMenu popupMenu = new ResourcePopupMenu();
        String key = "Copy";
        Action copyAction = DataTransferUtils.createCopyActionFor(this);
        ResourceMenuItem copy = new ResourceMenuItem(copyAction, (Resource2) null);
        copy.setEnabled( getSelectedText() != null );
        popupMenu.add(copy);

        key = "Select All";
        AbstractAction selectAllAction = new AbstractAction("Select All", Icons.SELECT_ALL.getIcon() ) {
            @Override
            public void actionPerformed( ActionEvent e ) {
                selectAll();
            }
        };
        ResourceMenuItem selectAll = new ResourceMenuItem(selectAllAction, (Resource2) null);
        selectAll.setToggled( false );
        popupMenu.add( selectAll );

        return popupMenu;
    }

    @Override
    public void setOpaque( boolean opaque ) {
        // Mirrors the flag into the client property below, so a look and feel that reads that key
        // agrees with the component.
        super.setOpaque( opaque );
        putClientProperty("Synthetica.opaque", Boolean.valueOf(opaque) );
    }

    /**
     * Paint the line numbers if enabled.
     */
    @Override
    public void paintComponent( Graphics g ) {
        // Without numbers the area paints as an ordinary text area.
        if ( !showLineNumbers ) {
            super.paintComponent( g );
            return;
        }

        Insets insets = getInsets();
        Rectangle clip = g.getClipBounds();
        // The area is non-opaque, so the clip is filled with the background here first, and the
        // superclass later draws the text over it.
        g.setColor( getBackground() );
        g.fillRect( clip.x, clip.y, clip.width, clip.height );

        g.setColor( gutterBackground );
        // The gutter fill stops one space width short of the text, and a dark gray separator line
        // is drawn at that x.
        g.fillRect( 0, 0, insets.left - getSpaceWidth(), getHeight() );
        g.setColor(Color.darkGray);
        g.drawLine(insets.left - getSpaceWidth(), 0, insets.left - getSpaceWidth(), getHeight());

        g.setColor( getBackground() );

        // Numbers are drawn only when the clip reaches into the gutter; repaints confined to the
        // text need none.
        if(  clip.x < insets.left  ) {
            FontMetrics fm = g.getFontMetrics();
            int fontHeight = fm.getHeight();
            int charHeght = fm.getAscent() + insets.top;

            /*
             * Calculate the first line to draw the line numbers for.
             */
            int firstLine = ( clip.y + insets.top ) / fontHeight + 1;

            if( charHeght < clip.y  ) {
                // If the text is drawn above the clip then start at the baseline of the first line.
                charHeght = firstLine * fontHeight - ( fontHeight - fm.getAscent() );
            }

            // Runs one line past the clip bottom, so a number that is only partly inside the clip
            // is still drawn.
            int lastCharHeight = charHeght + clip.height + fontHeight;
            int rightX = insets.left;

            if ( lineNumberMode == MODE_COMPACT ) {
                // insets.left is the border inset plus the gutter width, so compact mode starts at
                // the border's left edge and draws numbers left-aligned.
                rightX -= getGutterWidth();
            }

            // Draw the line numbers that appear in the clip region. Stop when the
            //  last visible line number's base line is reached.
            g.setColor( getForeground() );
            // Appending "1" gives the digit count plus one: 99 lines gives "991", length 3,
            // matching the width of "100" used in getGutterWidth.
            int maxLineIndexLength = ( getLineCount() + "1").length();
            int lineCount = getLineCount();
            for( int lineNumber = firstLine;
                    charHeght < lastCharHeight && lineNumber <= lineCount;
                        charHeght += fontHeight, ++lineNumber ) {
                if ( lineNumberMode == MODE_COMPACT ) {
                    g.drawString( lineNumber + "  ", rightX, charHeght );
                } else {
                    String lineStr = formatLineNumber( lineNumber, maxLineIndexLength, true );
                    // Padded numbers are right-aligned, so their two trailing spaces end exactly
                    // at the text's left edge.
                    g.drawString( lineStr, insets.left - fm.stringWidth( lineStr ), charHeght );
                }
            }

        }

        // Text is painted last, over the gutter and numbers; because the area is non-opaque, this
        // does not erase them.
        super.paintComponent( g );
    }

    private String formatLineNumber( int lineNumber, int maxIndexLength, boolean spaces ) {
        StringBuilder sb = new StringBuilder();
        sb.append( lineNumber );
        int length = maxIndexLength - sb.length();
        while ( length > 0 ) {
            sb.insert( 0, ' ' );
            --length;
        }
        if ( spaces ) {
            sb.append( ' ' );
            sb.append( ' ' );
        }
        return sb.toString();
    }

    /**
     * Return the number of lines in the Document
     *
    */
    @Override
    public int getLineCount() {
        // Counts the children of the document's root element, which for a plain text document
        // means one per line, including a last line with no newline.
        Document doc = getDocument();
        Element map = doc.getDefaultRootElement();
        return map.getElementCount();
    }

    /**
     * Scroll the component to the top
     *
    */
    public void scrollToTop() {
        // Puts the caret at offset 0 when there is a caret, then scrolls the origin into view;
        // revalidate queues a new layout.
        Caret caret = getCaret();

        if (caret != null) {
            caret.setDot(0);
        }

        scrollRectToVisible(new Rectangle(0, 0));
        revalidate();
    }

    /**
     * Scroll the component to the bottom
     *
    */
    public void scrollToBottom() {
        // Scrolls the bottom pixel row into view and leaves the caret where it is.
        Point point = new Point(0, getHeight() - 1);
        scrollRectToVisible(new Rectangle(point));
        revalidate();
    }

    
    /**
     * Keeps its state on the component as client properties: the highlight tag, and the last caret
     * offset that repaintCaretLine compares against to find the row to clear.
     */
    private class LineHighlighter {

        private static final String LINE_HIGHLIGHT_KEY = "linehilight";
        private static final String PREVIOUS_CARET_KEY = "previousCaret";
        /**
         * Read once when the highlighter is created, so an installed highlighter does not pick up
         * later changes to the setting.
         */
        private Color lineHighlightColor = SyntaxSettings.getInstance().getLineHighlightColor();

        public void install(JTextComponent textComponent) {
            try {
                Highlighter highlighter = textComponent.getHighlighter();
                // A zero-length highlight at offset 0 only makes the highlighter call the painter
                // on each paint; the painter ignores the offsets and uses the caret instead.
                Object linehilightTag = highlighter.addHighlight(0, 0, highlightPainter);
                textComponent.putClientProperty(LINE_HIGHLIGHT_KEY, linehilightTag);
                // Seeds the previous caret offset, so the first repaintCaretLine call has an old
                // row to compare with.
                textComponent.putClientProperty(PREVIOUS_CARET_KEY, textComponent.getCaretPosition());
                textComponent.addCaretListener(caretListener);
                textComponent.addMouseListener(mouseListener);
                textComponent.addMouseMotionListener(mouseListener);
            } catch (BadLocationException ex) {
            }
        }

        public void uninstall(JTextComponent textComponent) {
            textComponent.putClientProperty(LINE_HIGHLIGHT_KEY, null);
            textComponent.putClientProperty(PREVIOUS_CARET_KEY, null);
            textComponent.removeCaretListener(caretListener);
            textComponent.removeMouseListener(mouseListener);
            textComponent.removeMouseMotionListener(mouseListener);
        }
        private CaretListener caretListener = new CaretListener() {

            public void caretUpdate(CaretEvent e) {
                JTextComponent textComponent = (JTextComponent) e.getSource();
                repaintCaretLine(textComponent);
            }
        };
       /**
        * Mouse presses and drags run the same row check as caret updates.
        */
       private MouseInputAdapter mouseListener = new MouseInputAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    JTextComponent textComponent = (JTextComponent) e.getSource();
                    repaintCaretLine(textComponent);
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    JTextComponent textComponent = (JTextComponent) e.getSource();
                    repaintCaretLine(textComponent);
                }
            };

        private void repaintCaretLine(JTextComponent textComponent) {
            Rectangle p1;
            Rectangle p2;
            try {
                // Reads the stored offset, maps the old and current offsets to view rectangles,
                // then stores the current offset for the next call. If a mapping fails, the method
                // returns and the stored offset stays unchanged.
                int tempCarat = (Integer) textComponent.getClientProperty(PREVIOUS_CARET_KEY);
                p1 = textComponent.modelToView(tempCarat);
                p2 = textComponent.modelToView(textComponent.getCaretPosition());
                textComponent.putClientProperty(PREVIOUS_CARET_KEY, textComponent.getCaretPosition());
            } catch (BadLocationException ex) {
                return;
            }
            // repaint the previous and the current caret line when the caret changed lines
            if (p1 != null && p2 != null) {
                // Only a change of row needs a repaint: the painter fills the caret's row, so the
                // old row must be repainted to drop its highlight and the new one to gain it.
                if (p1.y != p2.y) {
                    textComponent.repaint(0, p1.y, textComponent.getWidth(), p2.height);
                    textComponent.repaint(0, p2.y, textComponent.getWidth(), p2.height);
                }
            }
        }
        private Highlighter.HighlightPainter highlightPainter = new Highlighter.HighlightPainter() {

            // Fills the caret's row across the width, starting right of the gutter when numbers
            // are on, so the numbers keep the gutter background.
            public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
                try {
                    Rectangle lineHiShape = c.modelToView(c.getCaretPosition());
                    g.setColor(lineHighlightColor);
                    if(showLineNumbers){
                        g.fillRect(c.getInsets().left, lineHiShape.y, c.getWidth(), lineHiShape.height);
                    }
                    else {
                        g.fillRect(0, lineHiShape.y, c.getWidth(), lineHiShape.height);
                    }
                } catch (BadLocationException ex) {
                }
            }
        };
    }

    @Override
    public void setResource( Resource2 resource ) {
        this.m_resource = resource;
        // The resource names the component only when it has no name yet, so a name set explicitly
        // is kept.
        if (resource != null && ! StringUtils2.isNotEmpty(getName())) {
            setName( resource.getComponentName() );
        }
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }    
}
