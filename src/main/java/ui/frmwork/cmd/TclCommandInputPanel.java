package ui.frmwork.cmd;

import com.jidesoft.hints.AbstractListIntelliHints;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import ui.TclCommandManager;
import ui.data.common.filter.StringList;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcltasksi;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.TextComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.timer.ActionTimer;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.codeedit.SyntaxSettings;
import ui.e.icon.Icons;

/**
 * Tcl command entry panel built around either a single-line field or a multi-line area, with the
 * other kind attached through bindInputFields. It handles history browsing with the arrow keys,
 * Tab completion through the hint popup, and bracket matching at the caret, and it passes
 * submitted text to onCommandSubmitted.
 */
public class TclCommandInputPanel extends JPanel
{
    private ColorScheme theme;

    /**
     * Receives focus on Shift+Tab. When null, Shift+Tab is consumed like a plain Tab.
     */
    private JComponent focusTarget;

    private CommandTextField singleLineField;
    private CommandTextArea multiLineField;

    private boolean multiLineMode = false;
    // Input field of panel
    private JTextComponent inputField;
    /**
     * Created only after inputField is assigned, because the TclHints constructor binds to
     * inputField.
     */
    private TclHints hints;

    // to know when to avoid annoying hint popups
    private boolean navigatingHistory = false;

    // saved input
    private String savedInput;

    /**
     * Run after text is moved into the multi-line field so that field gets shown. It is set only
     * by bindInputFields, so that call must come before any paste, recall or continuation of
     * multi-line text.
     */
    private Runnable submitAction;

    /**
     * Highlight tags of the matching bracket pair in the input field.
     */
    private ArrayList<Object> bracketHighlights = new ArrayList<Object>();

    /**
     * Balloon tip shown when Tcl commands can not be run.
     */
    protected TooltipBalloon hintPopup;

    /**
     * While this is non-null, findFilesAsync starts no new search and returns null.
     */
    private BackgroundWorker findTask;

    /**
     * Constructor for single line input field without a focus target.
     *
     * @param labelSize - field visible size
     */
    public TclCommandInputPanel(int labelSize) {
        // No focus target, so Shift+Tab only stays in the field.
        this(labelSize, null);
    }

