// Stand-in for the vendor's editor completion popup: a small working replacement on Swing.
package com.jidesoft.editor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

/**
 * A completion list for a code editor: Ctrl+Space (or a call to {@link #showHintsPopup}) lists
 * the data items that start with the word before the caret; Enter or a double click puts the
 * chosen one in place of that word, Escape closes the list.
 */
public class ListDataCodeEditorIntelliHints<T> {

    private final CodeEditor codeEditor;
    private List<T> completionList;
    private final JList<T> list = new JList<>();
    private final JPopupMenu popup = new JPopupMenu();
    private String delimiters = " \t\n\r";
    private String context = "";

    public ListDataCodeEditorIntelliHints(CodeEditor codeEditor, List<T> completionList) {
        this.codeEditor = codeEditor;
        this.completionList = new ArrayList<>(completionList);
        popup.setFocusable(false);
        popup.add(new JScrollPane(list));
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    acceptHint(list.getSelectedValue());
                }
            }
        });
        codeEditor.getPainter().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (KeyStroke.getKeyStrokeForEvent(e).equals(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK))) {
                    e.consume();
                    showHintsPopup(false);
                    return;
                }
                if (!popup.isVisible()) {
                    return;
                }
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ESCAPE:
                        e.consume();
                        hideHintsPopup();
                        break;
                    case KeyEvent.VK_ENTER:
                        e.consume();
                        acceptHint(list.getSelectedValue());
                        break;
                    case KeyEvent.VK_UP:
                        e.consume();
                        list.setSelectedIndex(Math.max(0, list.getSelectedIndex() - 1));
                        break;
                    case KeyEvent.VK_DOWN:
                        e.consume();
                        list.setSelectedIndex(Math.min(list.getModel().getSize() - 1, list.getSelectedIndex() + 1));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    public JList<T> getList() {
        return list;
    }

    public List<T> getCompletionList() {
        return completionList;
    }

    public void setCompletionList(List<T> completionList) {
        this.completionList = new ArrayList<>(completionList);
    }

    /** Shows these items in the list of hints, in place of what it shows. */
    @SuppressWarnings("unchecked")
    protected void setListData(Object[] listData) {
        list.setListData((T[]) listData);
    }

    /** The characters that end the word being completed. */
    public String getDelimiters() {
        return delimiters;
    }

    public void setDelimiters(String delimiters) {
        this.delimiters = delimiters;
    }

    /** The word before the caret that is being completed. */
    public String getContext() {
        return context;
    }

    private String wordBeforeCaret() {
        int caret = codeEditor.getCaretPosition();
        int start = caret;
        try {
            while (start > 0 && delimiters.indexOf(codeEditor.getDocument().getText(start - 1, 1).charAt(0)) < 0) {
                start--;
            }
            return codeEditor.getDocument().getText(start, caret - start);
        }
        catch (BadLocationException e) {
            return "";
        }
    }

    /** Fills the list for a context; returns whether there is anything to show. */
    public boolean updateHints(Object context, boolean autoPopup) {
        String prefix = context == null ? "" : context.toString();
        List<T> matches = new ArrayList<>();
        for (T item : completionList) {
            if (item != null && item.toString().startsWith(prefix)) {
                matches.add(item);
            }
        }
        list.setListData(new java.util.Vector<>(matches));
        if (!matches.isEmpty()) {
            list.setSelectedIndex(0);
        }
        return !matches.isEmpty();
    }

    /** Shows the list at the caret; {@code autoPopup} says it was opened while typing. */
    public void showHintsPopup(boolean autoPopup) {
        context = wordBeforeCaret();
        if (!updateHints(context, autoPopup)) {
            hideHintsPopup();
            return;
        }
        try {
            Rectangle r = codeEditor.getPainter().modelToView(codeEditor.getCaretPosition());
            if (r != null) {
                Point p = new Point(r.x, r.y + r.height);
                popup.pack();
                popup.show(codeEditor.getPainter(), p.x, p.y);
                codeEditor.getPainter().requestFocusInWindow();
            }
        }
        catch (BadLocationException e) {
            hideHintsPopup();
        }
    }

    public void hideHintsPopup() {
        popup.setVisible(false);
    }

    public boolean isHintsPopupVisible() {
        return popup.isVisible();
    }

    /** Puts a chosen item in place of the word being completed. */
    public void acceptHint(T hint) {
        hideHintsPopup();
        if (hint == null) {
            return;
        }
        int caret = codeEditor.getCaretPosition();
        codeEditor.select(caret - context.length(), caret);
        codeEditor.setSelectedText(hint.toString());
    }
}
