// Stand-in for the vendor's code editor: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;

import com.jidesoft.editor.caret.CaretModel;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.folding.DefaultFoldingModel;
import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;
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
    private final Map<Integer, Color> highlightedLines = new LinkedHashMap<>();
    private LineNumberMargin lineNumberMargin;
    private MarkerModel markerModel = new MarkerModel();
    private MarkerArea markerArea;
    private FoldingModel foldingModel;
    private boolean foldingEnabled;
    private boolean foldingMarginAdded;
    private SyntaxStyleSchema styles = new SyntaxStyleSchema();
    private Color lineHighlightColor = new Color(255, 255, 215);
    private boolean lineHighlight = true;
    private Color searchHighlightColor = Color.YELLOW;
    private Color matchHighlightColor = new Color(220, 220, 255);
    private String lastFind;
    private final List<CodeInspector> codeInspectors = new ArrayList<>();
    private String fileName;
    private CodeEditorSettings settings;
    /** Set once the scroll bars have been laid out for the text. */
    protected boolean _scrollBarsInitialized;
    private boolean skipsEmptyLinesOnLineComments;
    private boolean overwriteEnabled;

    public CodeEditor() {
        super(new BorderLayout());
        painter = createCodeEditorPainter(this);
        painter.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        painter.setTabSize(4);
        setDocument(new SyntaxDocument());
        document.setTokenMarker(new PlainTokenMarker());
        scrollPane = new JScrollPane(painter);
        // A right-click in the text shows the editor's menu (getComponentPopupMenu of the editor).
        painter.setInheritsPopupMenu(true);
        scrollPane.getViewport().setInheritsPopupMenu(true);
        scrollPane.setInheritsPopupMenu(true);
        marginArea = new MarginArea(this);
        scrollPane.setRowHeaderView(marginArea);
        add(scrollPane, BorderLayout.CENTER);
        caretModel = new CaretModel(painter);
        selectionModel = new SelectionModel(painter);
        painter.addCaretListener(e -> {
            painter.repaint();
            marginArea.repaint();
        });
        // runs before the text area's key bindings insert the typed character
        painter.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                overwriteTyped(e);
            }
        });
        // The text area holds the focus for the editor: the editor's focus listeners hear of it.
        painter.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                processFocusEvent(new FocusEvent(CodeEditor.this, e.getID(), e.isTemporary(), e.getOppositeComponent(), e.getCause()));
            }

            @Override
            public void focusLost(FocusEvent e) {
                processFocusEvent(new FocusEvent(CodeEditor.this, e.getID(), e.isTemporary(), e.getOppositeComponent(), e.getCause()));
            }
        });
        lineNumberMargin = new LineNumberMargin(this);
        marginArea.addMargin(lineNumberMargin, 0);
        addFoldingMarginOnce();
    }

    /** Adds the folding margin (addFoldingMargin, which subclasses size) once folding is on. */
    private void addFoldingMarginOnce() {
        if (isFoldingEnabled() && !foldingMarginAdded) {
            foldingMarginAdded = true;
            addFoldingMargin();
        }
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
        TokenMarker marker = this.document == null ? null : this.document.getTokenMarker();
        this.document = document;
        if (document.getTokenMarker() == null && marker != null) {
            document.setTokenMarker(marker);
        }
        int tabSize = painter.getTabSize();
        painter.setDocument(document);
        // a new document brings Swing's default tab size back: the editor keeps its own
        painter.setTabSize(tabSize);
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

    /**
     * @return the text of the document from the offset on for the length, or "" when that is not
     *         in the document
     */
    public String getText(int offset, int length) {
        try {
            return document.getText(offset, length);
        } catch (javax.swing.text.BadLocationException e) {
            return "";
        }
    }

    public void setText(String text) {
        painter.setText(text);
        painter.setCaretPosition(0);
    }

    /**
     * Adds text at the end. While the editor does not autoscroll (its console paused), the caret
     * stays where it is, so the view does not follow the new text.
     */
    public void append(String text) {
        if (getAutoscrolls() || !(painter.getCaret() instanceof DefaultCaret)) {
            painter.append(text);
            return;
        }
        DefaultCaret caret = (DefaultCaret) painter.getCaret();
        int policy = caret.getUpdatePolicy();
        caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        try {
            painter.append(text);
        } finally {
            caret.setUpdatePolicy(policy);
        }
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
        try {
            return document.getLineText(line);
        }
        catch (BadLocationException e) {
            return "";
        }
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

    /** Selects the text; the selection shows whether or not the text area has the focus. */
    public void select(int start, int end) {
        painter.select(start, end);
        painter.getCaret().setSelectionVisible(true);
    }

    public void selectAll() {
        painter.selectAll();
        painter.getCaret().setSelectionVisible(true);
    }

    public void clearSelection() {
        painter.setCaretPosition(painter.getCaretPosition());
    }

    public boolean isColumnSelection() {
        return selectionModel.isColumnSelectionMode();
    }

    public void setColumnSelection(boolean columnSelection) {
        boolean old = isColumnSelection();
        selectionModel.setColumnSelectionMode(columnSelection);
        firePropertyChange("columnSelectionEnabled", old, columnSelection);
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
        moveToDocumentStart(false);
    }

    /** Moves the caret to the start; with {@code select} the text up to the caret is selected. */
    public void moveToDocumentStart(boolean select) {
        if (select) {
            painter.moveCaretPosition(0);
        }
        else {
            setCaretPosition(0);
        }
        scrollToCaret();
    }

    public void moveToDocumentEnd() {
        moveToDocumentEnd(false);
    }

    /** Moves the caret to the end; with {@code select} the text from the caret is selected. */
    public void moveToDocumentEnd(boolean select) {
        if (select) {
            painter.moveCaretPosition(document.getLength());
        }
        else {
            setCaretPosition(document.getLength());
        }
        scrollToCaret();
    }

    /** Selects from {@code start} to {@code end}; with {@code scroll} the caret is brought into view. */
    public void select(int start, int end, boolean scroll) {
        select(start, end);
        if (scroll) {
            scrollToCaret();
        }
    }

    /** The document offset at a pixel of the text area. */
    public int xyToOffset(int x, int y) {
        return painter.viewToModel2D(new Point(x, y));
    }

    /** The height of a line in pixels. */
    public int getLineHeight() {
        return painter.getLineHeight();
    }

    /** The name of the file the text belongs to, or null. */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    /**
     * The lines that folded spans hide, as first and last line, in order: a folded span shows its
     * first line and hides the others.
     */
    private List<int[]> hiddenLines() {
        List<int[]> hidden = new ArrayList<>();
        if (foldingModel == null) {
            return hidden;
        }
        int last = -1;
        for (FoldingSpan span : foldingModel.getFoldingSpans()) {
            if (!span.isExpanded()) {
                int from = Math.max(getLineNumber(span.getStartOffset()) + 1, last + 1);
                int to = getLineNumber(span.getEndOffset());
                if (from <= to) {
                    hidden.add(new int[] { from, to });
                    last = to;
                }
            }
        }
        return hidden;
    }

    /** How many lines folded spans hide. */
    public int getHiddenLineCount() {
        int count = 0;
        for (int[] h : hiddenLines()) {
            count += h[1] + 1 - h[0];
        }
        return count;
    }

    /** The view line that shows a line; a folded line shows on its span's first line. */
    public int modelToViewLine(int line) {
        int view = line;
        for (int[] h : hiddenLines()) {
            if (h[0] > line) {
                break;
            }
            view -= Math.min(line + 1, h[1] + 1) - h[0];
        }
        return view;
    }

    /** The line a view line shows. */
    public int viewToModelLine(int line) {
        int model = line;
        for (int[] h : hiddenLines()) {
            if (h[0] > model) {
                break;
            }
            model += h[1] + 1 - h[0];
        }
        return model;
    }

    /** Brings the scroll bars in line with the text. */
    public void updateScrollBars() {
        scrollPane.revalidate();
        marginArea.revalidate();
        marginArea.repaint();
    }

    /** Works out again how many lines fit, after a size or font change. */
    public void recalculateVisibleLines() {
        updateScrollBars();
        painter.repaint();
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

    /** Whether typed characters replace those after the caret instead of being inserted. */
    public boolean isOverwriteEnabled() {
        return overwriteEnabled;
    }

    public void setOverwriteEnabled(boolean overwriteEnabled) {
        boolean old = this.overwriteEnabled;
        this.overwriteEnabled = overwriteEnabled;
        firePropertyChange("overwriteEnabled", old, overwriteEnabled);
    }

    /** In overwrite mode, removes the character a typed one will replace (never a line break). */
    private void overwriteTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (!overwriteEnabled || !isEditable() || c < 0x20 || c == 0x7F || e.isControlDown() || e.isAltDown()
                || getSelectionStart() != getSelectionEnd()) {
            return;
        }
        int caret = getCaretPosition();
        if (caret < document.getLength() && !"\n".equals(getText(caret, 1))) {
            try {
                document.remove(caret, 1);
            }
            catch (BadLocationException ex) {
                // nothing to replace
            }
        }
    }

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
        return document.getUndoManager().canUndo();
    }

    public boolean canRedo() {
        return document.getUndoManager().canRedo();
    }

    public void undo() {
        if (document.getUndoManager().canUndo()) {
            document.getUndoManager().undo();
        }
    }

    public void redo() {
        if (document.getUndoManager().canRedo()) {
            document.getUndoManager().redo();
        }
    }

    /** Marks the text as saved; the undo history stays. */
    public void clearUndoMark() {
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

    /** Deletes the character after the caret, or the selection. */
    public void deleteChar() {
        if (!isEditable()) {
            return;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        try {
            if (start != end) {
                document.remove(start, end - start);
            }
            else if (start < document.getLength()) {
                document.remove(start, 1);
            }
        }
        catch (BadLocationException e) {
            // nothing to delete
        }
    }

    /** Inserts a copy of the selection after it, or of the caret's line after that line. */
    public void duplicateSelection() {
        if (!isEditable()) {
            return;
        }
        try {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            if (start != end) {
                String text = document.getText(start, end - start);
                document.insertString(end, text, null);
                select(end, end + text.length());
            }
            else {
                int line = getLineNumber(start);
                int ls = getLineStartOffset(line);
                int le = getLineEndOffset(line);
                String text = document.getText(ls, le - ls);
                document.insertString(le, "\n" + text, null);
                setCaretPosition(start + text.length() + 1);
            }
        }
        catch (BadLocationException e) {
            // nothing to duplicate
        }
    }

    /** Whether blank lines are left alone by {@link #lineComments()}. */
    public void setSkipsEmptyLinesOnLineComments(boolean skips) {
        this.skipsEmptyLinesOnLineComments = skips;
    }

    private com.jidesoft.editor.language.LanguageSpec languageSpec() {
        com.jidesoft.editor.language.LanguageSpecManager m = com.jidesoft.editor.language.LanguageSpecManager.getInstance();
        TokenMarker marker = getTokenMarker();
        for (com.jidesoft.editor.language.LanguageSpec spec : m.getLanguageSpecs()) {
            if (marker != null && spec.getTokenMarker() != null && spec.getTokenMarker().getClass() == marker.getClass()) {
                return spec;
            }
        }
        return fileName == null ? null : m.getLanguageSpec(new java.io.File(fileName));
    }

    /**
     * Comments out the selected lines (or the caret's line) with the language's line comment, or
     * takes the comment away when all of them have it.
     */
    public void lineComments() {
        com.jidesoft.editor.language.LanguageSpec spec = languageSpec();
        String mark = spec == null ? null : spec.getLineComment();
        if (mark == null || mark.isEmpty() || !isEditable()) {
            return;
        }
        int first = getSelectionStartLine();
        int last = getSelectionEndLine();
        if (last > first && getSelectionEnd() == getLineStartOffset(last)) {
            last--;
        }
        boolean allCommented = true;
        for (int i = first; i <= last; i++) {
            String t = getLineText(i).trim();
            if (t.isEmpty() && skipsEmptyLinesOnLineComments) {
                continue;
            }
            if (!t.startsWith(mark)) {
                allCommented = false;
            }
        }
        try {
            for (int i = last; i >= first; i--) {
                String t = getLineText(i);
                if (t.trim().isEmpty() && skipsEmptyLinesOnLineComments) {
                    continue;
                }
                int ls = getLineStartOffset(i);
                if (allCommented) {
                    int at = t.indexOf(mark);
                    if (at >= 0) {
                        document.remove(ls + at, mark.length());
                    }
                }
                else {
                    document.insertString(ls, mark, null);
                }
            }
        }
        catch (BadLocationException e) {
            // lines changed under us
        }
    }

    /** Wraps the selection in the language's block comment marks, or unwraps it. */
    public void blockComments() {
        com.jidesoft.editor.language.LanguageSpec spec = languageSpec();
        String open = spec == null ? null : spec.getBlockCommentStart();
        String close = spec == null ? null : spec.getBlockCommentEnd();
        if (open == null || close == null || open.isEmpty() || !isEditable()) {
            return;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        try {
            String text = document.getText(start, end - start);
            if (text.startsWith(open) && text.endsWith(close) && text.length() >= open.length() + close.length()) {
                document.remove(end - close.length(), close.length());
                document.remove(start, open.length());
                select(start, end - open.length() - close.length());
            }
            else {
                document.insertString(end, close, null);
                document.insertString(start, open, null);
                select(start, end + open.length() + close.length());
            }
        }
        catch (BadLocationException e) {
            // selection changed under us
        }
    }

    /** Asks for a text and its replacement and replaces every occurrence. */
    public void replace() {
        if (!isEditable()) {
            return;
        }
        javax.swing.JTextField what = new javax.swing.JTextField(lastFind == null ? "" : lastFind, 20);
        javax.swing.JTextField with = new javax.swing.JTextField(20);
        Object[] fields = {"Find:", what, "Replace with:", with};
        int answer = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), fields, "Replace", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION || what.getText().isEmpty()) {
            return;
        }
        lastFind = what.getText();
        String text = getText();
        String replaced = text.replace(what.getText(), with.getText());
        if (!replaced.equals(text)) {
            int caret = getCaretPosition();
            // the history's last edit, while in progress, takes in the removal and insertion of the text: one undo step
            javax.swing.undo.CompoundEdit edit = new javax.swing.undo.CompoundEdit();
            document.getUndoManager().addEdit(edit);
            painter.setText(replaced);
            edit.end();
            setCaretPosition(Math.min(caret, document.getLength()));
        }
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

    /**
     * An action that runs another on this editor. It takes the other's values (icon, tips, command
     * key); an action without a name is named by its short description.
     */
    public Action wrapAction(final Action action) {
        AbstractAction wrapper = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(new ActionEvent(CodeEditor.this, e == null ? ActionEvent.ACTION_PERFORMED : e.getID(),
                        e == null ? null : e.getActionCommand()));
            }
        };
        if (action instanceof AbstractAction) {
            for (Object key : ((AbstractAction) action).getKeys()) {
                wrapper.putValue(key.toString(), action.getValue(key.toString()));
            }
        }
        if (wrapper.getValue(Action.NAME) == null) {
            wrapper.putValue(Action.NAME, action.getValue(Action.SHORT_DESCRIPTION));
        }
        return wrapper;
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

    /** The settings the editor follows; their input handler runs the editor's key strokes. */
    public CodeEditorSettings getSettings() {
        return settings;
    }

    public void setSettings(CodeEditorSettings settings) {
        this.settings = settings;
    }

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

    public void setMatchHighlightColor(Color color) {
        matchHighlightColor = color;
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
        return lineNumberMargin.isVisible();
    }

    /** Shows or hides the editor's one line number margin. */
    public void setLineNumberVisible(boolean visible) {
        lineNumberMargin.setVisible(visible);
        marginArea.revalidate();
    }

    public LineNumberMargin getLineNumberMargin() {
        return lineNumberMargin;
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
        addFoldingMarginOnce();
        marginArea.repaint();
    }

    /** The inspectors that check this editor's text. */
    public CodeInspector[] getCodeInspectors() {
        return codeInspectors.toArray(new CodeInspector[0]);
    }

}
