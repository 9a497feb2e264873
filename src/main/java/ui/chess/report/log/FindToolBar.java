/*
 * Provides a hidden-by-default find bar for a log report that the owning LogReportPanel shows in
 * an HTML viewer. Typed text is escaped and sent to the page as a JavaScript mark call. The
 * returned match count drives the status label and whether the Previous, Next and Highlight
 * buttons are enabled. Every script runs through PlatformImpl.startup and is followed by
 * resetScene on the viewer; results come back to Swing through SwingUtilities.invokeLater. The
 * search text and the match-case and whole-words options are pushed into the owner, and
 * syncFromModel copies them back. matchCount is written inside the PlatformImpl.startup callback
 * and read by showResult on the Swing thread.
 */
package ui.chess.report.log;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.SearchableBarIconsFactory;
import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.e.icon.Icons;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.core.resources.messages.Messages;

/**
 * Lays out one panel in the BorderLayout centre: the search field, navigation buttons, option
 * checkboxes, a status label and a close button.
 */
public class FindToolBar extends JToolBar {

    /**
     * Supplies the HTML viewer the scripts run in, and stores the search text and option flags;
     * hideFind is called when the bar closes.
     */
    private final LogReportPanel owner;

    private JTextField searchField;
    private AbstractButton prevButton;
    private AbstractButton nextButton;
    private AbstractButton highlightButton;
    private AbstractButton closeButton;
    private JLabel statusLabel;
    private CheckBox matchCaseButton;
    private CheckBox wholeWordsButton;
    /**
     * Holds the last count returned by the mark script. A null script result leaves the previous
     * count in place, so showResult then reports the older value.
     */
    private int matchCount;

    public FindToolBar(LogReportPanel owner) {
        this.owner = owner;
        initComponents();
    }

