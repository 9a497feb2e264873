package ui.utils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A panel for the notes shown under a report table: a plain text (wrapped, read-only) or a
 * component the caller made, inside a small margin.
 */
public class NotesLabel extends JPanel {

    private static final long serialVersionUID = 1L;

    public NotesLabel(String text) {
        this(createTextComponent(text));
    }

    public NotesLabel(JComponent content) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    private static JComponent createTextComponent(String text) {
        JTextArea area = new JTextArea(text == null ? "" : text);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setFont(UIManager.getFont("Label.font"));
        area.setBorder(null);
        return area;
    }
}
