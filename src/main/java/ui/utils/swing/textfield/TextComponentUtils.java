/*
 * Gathers static helpers for Swing text components. They cover key filters, caret-preserving text
 * updates, placeholder painting, clear-button checks, handoff to the event dispatch thread, edit
 * validation and undo support. Small Action classes each hold one ResourceTextField and forward to
 * one of its editing methods. installValidator passes a TextValidator to installDocumentFilter,
 * whose filter builds the text an edit would produce and applies the edit only if the validator
 * accepts it. The thread helpers run their work directly when no handoff is asked for or the
 * caller is already on the event dispatch thread; otherwise they block until it has run there.
 */
package ui.utils.swing.textfield;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import ui.frmwork.cmd.StandardCommand;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.time.Clock;
import ui.e.icon.Icons;
import javax.swing.KeyStroke;

public class TextComponentUtils {

    /**
     * When this client property is Boolean.TRUE, isClearable and isClearableOrEditable skip their
     * 100-pixel minimum width check.
     */
    public static final String IGNORE_WIDTH_KEY = "Clearable.ignoreWidth";
    /**
     * Each menu key is a command key with "_menu" appended.
     */
    public static final String CUT_MENU_KEY = StandardCommand.CUT.getKey() + "_menu";
    public static final String PASTE_MENU_KEY = StandardCommand.PASTE.getKey() + "_menu";
    public static final String UNDO_MENU_KEY = StandardCommand.UNDO.getKey() + "_menu";
    public static final String REDO_MENU_KEY = StandardCommand.REDO.getKey() + "_menu";
    public static final String CLEAR_LABEL = ToolTipUtils.buildTip("Clear", Messages.HTextFieldUtils_CLEAR);
    public static final int CLEAR_ICON_SIZE = ComponentUtils.scaleFloat(18f);

