/*
 * Search bar that passes find-next and find-previous requests to the active trace of a
 * WaveformEventsView, together with the text, the chosen find-by column and the match case and
 * match words flags. The text comes from an editable combo box that keeps up to ten recent
 * searches, or from a plain field. Because getHistorySize returns 10, installComponents shows the
 * combo and hides the field. Editing either input enables the Previous and Next buttons only while
 * the trimmed text is non-empty, and the actions check that state again because the Up, Down,
 * Enter and Escape keys are bound to the actions directly.
 */
package app.search;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SearchableBarIconsFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;

/**
 * Search bar of the waveform events view. It offers a find-by column selection, a search history shown in an
 * editable combo box, and match case and match words options.
 */
public class SearchableBar2 extends JPanel {

    private JLabel statusLabel;
    private JTextField searchField;
    private JComboBox searchCombo;
    private ResourceComboBox findByCombo;

    private JLabel matchLabel;

    private ResourceComboBox matchCombo;
    private AbstractButton button;

    private AbstractButton findPrevButton;
    /**
     * Despite its name, this field holds the Next button. The local AbstractAction of the same
     * name in initControls is what the button and the keys run.
     */
    private AbstractButton findNextAction;
    private AbstractButton matchCaseBox;
    private AbstractButton matchWordsBox;
    /**
     * Receives close requests through onSelectionChanged and supplies the active trace for every
     * search.
     */
    private WaveformEventsView listener;
    /**
     * The match case box's item listener keeps this in step with the box; searches read the box
     * itself.
     */
    private boolean matchCase;

    /**
     * Create a SearchableBar.
     *
     * @param searchable the searchable which needs to have search feature.
     */
    public SearchableBar2(WaveformEventsView searchable) {
        listener = searchable;
        // initControls creates every component that installComponents lays out, so it must run
        // first; it also ends with its own installComponents call.
        initControls();
        installComponents();
    }

