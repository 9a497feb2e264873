// Stand-in for the vendor's side-by-side text comparison: a small working replacement on Swing.
package com.jidesoft.diff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jidesoft.editor.CodeEditor;

/**
 * Shows two texts side by side in code editors, each under a title, and marks the lines that
 * differ (added lines green, deleted lines red, changed lines blue).
 */
public class CodeEditorDiffPane extends JPanel {

    private static final Color ADDED = new Color(214, 255, 214);
    private static final Color DELETED = new Color(255, 220, 220);
    private static final Color CHANGED = new Color(220, 230, 255);

    private final CodeEditor fromEditor;
    private final CodeEditor toEditor;
    private final JComponent fromTitle;
    private final JComponent toTitle;

    public CodeEditorDiffPane() {
        super(new GridLayout(1, 2, 4, 0));
        fromEditor = createEditor();
        toEditor = createEditor();
        fromTitle = createFromTitle();
        toTitle = createToTitle();
        add(side(fromTitle, fromEditor));
        add(side(toTitle, toEditor));
    }

    private static JPanel side(JComponent title, JComponent editor) {
        JPanel p = new JPanel(new BorderLayout());
        if (title != null) {
            p.add(title, BorderLayout.NORTH);
        }
        p.add(editor, BorderLayout.CENTER);
        return p;
    }

    /** Makes one of the two editors. */
    protected CodeEditor createEditor() {
        return new CodeEditor();
    }

    protected JComponent createFromTitle() {
        return new JLabel();
    }

    protected JComponent createToTitle() {
        return new JLabel();
    }

    public JComponent getFromComponent() {
        return fromEditor;
    }

    public JComponent getToComponent() {
        return toEditor;
    }

    public void setFromTitle(String title) {
        if (fromTitle instanceof JLabel) {
            ((JLabel) fromTitle).setText(title);
        }
    }

    public void setToTitle(String title) {
        if (toTitle instanceof JLabel) {
            ((JLabel) toTitle).setText(title);
        }
    }

    public void setReadOnly(boolean readOnly) {
        fromEditor.setEditable(!readOnly);
        toEditor.setEditable(!readOnly);
    }

    /** Compares the texts of the two editors by lines and marks the differences in them. */
    public List<Difference> diff() {
        CodeEditor from = editorOf(getFromComponent());
        CodeEditor to = editorOf(getToComponent());
        String[] a = from == null ? new String[0] : from.getText().split("\n", -1);
        String[] b = to == null ? new String[0] : to.getText().split("\n", -1);
        List<Difference> result = compare(a, b);
        if (from != null && to != null) {
            from.clearLineHighlights();
            to.clearLineHighlights();
            for (Difference d : result) {
                Color c = d.getType() == Difference.ADDED ? ADDED : d.getType() == Difference.DELETED ? DELETED : CHANGED;
                for (int i = d.getFromStart(); i < d.getFromEnd(); i++) {
                    from.highlightLine(i, c, false);
                }
                for (int i = d.getToStart(); i < d.getToEnd(); i++) {
                    to.highlightLine(i, c, false);
                }
            }
        }
        return result;
    }

    private static CodeEditor editorOf(JComponent c) {
        return c instanceof CodeEditor ? (CodeEditor) c : null;
    }

    /** The differences between two line lists, from their longest common subsequence. */
    static List<Difference> compare(String[] a, String[] b) {
        int n = a.length;
        int m = b.length;
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = a[i].equals(b[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<Difference> result = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && a[i].equals(b[j])) {
                i++;
                j++;
                continue;
            }
            int fs = i;
            int ts = j;
            while ((i < n || j < m) && !(i < n && j < m && a[i].equals(b[j]))) {
                if (j >= m || (i < n && lcs[i + 1][j] >= lcs[i][j + 1])) {
                    i++;
                }
                else {
                    j++;
                }
            }
            result.add(new Difference(fs, i, ts, j));
        }
        return result;
    }
}
