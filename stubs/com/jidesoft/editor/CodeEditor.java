// Stand-in for the vendor's code editor: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;

import com.jidesoft.editor.caret.CaretModel;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.folding.DefaultFoldingModel;
import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.margin.AbstractMargin;
import com.jidesoft.editor.margin.CodeFoldingMargin;
import com.jidesoft.editor.margin.LineNumberMargin;
import com.jidesoft.editor.selection.SelectionListener;
import com.jidesoft.editor.selection.SelectionModel;
import com.jidesoft.editor.tokenmarker.PlainTokenMarker;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.margin.MarginArea;
import com.jidesoft.marker.MarkerArea;
import com.jidesoft.marker.MarkerModel;

/**
 * A source code editor: a text area that colours its lines by the document's token marker and
 * the editor's style schema, inside a scroll pane whose row header holds margins (line numbers,
 * code folding, and what the program adds). It keeps undo history, a marker model for the marker
 * stripe, a folding model, and highlighted lines.
 */
public class CodeEditor extends JPanel {

    private SyntaxDocument document;
    private final CodeEditorPainter painter;
    private final JScrollPane scrollPane;
    private final MarginArea marginArea;
    private final CaretModel caretModel;
    private final SelectionModel selectionModel;
    private final UndoManager undoManager = new UndoManager();
    private final UndoableEditListener undoListener = e -> undoManager.addEdit(e.getEdit());
    private final Map<Integer, Color> highlightedLines = new LinkedHashMap<>();
    private LineNumberMargin lineNumberMargin;
    private MarkerModel markerModel = new MarkerModel();
    private MarkerArea markerArea;
    private FoldingModel foldingModel;
    private boolean foldingEnabled;
    private SyntaxStyleSchema styles = new SyntaxStyleSchema();
    private Color lineHighlightColor = new Color(255, 255, 215);
    private boolean lineHighlight = true;
    private Color searchHighlightColor = Color.YELLOW;
    private Color matchHighlightColor = new Color(220, 220, 255);
    private String lastFind;
    private final List<CodeInspector> codeInspectors = new ArrayList<>();

    public CodeEditor() {
        super(new BorderLayout());
        painter = createCodeEditorPainter(this);
        painter.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        painter.setTabSize(4);
        setDocument(new SyntaxDocument());
        document.setTokenMarker(new PlainTokenMarker());
        scrollPane = new JScrollPane(painter);
        marginArea = new MarginArea(this);
        scrollPane.setRowHeaderView(marginArea);
        add(scrollPane, BorderLayout.CENTER);
        caretModel = new CaretModel(painter);
        selectionModel = new SelectionModel(painter);
        painter.addCaretListener(e -> {
            painter.repaint();
            marginArea.repaint();
        });
        setLineNumberVisible(true);
    }

    /** Makes the text area; subclasses may return their own painter. */
    protected CodeEditorPainter createCodeEditorPainter(CodeEditor codeEditor) {
        return new CodeEditorPainter(codeEditor);
    }

    public CodeEditorPainter getPainter() {
        return painter;
    }

    // ----------------------------------------------------------------- document

    public SyntaxDocument getDocument() {
        return document;
    }

    /** Shows another document (which may be shared with another editor). */
    public void setDocument(SyntaxDocument document) {
        if (this.document != null) {
            this.document.removeUndoableEditListener(undoListener);
        }
        TokenMarker marker = this.document == null ? null : this.document.getTokenMarker();
        this.document = document;
        if (document.getTokenMarker() == null && marker != null) {
            document.setTokenMarker(marker);
        }
        document.addUndoableEditListener(undoListener);
        painter.setDocument(document);
        undoManager.discardAllEdits();
        repaint();
    }

    public TokenMarker getTokenMarker() {
        return document.getTokenMarker();
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        document.setTokenMarker(tokenMarker);
        painter.repaint();
    }

    public String getText() {
        return document.getText();
    }

    public void setText(String text) {
        painter.setText(text);
        painter.setCaretPosition(0);
    }

    /** Adds text at the end. */
    public void append(String text) {
        painter.append(text);
    }

    public int getDocumentLength() {
        return document.getLength();
    }

    public int getLineCount() {
        return document.getLineCount();
    }

    public String getLineText(int line) {
        if (line < 0 || line >= getLineCount()) {
            return "";
        }
        return document.getLineText(line);
    }