    /**
     * Constructor for multi-line input field.
     *
     * @param multiLineMode - panel uses multi line input field
     */
    public TclCommandInputPanel(boolean multiLineMode, JComponent focusTarget) {

        setLayout(new BorderLayout());
        // This constructor always selects multi-line mode; the boolean argument is not read.
        this.multiLineMode = true;
        this.focusTarget = focusTarget;

        String labelString = "Tcl Commands Input Field";

            multiLineField = new CommandTextArea(Messages.TclCommandsInput_TCL_COMMANDS_INPUT_FIELD);

            // Must be assigned before TclHints is created below.
            inputField = multiLineField;

        // scroll capability
        JScrollPane itemScrollPane = new JScrollPane(multiLineField);

        itemScrollPane.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getLineBorderColor()));

        // Adds empty insets outside whatever border the panel already has.
        setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(3,2,2, 2),
                getBorder()));

        // Replaced by the console background colour on the first paint.
        multiLineField.setBackground(Color.white);

        add(itemScrollPane, BorderLayout.CENTER);

        theme = ColorScheme.getInstance();
        hints = new TclHints();

        // Bracket highlights are recomputed on every caret move.
        inputField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent event) {
                onCaretMoved(event);}
        });
    } // TclCommandInputPanel (constructor)

    /**
     * Constructor for single line input field.
     *
     * @param labelSize - field visible size
     */
    public TclCommandInputPanel(int labelSize, JComponent focusTarget) {

        setLayout(new BorderLayout());
        this.focusTarget = focusTarget;
        // multiLineField stays null until bindInputFields supplies it.
        singleLineField = new CommandTextField(labelSize);

        setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(3,2,2, 2),
                getBorder()));

        inputField = singleLineField;
        inputField.setBackground(Color.white);

        add(inputField, BorderLayout.CENTER);

        theme = ColorScheme.getInstance();
        hints = new TclHints();

        inputField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent event) {
                onCaretMoved(event);}
        });
    } // TclCommandInputPanel (constructor)

    /**
     * Attaches the field of the other kind and the action that shows it. In multi-line mode the
     * argument is stored as the single-line field, otherwise as the multi-line field, and the cast
     * throws ClassCastException if the type does not match.
     */
    public void bindInputFields(Runnable submitAction, JTextComponent inputField) {
        this.submitAction = submitAction;
        if (multiLineMode) {
            this.singleLineField = (CommandTextField) inputField;
        } else {
            this.multiLineField = (CommandTextArea) inputField;
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Colours are read again on every paint, so a scheme change takes effect at the next
        // repaint.
        Color bg = theme.getColor2(ColorScheme.ColorKey.CONSOLE_BACKGROUND);
        Color fg = theme.getColor2(ColorScheme.ColorKey.CONSOLE_FOREGROUND);
        Color insertion = theme.getColor2(ColorScheme.ColorKey.CONSOLE_CURSOR_COLOR);
        inputField.setBackground(bg);
        inputField.setForeground(fg);
        inputField.setCaretColor(insertion);
        super.paintComponent(g);
    }

    /**
     * If history bang expression typed, expand it.
     */
    protected String expandHistory(String cmdText)
    {
        // Only '!' followed by at least one character is expanded, so a lone '!' passes through.
        // '!!' takes the newest history entry, and '!N' with N > 0 asks Tcl for event N.
        if (cmdText.startsWith("!") && cmdText.length() > 1) {
            ArrayList history = TclCommandManager.getInstance().getHistory();
            if (cmdText.equals("!!")) {
                cmdText = ((String) history.get(history.size() - 1)).trim();
            }
            else {
                try {
                    // Text such as '!abc' fails to parse and is returned trimmed but otherwise
                    // unchanged. Zero or negative numbers are also left as typed.
                    int histNum = Integer.parseInt(cmdText.substring(1, cmdText.length()));
                    if (histNum > 0) {
                        // get command from history. returns empty if history not that far back
                        // use history substitution if not
                        TclCommandManager tclCmdMgr = TclCommandManager.getInstance();
                        int           code = tclCmdMgr.evalSilently("history event " + histNum);
                        // A failed or empty lookup falls back to "history redo N" so Tcl handles
                        // the event itself. For example, '!12' becomes the text of event 12 or
                        // "history redo 12".
                        if (code != 0 || tclCmdMgr.getLastResult().length() == 0) {
                            cmdText = "history redo " + histNum;
                        }
                        else {
                            cmdText = tclCmdMgr.getLastResult();
                        }
                    }
                }
                catch (NumberFormatException e) {}
            }
        }

        return cmdText.trim();
    } // expand_history

    /**
     * Shared key handler for both fields. Returning true means the event was handled here and the
     * field's own processing is skipped. Only KEY_PRESSED is acted on; typed and released events
     * fall through.
     */
    private boolean handleKeyEvent(KeyEvent e)
    {
        // tell user we are navigating the commands history so we don't brain him with pop up hints
        // just follow the history around silently.
        int keyCode = e.getKeyCode();
        int id = e.getID();
        // This is reset on every key event, so any key other than Up or Down ends history mode and
        // lets hints appear again.
        navigatingHistory = (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN);

        // Need to respond to navigation and selection keys on KEY_PRESSED
        if (id == KeyEvent.KEY_PRESSED) {
            // Consume Tab on key-pressed of tab, even if arrow keys not
            // pressed. That way it doesn't do a focus transfer. The focus
            // managers get bypassed in favor of this so that the user can
            // do tab completion in the middle of typing, for instance in
            // "get_" he can do tab completion to finish the word.
            if (focusTarget != null &&
                    id == KeyEvent.KEY_PRESSED && (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0 &&
                    ComponentUtils.isTabKey(e)) {
                // Shift+Tab leaves the field for focusTarget, because the single-line field has
                // focus traversal keys disabled.
                focusTarget.requestFocus();
                return true;
            }

            // Every other Tab is consumed so it never moves focus. When hints are showing, it
            // completes instead.
            if (id == KeyEvent.KEY_PRESSED && ComponentUtils.isTabKey(e)) {
                e.consume();
            }

            // Arrow keys browse history only while no hint popup is open. Otherwise they are left
            // to the hint list.
            if (!isHintsShowing()) {
                if (KeyEvent.VK_DOWN == keyCode) {

                    if (multiLineMode) {
                        // if user is in the middle of multi-line text, just move down the line.. we need to check
                        // if the user scrolls down to the bottom of the text. then look for more down-arrow
                        // presses
                        int curLine = 0;
                        try {
                            curLine = multiLineField.getLineOfOffset(multiLineField.getCaretPosition());
                        } catch (BadLocationException ignored) {
                        }
                        // Down moves within the text until the caret reaches the last line; only a
                        // further Down steps through history.
                        if (curLine < multiLineField.getLineCount() - 1)
                            return false;
                    }

                    // Read before nextHistory moves the history cursor, so it tells whether the
                    // user was already browsing.
                    boolean navigating = TclCommandManager.getInstance().hasNextHistory();
                    String nextCmd = TclCommandManager.getInstance().nextHistory();
                    // Stepping past the newest entry brings back the text that was being typed
                    // before the first Up.
                    if (navigating && nextCmd.length() == 0 && savedInput != null && savedInput.length() > 0)
                        nextCmd = savedInput;
                    // With no newer entry, step back and forward again to peek at the current
                    // entry. The field is cleared only if it still shows that entry, so edited
                    // text is kept.
                    if (nextCmd.length() == 0) {
                        String prevCmd = TclCommandManager.getInstance().previousHistory();
                        TclCommandManager.getInstance().nextHistory();
                        if (prevCmd.length() > 0 && prevCmd.equals(getText()))
                            inputField.setText("");
                    } if (nextCmd.length() > 0) {
                        inputField.setText(nextCmd);
                        if (nextCmd.length() > 0)
                            moveCaretToEnd();
                    }
                    // Down is always consumed here, even when nothing changed.
                    return true;

                } else if (KeyEvent.VK_UP == keyCode) {

                    if (multiLineMode) {
                        // if user is in the middle of multi-line text, just move up the line.. we need to check
                        // if the user scrolls up to the top of the text. then look for more up-arrow
                        // presses
                        int curLine = 0;
                        try {
                            curLine = multiLineField.getLineOfOffset(multiLineField.getCaretPosition());
                        } catch (BadLocationException ignored) {
                        }
                        // Up goes to history only from the first line of the text.
                        if (curLine != 0) {
                            return false;
                        }
                    }


                    // If newer entries already exist, browsing is in progress and savedInput must
                    // not be overwritten.
                    boolean wasNavigating = TclCommandManager.getInstance().hasNextHistory();
                    String prevCmd = TclCommandManager.getInstance().previousHistory();

                    // If the text length is greater than zero, the user is scrolling up
                    // through the command history, so the entry is put into the input field.
                    if (prevCmd.length() > 0) {
                        // The typed text is saved once, on the first Up, so it can be restored at
                        // the end of history.
                        if (!wasNavigating)
                            savedInput = getText();

                        // if there's a bunch of lines, show it all in a text box
                        if (!multiLineMode && prevCmd.indexOf("\n") > 0 && prevCmd.indexOf("\n") < prevCmd.length() - 1) {
                            // A recalled command whose first newline is neither its first nor its
                            // last character goes to the multi-line field, and submitAction then
                            // shows that field.
                            multiLineField.setText(prevCmd);
                            submitAction.run();
                        }
                        else {
                            inputField.setText(prevCmd);
                            moveCaretToEnd();
                        }
                    }

                    // Up is consumed even when history has nothing older.
                    return true;
                }
            }
            // make sure TAB is selection for whatever hint we are looking at.
            else if (id == KeyEvent.KEY_PRESSED && ComponentUtils.isTabKey(e)) {
                // Tab with hints showing accepts the selected hint, or else the common prefix of
                // all current hints.
                Object selectedHint = getSelectedHint();

                String commonPrefix = null;
                if (selectedHint != null && selectedHint instanceof String)
                    commonPrefix = (String) selectedHint;
                if (commonPrefix == null) {
                    // The list is rebuilt from the current context first, so the prefix matches
                    // the text as it is now.
                    hints.updateHints(hints.getContext());
                    commonPrefix = hints.getCommonPrefix();
                }

                // With no shared prefix the text is unchanged, but Tab is still consumed.
                if (commonPrefix != null && commonPrefix.length() > 0)
                    hints.acceptHint(commonPrefix);

                return true;
            }
        }

        // False lets the field's default key handling run.
        return false;
    }

    /**
     * Highlights a bracket pair at the caret. A closing } or ] just left of the caret is matched
     * backwards, and an opening { or [ just right of it is matched forwards. Only the same kind of
     * bracket is counted. For example, in "a[b[c]]" with the caret at the end, indexes 1 and 6 are
     * highlighted.
     */
    public void onCaretMoved(CaretEvent e) {
        int docLen = inputField.getDocument().getLength();
        String docText = inputField.getText();
        // '\0' means there is no character on that side, because the caret is at the start or the
        // end.
        char left = '\0';
        char right = '\0';
        try
        {
            if (e.getDot() > 0)
                left = docText.charAt(e.getDot() - 1);
            if (e.getDot() < docLen)
                right = docText.charAt(e.getDot());
            Highlighter h = inputField.getHighlighter();

            // remove past bracket highlights so we don't garble up the text
            for(Object o : bracketHighlights) {
                // Old tags are dropped on every move, so at most two pairs, or four tags, exist at
                // once.
                h.removeHighlight(o);
            }

            bracketHighlights.clear();
            Highlighter.HighlightPainter p =
                    new DefaultHighlighter.DefaultHighlightPainter(SyntaxSettings.getInstance().getBracketHighlightColor());

            // find the pair to highlight
            int bracketChar_s = 0, stackChar_s = 0;
            if (left == '}') {
                bracketChar_s = (int) '{';
                stackChar_s = (int) '}';
            }
            if (left == ']') {
                bracketChar_s = (int) '[';
                stackChar_s = (int) ']';
            }

            // The scan starts at dot-2 to skip the bracket itself, which is already counted by the
            // preset count of 1.
            if (bracketChar_s != 0 && e.getDot() - 2 >= 0) {
                int matchCount_s = 1;
                int i_s = e.getDot() - 2;
                for (; i_s >= 0; i_s--) {
                    char c = docText.charAt(i_s);
                    if (c == bracketChar_s) {
                        matchCount_s--;
                    }
                    else if (c == stackChar_s) {
                        matchCount_s++;
                    }

                    if (matchCount_s == 0) {
                        break;
                    }
                }

                // i_s stays non-negative only if the loop stopped on a match. An unbalanced
                // bracket gets no highlight.
                if (i_s >= 0) {
                    bracketHighlights.add(h.addHighlight(i_s, i_s + 1, p));
                    bracketHighlights.add(h.addHighlight(e.getDot() - 1, e.getDot(), p));
                }
            }

            int bracketChar_f = 0, stackChar_f = 0;
            if (right == '{') {
                bracketChar_f = (int) '{';
                stackChar_f = (int) '}';
            }
            if (right == '[') {
                bracketChar_f = (int) '[';
                stackChar_f = (int) ']';
            }

            // At least one character must follow the opening bracket for a match to exist.
            if (bracketChar_f != 0 && e.getDot() >= 0 && docLen > e.getDot() + 1) {
                int matchCount_f = 1;
                int i_f = e.getDot() + 1;
                for (; i_f < docLen; i_f++) {
                    char c = docText.charAt(i_f);
                    if (c == stackChar_f) {
                        matchCount_f--;
                    }
                    else if (c == bracketChar_f) {
                        matchCount_f++;
                    }

                    if (matchCount_f == 0) {
                        break;
                    }
                }

                // i_f is below docLen only if a match stopped the loop.
                if (i_f < docLen) {
                    bracketHighlights.add(h.addHighlight(i_f, i_f + 1, p));
                    bracketHighlights.add(h.addHighlight(e.getDot(), e.getDot() + 1, p));
                }
            }
        }
        catch (BadLocationException e1)
        {

        }
    }

    public void moveCaretToEnd() {
        // move caret to end of text
        Document doc = inputField.getDocument();
        int len = doc.getLength();
        // An empty document leaves the caret where it is.
        if (len == 0)
            return;

        try {
            // If modelToView rejects the position, the caret is not moved.
            inputField.modelToView(len - 1);
            inputField.setCaretPosition(len);
        } catch (BadLocationException e1) {
        }
    }

    public void focusInputAtEnd() {
        int inputFieldLen;
        inputFieldLen = inputField.getText().length();
        if (inputFieldLen > 0)
            inputField.setCaretPosition(inputFieldLen);
        inputField.requestFocus();
    }

    public void setCaretPosition(int pos) {
        inputField.setCaretPosition(pos);
    }

    // Submits the typed command, or moves an incomplete single-line command into the multi-line field.
    private void runCommand() {
        // Set once the command is submitted. Otherwise multi-line mode inserts a newline at the
        // end of this method.
        boolean eaten = false;
        String cmd = inputField.getText();


        // Non-empty text while a task runs or the GUI is busy only shows a balloon giving the
        // reason. The submit block below requires both flags to be clear.
        if (StringUtils2.isNotEmpty(cmd) && (AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy())) {

            String busyState = "";
            // GUI busy takes precedence over isBqActive, which takes precedence over the general
            // busy text.
            if (AppEnvironment.isGuiBusy()) {
                busyState = AppEnvironment.BusyState.COMMAND.toString();
            } else if (AppEnvironment.isBqActive()) {
                busyState = AppEnvironment.BusyState.UNKNOWN.toString();
            } else {
                busyState = AppEnvironment.getBusyStateText();
            }
            String title = "Tcl Commands can not be run due to task.";
            String htmlBody = "Tcl commands can not be run because " + busyState;

            // A plain JLabel measures the message so the balloon label gets a one-line preferred
            // size.
            JLabel label = new JLabel(htmlBody);
            int lp_width = label.getPreferredSize().width;
            int lp_height = label.getPreferredSize().height;

            MultilineLabel text = (MultilineLabel) getHintPopup().getContent();

            text.setText(htmlBody);
            text.setPreferredSize(new Dimension(lp_width, lp_height));

            ActionTimer timer = new ActionTimer(5000, true, false, "timer") {
                @Override
                public void timerActionPerformed() {
                    getHintPopup().hide();
                    stop();
                }
            };

            // Show balloon tip on the command input field.
            SwingUtilities.invokeLater(() -> getHintPopup().show(inputField, 0, 0));
        }


        if (StringUtils2.isNotEmpty(cmd) && !AppEnvironment.isGuiBusy() && !AppEnvironment.isTaskRunning()) {
            // Converting left and right double quotes into double quotes
            String tempCmd = cmd.replace("\u201d","\"");
            tempCmd = tempCmd.replace("\u201c","\"");

            // See if the Tcl command is complete by looking for balanced braces

            boolean validCmd = tcltasksi.task_manager_isTclCommandComplete(tempCmd + "\n");

            // Multi-line text is always examined; single-line text is examined only when Tcl
            // reports it complete.
            if (multiLineMode || validCmd) {
                // the command is submitted if the caret sits on an empty line ending the text
                boolean isCompleteCommand = false;
                int caretPos = inputField.getCaretPosition();
                // A caret between two newlines, that is, on an empty line inside the text, submits
                // the command.
                if (caretPos > 0 && caretPos < cmd.length() && cmd.charAt(caretPos) == '\n' &&
                        cmd.charAt(caretPos - 1) == '\n')
                    isCompleteCommand = true;
                // A caret at the very end submits only if the text ends in a newline. caretPos is
                // at least 1 here because cmd is not empty.
                if (caretPos == cmd.length())
                    isCompleteCommand =
                            (cmd.charAt(caretPos - 1) == '\n');

                // or if it is complete and, in multi-line mode, the caret is below its last line
                boolean caretBelowLastLine = inputField.getCaretPosition() > cmd.trim().lastIndexOf("\n");

                // && binds before ||, so a caret on an empty line submits even an incomplete
                // command. Otherwise the command must be complete and, in multi-line mode, the
                // caret must be on its last line. For example, with "set a 1\nputs $a" the caret
                // must be past index 7.
                if (isCompleteCommand || validCmd && (!multiLineMode || caretBelowLastLine)) {
                    eaten = true;
                    onCommandSubmitted(tempCmd);

                    // In multi-line mode, submitAction follows every submit.
                    if (multiLineMode)
                        submitAction.run();
                }
            } else {
                // an incomplete command continues in the multi-line input field on a new line
                multiLineField.setText(tempCmd + "\n");
                submitAction.run();
                // The caret is placed at the end so typing continues on the new line. The
                // single-line text is left as it was.
                multiLineField.setCaretPosition(multiLineField.getDocument().getLength());
                return;
            }
        }

        // If the command was not submitted and there are multiple lines in
        // multi-line text area insert a new-line at the caret position
        if (multiLineMode && eaten == false)
            if (multiLineField.getCaretPosition() > 0)
                multiLineField.insert("\n", multiLineField.getCaretPosition());
    } // runCommands

    /**
     * Lazily creates the balloon tip used to tell why commands can not be run.
     *
     * @return TooltipBalloon reference.
     */
    public TooltipBalloon getHintPopup() {
        // The balloon is hidden right after creation, so only the busy path in runCommand shows
        // it.
        if (hintPopup == null) {
            MultilineLabel f_text = new MultilineLabel("");
            f_text.setBackground(new Color(0xfffdd0));
            hintPopup = new TooltipBalloon(f_text, TooltipBalloon.BalloonPosition.TOP_RIGHT);
            hintPopup.hide();
        }

        return hintPopup;
    }

    /**
     * Single-line field. Enter runs the command, and Tab and the arrow keys go through
     * handleKeyEvent. Text with inner newlines is sent to the multi-line field when one is bound.
     */
    private class CommandTextField extends ResourceTextField implements ActionListener, FocusListener {
        private final static String placeholderText = "Type a Tcl command here";
        private final static String placeholderHint = "Type a Tcl command here";

        private CommandTextField(int labelSize) {
            super(labelSize, Messages.CommandsInput_TYPE_TCL_COMMAND_HERE);

            // Focus does not select the text, so typing continues after a recalled command.
            setSelectAllOnFocus(false);

            setEditable(true);
             setFont(createInputFont());

            setWatermark(placeholderHint);

            reapplyUndoListeners();

            addActionListener(this);
            // create action for paste that dumps into multi-line input if there's newlines or pastes into single-line input
            // if there's no newlines
            AbstractAction pasteAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    clipboardPaste();
                }
            };

            // Both the standard paste binding and the paste menu key run clipboardPaste, so pasted
            // text with newlines can be redirected.
            ActionMap cmdFieldActionMap = getActionMap();
            cmdFieldActionMap.put("paste-from-clipboard", pasteAction);
            cmdFieldActionMap.put(Icons.PASTE.getKey(), pasteAction);

            addFocusListener(this);

            // we do the tab hints ourselves. we make sure that once we do that, we no longer process tabs
            // using the focus listeners
            setFocusTraversalKeysEnabled(false);
        }

        /**
         * The tooltip appears only while the field is empty, so it never covers typed text.
         */
        @Override
        public String getToolTipText(MouseEvent event) {

            String toolTip = null;

            if (getText().length() > 0) {
                return null;
            } else {
                toolTip = super.getToolTipText(event);
            }
            return toolTip;
        }

        @Override
        public void clipboardPaste() {
            Toolkit toolKit = getToolkit();
            Clipboard clipboard = toolKit.getSystemClipboard();
            Transferable content = clipboard.getContents(null);
            if (content != null) {
                try {
                    Object transferData = content.getTransferData(DataFlavor.stringFlavor);
                    // Non-string clipboard data is ignored.
                    if (!(transferData instanceof String))
                        return;
                    String text = (String)transferData;

                    // if there's newlines, paste the text into the multi-line input field and start a new line
                    if (!(text.trim().indexOf("\n") > 0) || multiLineField == null)
                        paste();
                    else {
                        // The newline test above uses trimmed text, so newlines only at either end
                        // keep the paste in the single-line field. With no multi-line field bound,
                        // the paste always stays in the single-line field.
                        multiLineField.setText(text.trim());
                        submitAction.run();
                        // The caret goes to the end of the trimmed text, which is the end of the
                        // document.
                        multiLineField.setCaretPosition(text.trim().length());
                    }
                } catch (UnsupportedFlavorException ignored) {
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public Insets getInsets() {
            Insets i = super.getInsets();
            // The right inset leaves room for the clear icon.
            i.left = ComponentUtils.scaleFloat(5f);
            i.right = TextComponentUtils.CLEAR_ICON_SIZE;
            i.bottom = ComponentUtils.scaleFloat(4f);
            return i;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            TclCommandInputPanel.this.runCommand();
        }

        @Override
        protected void processMouseEvent(MouseEvent e) {
            // Right and middle clicks clear the placeholder first, so a paste from those buttons
            // lands in an empty field.
            if (SwingUtilities.isRightMouseButton(e) || SwingUtilities.isMiddleMouseButton(e))
                clearPlaceholder();
            super.processMouseEvent(e);
        }

        @Override
        public void replaceSelection(String content) {
            // Every insertion here is sanitized first. Content whose trimmed text has an inner
            // newline replaces the multi-line field's text instead of being inserted here.
            String sanitizedContent = StringUtils2.sanitize(content);

            if (StringUtils2.isNotEmpty(sanitizedContent) && sanitizedContent.trim().indexOf("\n") > 0 && multiLineField != null) {
                multiLineField.setText(sanitizedContent.trim());
                submitAction.run();
                multiLineField.setCaretPosition(sanitizedContent.trim().length());
            }
            else
                super.replaceSelection(sanitizedContent);
        }

        private void reapplyUndoListeners() {
            if (getText().equals("")) {
                AbstractDocument doc = (AbstractDocument) getDocument();
                UndoableEditListener[] listeners = doc.getUndoableEditListeners();

                for (UndoableEditListener l : listeners)
                    doc.removeUndoableEditListener(l);

                for (UndoableEditListener l : listeners)
                    doc.addUndoableEditListener(l);

            }
        }

        private void clearPlaceholder() {
            // Text that is empty or equal to placeholderText is cleared with undo listeners
            // detached, so the clear is not recorded as an undoable edit.
            if (getText().equals(placeholderText) || getText().isEmpty()) {
                AbstractDocument doc = (AbstractDocument) getDocument();
                UndoableEditListener[] listeners = doc.getUndoableEditListeners();

                for (UndoableEditListener l : listeners)
                    doc.removeUndoableEditListener(l);

                super.setText("");

                for (UndoableEditListener l : listeners)
                    doc.addUndoableEditListener(l);
            }

            setForeground(Color.BLACK);
        }

        @Override
        protected void processComponentKeyEvent(KeyEvent e)
        {
            // Handled keys skip the default processing.
            if (!handleKeyEvent(e))
                super.processComponentKeyEvent(e);
        }

        @Override
        public void focusGained(FocusEvent e) {
            clearPlaceholder();
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Temporary focus loss, such as to a popup, is ignored.
            if (!e.isTemporary())
                reapplyUndoListeners();
        }

        /**
         * Reads the whole document directly. Returns null if that read fails.
         */
        @Override
        public String getText() {
            Document doc = this.getDocument();
            String text;
            try {
                text = doc.getText(0, doc.getLength());
            } catch (BadLocationException ignored) {
                text = null;
            }
            return text;
        }
    }

    /**
     * Fixed-width font, so that characters line up in columns.
     */
    private Font createInputFont() {
        return LookAndFeelFonts.getFontByName("Monospaced");
    }

    // Accessor methods.

    public Document getDocument() {
        return inputField.getDocument();
    }

    public void addDocumentListener2(DocumentListener listener) {
        inputField.getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener2(DocumentListener listener) {
        inputField.getDocument().removeDocumentListener(listener);
    }

    /**
     * Receives the command after quote replacement. It does nothing here.
     */
    public void onCommandSubmitted(String command)
    {

    }

    /**
     * Only the input field changes state; the panel's own enabled flag is left untouched.
     */
    @Override
    public void setEnabled(boolean value) {
        inputField.setEnabled(value);
    }

    public void setText(String value) {
        inputField.setText(value);
    }

    public String getText() {
        return inputField.getText();
    }

    public void setInputBorder(Border border) {
        inputField.setBorder(border);
    }

    public void setInputFont(Font commandInputRepFont) {
        inputField.setFont(commandInputRepFont);
    }

    public void requestInputFocus() {
        inputField.requestFocusInWindow();
    }

    public JTextComponent getInputField() {
        return inputField;
    }

    public CommandTextField getSingleLineField() {
        return singleLineField;
    }

    public CommandTextArea getMultiLineField() {
        return multiLineField;
    }

    /**
     * Completion popup bound to inputField. Every item it shows includes the line text before the
     * completed word, so accepting an item rewrites the whole line start.
     */
    private class TclHints extends AbstractListIntelliHints {
        private TclHints() {
            super(inputField);
        }

        /**
         * Returns null, not an empty array, when the list is empty.
         */
        public String[] getHintItems() {
            ListModel model = ((JList) getList()).getModel();
            if (model.getSize() == 0) return null;
            String[] ret = new String[model.getSize()];
            for (int i = 0; i < model.getSize(); i++) {
                ret[i] = (String) model.getElementAt(i);
            }
            return ret;
        }

        /**
         * A single item is returned untrimmed. Otherwise the result is the longest prefix of the
         * trimmed first item that all others share, at least two characters long, or null. For
         * example, "get_cells " and "get_clocks " give "get_c".
         */
        public String getCommonPrefix() {
            ListModel model = ((JList) getList()).getModel();
            if (model.getSize() == 0) return null;
            String first = (String) model.getElementAt(0);
            if (model.getSize() == 1) return first;
            first = first.trim();
            String[] others = new String[model.getSize() - 1];
            for (int i = 1; i < model.getSize(); i++) others[i - 1] = (String) model.getElementAt(i);
            for (int i = first.length(); i > 1; i--) {
                String pre = first.substring(0, i);
                boolean ok = true;
                for (String str : others) if (!str.startsWith(pre)) {
                    ok = false;
                    break;
                }
                if (ok) return pre;
            }
            return null;
        }

        public void hide() {
            hideHintsPopup();
        }

        /**
         * Returns the text from the start of the caret's line up to the caret. For example,
         * "abc\nde|f" gives "de".
         */
        protected Object getContext() {
            int caret = getTextComponent().getCaretPosition();
            if (caret <= 0) return "";
            String text = getTextComponent().getText();
            int i;
            for (i = caret - 1; i > 0; i--) {
                if (text.charAt(i) == '\n') {
                    i++;
                    break;
                }
            }
            int end = caret;
            if (caret > text.length())
                end = text.length();
            return text.substring(i, end);
        }

        /**
         * Replaces the caret's line up to the caret with the hint, and keeps earlier lines and any
         * text after the caret.
         */
        public void acceptHint(Object hint) {
            if (hint == null) return;
            String prefix = "";
            int pos = getTextComponent().getCaretPosition();
            int c = getTextComponent().getCaretPosition();
            String text = getTextComponent().getText();
            int i;
            for (i = c - 1; i > 0; i--) {
                if (text.charAt(i) == '\n') {
                    i++;
                    break;
                }
            }
            // With i == 0 nothing before the line is kept.
            if (i > 0) prefix = text.substring(0, i);

            String newText = prefix + hint;
            // Text after the caret is appended only when the caret is inside the text.
            if (c > 0 && c < text.length())
                newText += text.substring(c);

            // Quoting is applied only when the new text contains no brace.
            if (StringUtils2.isNotEmpty(newText) && newText.contains(FileUtils3.QUOTE_MARKER) && !newText.contains("{")) {
                newText = FileUtils3.quoteText(newText);
            }

            getTextComponent().setText(newText);
            text = getTextComponent().getText();
            // The caret goes just past the first space at or after the old caret position, which
            // is usually the space added to completed names. If there is no such space, it goes to
            // the end.
            int end = text.indexOf(' ', pos);
            if (end == -1)
                getTextComponent().setCaretPosition(text.length());
            else
                getTextComponent().setCaretPosition(end + 1);

            // A completed directory or namespace part reopens the hints for the next level.
            if (text.endsWith("/") || text.endsWith("::"))
                showHints(true);
        }

        public boolean updateHints(Object context) {
            ((JList) getList()).setCellRenderer(new DefaultListCellRenderer());

                // Don't show hints for command completion if the GUI is busy or a task is running.
            if (context == null || AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning())
                return false;

            // The default renderer is restored above on every call, because the branches below
            // install one that hides a prefix.
            String text = context.toString();

            // no hints while navigating the command history
            if (navigatingHistory) return false;

            String token = getValidToken(text);

            // A trailing space or no command-like token means the command name is done, so options
            // or paths are completed instead.
            if (text.endsWith(" ") || token.contains(" ") || token.length() == 0) {
                // try to match options if we have a "-..." sequence, else try to match a path
                Pair2<String, String> optionRange =  getOptionRange(text);
                if (optionRange != null) {
                    String completions[] = getOptionHints(optionRange.getFirst(), optionRange.getSecond());
                    if (completions != null && completions.length > 0) {
                        // The text before the last '-' is prepended so acceptHint can replace the
                        // whole line, and the renderer hides that prefix.
                        if (text.length() > token.length()) {
                            String prefix = text.substring(0, text.lastIndexOf('-'));
                            for (int i = 0; i < completions.length; i++) completions[i] = prefix + completions[i];
                            ((JList) getList()).setCellRenderer(new HintCellRenderer(prefix));
                        }

                        setFollowCaret(true);
                        setListData(completions);
                        return true;
                    }
                } else {

                    Pair2<String, String> pathRange = getPathSegment(text);
                    if (pathRange != null) {
                        String completions[] = getPathCompletions(text, pathRange.getFirst(), pathRange.getSecond());
                        if (completions != null && completions.length > 0) {
                            if (text.length() > token.length()) {
                                // The text before the file name pattern is prepended, as with
                                // options.
                                String prefix = text.substring(0, text.length() - pathRange.getSecond().length());
                                for (int i = 0; i < completions.length; i++) completions[i] = prefix + completions[i];
                                ((JList) getList()).setCellRenderer(new HintCellRenderer(prefix));
                            }

                            setFollowCaret(true);
                            setListData(completions);
                            return true;
                        }
                    }
                }

            } else {

                // Try to do command completion
                String completions[] = TclCommandInputPanel.findCommandCompletions(token);
                if (completions != null && completions.length > 0) {
                    if (text.length() > token.length()) {
                        // hide init part of the token
                        String prefix = text.substring(0, text.length() - token.length());
                        for (int i = 0; i < completions.length; i++) completions[i] = prefix + completions[i];
                        ((JList) getList()).setCellRenderer(new HintCellRenderer(prefix));
                    }

                    setFollowCaret(true);

                    // append a space only to completed names that don't end in ':'
                    for(int i = 0; i < completions.length; i++) {
                        // Names ending in ':' are namespace parts still being built, so no space
                        // is added.
                        if(completions[i].endsWith(":") == false) completions[i] = completions[i] + " ";
                    }

                    setListData(completions);
                    return true;
                }
            }

            return false;
        }

        /**
         * Break the line of text into two parts at the last slash.
         * @param text - command line text
         * @return Pair2<String,String> where s1 is path and s2 is pattern
         */
        private Pair2<String, String> getPathSegment(String text) {
            // '/' and '\' both count as separators. Returns null without a separator, without a
            // space before it, or with a '}' after it. An unclosed '{' acts as the word start. For
            // example, "cd {/tmp/fo" gives ("/tmp/", "fo").
            int lastSpace, lastSlash, lastOpen, lastClose;

            lastSlash = Math.max(text.lastIndexOf('\\'), text.lastIndexOf('/'));
            if (lastSlash == -1)
                return null;

            lastSpace = text.lastIndexOf(' ', lastSlash);
            if (lastSpace == -1)
                return null;

            lastOpen = text.lastIndexOf('{', lastSlash);
            lastClose = text.lastIndexOf('}');

            if (lastClose > lastSlash)
                return null;

            if (lastOpen != -1 && (lastClose == -1 || lastClose < lastOpen))
                lastSpace = lastOpen;

            String filenamePattern = "";
            if (text.length() - 1 != lastSlash)
                filenamePattern = text.substring(lastSlash + 1);
            String pathPrefix = text.substring(lastSpace + 1, lastSlash + 1);

            return  new Pair2<String, String>(pathPrefix, filenamePattern);
        }

        private String[] getPathCompletions(String path, String pathPrefix, String filenamePattern) {

            TclCommandManager tclCmdMgr = TclCommandManager.getInstance();

            // get path completions using the bd::match_path Tcl procedure if it exists.
            int code = tclCmdMgr.evalSilently("rdi::info_commands bd::match_path");

            // bd::match_path is used only if it exists and the pattern has no braces, which would
            // unbalance the brace-quoted Tcl arguments.
            if (code == 0 && tclCmdMgr.getLastResult().length() > 0 && !filenamePattern.contains("{") &&
                !filenamePattern.contains("}")) {
                // a trailing back-slash is doubled so it survives the Tcl parsing
                if (pathPrefix.endsWith("\\"))
                    pathPrefix += "\\";
                code = tclCmdMgr.evalSilently("bd::match_path {" + getCommandHead(path) + "} {" + pathPrefix + "} {" + filenamePattern + "}");

                if (code == 0) {
                    String result = tclCmdMgr.getLastResult();
                    // The result is split on single spaces into completions.
                    if (result != null && result.length() > 0)
                        return result.split(" ", 0);
                }
            }



            // otherwise list the files of the directory
            String fileNames[] = findFilesAsync(pathPrefix, filenamePattern);

            return fileNames;
        }

        /**
         * Waits at most 1000 ms for the search. Returns null if findTask is already set, on
         * timeout, or when nothing is found.
         */
        private String[] findFilesAsync(String path, String filenamePattern) {

            if (findTask != null)
                return null;

            findTask =  new FindFilesTask(this, "Find in " + path + " directory", path, filenamePattern);
            findTask.start();

            findTask.joinThreadTimeout(1000);

            // if the task finished in time, just read off the list that was found and
            // use it for the build hint popup.
            if (!findTask.isThreadAlive() && findTask.getValue() != null) {
                String[] found = (String[])findTask.getValue();
                findTask = null;
                return found;
            }
            // otherwise stop the search
            else {
                if (findTask != null)
                    findTask.stopThread(false, 0);
                findTask = null;
                return null;
            }
        }

        /**
         * Call Tcl for options matching.
         * @param cmd fully qualified Tcl command
         * @param cmdOption option preceded with a -
         * @return set of options that match text state
         */
        private String[] getOptionHints(String cmd, String cmdOption) {
            TclCommandManager tclCmdMgr = TclCommandManager.getInstance();
            int code = tclCmdMgr.evalSilently("rdi::match_options {" + cmd + "} {" + cmdOption + "}");
            if (code == 0) {
                String result = tclCmdMgr.getLastResult();

                if (result != null && result.length() > 0) {
                    // break up string into options with spaces. we add a space to the end of each
                    // option so the hints entry mechanism works correctly
                    String[] optionNames = result.split(" ", 0);
                    ArrayList<String> optionNameList = new ArrayList<String>();
                    for (String option : optionNames)
                        if (option.charAt(0) == '-')
                            optionNameList.add(option + " ");
                    if (optionNameList.size() > 0) {
                        String sortedOptionNames[] = new String[optionNameList.size()];
                        for (int i = 0; i < optionNameList.size(); i++)
                            sortedOptionNames[i] = optionNameList.get(i);
                        Arrays.sort(sortedOptionNames);
                        return sortedOptionNames;
                    }
                }
            }
            return null;
        }

        /**
         * The last '-' must be at index 2 or later and follow a space, and an option part longer
         * than one character must be a word. For example, "foo -hier" gives ("foo", "hier").
         */
        private Pair2<String,String> getOptionRange(String text) {
            // text has a command with subcommands and options. Use Tcl to pick out
            // match for user's entry thus far.
            int lastOption = text.lastIndexOf('-');

            // if no - or no space before the start of an option, not an option range
            if (lastOption < 2)
                return null;
            if (text.charAt(lastOption - 1) != ' ')
                return null;

            String cmdOption = "";
            if (text.length() > lastOption + 1)
                cmdOption = text.substring(lastOption + 1);

            if (cmdOption.length() > 1 && !StringUtils2.isWord(cmdOption, true))
                return null;

            // strip off previous Tcl command sequences in [subcommand subcommand ...] segment
            String cmd = getCommandHead(text.substring(0, lastOption - 1));

            if (cmd == null || cmd.length() == 0)
                return null;

            return new Pair2<String, String>(cmd, cmdOption);
        }

        /**
         * Strip previous Tcl command text.
         * @param text is command line segment
         * @return best guess at the command in text (subcommand subcommand ...)
         */
        private String getCommandHead(String text) {
            String cmd = text.trim();
            int lastSemicolon = cmd.lastIndexOf(';');
            if (lastSemicolon >= 0 && lastSemicolon < cmd.length() - 1)
                cmd = cmd.substring(lastSemicolon + 1, cmd.length());

            // strip off previous bracketed cmd
            Stack<Integer> brackets = new Stack<Integer>();

            for(int i = 0; i < cmd.length(); i++) {
                if (cmd.charAt(i) == '[')
                    brackets.push(i);
                else if (cmd.charAt(i) == ']' && brackets.size() > 0)
                    brackets.pop();
            }
            int lastBracket = -1;

            if (brackets.size() > 0)
                lastBracket = brackets.pop();
            if (lastBracket >= 0 && lastBracket < cmd.length() - 1)
                cmd = cmd.substring(lastBracket + 1, cmd.length()).trim();

            int firstSpace = cmd.indexOf(' ');
            if (firstSpace > 0)
                cmd = cmd.substring(0, firstSpace);

            if (!StringUtils2.isWord(cmd, true))
                cmd = "";
            return cmd;
        }

        // returns the last word from the text being edited. It doesn't do this simplistically by checking
        // for a space. It checks semicolons, [s and a leading "help " to find partial
        // tokens. This token is then returned after processing by isValidCommandName. Newlines throw off the
        // command completion because the entire input field is scraped when we are in multi-line mode.
        private String getValidToken(String text) {

            int lastSemicolon = text.lastIndexOf(';');
            if (lastSemicolon >= 0 && lastSemicolon < text.length() - 1)
                text = text.substring(lastSemicolon + 1, text.length());

            String simpleCmd = text;
            int lastBracket = text.lastIndexOf('[');
            // The text after the last '[' is used whether or not that bracket is closed.
            if (lastBracket >= 0 && lastBracket < text.length() - 1)
                simpleCmd = text.substring(lastBracket + 1, text.length());
            else if (text.startsWith("help "))
                simpleCmd = text.substring(5, text.length());

            simpleCmd = simpleCmd.trim();
            // must look like a command name. otherwise searching is kinda nutty
            if (isValidCommandName(simpleCmd))
                return simpleCmd;
            else
                return "";
        }
    }

    /**
     * The first character must be a letter or ':', and the rest word characters or ':'. For
     * example, "::foo" passes and "1foo" fails.
     */
    public boolean isValidCommandName(String simpleCmd) {

        if (!StringUtils2.isNotEmpty(simpleCmd))
            return false;
        if (!Character.isLetter(simpleCmd.charAt(0)) && simpleCmd.charAt(0) != ':')
            return false;

        for(int i = 0; i < simpleCmd.length(); i++) {
            char c = simpleCmd.charAt(i);
            if (!StringUtils2.isWordChar(c) && c != ':')
                return false;
        }
        return true;
    }

    // Hint-handling methods for wrapped TclHints inner class

    public boolean isHintsShowing() {
        return hints.isHintsPopupVisible();
    }

    public boolean hasAcceptableHint() {
        return isHintsShowing() && hasSelectedHint();
    }

    public boolean hasSelectedHint() {
        return getSelectedHint() != null;
    }

    public Object getSelectedHint() {
        return hints.getSelectedHint();
    }

    /**
     * Return a list of Tcl command names that start with a given prefix.
     * @param prefix
     * @return null if busy or nothing matches, else command list
     */
    public static String[] findCommandCompletions(String prefix) {
        TclCommandManager tclCmdMgr = TclCommandManager.getInstance();

        // Don't show hints for command completion if the GUI is busy. That means
        // TCL commands are being issued and the hint popup window would cause
        // excessive repainting of the GUI.
        if (AppEnvironment.isGuiBusy())
            return null;

        int code = tclCmdMgr.evalSilently("rdi::info_commands {" + prefix + "*}");
        if (code == 0) {
            String result = tclCmdMgr.getLastResult();
            if (result != null && result.length() > 0) {
                String cmdNames[] = result.split(" ", 0);
                Arrays.sort(cmdNames);
                return cmdNames;
            }
        }
        return null;
    }

    /**
     * Wrapper for TCL Get task names function
     *
     * @return
     *          An ArrayList of task names
     */
    public static ArrayList<String> listTaskNames() {

        StringList strPtr = new StringList();
        tcltasksi.getTaskNames(strPtr.getNativePointer());
        return new ArrayList<String>(strPtr.toList());
    } // listTaskNames

    /**
     * Shows only the part of each item after the prefix. Items no longer than the prefix are shown
     * whole. For example, with prefix "set x [" the item "set x [foo " shows "foo ".
     */
    private static class HintCellRenderer extends DefaultListCellRenderer {

        private int prefixLength;

        private HintCellRenderer(String prefix) {
            this.prefixLength = prefix.length();
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            String item = (String) value;
            if (prefixLength < item.length())
                item = item.substring(prefixLength, item.length());
            return super.getListCellRendererComponent(list, item, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Multi-line area where Enter runs runCommand. When runCommand does not submit, it inserts the
     * newline itself.
     */
    private class CommandTextArea extends NumberedTextArea {

        private CommandTextArea(Resource2 messageBase) {
            super(false, false, messageBase);
            setFont(createInputFont());

            // create action for enter (to run command) instead of newline.

            AbstractAction enterAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    TclCommandInputPanel.this.runCommand();
                }
            };

            // Reuses the action name already bound to Enter, so only the action changes and the
            // key binding stays.
            Object inputKey = this.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
            this.getActionMap().put(inputKey, enterAction);
        }

        // extra insets so the text doesn't get flush up against the border
        @Override
        public Insets getInsets() {
            Insets i = super.getInsets();
            i.left = ComponentUtils.scaleFloat(5f);
            i.right = TextComponentUtils.CLEAR_ICON_SIZE;
            i.bottom = ComponentUtils.scaleFloat(4f);
            return i;
        }

        @Override
        protected void processComponentKeyEvent(KeyEvent e)
        {
            if (!handleKeyEvent(e))
                super.processComponentKeyEvent(e);
        }
    }
}