    private void initControls() {
        // Escape in either input runs this action, which calls the view's onSelectionChanged.
        AbstractAction closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                listener.onSelectionChanged();
            }
        };
        AbstractAction findNextAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This refers to the Next button field, not to this action. The check matters for
                // key presses: Down and Enter run the action even while the button is disabled, so
                // without it blank text would be searched and added to history.
                if (SearchableBar2.this.findNextAction.isEnabled()) {
                    String text = getSearchingText();
                    addToHistory(text);
                    findNext(text);
                }
            }
        };
        AbstractAction findPreviousAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (findPrevButton.isEnabled()) {
                    // The text is recorded in history before searching, so the combo lists it
                    // afterwards.
                    String text = getSearchingText();
                    addToHistory(text);
                    findPrevious(text);
                }
            }
        };
        // The buttons are created before the document listener is attached, because updateButtons,
        // reached from that listener, enables and disables them.
        this.findNextAction = createFindNextButton(findNextAction);
        this.findPrevButton = createFindPrevButton(findPreviousAction);
        this.matchCaseBox = createMatchCaseBox();
        this.matchWordsBox = createMatchWordsBox();
        statusLabel = new JLabel();
        searchField = createTextField();

        searchField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting all on focus lets a new search overwrite the old text in one step.
                searchField.selectAll();
            }
        });
        // Every insert, removal or attribute change in either input re-evaluates the buttons
        // through updateButtons.
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateButtons();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateButtons();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateButtons();
            }
        };
        // Thirteen columns fix the field's preferred width, which the combo copies further down.
        searchField.setColumns(13);
        searchField.getDocument().addDocumentListener(documentListener);
        // While the field has focus, Down and Enter search forward, Up searches backward and
        // Escape closes.
        searchField.registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                WHEN_FOCUSED);
        searchField.registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                WHEN_FOCUSED);
        searchField.registerKeyboardAction(findPreviousAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                WHEN_FOCUSED);
        searchField.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                WHEN_FOCUSED);

        searchCombo = createComboBox();
        // A prototype value makes the combo take its width from that string instead of measuring
        // every history item.
        searchCombo.setPrototypeDisplayValue("XXXXXXXXXXXXX");
        // Editor listening and key bindings are set up only when the editor is a JTextField,
        // because registerComboKeys and unregisterKeys cast to that type.
        if (searchCombo.getEditor().getEditorComponent() instanceof JTextField) {
            ((JTextField) searchCombo.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentListener);
            registerComboKeys(closeAction, findNextAction, findPreviousAction);
            // The popup needs the arrow and enter keys while it is shown
            searchCombo.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // Unbinding the keys lets Up, Down and Enter move through the history list and
                    // pick from it instead of starting a search.
                    unregisterKeys();
                }

                // Binding again once the list closes, by selection or by cancel, restores the
                // search keys.
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    registerComboKeys(closeAction, findNextAction, findPreviousAction);
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    registerComboKeys(closeAction, findNextAction, findPreviousAction);
                }

            });
        }
        // Giving the combo the field's preferred size keeps the layout width the same whichever
        // input is shown.
        searchCombo.setPreferredSize(searchField.getPreferredSize());

        String labelText = "Find By";

        // The option order sets the index. findNext passes the index minus one, so "All Columns"
        // sends -1, "Time" sends 0 and "PC" sends 10.
        String[] findOptions = {"All Columns", "Time", "Event", "Tile", "Bank", "Kernel", "Port", "Buffer", "Net", "Data", "Type", "PC"};
        findByCombo = new ResourceComboBox(labelText, findOptions, (Resource2) null);

        findByCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Clearing both inputs disables the buttons through the document listener until
                // new text is typed.
                searchField.setText("");
                if (searchCombo.getEditor().getEditorComponent() instanceof JTextField)
                    ((JTextField) searchCombo.getEditor().getEditorComponent()).setText("");
                searchCombo.setToolTipText("");
                SearchableBar2.this.findNextAction.setToolTipText(getResourceString("SearchableBar.findNext.tooltip"));
                findPrevButton.setToolTipText(getResourceString("SearchableBar.findPrevious.tooltip"));
                // removeAll has to come first because installComponents adds a new inner panel
                // each time; without it the old panel would stay.
                removeAll();
                installComponents();
                revalidate();
                repaint();
                updateButtons();
            }
        });

        matchLabel = new RecordableLabel("Match: ");

        String[] matchOptions = {"Exact", "Beginning", "End"};
        matchCombo = new ResourceComboBox("Match", matchOptions,
                Messages.WaveformFindBar_MATCH);

        installComponents();
    }

    protected void installComponents() {

        // Lays the bar out left to right in one inner panel: find-by combo, text input, Previous,
        // Next, match case, match words and then the status label. Callers that rebuild the bar
        // must call removeAll first.
        setBorder(ComponentUtils.createEmptyBorder());
        setOpaque(true);
        Color color = new Color(237,237,237);
        setBackground(color);
        setLayout(new BorderLayout());
        JPanel innerPanel = new JPanel();
        innerPanel.setBackground(color);
        innerPanel.setLayout(new JideBoxLayout(innerPanel, JideBoxLayout.X_AXIS));
        // In JideBoxLayout, "fix" keeps a component at its preferred width; only the status label
        // is marked "vary", so it takes the leftover width.
        innerPanel.add(Box.createHorizontalStrut(8), "fix");
        innerPanel.add(JideSwingUtilities.createCenterPanel(findByCombo), "fix");

        innerPanel.add(Box.createHorizontalStrut(8), "fix");
        innerPanel.add(JideSwingUtilities.createCenterPanel(searchField), "fix");

        innerPanel.add(JideSwingUtilities.createCenterPanel(searchCombo), "fix");
        // With getHistorySize fixed at 10 this branch is never taken, so the combo is shown and
        // the field hidden, and getSearchingText follows the same visibility.
        if (getHistorySize() == 0) {
            searchField.setVisible(true);
            searchCombo.setVisible(false);
        }
        else {
            searchCombo.setVisible(true);
            searchField.setVisible(false);
        }

        innerPanel.add(findPrevButton);
        innerPanel.add(findNextAction);
        innerPanel.add(Box.createHorizontalStrut(21), "fix");
        innerPanel.add(matchCaseBox);
        innerPanel.add(Box.createHorizontalStrut(21), "fix");
        innerPanel.add(matchWordsBox);
        innerPanel.add(Box.createHorizontalStrut(8));

        innerPanel.add(Box.createHorizontalStrut(24));
        innerPanel.add(statusLabel, "vary");
        innerPanel.add(Box.createHorizontalStrut(6), "fix");
        innerPanel.add(Box.createHorizontalStrut(3));

        add(innerPanel, BorderLayout.CENTER);

    }

    /**
     * Get the search string from this special searchable bar.
     *
     * @return the search string.
     */
    public String getSearchingText() {
        // Reads whichever input is visible: the field's text, or else the combo editor's current
        // item as a string, with null turned into "". If neither input is visible the result is
        // "".
        if (searchField != null && searchField.isVisible())
            return searchField.getText();
        else if (searchCombo != null && searchCombo.isVisible()) {
            Object item = searchCombo.getEditor().getItem();
            return item == null ? "" : item.toString();
        }
        else
            return "";
    }


    private void addToHistory(String text) {
        // Null or empty text is never recorded.
        if (text == null || text.length() == 0)
            return;

        if (history == null) {
            history = new ArrayList<String>();
        }
        // The first entry creates the combo model directly.
        if (history.size() <= 0) {
            history.add(text);
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(text);
            searchCombo.setModel(model);
        }
        else {
            // Text equal to the newest entry changes nothing. Otherwise any older copy is removed
            // and the text is appended as the newest entry: history [a, b, c] with text "a"
            // becomes [b, c, a].
            if (!JideSwingUtilities.equals(history.get(history.size() - 1), text)) {
                history.remove(text);
                history.add(text);
                // Once there are more than 10 entries the oldest, at index 0, is dropped, so the
                // 11th distinct search removes the first.
                if (getHistorySize() > 0 && history.size() > getHistorySize()) {
                    history.remove(0);
                }
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                // The combo lists entries newest first, so history [b, c, a] is shown as a, c, b.
                for (int i = history.size() - 1; i >= 0; i--) {
                    model.addElement(history.get(i));
                }
                searchCombo.setModel(model);
            }
        }
    }

    /**
     * Returns the size of search history
     *
     * @return the history size. To disable search history, the history size needs to be set to 0, not a negative value.
     * If history size greater than 0, search history enabled.
     */
    public int getHistorySize() {
        // Fixed at 10, so history keeps at most ten entries and installComponents always shows the
        // combo.
        return 10;
    }

    /**
     * Finds the next element.
     *
     * @param text the text you want to finds.
     */
    public void findNext(String text) {

        // The find-by index minus one picks the column, -1 for "All Columns". The case flag is
        // read from the check box and the words flag from isMatchWords.
        listener.getActiveTrace().find(
                text,
                findByCombo.getSelectedIndex() - 1,
                matchCaseBox.isSelected(),
                isMatchWords());
    }

    /**
     * Finds previous element.
     *
     * @param text the text you want to find.
     */
    public void findPrevious(String text) {
        // Uses the same arguments as findNext but searches backwards.
        listener.getActiveTrace().findPrevious(
                text,
                findByCombo.getSelectedIndex() - 1,
                matchCaseBox.isSelected(),
                isMatchWords());
    }

    protected JTextField createTextField() {
        return new JTextField();
    }

    protected JComboBox createComboBox() {
        // The combo is editable so the user can type new text while the list offers past searches;
        // getSearchingText reads the editor item.
        JComboBox comboBox = new JComboBox();
        comboBox.setEditable(true);
        return comboBox;
    }

    protected AbstractButton createCloseButton(AbstractAction closeAction) {
        AbstractButton closeButton = new ResourceJideButton2(Icons.CLOSE_WORKSPACE.getIcon(), "Close", Messages.WaveformFindBar_CLOSE);
        closeButton.addActionListener(closeAction);
        closeButton.setRequestFocusEnabled(false);
        closeButton.setFocusable(false);
        return closeButton;
    }

    /**
     * Create the find-next button in the searchable bar.
     *
     * @param findNextAction the action capable of performing the actual logic and is associated with the button.
     *
     * @return the button.
     */
    protected AbstractButton createFindNextButton(AbstractAction findNextAction) {
        // The button starts disabled, and updateButtons enables it once the text is not blank. It
        // is not focusable, so clicking it leaves focus in the input.
        AbstractButton findNextButton = new JButton("Next");
        findNextButton.setMnemonic('n');
        findNextButton.setToolTipText(getResourceString("SearchableBar.findNext.tooltip"));
        findNextButton.setRequestFocusEnabled(false);
        findNextButton.setFocusable(false);
        findNextButton.addActionListener(findNextAction);
        findNextButton.setEnabled(false);
        return findNextButton;
    }

    /**
     * Create the find-previous button in the searchable bar.
     *
     * @param findPrevAction the action capable of performing the actual logic and is associated with the button.
     *
     * @return the button.
     */
    protected AbstractButton createFindPrevButton(AbstractAction findPrevAction) {
        // Like the Next button, it starts disabled and is not focusable.
        AbstractButton findPrevButton = new JButton("Previous");
        findPrevButton.setMnemonic('p');
        findPrevButton.setToolTipText(getResourceString("SearchableBar.findPrevious.tooltip"));
        findPrevButton.setRequestFocusEnabled(false);
        findPrevButton.setFocusable(false);
        findPrevButton.addActionListener(findPrevAction);
        findPrevButton.setEnabled(false);
        return findPrevButton;
    }

    /**
     * Create the match-case check box in the searchable bar.
     *
     * @return the check box.
     */
    protected AbstractButton createMatchCaseBox() {
        ItemListener itemListener;

        // The label and the mnemonic come from the resource bundle through getResourceString.
        AbstractButton matchCaseBox = new JCheckBox(getResourceString("SearchableBar.matchCase"));
        matchCaseBox.setMnemonic(getResourceString("SearchableBar.matchCase.mnemonic").charAt(0));
        matchCaseBox.setRequestFocusEnabled(false);
        matchCaseBox.setFocusable(false);
        // The box starts from the stored flag, which stays false until setMatchCase is called.
        matchCaseBox.setSelected(isMatchCase());
        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getSource() instanceof AbstractButton) {
                    // A toggle stores the new flag, re-checks the buttons and records the current
                    // text in history.
                    setMatchCase(((AbstractButton) e.getSource()).isSelected());
                    updateButtons();
                    addToHistory(getSearchingText());
                }
            }
        };
        matchCaseBox.addItemListener(itemListener);
        matchCaseBox.setOpaque(false);
        return matchCaseBox;
    }

    /**
     * Create the match-words check box in the searchable bar.
     *
     * @return the check box.
     */
    protected AbstractButton createMatchWordsBox() {
        ItemListener itemListener;

        AbstractButton matchWordsBox = new CheckBox("Match Words", (Resource2) null);
        matchWordsBox.setRequestFocusEnabled(false);
        matchWordsBox.setFocusable(false);
        matchWordsBox.setSelected(false);
        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A toggle re-checks the buttons and records the current text in history; the flag
                // itself stays in the box and isMatchWords reads it.
                if (e.getSource() instanceof AbstractButton) {
                    updateButtons();
                    addToHistory(getSearchingText());
                }
            }
        };
        matchWordsBox.addItemListener(itemListener);
        matchWordsBox.setOpaque(false);
        return matchWordsBox;
    }

    /**
     * Gets the icon used in the Searchable Bar.
     *
     * @param name the name of the icon
     *
     * @return the ImageIcon.
     */
    protected ImageIcon getIcon(String name) {
        return SearchableBarIconsFactory.getImageIcon(name);
    }

    /**
     * Gets a string from resource file.
     *
     * @param resource resource key
     *
     * @return the string
     */
    protected String getResourceString(String resource) {
        // Loads the swing resource bundle in English on every call, whatever the default locale
        // is; a missing key throws MissingResourceException.
        return ResourceBundle.getBundle("com.jidesoft.swing.swing", Locale.ENGLISH).getString(resource);
    }

    private void updateButtons() {
        // The buttons are enabled only when the text has a non-whitespace character, so "  " keeps
        // both of them disabled.
        boolean enabled = getSearchingText().trim().isEmpty() == false;
        findNextAction.setEnabled(enabled);
        findPrevButton.setEnabled(enabled);
    }

    /**
     * Returns the MatchCase Option of the Searchable Bar.
     *
     * @return true if "match case" option is on. Otherwise returns false.
     */

    public boolean isMatchCase() {
        return matchCase;
    }

    /**
     * Change the MatchCase Option in the Searchable Bar.
     *
     * @param b true if "match case" option needs to be turned on.
     */
    public void setMatchCase(boolean b) {
        matchCase = b;
    }

    public boolean isMatchWords() {
        return matchWordsBox.isSelected();
    }

    /**
     * Null until the first addToHistory call; the oldest entry is at index 0 and the newest at the
     * end.
     */
    private ArrayList<String> history;

    /**
     * Binds the same four keys as the plain field to the combo's editor. This works only when the
     * editor is a JTextField, which initControls checks before the first call.
     */
    private void registerComboKeys(AbstractAction closeAction, AbstractAction findNextAction, AbstractAction findPreviousAction) {
        ((JTextField) searchCombo.getEditor().getEditorComponent()).registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                WHEN_FOCUSED);
        ((JTextField) searchCombo.getEditor().getEditorComponent()).registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                WHEN_FOCUSED);
        ((JTextField) searchCombo.getEditor().getEditorComponent()).registerKeyboardAction(findPreviousAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                WHEN_FOCUSED);
        ((JTextField) searchCombo.getEditor().getEditorComponent()).registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                WHEN_FOCUSED);
    }

    /**
     * Removes those four bindings while the popup is open.
     */
    private void unregisterKeys() {
        ((JTextField) searchCombo.getEditor().getEditorComponent()).unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        ((JTextField) searchCombo.getEditor().getEditorComponent()).unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        ((JTextField) searchCombo.getEditor().getEditorComponent()).unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        ((JTextField) searchCombo.getEditor().getEditorComponent()).unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    }
}