    public int getLineStartOffset(int line) {
        Element e = lineElement(line);
        return e == null ? -1 : e.getStartOffset();
    }

    /** The offset of a line's end (the offset of its line break, or the document end). */
    public int getLineEndOffset(int line) {
        Element e = lineElement(line);
        return e == null ? -1 : Math.min(e.getEndOffset(), document.getLength() + 1) - 1;
    }

    /** The line holding an offset. */
    public int getLineNumber(int offset) {
        return document.getDefaultRootElement().getElementIndex(Math.max(0, Math.min(offset, document.getLength())));
    }

    private Element lineElement(int line) {
        Element root = document.getDefaultRootElement();
        return line < 0 || line >= root.getElementCount() ? null : root.getElement(line);
    }

    // ----------------------------------------------------------------- caret and selection

    public CaretModel getCaretModel() {
        return caretModel;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public int getCaretPosition() {
        return painter.getCaretPosition();
    }

    public void setCaretPosition(int offset) {
        painter.setCaretPosition(Math.max(0, Math.min(offset, document.getLength())));
    }

    public int getSelectionStart() {
        return painter.getSelectionStart();
    }

    public int getSelectionEnd() {
        return painter.getSelectionEnd();
    }

    public int getSelectionStartLine() {
        return selectionModel.getSelectionStartLine();
    }

    public int getSelectionEndLine() {
        return selectionModel.getSelectionEndLine();
    }

    public String getSelectedText() {
        return painter.getSelectedText();
    }

    /** Replaces the selection with text. */
    public void setSelectedText(String text) {
        painter.replaceSelection(text);
    }

    public void select(int start, int end) {
        painter.select(start, end);
    }

    public void selectAll() {
        painter.selectAll();
    }

    public void clearSelection() {
        painter.setCaretPosition(painter.getCaretPosition());
    }

    public boolean isColumnSelection() {
        return selectionModel.isColumnSelectionMode();
    }

    public void setColumnSelection(boolean columnSelection) {
        selectionModel.setColumnSelectionMode(columnSelection);
    }

    public void addEditorSelectionListener(SelectionListener listener) {
        selectionModel.addSelectionListener(listener);
    }

    public void removeEditorSelectionListener(SelectionListener listener) {
        selectionModel.removeSelectionListener(listener);
    }

    /** The word under the caret. */
    public String getWordAtCaret() {
        return caretModel.getWordAtCaret("_");
    }

    public void moveToDocumentStart() {
        setCaretPosition(0);
        scrollToCaret();
    }

    public void moveToDocumentEnd() {
        setCaretPosition(document.getLength());
        scrollToCaret();
    }

    /** Puts the caret at the start of a line (counted from 0) and shows it. */
    public void gotoLine(int line) {
        int offset = getLineStartOffset(Math.max(0, Math.min(line, getLineCount() - 1)));
        if (offset >= 0) {
            setCaretPosition(offset);
            scrollToCaret();
        }
    }

    public void scrollToCaret() {
        try {
            Rectangle r = painter.modelToView(painter.getCaretPosition());
            if (r != null) {
                painter.scrollRectToVisible(r);
            }
        }
        catch (BadLocationException e) {
            // nothing to show
        }
    }

    // ----------------------------------------------------------------- lines and view

    /** The first line shown at the top. */
    public int getFirstLine() {
        Point p = scrollPane.getViewport().getViewPosition();
        return yToLine(p.y);
    }

    public void setFirstLine(int line) {
        int y = lineToY(line);
        scrollPane.getViewport().setViewPosition(new Point(scrollPane.getViewport().getViewPosition().x, Math.max(0, y)));
    }

    /** The number of lines that fit in the view. */
    public int getVisibleLines() {
        return Math.max(1, scrollPane.getViewport().getExtentSize().height / Math.max(1, painter.getLineHeight()));
    }

    /** The pixel y of the top of a view line. */
    public int lineToY(int line) {
        return painter.getInsets().top + line * painter.getLineHeight();
    }

    /** The view line at a pixel y. */
    public int yToLine(int y) {
        return Math.max(0, (y - painter.getInsets().top) / Math.max(1, painter.getLineHeight()));
    }

    /** Lines are not hidden by folding here, so view and model lines are the same. */
    public int modelToViewLine(int line) {
        return line;
    }

    public int viewToModelLine(int line) {
        return line;
    }

    /** Brings the scroll bars in line with the text. */
    public void updateScrollBars() {
        scrollPane.revalidate();
        marginArea.revalidate();
        marginArea.repaint();
    }

    public JScrollBar getVerticalScrollBar() {
        return scrollPane.getVerticalScrollBar();
    }

    public JScrollBar getHorizontalScrollBar() {
        return scrollPane.getHorizontalScrollBar();
    }

    public void setVerticalScrollBarPolicy(int policy) {
        scrollPane.setVerticalScrollBarPolicy(policy);
    }

    public void setHorizontalScrollBarPolicy(int policy) {
        scrollPane.setHorizontalScrollBarPolicy(policy);
    }

    // ----------------------------------------------------------------- editing

    public boolean isEditable() {
        return painter.isEditable();
    }

    public void setEditable(boolean editable) {
        boolean old = painter.isEditable();
        painter.setEditable(editable);
        firePropertyChange("editable", old, editable);
    }

    public int getTabSize() {
        return painter.getTabSize();
    }

    public void setTabSize(int tabSize) {
        painter.setTabSize(tabSize);
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    public void undo() {
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
    }

    /** Forgets the undo history. */
    public void clearUndoMark() {
        undoManager.discardAllEdits();
    }

    public void clipboardCopy() {
        painter.copy();
    }

    public void clipboardCut() {
        painter.cut();
    }

    public void clipboardPaste() {
        painter.paste();
    }

    /** Asks for a text and selects its next occurrence after the caret (wrapping around). */
    public void find() {
        String what = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this), "Find:", lastFind);
        if (what != null && !what.isEmpty()) {
            lastFind = what;
            findNext(what);
        }
    }