    /**
     * Builds the actions first because the button factories need them. highlightAction reads the
     * highlightButton field only when it fires, so it can be created before that field is
     * assigned.
     */
    private void initComponents() {

        // Close Action
        AbstractAction closeAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the page marks and status before the owner hides the bar. clearHighlights
                // also schedules resetStatus later, and the direct call here clears the label
                // straight away.
                clearHighlights();
                resetStatus();
                owner.hideFind();
            }
        };

        // Next Action
        AbstractAction nextAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // next(1) steps forward through the page's marks, and the previous action uses
                // next(-1) for the same script with the opposite direction.
                PlatformImpl.startup(() -> {
                    owner.getHtmlViewer().executeScript("next(1);");
                    owner.getHtmlViewer().resetScene();
                });
            }
        };

        // Previous Action
        AbstractAction prevAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                PlatformImpl.startup(() -> {
                    owner.getHtmlViewer().executeScript("next(-1);");
                    owner.getHtmlViewer().resetScene();
                });
            }
        };

        AbstractAction highlightAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Reads the toggle state here, on the Swing thread, so the script callback only
                // uses a captured boolean. The value is written into the script text as
                // highlight(true); or highlight(false);.
                boolean highlight = highlightButton.isSelected();
                PlatformImpl.startup(() -> {
                    String script = "highlight(" + highlight + ");";
                    owner.getHtmlViewer().executeScript(script);
                    owner.getHtmlViewer().resetScene();
                });
            }
        };

        String text = "Text Field";

        // Find Field
        searchField = new ResourceTextField(Messages.LogFindToolBar_TEXT_FIELD);
        // Selects all text on focus, so typing a new query replaces the old one instead of adding
        // to it.
        searchField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                searchField.selectAll();
            }
        });

        // Add change listener
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                runSearch();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                runSearch();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                runSearch();
            }
        };
        searchField.setColumns(15);
        searchField.getDocument().addDocumentListener(documentListener);

        // Key Bindings
        searchField.registerKeyboardAction(nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_FOCUSED);
        // Enter and Down go to the next match, Shift+Enter and Up to the previous one, and Escape
        // closes the bar. These bindings use WHEN_FOCUSED, so they only work while the search
        // field has focus.
        searchField.registerKeyboardAction(nextAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
        searchField.registerKeyboardAction(prevAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_FOCUSED);
        searchField.registerKeyboardAction(prevAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), JComponent.WHEN_FOCUSED);
        searchField.registerKeyboardAction(closeAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);

        // Navigation
        prevButton = createFindPrevButton(prevAction);
        // The navigation buttons start disabled and are enabled by runSearch once at least two
        // characters are entered.
        nextButton = createFindNextButton(nextAction);
        highlightButton = createHighlightButton(highlightAction);

        matchCaseButton = new CheckBox("Match Case", Messages.LogFindToolBar_MATCH_CASE);

        // Match Case
        matchCaseButton.setMnemonic('m');
        // Makes the checkbox unable to take focus, so clicking it leaves focus in the search field
        // and the keyboard bindings keep working.
        matchCaseButton.setRequestFocusEnabled(false);
        matchCaseButton.setFocusable(false);
        matchCaseButton.setSelected(false);
        // Stores the new match-case flag in the owner and searches again, so the marks reflect the
        // option at once; the whole-words listener below does the same for its flag.
        matchCaseButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getSource() instanceof AbstractButton) {
                    owner.setMatchCase(((AbstractButton) e.getSource()).isSelected());
                    runSearch();
                }
            }
        });
        matchCaseButton.setOpaque(false);

        wholeWordsButton = new CheckBox("Whole Words", Messages.LogFindToolBar_WHOLE_WORDS);

        // Whole Words
        wholeWordsButton.setMnemonic('w');
        wholeWordsButton.setRequestFocusEnabled(false);
        wholeWordsButton.setFocusable(false);
        wholeWordsButton.setSelected(false);
        wholeWordsButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getSource() instanceof AbstractButton) {
                    owner.setWholeWords(((AbstractButton) e.getSource()).isSelected());
                    runSearch();
                }
            }
        });
        wholeWordsButton.setOpaque(false);

        // Status
        statusLabel = new JLabel();

        // Close Button
        closeButton = createCloseButton(closeAction);

        installComponents();
    }

    private void installComponents() {

        setFloatable(false);
        setRollover(true);
        setBorder(ComponentUtils.createEmptyBorder());
        setLayout(new BorderLayout());

        // Hide By Default
        setVisible(false);

        Color color2 = new Color(237, 237, 237);

        JPanel searchBar = new JPanel();
        searchBar.setBackground(color2);
        searchBar.setLayout(new JideBoxLayout(searchBar, JideBoxLayout.X_AXIS));
        searchBar.add(Box.createHorizontalStrut(8), JideBoxLayout.FIX);
        searchBar.add(JideSwingUtilities.createCenterPanel(searchField), JideBoxLayout.FIX);
        searchBar.add(prevButton);
        searchBar.add(nextButton);
        searchBar.add(Box.createHorizontalStrut(21), JideBoxLayout.FIX);
        searchBar.add(highlightButton);
        searchBar.add(Box.createHorizontalStrut(17), JideBoxLayout.FIX);
        searchBar.add(matchCaseButton);
        searchBar.add(Box.createHorizontalStrut(8));
        searchBar.add(wholeWordsButton);
        searchBar.add(Box.createHorizontalStrut(8));
        searchBar.add(Box.createHorizontalStrut(24));
        // VARY lets the status label take whatever width is left, while the struts marked FIX keep
        // their set gaps.
        searchBar.add(statusLabel, JideBoxLayout.VARY);
        searchBar.add(Box.createHorizontalStrut(6), JideBoxLayout.FIX);
        searchBar.add(closeButton);
        searchBar.add(Box.createHorizontalStrut(3));
        add(searchBar, BorderLayout.CENTER);
    }

    /**
     * Synchronizes field values from the owner model.
     */
    public void syncFromModel() {
        // Setting the text fires the field's document listener, which calls runSearch, so syncing
        // also refreshes the highlights for the stored query.
        this.searchField.setText(owner.getSearchText());
        this.matchCaseButton.setSelected(owner.isMatchCase());
        this.wholeWordsButton.setSelected(owner.isWholeWords());
    }

    /**
     * @return the current search text {@link String}
     */
    private String getSearchText() {

        String text = "";

        // isVisible checks the field's own visibility flag, not whether the toolbar is showing. A
        // hidden field reads as an empty query.
        if (searchField != null && searchField.isVisible()) {
            text = searchField.getText();
        }

        return text;
    }


    /**
     * Runs the search for the current text and updates the view.
     * Texts of a single character are not searched.
     */
    void runSearch() {
        String text = getSearchText();

        // An empty query clears the owner's text, disables navigation and removes all marks.
        if (text == null || text.length() == 0) {
            owner.setSearchText("");
            disableNavigation();
            clearHighlights();
            return;
        }

        // A one-character query changes nothing. For example, deleting "ab" down to "a" leaves the
        // owner's text as "ab" and keeps its marks on the page.
        if(text.length() > 1) {
            owner.setSearchText(text);
            // Navigation is enabled before the count arrives, and showResult disables it again if
            // no match is found.
            enableNavigation();
            highlightMatches();
        }
    }

    private void highlightMatches() {

        // Backslashes are doubled before quotes are escaped. Otherwise the backslash added in
        // front of a quote would itself be doubled.
        // Escape the text so it stays inside the script's string literal
        String searchText = getSearchText().replace("\\", "\\\\").replace("\"", "\\\"");
        // Both option flags are read on the Swing thread before the handoff, like the highlight
        // toggle.
        boolean matchCase = matchCaseButton.isSelected();
        boolean wholeWords = wholeWordsButton.isSelected();
        PlatformImpl.startup(() -> {
            // For the text a"b with match case off and whole words on, the escaped text is a\"b
            // and the script is mark("a\"b", false, "exactly");.
            String script = "mark(\"" + searchText + "\", " + matchCase + ", " + (wholeWords ? "\"exactly\"" : "\"partially\"") + ");";
            // The script's return value is cast to Integer and taken as the number of matches.
            Integer result = (Integer) owner.getHtmlViewer().executeScript(script);
            if (result != null) {
                matchCount = result;
            }
            owner.getHtmlViewer().resetScene();
            // Goes back to the Swing thread, because showResult changes labels and button states.
            SwingUtilities.invokeLater(this::showResult);
        });
    }

    private void clearHighlights() {
        PlatformImpl.startup(() -> {
            // The typeof guard makes the call do nothing when the page defines no unmark function,
            // so no script error is raised.
            owner.getHtmlViewer().executeScript("typeof unmark === \"function\" && unmark();");
            owner.getHtmlViewer().resetScene();
            SwingUtilities.invokeLater(this::resetStatus);
        });
    }

    /**
     * Update the result to the view.
     */
    private void showResult() {

        // A count of 0 shows the error icon and disables navigation. A count of 1 gives "1 Match",
        // and a count of 3 gives "3 Matches".
        if (matchCount == 0) {
            setStatus("Phrase not found", SearchableBarIconsFactory.getImageIcon("icons/error.png"));
            disableNavigation();
        } else {
            setStatus(String.format("%d Match%s", matchCount, matchCount > 1 ? "es" : ""), null);
            enableNavigation();
        }
    }

    /**
     * Sets the icon, text and tooltip of the status label.
     *
     * @param statusText - the {@link String} status text
     * @param icon       - the {@link Icon} to show
     */
    private void setStatus(String statusText, Icon icon) {

        statusLabel.setIcon(icon);

        statusLabel.setText(statusText);
        statusLabel.setToolTipText(statusText);
    }

    /**
     * Resets the status and text field colors.
     */
    private void resetStatus() {
        statusLabel.setIcon(null);
        // Restores the field's background to the look-and-feel default from the
        // TextField.background key.
        searchField.setBackground(UIDefaultsLookup.getColor("TextField.background"));
        statusLabel.setText("");
    }

    /**
     * Disables the navigation buttons.
     */
    private void disableNavigation() {
        nextButton.setEnabled(false);
        prevButton.setEnabled(false);
        highlightButton.setEnabled(false);
    }

    /**
     * Enables the navigation buttons.
     */
    private void enableNavigation() {
        nextButton.setEnabled(true);
        prevButton.setEnabled(true);
        highlightButton.setEnabled(true);
    }

    /**
     * Requests focus for the search text field.
     */
    public void focusSearchField() {
        searchField.requestFocus();
    }

    /**
     * Loads an {@link ImageIcon} out of a resource path.
     *
     * @param path - the icon path
     * @return an {@link ImageIcon}
     */
    private ImageIcon loadIcon(String path) {
        return SearchableBarIconsFactory.getImageIcon(path);
    }

    /**
     * Creates the close button via a {@link AbstractAction}.
     *
     * @param action - the {@link AbstractAction} to invoke
     * @return a close {@link AbstractButton}
     */
    private AbstractButton createCloseButton(AbstractAction action) {
        // The close button cannot take focus, so clicking it does not pull focus away from the
        // search field.
        AbstractButton closeButton = new ResourceJideButton2(Icons.CLOSE_WORKSPACE.getIcon(), "Close", Messages.LogFindToolBar_CLOSE);
        closeButton.addActionListener(action);
        closeButton.setRequestFocusEnabled(false);
        closeButton.setFocusable(false);
        return closeButton;
    }

    /**
     * Creates the find next button via a {@link AbstractAction}.
     *
     * @param action - the {@link AbstractAction} to invoke
     * @return a find next {@link AbstractButton}
     */
    protected AbstractButton createFindNextButton(AbstractAction action) {
        AbstractButton findNextButton = new JButton("Next");

        findNextButton.setMnemonic('n');
        findNextButton.setRequestFocusEnabled(false);
        findNextButton.setFocusable(false);
        findNextButton.addActionListener(action);
        findNextButton.setEnabled(false);
        return findNextButton;
    }

    /**
     * Creates the find previous button via a {@link AbstractAction}.
     *
     * @param action - the {@link AbstractAction} to invoke
     * @return a find previous {@link AbstractButton}
     */
    protected AbstractButton createFindPrevButton(AbstractAction action) {
        AbstractButton findPrevButton = new JButton("Previous");

        findPrevButton.setMnemonic('p');
        findPrevButton.setRequestFocusEnabled(false);
        findPrevButton.setFocusable(false);
        findPrevButton.addActionListener(action);
        findPrevButton.setEnabled(false);
        return findPrevButton;
    }

    /**
     * Create the highlight button via a {@link AbstractAction}.
     *
     * @param action - the {@link AbstractAction} to invoke when the button is pressed.
     * @return the highlight {@link AbstractButton}
     */
    protected AbstractButton createHighlightButton(AbstractAction action) {

        // The icon is loaded and then every icon slot is set to null, so the toggle shows only its
        // text. Its selected state is what highlightAction sends to the page.
        AbstractButton highlightButton = new JToggleButton("Highlight", loadIcon("icons/highlights.png"));
        highlightButton.setIcon(null);
        highlightButton.setSelectedIcon(null);
        highlightButton.setDisabledIcon(null);
        highlightButton.setRolloverIcon(null);
        highlightButton.setRolloverSelectedIcon(null);

        highlightButton.setMnemonic('h');
        highlightButton.addActionListener(action);
        highlightButton.setRequestFocusEnabled(false);
        highlightButton.setFocusable(false);
        highlightButton.setEnabled(false);
        return highlightButton;
    }

    /**
     * If the field held text, clearing it fires a removal event, and runSearch then clears the
     * owner's text, disables navigation and removes the marks. An already empty field fires no
     * event.
     */
    public void clearSearchField() {
        searchField.setText("");
    }
}