    public static void blockNumpadKeys(JTextField component) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Only key presses whose location is the numeric keypad are consumed, and Enter is
                // let through even there.
                if ((e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD)
                && ! ComponentUtils.isEnterKeyCode( e ) ) {
                    e.consume();
                }
            }
        } );
    }

    public static void consumeShortcutKeys(JTextField textField) {
        KeyAdapter shortcutConsumer = new KeyAdapter() {
            @Override
            public void keyPressed( KeyEvent e ) {
                // Consumes Enter presses only; every other key passes on unchanged.
                if ( ComponentUtils.isEnterKeyCode( e ) )
                    e.consume();
            }
        };
        textField.addKeyListener(shortcutConsumer);
    }

    public static void setTextKeepCaret(JTextComponent component, String text) {
        // Null or empty text becomes the empty string before setText.
        if (! StringUtils2.isNotEmpty(text) ) {   // guard against NPE
            text = "";
        }
        if (component.getCaret() instanceof DefaultCaret) {
            DefaultCaret caret = (DefaultCaret) component.getCaret();
            int updatePolicy = caret.getUpdatePolicy();
            // NEVER_UPDATE keeps the caret from following the document change, and the previous
            // policy is restored in finally even if setText throws.
            caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
            try {
                component.setText(text);
            } finally {
                caret.setUpdatePolicy(updatePolicy);
            }
        } else {
            int mark = component.getCaret().getMark();
            int dot = component.getCaretPosition();
            try {
                component.setText(text);
            } finally {
                // For other carets, the old mark and dot are clamped to the new length and the
                // selection is rebuilt mark first, then dot, so its direction is kept. Mark 2 and
                // dot 8 with a new length of 5 become a selection from 2 to 5.
                int len = component.getDocument().getLength();
                if (mark > len) {
                    mark = len;
                }
                if (dot > len ) {
                    dot = len;
                }
                component.setCaretPosition(mark);
                if (dot != mark) {
                    component.moveCaretPosition(dot);
                }
            }
        }
    }

    /**
     * This paints the prompt text for the text field.
     */
    public static void paintPlaceholder( JTextField jtf, String promptText, Graphics g ) {
        if (promptText == null || promptText.isEmpty() ) {
            return;
        }

        // The prompt shows only while the field is unfocused and empty.
        if( ! jtf.hasFocus() && jtf.getText().isEmpty() ) {
            final int h = jtf.getHeight();
            Graphics2D g2 = (Graphics2D)g;
            Font oldfont = g2.getFont();
            Font font = oldfont;
            // On Linux the font is one point smaller when the field is shorter than 19 pixels.
            if ( AppEnvironment.isLinuxRun() ) {
                font = font.deriveFont( AppSettings.usePromptFontStyle() ? Font.PLAIN : Font.PLAIN,
                                        h < 19 ? font.getSize() - 1 : font.getSize() );
            } else {
                font = font.deriveFont( AppSettings.usePromptFontStyle() ? Font.PLAIN : Font.PLAIN );
            }

            Color oldColor = g2.getColor();
            g.setFont( font );
            g.setColor( ThemeColors.PROMPT_TEXT_COLOR );
            Insets insets = jtf.getInsets();
            // The baseline is the centred top plus fontHeight less the bottom inset: height 24,
            // fontHeight 16 and bottom 2 give 4 + 14 = 18.
            int fontHeight = g.getFontMetrics().getHeight();
            // calculate the vertical position
            int pos = ( h - fontHeight ) / 2 + ( fontHeight - insets.bottom );
            // calculate the horizontal position
            int leftMargin = jtf.getInsets().left;
            // The prompt text starts three scaled units right of the left inset.
            int position = leftMargin + ComponentUtils.scaleFloat( 3f );
            //Anti-Aliasing
            RenderingHints renderingHints = g2.getRenderingHints();
            // Antialiasing is switched on only for the prompt. The saved hints, font and color are
            // restored afterwards, so later painting with g is unchanged.
            StrokeFactory.setAntialiasing(g, true);
            g2.drawString( promptText, position, pos );
            g2.setRenderingHints(renderingHints);

            g.setFont( oldfont );
            g.setColor( oldColor );
        }
    }

    /**
     * Returns whether the text field holds text that may be cleared.
     *
     * @param tf
     * @return
     */
    public static boolean isClearable( JTextField tf ) {
        // A field with a white background and a non-black foreground, or with an italic font, is
        // never clearable.
        if (( ! tf.getForeground().equals( Color.BLACK ) && tf.getBackground().equals( Color.WHITE ) )
            || (tf.getFont().getStyle() == Font.ITALIC )) {
            return false;
        }
        Object o = tf.getClientProperty( TextComponentUtils.IGNORE_WIDTH_KEY );
        // Fields narrower than 100 pixels are not clearable unless IGNORE_WIDTH_KEY is set to
        // TRUE.
        if (! Boolean.TRUE.equals( o ) ) {
            if (tf.getWidth() < 100 ) {
                return false;
            }
        }
        // Checked only when assertions are enabled.
        assert Icons.getClearIcon() != null;
        // Last, the field must hold text and be both editable and enabled.
        return ! tf.getText().isEmpty()
                && tf.isEditable()
                && tf.isEnabled();
    }

    /**
     * Returns whether the text field holds text that may be cleared, also when
     * it is not editable but canEdit is set.
     *
     * @param tf
     * @param canEdit
     * @return
     */
    public static boolean isClearableOrEditable( JTextField tf, boolean canEdit ) {
        if (( ! tf.getForeground().equals( Color.BLACK ) && tf.getBackground().equals( Color.WHITE ) )
            || (tf.getFont().getStyle() == Font.ITALIC )) {
            return false;
        }
        Object o = tf.getClientProperty( TextComponentUtils.IGNORE_WIDTH_KEY );
        if (! Boolean.TRUE.equals( o ) ) {
            if (tf.getWidth() < 100 ) {
                return false;
            }
        }
        assert Icons.getClearIcon() != null;
        // Same checks as isClearable, except that canEdit can stand in for an editable field.
        return ! tf.getText().isEmpty()
                && (tf.isEditable() || canEdit)
                && tf.isEnabled();
    }

    public static void setTextOnEdt( JTextComponent htf, String value, boolean edtIfAvail ) {
        // Sets the text directly when no handoff is wanted or the caller is already on the event
        // dispatch thread.
        if (!edtIfAvail || SwingUtilities.isEventDispatchThread()) {
            htf.setText(value);
            return;
        }
        try {
            // Otherwise both steps run on the event dispatch thread, focus first, and each call
            // blocks until it is done. Any exception is dropped, and one from the focus step also
            // skips the text step.
            SwingUtilities.invokeAndWait( htf::requestFocus );
            SwingUtilities.invokeAndWait( () -> htf.setText(value) );
        } catch (Exception e ) {

        }
    }

    public static String getTextOnEdt(final JTextComponent htf, boolean edtIfAvail ) {
        if (edtIfAvail && ! SwingUtilities.isEventDispatchThread()) {
            // The builder carries the text out of the lambda, since a local variable cannot be
            // assigned from inside it; if invokeAndWait fails, the result is the empty string.
            final StringBuilder sb = new StringBuilder();
            try {
                SwingUtilities.invokeAndWait(() -> sb.append(htf.getText()));
            } catch (Exception e) {

            }
            return sb.toString();
        } else {
            return htf.getText();
        }
    }

    /**
     * Will attempt to transfer insertion point to the component that is next
     * in the tab traversal
     *
     * @param component
     */
    public static void transferFocusOnEdt(final JTextComponent component, boolean edtIfAvail ) {
        if (!edtIfAvail || SwingUtilities.isEventDispatchThread()) {
            component.transferFocus();
            return;
        }
        try {
            // Blocks until the focus transfer has run on the event dispatch thread; exceptions are
            // dropped.
            SwingUtilities.invokeAndWait(component::transferFocus);
        } catch (Exception e ) {

        }
    }

    /**
     * Simple routine to set action command and fire action event on
     * action listeners that have been registered.
     *
     * @param htf
     */
    public static void fireAction( ResourceTextField htf ) {
        // The command comes from the field's Action and stays null when there is no Action or its
        // command key is unset.
        String action = null;
        if ( htf.getAction() != null ) {
            action = (String)htf.getAction().getValue( Action.ACTION_COMMAND_KEY );
        }
        ActionEvent evt = null;
        for ( ActionListener al : htf.getActionListeners() ) {
            // One event is created lazily and shared by all listeners, so none is built when no
            // listener is registered. Its modifiers are 0 and its time comes from Clock.now().
            if ( evt == null ) {
                evt = new ActionEvent( htf, ActionEvent.ACTION_PERFORMED, action,
                                                            Clock.now(), 0);
            }
            al.actionPerformed( evt );
        }
    }

    /**
     * Each action class below holds one field and forwards to a single method of it; none sets a
     * name, icon or key of its own.
     */
    public static class CutAction extends AbstractAction {

        private ResourceTextField textField;
        public CutAction(ResourceTextField textField){
            this.textField = textField;
        }
        @Override
        public void actionPerformed( ActionEvent e ) {
            textField.cutSelection();
        }
    };
    public static class CopyAction extends AbstractAction {

        private ResourceTextField textField;
        public CopyAction(ResourceTextField textField){
            this.textField = textField;
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            textField.copySelection();
        }
    };
    public static class PasteAction extends AbstractAction {

        private ResourceTextField textField;
        public PasteAction(ResourceTextField textField){
            this.textField = textField;
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            textField.clipboardPaste();
        }
    };
    public static class UndoAction extends AbstractAction {

        private ResourceTextField textField;
        public UndoAction(ResourceTextField textField){
            this.textField = textField;
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            textField.undo();
        }
    };
    public static class RedoAction extends AbstractAction {

        private ResourceTextField textField;
        public RedoAction(ResourceTextField textField){
            this.textField = textField;
        }
        @Override
        public void actionPerformed( ActionEvent e ) {
            textField.redo();
        }
    };
    public static class SelectAllAction extends AbstractAction {

        private ResourceTextField textField;
        public SelectAllAction(ResourceTextField textField){
            this.textField = textField;
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            textField.selectAll();
        }
    };
    public static class MoveToEndAction extends AbstractAction {


        private ResourceTextField textField;
        private boolean extendSelection;
        public MoveToEndAction(ResourceTextField textField, boolean extendSelection){
            this.textField = textField;
            this.extendSelection = extendSelection;
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            // The end is the text length. With extendSelection the dot moves while the mark stays,
            // so the selection grows; an empty field is left as it is.
            int end = textField.getText().length();
            if ( end > 0 ) {
                if ( extendSelection )
                    textField.moveCaretPosition( end );
                else
                    textField.setCaretPosition( end );
            }
        }
    };
    public static class MoveToStartAction extends AbstractAction {

        private ResourceTextField textField;
        private boolean extendSelection;

        public MoveToStartAction(ResourceTextField textField, boolean extendSelection){
            this.textField = textField;
            this.extendSelection = extendSelection;
        }
        @Override
        public void actionPerformed( ActionEvent e ) {
            // Works like MoveToEndAction but moves toward offset 0.
            if ( textField.getText().length() > 0 ) {
                if ( extendSelection )
                    textField.moveCaretPosition( 0 );
                else
                    textField.setCaretPosition( 0 );
            }
        }
    }

    /**
     * Sets text field so that it only accepts values for which the validator returns true.
     *
     * @see TextValidator interface below
     * @param textComponent
     * @param validator
     */
    public static void installValidator(JTextComponent textComponent, TextValidator validator) {
        // The document must be an AbstractDocument, because installDocumentFilter casts it.
        installDocumentFilter(textComponent.getDocument(), validator);
    }

    public static void scrollToLine(JScrollPane scrollPane, int line) {
        if ( ! ( scrollPane.getViewport().getView() instanceof JTextComponent ) ) {
            return;
        }
        JTextComponent textArea = (JTextComponent) scrollPane.getViewport().getView();
        FontMetrics fm = textArea.getFontMetrics(textArea.getFont());
        int lineHeight = fm.getHeight();

        scrollPane.getViewport().setViewPosition( new Point(0, lineHeight * line));
    }

    /**
     * Installs a document filter that only lets through edits whose resulting text
     * the validator accepts.
     *
     * @param doc
     * @param validator
     */
    public static void installDocumentFilter(Document doc, TextValidator validator) {
        ((AbstractDocument)doc).setDocumentFilter(new DocumentFilter() {

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                // setDocumentFilter replaces any filter already on the document. Each edit is
                // checked as a replacement: a remove replaces length characters with "", and an
                // insert replaces none. A rejected edit is dropped without notice.
                if (accepts(offset, length, "")) {
                    fb.remove(offset, length);
                }
            }

            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
                if (accepts(offset, 0, string)) {
                    fb.insertString(offset, string, attr);
                }
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                if (accepts(offset, length, text)) {
                    fb.replace(offset, length, text, attrs);
                }
            }

            private boolean accepts(int offset, int length, String string) throws BadLocationException {
                // With no validator every edit passes.
                if (validator == null) {
                    return true;
                }
                String oldText;
                try {
                    oldText = doc.getText(0, doc.getLength());
                    // The new text is the old text before offset, then the new string, then the
                    // old text after the replaced span: "abc" with offset 1, length 1 and "XY"
                    // gives "aXYc".
                    String newText = oldText.substring(0, offset) + string + oldText.substring(offset + length);
                    return validator.isValid(newText);
                } catch (IndexOutOfBoundsException ex) {
                    // An offset or length outside the old text becomes a BadLocationException at
                    // offset + length, which the filter methods declare.
                    throw new BadLocationException("Bad Location Exception", offset + length);
                }
            }

        });
    }

    /**
     * Implementations see the whole resulting text, not the single edit, so they check the value
     * as a whole.
     */
    public interface TextValidator {

        /**
         * Invoked with the text the document would hold after an edit.
         *
         * @param text the resulting text of the document.
         * @return true if the value is acceptable, otherwise false.
         */
        boolean isValid(String text);
    }

    /**
     * Gives a plain text field undo and redo on its usual keys (control Z, control shift Z and
     * control Y) and selects all of its text when it gains focus.
     */
    public static void enhance(final javax.swing.text.JTextComponent field) {
        if (field == null) {
            return;
        }
        // One UndoManager is made per call and listens to the document present now; a document set
        // on the field later is not recorded.
        final javax.swing.undo.UndoManager undo = new javax.swing.undo.UndoManager();
        field.getDocument().addUndoableEditListener(undo);
        field.getActionMap().put("enhanced-undo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // canUndo and canRedo guard the calls, so a key press with nothing to undo or redo
                // does nothing.
                if (undo.canUndo()) {
                    undo.undo();
                }
            }
        });
        field.getActionMap().put("enhanced-redo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (undo.canRedo()) {
                    undo.redo();
                }
            }
        });
        // The bindings go into the input map that applies while the field has focus.
        field.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "enhanced-undo");
        field.getInputMap().put(KeyStroke.getKeyStroke("control shift Z"), "enhanced-redo");
        field.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "enhanced-redo");
        field.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                // Every focus gain selects all text, so typing then replaces the whole content.
                field.selectAll();
            }
        });
    }
}
