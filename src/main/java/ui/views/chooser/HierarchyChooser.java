package ui.views.chooser;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import ui.data.FloorplanDesign;
import ui.data.ahier.HierarchyNode;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;

/**
 * Editable field for a hierarchical instance of the design of a floorplan view. An empty field
 * stands for the top level. The names entered before are offered in the drop-down, latest first.
 */
public class HierarchyChooser extends JPanel {

    private static final String HISTORY_KEY = "HIERARCHY_CHOOSER_HISTORY";
    private static final int HISTORY_LIMIT = 10;

    private final FloorplanView view;
    private final JComboBox<String> combo;

    /**
     * A new chooser for the design of the view, filled with the remembered names.
     */
    public static HierarchyChooser getInstance(FloorplanView view) {
        return new HierarchyChooser(view);
    }

    protected HierarchyChooser(FloorplanView view) {
        super(new BorderLayout());
        this.view = view;
        combo = new JComboBox<>();
        combo.setEditable(true);
        combo.setName("HierarchyChooser");
        for (String name : loadHistory()) {
            combo.addItem(name);
        }
        combo.setSelectedItem("");
        add(combo, BorderLayout.CENTER);
    }

    private JTextComponent getEditorField() {
        return (JTextComponent) combo.getEditor().getEditorComponent();
    }

    /** The text as typed, trimmed. */
    public String getText() {
        String text = getEditorField().getText();
        return text == null ? "" : text.trim();
    }

    public void setText(String text) {
        getEditorField().setText(text == null ? "" : text);
    }

    /**
     * The instance the text names, or null for the top level or for a name that is not found.
     */
    public HierarchyNode getSelectedLevel() {
        String text = getText();
        if (text.isEmpty()) {
            return null;
        }
        FloorplanDesign design = view != null ? view.getDesign() : null;
        return design != null ? design.findInstance(text) : null;
    }

    /** Shows the full name of the instance, or an empty field for null (the top level). */
    public void setSelectedLevel(HierarchyNode node) {
        setText(node == null ? "" : node.getName());
    }

    /** True for the top level and for a name that names an instance. */
    public boolean hasSelection() {
        return getText().isEmpty() || getSelectedLevel() != null;
    }

    /** Listens to the text of the field as it is typed. */
    public void addDocumentListener3(DocumentListener listener) {
        getEditorField().getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener3(DocumentListener listener) {
        getEditorField().getDocument().removeDocumentListener(listener);
    }

    /** Puts the current name at the top of the remembered names. Empty text is not kept. */
    public void rememberInput() {
        String text = getText();
        if (!StringUtils2.hasText(text)) {
            return;
        }
        List<String> history = loadHistory();
        history.remove(text);
        history.add(0, text);
        while (history.size() > HISTORY_LIMIT) {
            history.remove(history.size() - 1);
        }
        ColorScheme.getInstance().setStringSetting(HISTORY_KEY, String.join("\n", history));
    }

    private static List<String> loadHistory() {
        List<String> history = new ArrayList<>();
        String stored = ColorScheme.getInstance().getStringSetting(HISTORY_KEY, "");
        for (String name : stored.split("\n")) {
            if (StringUtils2.hasText(name)) {
                history.add(name.trim());
            }
        }
        return history;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        combo.setEnabled(enabled);
    }
}