    /** Selects the next occurrence of a text after the caret, wrapping around; false if none. */
    public boolean findNext(String what) {
        String text = getText();
        int from = painter.getSelectionEnd();
        int at = text.indexOf(what, from);
        if (at < 0) {
            at = text.indexOf(what);
        }
        if (at < 0) {
            return false;
        }
        select(at, at + what.length());
        scrollToCaret();
        return true;
    }

    /** The action of a name in the text area's action map, or null. */
    public Action getAction(String name) {
        return painter.getActionMap().get(name);
    }

    /** An action that runs another on this editor. */
    public Action wrapAction(final Action action) {
        return new AbstractAction((String) action.getValue(Action.NAME)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(new ActionEvent(CodeEditor.this, e == null ? ActionEvent.ACTION_PERFORMED : e.getID(),
                        e == null ? null : e.getActionCommand()));
            }
        };
    }

    /**
     * Sets the handler of drops and pastes; the text area hands what is dropped on it to this
     * editor's handler.
     */
    @Override
    public void setTransferHandler(final javax.swing.TransferHandler handler) {
        super.setTransferHandler(handler);
        if (painter == null) {
            return;
        }
        painter.setTransferHandler(handler == null ? null : new javax.swing.TransferHandler() {
            @Override
            public boolean canImport(javax.swing.JComponent c, java.awt.datatransfer.DataFlavor[] flavors) {
                return handler.canImport(CodeEditor.this, flavors);
            }

            @Override
            public boolean importData(javax.swing.JComponent c, java.awt.datatransfer.Transferable t) {
                return handler.importData(CodeEditor.this, t);
            }

            @Override
            public int getSourceActions(javax.swing.JComponent c) {
                return handler.getSourceActions(CodeEditor.this);
            }

            @Override
            protected java.awt.datatransfer.Transferable createTransferable(javax.swing.JComponent c) {
                String text = getSelectedText();
                return text == null ? null : new java.awt.datatransfer.StringSelection(text);
            }
        });
    }

    // ----------------------------------------------------------------- styles and colours

    public SyntaxStyleSchema getStyles() {
        return styles;
    }

    public void setStyles(SyntaxStyleSchema styles) {
        this.styles = styles == null ? new SyntaxStyleSchema() : styles;
        painter.repaint();
    }

    /** The style of a token kind, or null. */
    public SyntaxStyle getStyle(byte id) {
        return styles.getStyle(id);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (painter != null) {
            painter.setFont(font);
            marginArea.revalidate();
        }
    }

    @Override
    public Font getFont() {
        return painter != null ? painter.getFont() : super.getFont();
    }

    public void setCaretColor(Color color) {
        painter.setCaretColor(color);
    }

    public void setSelectionColor(Color color) {
        painter.setSelectionColor(color);
    }

    public void setSearchHighlightColor(Color color) {
        searchHighlightColor = color;
    }

    public Color getSearchHighlightColor() {
        return searchHighlightColor;
    }

    public void setMatchHighlightColor(Color color) {
        matchHighlightColor = color;
    }

    public Color getMatchHighlightColor() {
        return matchHighlightColor;
    }

    /** The background of the caret's line. */
    public void setLineHighlightColor(Color color) {
        lineHighlightColor = color;
        painter.repaint();
    }

    /** Whether the caret's line has its own background. */
    public void setLineHighlight(boolean lineHighlight) {
        this.lineHighlight = lineHighlight;
        painter.repaint();
    }

    /** Gives a line a background colour; {@code scroll} also brings it into view. */
    public void highlightLine(int line, Color color, boolean scroll) {
        highlightedLines.put(line, color);
        painter.repaint();
        if (scroll) {
            gotoLine(line);
        }
    }

    public void clearLineHighlights() {
        highlightedLines.clear();
        painter.repaint();
    }

    void paintLineBackgrounds(Graphics g, CodeEditorPainter p) {
        int height = p.getLineHeight();
        if (lineHighlight && lineHighlightColor != null) {
            int line = getLineNumber(p.getCaretPosition());
            Rectangle r = p.lineRectangle(line);
            if (r != null) {
                g.setColor(lineHighlightColor);
                g.fillRect(0, r.y, p.getWidth(), height);
            }
        }
        for (Map.Entry<Integer, Color> e : highlightedLines.entrySet()) {
            Rectangle r = p.lineRectangle(e.getKey());
            if (r != null && e.getValue() != null) {
                g.setColor(e.getValue());
                g.fillRect(0, r.y, p.getWidth(), height);
            }
        }
    }

    // ----------------------------------------------------------------- margins, markers, folding

    public MarginArea getMarginArea() {
        return marginArea;
    }

    public void addMargin(AbstractMargin margin) {
        marginArea.addMargin(margin);
    }

    public void removeMargin(AbstractMargin margin) {
        marginArea.removeMargin(margin);
    }

    /** Adds a margin with the folding handles of the folding model. */
    public void addFoldingMargin() {
        addMargin(new CodeFoldingMargin(this));
    }

    public boolean isLineNumberVisible() {
        return lineNumberMargin != null;
    }

    public void setLineNumberVisible(boolean visible) {
        if (visible && lineNumberMargin == null) {
            lineNumberMargin = new LineNumberMargin(this);
            marginArea.addMargin(lineNumberMargin, 0);
        }
        else if (!visible && lineNumberMargin != null) {
            marginArea.removeMargin(lineNumberMargin);
            lineNumberMargin = null;
        }
    }

    public MarkerModel getMarkerModel() {
        return markerModel;
    }

    public void setMarkerModel(MarkerModel markerModel) {
        this.markerModel = markerModel;
        if (markerArea != null) {
            markerArea.repaint();
        }
    }

    /** The marker stripe of this editor, or null before one is made for it. */
    public MarkerArea getMarkerArea() {
        return markerArea;
    }

    public void setMarkerArea(MarkerArea markerArea) {
        this.markerArea = markerArea;
    }

    /** The folding model, made when first asked for. */
    public FoldingModel getFoldingModel() {
        if (foldingModel == null) {
            foldingModel = new DefaultFoldingModel(this);
        }
        return foldingModel;
    }

    public void setFoldingModel(FoldingModel foldingModel) {
        this.foldingModel = foldingModel;
        marginArea.repaint();
    }

    public boolean isFoldingEnabled() {
        return foldingEnabled;
    }

    public void setFoldingEnabled(boolean foldingEnabled) {
        this.foldingEnabled = foldingEnabled;
        marginArea.repaint();
    }

    /** The inspectors that check this editor's text. */
    public CodeInspector[] getCodeInspectors() {
        return codeInspectors.toArray(new CodeInspector[0]);
    }

    public void addCodeInspector(CodeInspector inspector) {
        codeInspectors.add(inspector);
    }

    public void removeCodeInspector(CodeInspector inspector) {
        codeInspectors.remove(inspector);
    }
}
