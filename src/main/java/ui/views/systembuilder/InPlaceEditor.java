package ui.views.systembuilder;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import ui.resources.PaResource;
import ui.utils.swing.textfield.NumberedTextArea;

/**
 * Edits a name or label of a block design canvas in place: a text area laid over the canvas at
 * the object's bounds. Enter commits the text to the handler given when editing started, Escape
 * or a click elsewhere (focus loss) cancels.
 */
public class InPlaceEditor {

    private static final String COMMIT_ACTION = "rsb_in_place_commit";
    private static final String CANCEL_ACTION = "rsb_in_place_cancel";

    private final SystemBuilderView view;
    private NumberedTextArea editor;
    private Consumer<String> onCommit;

    public InPlaceEditor(SystemBuilderView view) {
        this.view = view;
    }

    /** Whether a text is being edited. */
    public boolean isEditing() {
        return editor != null && editor.isVisible();
    }

    /** Binds Enter and Escape of the editor to committing and cancelling the edit. */
    public void installKeyBindings() {
        ensureEditor();
        InputMap inputs = editor.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actions = editor.getActionMap();
        inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), COMMIT_ACTION);
        inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION);
        actions.put(COMMIT_ACTION, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopEditing(true);
            }
        });
        actions.put(CANCEL_ACTION, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopEditing(false);
            }
        });
    }

    private void ensureEditor() {
        if (editor != null) {
            return;
        }
        editor = new NumberedTextArea(false, false, PaResource.CommentBlock_COMMENT_TEXT_AREA);
        editor.setVisible(false);
        editor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                stopEditing(false);
            }
        });
    }

    /**
     * Starts editing the text at the given canvas bounds. The handler receives the edited text
     * when the edit is committed; nothing is called on cancel.
     */
    public void startEditing(String text, Rectangle bounds, Consumer<String> onCommit) {
        ensureEditor();
        this.onCommit = onCommit;
        editor.setFont(view.getCanvas().getFont());
        editor.setText(text);
        view.addEditor(editor, bounds);
        editor.setVisible(true);
        editor.requestFocusInWindow();
        editor.selectAll();
    }

    /** Ends the edit, handing the text on when committing and it is not empty. */
    public void stopEditing(boolean commit) {
        if (!isEditing()) {
            return;
        }
        editor.setVisible(false);
        Consumer<String> handler = onCommit;
        onCommit = null;
        String text = editor.getText().trim();
        if (editor.getParent() != null) {
            editor.getParent().remove(editor);
        }
        view.getCanvas().requestFocusInWindow();
        if (commit && handler != null && !text.isEmpty()) {
            handler.accept(text);
        }
    }
}
