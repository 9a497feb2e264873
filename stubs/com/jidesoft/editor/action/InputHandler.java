// Stand-in for the vendor's editor input handler: a small working replacement on Swing.
package com.jidesoft.editor.action;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.FoldingSpan;

/**
 * Binds key strokes to named editor actions and installs the bindings in an editor.
 */
public abstract class InputHandler {

    /** The named actions, shared by all handlers. */
    protected static final Hashtable<String, Action> ACTIONS = new Hashtable<>();

    /** Copies the selection of the event's editor to the clipboard. */
    public static final Action CLIP_COPY = new AbstractAction("Clipboard Copy") {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                editor.clipboardCopy();
            }
        }
    };

    /** Moves the selection of the event's editor to the clipboard. */
    public static final Action CLIP_CUT = new AbstractAction("Clipboard Cut") {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                editor.clipboardCut();
            }
        }
    };

    /** Puts the clipboard text into the event's editor. */
    public static final Action CLIP_PASTE = new AbstractAction("Clipboard Paste") {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                editor.clipboardPaste();
            }
        }
    };

    /** The brackets "Select to Matching Bracket" pairs: each opening one followed by its closing one. */
    private static final String BRACKETS = "()[]{}";

    /** The operation of the named action run last, for "Repeat". */
    private static Consumer<CodeEditor> lastOperation;

    // the standard named editing actions, each working on the event's editor
    static {
        addTextAction("Backspace", DefaultEditorKit.deletePrevCharAction);
        addTextAction("Delete to Word Start", DefaultEditorKit.deletePrevWordAction);
        addTextAction("Delete to Word End", DefaultEditorKit.deleteNextWordAction);
        addEditorAction("Delete Current Line", InputHandler::deleteCurrentLine);
        addTextAction("Insert Line Break", DefaultEditorKit.insertBreakAction);
        addEditorAction("Split Line", InputHandler::splitLine);
        addEditorAction("Start New Line", InputHandler::startNewLine);
        addEditorAction("Join Lines", InputHandler::joinLines);
        addEditorAction("Toggle Insert/Overwrite", editor -> editor.setOverwriteEnabled(!editor.isOverwriteEnabled()));
        addEditorAction("Move Caret to Line Start", editor -> moveToLineEdge(editor, false, false));
        addEditorAction("Move Caret to Line End", editor -> moveToLineEdge(editor, true, false));
        addEditorAction("Select to Line Start", editor -> moveToLineEdge(editor, false, true));
        addEditorAction("Select to Line End", editor -> moveToLineEdge(editor, true, true));
        addEditorAction("Select to Document Start", editor -> editor.moveToDocumentStart(true));
        addEditorAction("Select to Document End", editor -> editor.moveToDocumentEnd(true));
        addEditorAction("Page Up", editor -> moveLines(editor, -editor.getVisibleLines(), false));
        addEditorAction("Page Down", editor -> moveLines(editor, editor.getVisibleLines(), false));
        addEditorAction("Select to Previous Page", editor -> moveLines(editor, -editor.getVisibleLines(), true));
        addEditorAction("Select to Next Page", editor -> moveLines(editor, editor.getVisibleLines(), true));
        addTextAction("Move Caret to Previous Char", DefaultEditorKit.backwardAction);
        addTextAction("Select Previous Char", DefaultEditorKit.selectionBackwardAction);
        addTextAction("Move Caret to Previous Word", DefaultEditorKit.previousWordAction);
        addTextAction("Select Previous Word", DefaultEditorKit.selectionPreviousWordAction);
        addTextAction("Move Caret to Next Char", DefaultEditorKit.forwardAction);
        addTextAction("Select Next Char", DefaultEditorKit.selectionForwardAction);
        addTextAction("Move Caret to Next Word", DefaultEditorKit.nextWordAction);
        addTextAction("Select Next Word", DefaultEditorKit.selectionNextWordAction);
        addEditorAction("Move Caret to Previous Line", editor -> moveLines(editor, -1, false));
        addEditorAction("Select Previous Line", editor -> moveLines(editor, -1, true));
        addEditorAction("Move Caret to Next Line", editor -> moveLines(editor, 1, false));
        addEditorAction("Select Next Line", editor -> moveLines(editor, 1, true));
        addEditorAction("Goto Line", InputHandler::gotoLine);
        addTextAction("Select Word at Caret", DefaultEditorKit.selectWordAction);
        addEditorAction("Select to Matching Bracket", InputHandler::selectToMatchingBracket);
        addEditorAction("Clipboard Paste with Dialog", InputHandler::pasteWithDialog);
        addEditorAction("Find Next Occurrence", editor -> findOccurrence(editor, true));
        addEditorAction("Find Previous Occurrence", editor -> findOccurrence(editor, false));
        addEditorAction("Quick Search", CodeEditor::find);
        addEditorAction("Repeat", null);
        addEditorAction("Toggle Case", InputHandler::toggleCase);
        addEditorAction("Fold Selection", InputHandler::foldSelection);
        addEditorAction("Expand Folding", editor -> setFoldingAtCaretExpanded(editor, true));
        addEditorAction("Collapse Folding", editor -> setFoldingAtCaretExpanded(editor, false));
        addEditorAction("Expand All", editor -> editor.getFoldingModel().expandAllSpans());
        addEditorAction("Collapse All", editor -> editor.getFoldingModel().collapseAllSpans());
        addEditorAction("Escape", CodeEditor::clearSelection);
    }

    private final Map<KeyStroke, String> bindings = new LinkedHashMap<>();

    protected InputHandler() {
    }

    /** The editor an action event came from (its source or the source's editor ancestor). */
    public static CodeEditor getCodeEditor(EventObject evt) {
        if (evt == null) {
            return null;
        }
        Object source = evt.getSource();
        if (source instanceof CodeEditor) {
            return (CodeEditor) source;
        }
        if (source instanceof Component) {
            return (CodeEditor) SwingUtilities.getAncestorOfClass(CodeEditor.class, (Component) source);
        }
        return null;
    }

    /**
     * Registers a named action that runs an operation on the event's editor; a null operation
     * repeats the operation run last.
     */
    private static void addEditorAction(String name, Consumer<CodeEditor> operation) {
        addAction(name, new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                CodeEditor editor = getCodeEditor(e);
                Consumer<CodeEditor> op = operation == null ? lastOperation : operation;
                if (editor != null && op != null) {
                    lastOperation = op;
                    op.accept(editor);
                }
            }
        });
    }

    /** Registers a named action that runs an action of the editor's text area (by its key there). */
    private static void addTextAction(String name, String textActionKey) {
        addEditorAction(name, editor -> {
            Action action = editor.getPainter().getActionMap().get(textActionKey);
            if (action != null) {
                action.actionPerformed(new ActionEvent(editor.getPainter(), ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }

    /** Moves the caret to an offset, or with {@code select} extends the selection to it, and shows it. */
    private static void moveCaret(CodeEditor editor, int offset, boolean select) {
        offset = Math.max(0, Math.min(offset, editor.getDocumentLength()));
        if (select) {
            editor.getPainter().moveCaretPosition(offset);
        }
        else {
            editor.setCaretPosition(offset);
        }
        editor.scrollToCaret();
    }

    /** Moves the caret to the start or end of its line. */
    private static void moveToLineEdge(CodeEditor editor, boolean end, boolean select) {
        int line = editor.getLineNumber(editor.getCaretPosition());
        moveCaret(editor, end ? editor.getLineEndOffset(line) : editor.getLineStartOffset(line), select);
    }

    /** Moves the caret by a number of lines (negative: up), keeping its column where the line is long enough. */
    private static void moveLines(CodeEditor editor, int lines, boolean select) {
        int caret = editor.getCaretPosition();
        int line = editor.getLineNumber(caret);
        int target = Math.max(0, Math.min(line + lines, editor.getLineCount() - 1));
        int column = caret - editor.getLineStartOffset(line);
        moveCaret(editor, Math.min(editor.getLineStartOffset(target) + column, editor.getLineEndOffset(target)), select);
    }

    /** Removes the caret's line with its line break. */
    private static void deleteCurrentLine(CodeEditor editor) {
        int line = editor.getLineNumber(editor.getCaretPosition());
        int start = editor.getLineStartOffset(line);
        int end = editor.getLineEndOffset(line);
        if (end < editor.getDocumentLength()) {
            end++;
        }
        else if (start > 0) {
            start--;
        }
        replace(editor, start, end, "");
    }

    /** Breaks the line at the caret, leaving the caret before the break. */
    private static void splitLine(CodeEditor editor) {
        int caret = editor.getSelectionStart();
        replace(editor, caret, editor.getSelectionEnd(), "\n");
        editor.setCaretPosition(caret);
    }

    /** Opens a line after the caret's line, indented like it, and puts the caret there. */
    private static void startNewLine(CodeEditor editor) {
        int line = editor.getLineNumber(editor.getCaretPosition());
        String text = editor.getLineText(line);
        String indent = text.substring(0, text.length() - text.stripLeading().length());
        int end = editor.getLineEndOffset(line);
        if (replace(editor, end, end, "\n" + indent)) {
            editor.setCaretPosition(end + 1 + indent.length());
        }
    }

    /** Joins the next line to the caret's line, with one space in place of the break and indent. */
    private static void joinLines(CodeEditor editor) {
        int line = editor.getLineNumber(editor.getCaretPosition());
        if (line + 1 >= editor.getLineCount()) {
            return;
        }
        String next = editor.getLineText(line + 1);
        String rest = next.stripLeading();
        int end = editor.getLineEndOffset(line);
        if (replace(editor, end, end + 1 + next.length() - rest.length(), rest.isEmpty() ? "" : " ")) {
            editor.setCaretPosition(end);
        }
    }

    /** Asks for a line number (from 1) and puts the caret there. */
    private static void gotoLine(CodeEditor editor) {
        Object answer = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(editor),
                "Line (1 - " + editor.getLineCount() + "):", "Goto Line", JOptionPane.QUESTION_MESSAGE, null, null,
                editor.getLineNumber(editor.getCaretPosition()) + 1);
        if (answer != null) {
            try {
                editor.gotoLine(Integer.parseInt(answer.toString().trim()) - 1);
            }
            catch (NumberFormatException e) {
                // not a line number
            }
        }
    }

    /** Selects from the bracket at (or before) the caret to its matching bracket. */
    private static void selectToMatchingBracket(CodeEditor editor) {
        String text = editor.getText();
        int caret = editor.getCaretPosition();
        int at = caret < text.length() && BRACKETS.indexOf(text.charAt(caret)) >= 0 ? caret
                : caret > 0 && BRACKETS.indexOf(text.charAt(caret - 1)) >= 0 ? caret - 1 : -1;
        if (at < 0) {
            return;
        }
        int kind = BRACKETS.indexOf(text.charAt(at));
        char open = BRACKETS.charAt(kind & ~1);
        char close = BRACKETS.charAt(kind | 1);
        int step = kind == (kind & ~1) ? 1 : -1;
        int depth = 0;
        for (int i = at; i >= 0 && i < text.length(); i += step) {
            char c = text.charAt(i);
            depth += c == open ? step : c == close ? -step : 0;
            if (depth == 0) {
                editor.setCaretPosition(step > 0 ? at : at + 1);
                editor.getPainter().moveCaretPosition(step > 0 ? i + 1 : i);
                return;
            }
        }
    }

    /** Shows the clipboard text in a dialog and pastes it as edited there. */
    private static void pasteWithDialog(CodeEditor editor) {
        if (!editor.isEditable()) {
            return;
        }
        String clip = "";
        try {
            clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        }
        catch (Exception e) {
            // no text on the clipboard
        }
        JTextArea area = new JTextArea(clip, 12, 50);
        int answer = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(editor), new JScrollPane(area),
                "Paste", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            editor.setSelectedText(area.getText());
        }
    }

    /** Selects the next or previous occurrence of the selection (or the word at the caret), wrapping around. */
    private static void findOccurrence(CodeEditor editor, boolean forward) {
        String selected = editor.getSelectedText();
        String what = selected == null || selected.isEmpty() ? editor.getWordAtCaret() : selected;
        if (what == null || what.isEmpty()) {
            return;
        }
        if (forward) {
            editor.findNext(what);
            return;
        }
        String text = editor.getText();
        int at = text.lastIndexOf(what, editor.getSelectionStart() - 1);
        if (at < 0) {
            at = text.lastIndexOf(what);
        }
        if (at >= 0) {
            editor.select(at, at + what.length(), true);
        }
    }

    /** Upper-cases the selection (or the character after the caret), or lower-cases it if already upper case. */
    private static void toggleCase(CodeEditor editor) {
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        boolean selected = start != end;
        if (!selected) {
            end = Math.min(start + 1, editor.getDocumentLength());
        }
        String text = editor.getText(start, end - start);
        String upper = text.toUpperCase();
        String toggled = text.equals(upper) ? text.toLowerCase() : upper;
        if (!text.isEmpty() && replace(editor, start, end, toggled)) {
            if (selected) {
                editor.select(start, start + toggled.length());
            }
            else {
                editor.setCaretPosition(start + toggled.length());
            }
        }
    }

    /** Folds the selected text away. */
    private static void foldSelection(CodeEditor editor) {
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        if (start != end) {
            editor.getFoldingModel().addFoldingSpan(start, end, "...").setExpanded(false);
        }
    }

    /** Unfolds or folds the innermost folding span holding the caret. */
    private static void setFoldingAtCaretExpanded(CodeEditor editor, boolean expanded) {
        int caret = editor.getCaretPosition();
        FoldingSpan inner = null;
        for (FoldingSpan span : editor.getFoldingModel().getFoldingSpans()) {
            if (span.getStartOffset() <= caret && caret <= span.getEndOffset()
                    && (inner == null || span.getEndOffset() - span.getStartOffset() < inner.getEndOffset() - inner.getStartOffset())) {
                inner = span;
            }
        }
        if (inner != null) {
            inner.setExpanded(expanded);
        }
    }

    /** Replaces the text from start to end of an editable editor; false if nothing was changed. */
    private static boolean replace(CodeEditor editor, int start, int end, String text) {
        if (!editor.isEditable() || start < 0 || end < start) {
            return false;
        }
        try {
            editor.getDocument().remove(start, end - start);
            editor.getDocument().insertString(start, text, null);
            return true;
        }
        catch (BadLocationException e) {
            return false;
        }
    }

    /** Registers an action under a name. */
    public static void addAction(String name, Action action) {
        ACTIONS.put(name, action);
    }

    public static void removeAction(String name) {
        ACTIONS.remove(name);
    }

    public static Action getAction(String name) {
        return ACTIONS.get(name);
    }

    /** The command and action pairs a subclass adds; none here. */
    protected Object[] getActions() {
        return new Object[0];
    }

    /** The action a key stroke runs in an editor, or null when the stroke is not bound. */
    public Object findAction(KeyStroke keyStroke) {
        return bindings.containsKey(keyStroke) ? getAction(bindings.get(keyStroke)) : null;
    }

    /** Runs an action for a source, with the command name as the event's command. */
    public void executeAction(Action action, Object source, String command) {
        action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /** Puts the actions and bindings into an editor's text area. */
    public void install(CodeEditor editor) {
        JComponent text = editor.getPainter();
        for (Map.Entry<String, Action> e : ACTIONS.entrySet()) {
            text.getActionMap().put(e.getKey(), e.getValue());
        }
        for (Map.Entry<KeyStroke, String> e : bindings.entrySet()) {
            text.getInputMap(JComponent.WHEN_FOCUSED).put(e.getKey(), e.getValue());
        }
    }
}
