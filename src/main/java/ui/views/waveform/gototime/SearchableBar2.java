/*
 * Builds a Swing find toolbar for a waveform view and runs searches either by signal name or by
 * signal value. Every edit in the text field or history combo box goes through updateSearchState,
 * which checks the input and turns the Next and Previous buttons on or off. Those buttons, the
 * Enter, Down and Up keys and the registered shortcuts call findNext or findPrevious after
 * recording the text in the history. Name searches call the view's executive directly, while value
 * searches run a ValueSearchTask in a ProgressDialog, and the buttons come back on when that task
 * finishes. Changing Find By rebuilds the whole layout, since the radix and match controls appear
 * only in value mode and the match-case box only in name mode.
 */
package ui.views.waveform.gototime;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.dlg.base.ProgressDialog;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.codeedit.EditorGroup;
import ui.views.messages.MessageDialogBase;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.Theme;

/**
 * Find bar for the waveform view. It contains a text field (or a history combo box) as well as "Next" and
 * "Previous" buttons, and searches either by signal value or by name.
 */
public class SearchableBar2 extends JToolBar {
	/**
	 * This property name indicates the max history length is changed. Its value is an integer.
	 */
	public static final String MAX_HISTORY_LENGTH = "maxHistoryLength";
	/**
	 * View being searched: its signal tree supplies the selection check and the text for name
	 * matching, and its executive performs the searches.
	 */
	private WaveformView waveform;
	/**
	 * Told through onClose3 when the bar is hidden by the close button or the Escape key.
	 */
	private GoToTimePanel closeListener;
	private JLabel statusLabel;
	private JLabel findLabel;
	private JTextField searchField;
	private JComboBox historyComboBox;
	private ResourceComboBox findByChoice;
	/**
	 * True while Find By shows "Value". It decides which controls installComponents lays out and
	 * whether searches go through ValueSearchTask. buildControls sets it to true.
	 */
	private boolean findByValue;
	private JLabel radixLabel;
	private ResourceComboBox radixChoice;
	private JLabel matchLabel;
	private ResourceComboBox matchChoice;
	private AbstractButton closeButton;
	private AbstractButton findPrevButton;
	private AbstractButton findNextButton;
	private AbstractButton matchCaseBox;
	/**
	 * Kept oldest first and newest last, and null until addToHistory or setSearchHistory fills it;
	 * the combo box model is built from it in reverse so the newest entry shows first.
	 */
	private List<String> searchHistory;
	/**
	 * Zero means a plain text field with no history combo and no cap on searchHistory; a positive
	 * value shows the combo box and caps the list at that size.
	 */
	private int maxHistoryLength = 0;
	private boolean matchCase = false;

	/**
	 * Creates the find bar for the given waveform view.
	 *
	 * @param waveform      the waveform view to search in.
	 * @param closeListener notified when the bar is closed.
	 */
	public SearchableBar2(WaveformView waveform, GoToTimePanel closeListener) {
		this.waveform = waveform;
		this.closeListener = closeListener;
		this.setFloatable(false);
		this.setRollover(true);
		// buildControls must run before initActions, because setMaxHistoryLength and
		// setSearchHistory use findLabel, searchField and historyComboBox, which are created
		// there.
		buildControls();
		initActions();
	}

	@SuppressWarnings("checkstyle:magicnumber")
	private void buildControls() {
		final AbstractAction hideAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeListener.onClose3();
				//需要清空搜索bar的shortcut
				ShortcutManager.getInstance().removeShortcuts(SearchableBar2.this);
			}
		};

		final AbstractAction findNextAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The enabled check stops Enter, Down and shortcuts from searching while the
				// buttons are off, for example during a running value search or when the pattern
				// is invalid.
				if (findNextButton.isEnabled()) {
					String text = getSearchingText();
					// The text goes into the history before the search, so it is kept even when
					// nothing matches.
					addToHistory(text);
					findNext(text);
				}
			}
		};

		final AbstractAction findPreviousAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (findPrevButton.isEnabled()) {
					String text = getSearchingText();
					addToHistory(text);
					findPrevious(text);
				}
			}
		};

		closeButton = createCloseButton(hideAction);
		findNextButton = createFindNextButton(findNextAction);
		findPrevButton = createFindPrevButton(findPreviousAction);
		matchCaseBox = createMatchCaseBox();
		statusLabel = new JLabel();
		searchField = createTextField();
		// Selecting everything on focus lets the next typed query replace the old one.
		searchField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				searchField.selectAll();
			}
		});

		// Every change to either input runs the same validation, so the button state always
		// follows the current text.
		DocumentListener documentListener = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateSearchState();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateSearchState();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateSearchState();
			}
		};

		searchField.setColumns(13);
		searchField.getDocument().addDocumentListener(documentListener);
		// These keys fire only while the plain field has focus; the combo editor gets the same
		// bindings through registerPopupKeys.
		searchField.registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_FOCUSED);
		searchField.registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_FOCUSED);
		searchField.registerKeyboardAction(findPreviousAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_FOCUSED);
		searchField.registerKeyboardAction(hideAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);

		historyComboBox = createComboBox();
		// A 13-character prototype matches setColumns(13) on the text field, and the field's
		// preferred size is then copied so that swapping the two inputs leaves the layout
		// unchanged.
		historyComboBox.setPrototypeDisplayValue("XXXXXXXXXXXXX");
		// Listeners and keys are attached only when the editor is a JTextField. registerPopupKeys
		// and unregisterPopupKeys cast it without a check and are only called from inside this
		// branch.
		if (historyComboBox.getEditor().getEditorComponent() instanceof JTextField) {
			((JTextField) historyComboBox.getEditor().getEditorComponent()).getDocument().
					addDocumentListener(documentListener);

			registerPopupKeys(hideAction, findNextAction, findPreviousAction);

			// While the list is open the four keys are removed, so the combo box handles arrows,
			// Enter and Escape itself; they are restored when the list closes or is cancelled.
			historyComboBox.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					unregisterPopupKeys();
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					registerPopupKeys(hideAction, findNextAction, findPreviousAction);
				}

				public void popupMenuCanceled(PopupMenuEvent e) {
					registerPopupKeys(hideAction, findNextAction, findPreviousAction);
				}
			});
		}
		historyComboBox.setPreferredSize(searchField.getPreferredSize());

		String label = "Find By";
		String[] items = {"Value", "Name"};

		findByChoice = new ResourceComboBox(label, items, Messages.WaveformFindBar_FIND_BY);
		findByChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Both inputs are cleared on a mode switch, which fires the document listener, so
				// old text is never checked against the new mode.
				findByValue = findByChoice.getSelectedText().equals("Value");
				searchField.setText("");
				if (historyComboBox.getEditor().getEditorComponent() instanceof JTextField) {
					((JTextField) historyComboBox.getEditor().getEditorComponent()).setText("");
				}
				historyComboBox.setToolTipText(findByValue ? "<html>Value to find <br/> . matches any digit</html>" : null);
				findNextButton.setToolTipText(findByValue ? "Find the next occurrence of the value" : getResourceString("SearchableBar.findNext.tooltip"));
				findPrevButton.setToolTipText(findByValue ? "Find the previous occurrence of the value" : getResourceString("SearchableBar.findPrevious.tooltip"));
				// The layout depends on findByValue, so all components are removed and
				// installComponents adds them again; revalidate and repaint make the change
				// visible.
				removeAll();
				installComponents();
				revalidate();
				repaint();
				updateSearchState();
			}
		});

		// default to find by value
		findByValue = true;

		radixLabel = new RecordableLabel("Radix: ");

		items = new String[]{"Binary", "Hexadecimal", "Octal", "Unsigned Decimal", "Signed Decimal"};
		radixChoice = new ResourceComboBox("Radix", items, Messages.WaveformFindBar_RADIX);
		radixChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				String radix;

				radix = radixChoice.getSelectedText();

				// matchChoice is assigned only after this listener is added, so events that arrive
				// before then are ignored.
				if (matchChoice != null) {
					// Decimal radices allow only exact matching. Choosing "Signed Decimal" selects
					// "Exact" and disables the choice; going back to "Hexadecimal" enables it
					// again but leaves "Exact" selected.
					if (radix.equals("Unsigned Decimal") || radix.equals("Signed Decimal")) {
						matchChoice.setSelectedItem("Exact");
						matchChoice.setEnabled(false);
					} else {
						matchChoice.setEnabled(true);
					}

					updateSearchState();
				}
			}
		});

		matchLabel = new RecordableLabel("Match: ");

		items = new String[]{"Exact", "Beginning", "End"};
		matchChoice = new ResourceComboBox("Match", items, Messages.WaveformFindBar_MATCH);

		installComponents();

	}

	/**
	 * 当键盘通过shortcut改变时，需要维护设置键盘映射.
	 */
	public void initActions() {
		// maxHistoryLength starts at 0, so a positive configured value swaps the text field for
		// the history combo box and zero keeps the text field.
		setMaxHistoryLength(ColorScheme.getMaxHistoryLength());
		// The recent items fill the combo box newest first, below a blank entry that starts out
		// selected.
		setSearchHistory(EditorGroup.WAVEFORM_GROUP.getRecentItems());

		String nextId = "find_next_occurrence_searchbar";
		Action nextAction = findNextButton.getAction();
		this.getActionMap().put("Find Next Occurrence", nextAction);

		// Each time the shortcut changes, the keystroke now assigned to "Find Next Occurrence" is
		// mapped to that name in the input map used while any child of the bar has focus.
		ShortcutBinding nextBinding = new ShortcutBinding(nextId, "Find Next Occurrence", this) {
			@Override
			public void shortcutChanged(ShortcutEvent shortcutEvent) {
				super.shortcutChanged(shortcutEvent);
				KeyStroke val = ShortcutManager.getInstance().getKeyStroke("Find Next Occurrence");
				SearchableBar2.this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(val, "Find Next Occurrence");
			}
		};
		ShortcutManager.getInstance().addBinding(nextBinding);


		String previousId = "find_previous_occurrence_searchbar";
		Action previousAction = findPrevButton.getAction();
		this.getActionMap().put("Find Previous Occurrence", previousAction);
		// Same pattern as the next binding, for the backward search.
		ShortcutBinding previousBinding = new ShortcutBinding(previousId, "Find Previous Occurrence", this) {
			@Override
			public void shortcutChanged(ShortcutEvent shortcutEvent) {
				super.shortcutChanged(shortcutEvent);
				KeyStroke val = ShortcutManager.getInstance().getKeyStroke("Find Previous Occurrence");
				SearchableBar2.this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(val, "Find Previous Occurrence");
			}
		};
		ShortcutManager.getInstance().addBinding(previousBinding);
	}

	@SuppressWarnings("checkstyle:magicnumber")
	protected void installComponents() {
		// Runs once from buildControls and again on every Find By change, so border, background
		// and layout are reset each time, and findLabel is created anew.
		Border border = ComponentUtils.createEmptyBorder();
		setBorder(border);
		setOpaque(true);
		Color color = new Color(237, 237, 237);
		setBackground(color);
		setLayout(new BorderLayout());

		findLabel = new JLabel(getResourceString("SearchableBar.find"));
		JPanel content = new JPanel();
		content.setBackground(color);
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.X_AXIS));

		content.add(Box.createHorizontalStrut(8), JideBoxLayout.FIX);
		content.add(JideSwingUtilities.createCenterPanel(findByChoice), JideBoxLayout.FIX);

		content.add(Box.createHorizontalStrut(8), JideBoxLayout.FIX);

		content.add(JideSwingUtilities.createCenterPanel(searchField), JideBoxLayout.FIX);
		content.add(JideSwingUtilities.createCenterPanel(historyComboBox), JideBoxLayout.FIX);
		// Both inputs are always added and only one is made visible, so setMaxHistoryLength can
		// swap them later without another layout pass.
		if (getMaxHistoryLength() == 0) {
			searchField.setVisible(true);
			historyComboBox.setVisible(false);
		} else {
			historyComboBox.setVisible(true);
			searchField.setVisible(false);
		}

		// The radix and match controls are added only in value mode.
		if (findByValue) {
			content.add(Box.createHorizontalStrut(21), JideBoxLayout.FIX);

			content.add(JideSwingUtilities.createCenterPanel(radixLabel), JideBoxLayout.FIX);
			content.add(Box.createHorizontalStrut(2), JideBoxLayout.FIX);
			content.add(JideSwingUtilities.createCenterPanel(radixChoice), JideBoxLayout.FIX);
			content.add(Box.createHorizontalStrut(21), JideBoxLayout.FIX);
			content.add(JideSwingUtilities.createCenterPanel(matchLabel), JideBoxLayout.FIX);
			content.add(Box.createHorizontalStrut(2), JideBoxLayout.FIX);
			content.add(JideSwingUtilities.createCenterPanel(matchChoice), JideBoxLayout.FIX);
			content.add(Box.createHorizontalStrut(2), JideBoxLayout.FIX);
		}

		content.add(findPrevButton);
		content.add(findNextButton);
		// Match case only affects name searches, so the box appears only in name mode.
		if (!findByValue) {
			content.add(Box.createHorizontalStrut(21), JideBoxLayout.FIX);
			content.add(matchCaseBox);
			content.add(Box.createHorizontalStrut(8));
		}
		content.add(Box.createHorizontalStrut(24));
		// VARY gives the status label all leftover width, while the FIX struts keep their set
		// sizes.
		content.add(statusLabel, JideBoxLayout.VARY);
		content.add(Box.createHorizontalStrut(6), JideBoxLayout.FIX);
		content.add(closeButton);
		content.add(Box.createHorizontalStrut(3));
		add(content, BorderLayout.CENTER);
	}

	/**
	 * Central re-check after any change to the input or the options. Value mode shows a balloon
	 * when no signal is selected but still validates; name mode turns the buttons off for empty
	 * text and otherwise looks for a match.
	 */
	private void updateSearchState() {
		String searchString = getSearchingText();

		if (findByValue) {
			if (!waveform.getSignalTree().hasSelection()) {
				TooltipBalloon.showTip(historyComboBox, "Select a waveform object to find value");
			}

			validateValue();
		} else {
			if (searchString == null || searchString.length() == 0) {
				disableFindButtons();
				clearStatus();
			} else {
				updateTextSearch();
			}
		}
	}

	/**
	 * Next and Previous are enabled only when findFromCursor reports a match; otherwise a
	 * not-found error is shown in the status label.
	 */
	private void updateTextSearch() {
		int ret = findFromCursor(getSearchingText());

		if (ret == -1) {
			findNextButton.setEnabled(false);
			findPrevButton.setEnabled(false);
			showStatus(getResourceString("SearchableBar.notFound"), Icons.ERROR.getIcon());
		} else {
			findNextButton.setEnabled(true);
			findPrevButton.setEnabled(true);
			clearStatus();
		}
	}

	/**
	 * Returns 1 when the signal tree's HTML text contains the query, comparing both in lower case
	 * unless match case is on. For example, "Clk" against text holding "clk_en" with match case
	 * off gives 1. Otherwise it returns the result of findNext with the possibly lowercased text.
	 * Empty text, a null view or a null tree gives -1.
	 */
	public int findFromCursor(String text) {
		int ret = -1;

		if (text.length() != 0 && waveform != null && waveform.getSignalTree() != null) {
			String htmlText = waveform.getSignalTree().getHtmlText();

			if (htmlText.length() > 0) {
				if (!isMatchCase()) {
					text = text.toLowerCase();
					htmlText = htmlText.toLowerCase();
				}
				if (htmlText.contains(text)) {
					ret = 1;
				}
			}
			if (ret == -1) {
				ret = findNext(text);
			}
		}

		return ret;
	}

	/**
	 * In value mode this always returns -1. The search runs in a ProgressDialog, and the buttons
	 * stay disabled until ValueSearchTask.onFinished re-enables them; no new search starts while
	 * another task is running. In name mode it returns 1 when the executive's list is non-empty and -1
	 * otherwise.
	 */
	public int findNext(String text) {
		List<?> objs;
		if (findByValue) {
			// When a task is already running, nothing starts and -1 is still returned.
			if (!AppEnvironment.isTaskRunning()) {
				ValueSearchTask valueSearch = new ValueSearchTask(true);
				disableFindButtons();
				new ProgressDialog(waveform, valueSearch, true, false).start();
			}
			return -1;
		} else {
			objs = waveform.executive.findNextByName(text, isMatchCase(), false);
		}

		return objs.isEmpty() ? -1 : 1;
	}

	/**
	 * Backward counterpart of findNext: value mode starts ValueSearchTask(false) under the same
	 * running-task guard and returns -1, while name mode asks the executive's findPreviousByName.
	 */
	public int findPrevious(String text) {
		List<?> objs;
		if (findByValue) {
			if (!AppEnvironment.isTaskRunning()) {
				ValueSearchTask valueSearch = new ValueSearchTask(false);
				disableFindButtons();
				new ProgressDialog(waveform, valueSearch, true, false).start();
			}
			return -1;
		} else {
			objs = waveform.executive.findPreviousByName(text, isMatchCase(), false);
		}

		return objs.isEmpty() ? 1 : -1;
	}

	/**
	 * Turns the display label into the key the executive takes, for example "Hexadecimal" to "hex"
	 * and "Signed Decimal" to "dec"; a label not listed is returned unchanged.
	 */
	private String getRadixKey() {
		String radix;

		radix = radixChoice.getSelectedText();

		if (radix.equals("Binary")) {
			radix = "bin";
		} else if (radix.equals("Hexadecimal")) {
			radix = "hex";
		} else if (radix.equals("Octal")) {
			radix = "oct";
		} else if (radix.equals("Unsigned Decimal")) {
			radix = "unsigned";
		} else if (radix.equals("Signed Decimal")) {
			radix = "dec";
		}

		return radix;
	}

	/**
	 * Reverse of getRadixKey. An unknown key leaves radix empty, so the current selection stays,
	 * and nothing happens before radixChoice exists.
	 */
	private void setRadixFromKey(String key) {
		if (radixChoice != null) {
			String radix = "";

			if (key.equals("bin")) {
				radix = "Binary";
			} else if (key.equals("hex")) {
				radix = "Hexadecimal";
			} else if (key.equals("oct")) {
				radix = "Octal";
			} else if (key.equals("unsigned")) {
				radix = "Unsigned Decimal";
			} else if (key.equals("dec")) {
				radix = "Signed Decimal";
			}

			if (StringUtils2.isNotEmpty(radix)) {
				radixChoice.setSelectedItem(radix);
			}
		}
	}

	/**
	 * Compares ignoring case, and any label other than exact or beginning maps to MatchEnd. It
	 * returns the enum's int code, which the executive's value methods take.
	 */
	private int getMatchMode() {
		String match = matchChoice.getSelectedText();
		Theme.MatchMode matchMode;

		if (match.equalsIgnoreCase("exact")) {
			matchMode = Theme.MatchMode.MatchExact;
		} else if (match.equalsIgnoreCase("beginning")) {
			matchMode = Theme.MatchMode.MatchBeginning;
		} else {
			matchMode = Theme.MatchMode.MatchEnd;
		}

		return matchMode.code;
	}

	/**
	 * Binds the same four keys as the plain field to the combo editor. An InputMap entry for a
	 * keystroke is replaced on each registration, so repeated calls from the popup listener do not
	 * stack.
	 */
	private void registerPopupKeys(AbstractAction hideAction, AbstractAction findNextAction,
								   AbstractAction findPreviousAction) {
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_FOCUSED);
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				registerKeyboardAction(findNextAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_FOCUSED);
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				registerKeyboardAction(findPreviousAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_FOCUSED);
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				registerKeyboardAction(hideAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);
	}

	private void unregisterPopupKeys() {
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		((JTextField) historyComboBox.getEditor().getEditorComponent()).
				unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	protected JTextField createTextField() {
		return new JTextField();
	}

	/**
	 * Editable so the user can type a new query as well as pick an old one.
	 */
	protected JComboBox createComboBox() {
		JComboBox comboBox = new JComboBox();
		comboBox.setEditable(true);
		return comboBox;
	}

	/**
	 * Not focusable, so a click leaves keyboard focus in the search input.
	 */
	protected AbstractButton createCloseButton(AbstractAction hideAction) {
		AbstractButton buttonClose = new ResourceJideButton2(Icons.CLOSE_WORKSPACE.getSmallIcon(), "Close",
				Messages.WaveformFindBar_CLOSE);
		buttonClose.addActionListener(hideAction);
		buttonClose.setRequestFocusEnabled(false);
		buttonClose.setFocusable(false);

		return buttonClose;
	}

	protected AbstractButton createFindNextButton(AbstractAction findNextAction) {
		// Starts disabled; updateSearchState or validateValue enables it once the input passes.
		AbstractButton b = new JButton("Next");
		b.setMnemonic('n');
		b.setToolTipText(getResourceString("SearchableBar.findNext.tooltip"));
		b.setRequestFocusEnabled(false);
		b.setFocusable(false);
		b.addActionListener(findNextAction);
		b.setEnabled(false);
		return b;
	}

	protected AbstractButton createFindPrevButton(AbstractAction findPrevAction) {
		AbstractButton b = new JButton("Previous");
		b.setMnemonic('p');
		b.setToolTipText(getResourceString("SearchableBar.findPrevious.tooltip"));
		b.setRequestFocusEnabled(false);
		b.setFocusable(false);
		b.addActionListener(findPrevAction);
		b.setEnabled(false);
		return b;
	}

	protected AbstractButton createMatchCaseBox() {
		AbstractButton button = new JCheckBox(getResourceString("SearchableBar.matchCase"));
		// The mnemonic is the first character of the resource string.
		button.setMnemonic(getResourceString("SearchableBar.matchCase.mnemonic").charAt(0));
		button.setRequestFocusEnabled(false);
		button.setFocusable(false);
		button.setSelected(isMatchCase());
		button.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getSource() instanceof AbstractButton) {
					// Toggling re-runs validation with the new case rule, then records the current
					// text in the history.
					setMatchCase(((AbstractButton) e.getSource()).isSelected());
					updateSearchState();
					addToHistory(getSearchingText());
				}
			}
		});
		button.setOpaque(false);
		return button;
	}

	protected String getResourceString(String key) {
		// Loads the bundle in English on every call; a missing key raises
		// MissingResourceException.
		return ResourceBundle.getBundle("com.jidesoft.swing.swing", Locale.ENGLISH).getString(key);
	}

	public interface SearchBarListener {
		void onClose3();
	}

	/**
	 * The visible input wins: the plain field if shown, else the combo editor's item, with null
	 * read as "", and "" when neither is visible.
	 */
	public String getSearchingText() {
		if (searchField != null && searchField.isVisible()) {
			return searchField.getText();
		} else if (historyComboBox != null && historyComboBox.isVisible()) {
			Object item = historyComboBox.getEditor().getItem();
			return item == null ? "" : item.toString();
		}
		else {
			return "";
		}
	}

	/**
	 * Example with max 3 and history [a, b, c]: adding "a" moves it to the end, giving [b, c, a];
	 * adding "d" instead gives [a, b, c, d], then drops the oldest to [b, c, d], shown as d, c, b.
	 * Text equal to the last entry changes nothing.
	 */
	private void addToHistory(String text) {
		if (text == null || text.length() == 0) {
			return;
		}

		if (searchHistory == null) {
			searchHistory = new ArrayList<String>();
		}

		// The first entry replaces the model with just itself, so the blank entry from
		// setSearchHistory disappears.
		if (searchHistory.size() <= 0) {
			searchHistory.add(text);
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			model.addElement(text);
			historyComboBox.setModel(model);
		} else if (!JideSwingUtilities.equals(searchHistory.get(searchHistory.size() - 1), text)) {
			searchHistory.remove(text);
			searchHistory.add(text);
			if (getMaxHistoryLength() > 0) {
				// Each call adds at most one entry, so removing one oldest entry is enough to stay
				// within the cap.
				if (searchHistory.size() > getMaxHistoryLength()) {
					searchHistory.remove(0);
				}
			}

			DefaultComboBoxModel model = new DefaultComboBoxModel();
			for (int i = searchHistory.size() - 1; i >= 0; i--) {
				model.addElement(searchHistory.get(i));
			}
			historyComboBox.setModel(model);
		}
	}

	public int getMaxHistoryLength() {
		return maxHistoryLength;
	}

	public boolean isMatchCase() {
		return matchCase;
	}

	public void setMatchCase(boolean matchCase) {
		this.matchCase = matchCase;
	}

	/**
	 * Changes the limit of how many search history item will be retained.
	 *
	 * @param maxHistoryLength the max history length.
	 */
	public void setMaxHistoryLength(int maxHistoryLength) {
		// An unchanged value fires no event and leaves the inputs alone.
		if (this.maxHistoryLength != maxHistoryLength) {
			int old = this.maxHistoryLength;
			this.maxHistoryLength = maxHistoryLength;
			// The swap carries the current text across, so the query survives a switch between
			// field and combo box.
			if (getMaxHistoryLength() == 0) {
				findLabel.setLabelFor(searchField);
				searchField.setVisible(true);
				Object item = historyComboBox.getEditor().getItem();
				searchField.setText(item == null ? "" : item.toString());
				historyComboBox.setVisible(false);
			} else if (!historyComboBox.isVisible()) {
				findLabel.setLabelFor(historyComboBox);
				historyComboBox.setVisible(true);
				historyComboBox.getEditor().setItem(searchField.getText());
				searchField.setVisible(false);
			}
			firePropertyChange(MAX_HISTORY_LENGTH, old, this.maxHistoryLength);
		}
	}

	/**
	 * Null or empty input clears the history to null. The array is copied, and the model always
	 * gets a blank entry at index 0, selected so the editor starts empty; ["a", "b"] gives "", b,
	 * a.
	 */
	public void setSearchHistory(String[] searchHistoryString) {
		if (searchHistoryString == null || searchHistoryString.length == 0) {
			searchHistory = null;
		} else {
			searchHistory = new ArrayList<String>();
			searchHistory.addAll(Arrays.asList(searchHistoryString));
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if (searchHistory != null) {
			for (int i = searchHistory.size() - 1; i >= 0; i--) {
				model.addElement(searchHistory.get(i));
			}
		}
		model.insertElementAt("", 0);
		historyComboBox.setModel(model);
		historyComboBox.setSelectedIndex(0);
	}

	/**
	 * Only the visible input gets focus.
	 */
	public void focusSearchField() {
		if (searchField != null && searchField.isVisible()) {
			searchField.requestFocus();
		}
		if (historyComboBox != null && historyComboBox.isVisible()) {
			historyComboBox.requestFocus();
		}
	}

	/**
	 * The parameter shadows the field, which changes only through the Find By listener when the
	 * selection actually changes. The radix is first set from the executive's selected object.
	 */
	public void updateFindByFromSettings(boolean findByValue) {
		setRadixFromKey(waveform.executive.getSelectedObjectRadix());

		if (findByChoice != null) {
			if (findByValue) {
				findByChoice.setSelectedItem("Value");
			} else {
				findByChoice.setSelectedItem("Name");
			}
		}
	}

	/**
	 * Acts only in value mode: a running task keeps the buttons off and clears the status;
	 * otherwise the input is re-checked when isWaveform is true.
	 */
	public void refreshValueSearch(boolean isWaveform) {
		if (findByValue) {
			if (AppEnvironment.isTaskRunning()) {
				disableFindButtons();
				clearStatus();
			} else if (isWaveform) {
				validateValue();
			}
		}
	}

	/**
	 * canFindValue returns a message when a value search cannot run; only when it returns none and
	 * there is text is the pattern itself checked. With no message at all, including empty text,
	 * the buttons are enabled.
	 */
	private void validateValue() {
		String searchValue = waveform.executive.canFindValue();
		// success here means only that the executive raised no general objection.
		boolean success = searchValue.isEmpty();

		if (!StringUtils2.isNotEmpty(searchValue) && StringUtils2.isNotEmpty(getSearchingText())) {
			searchValue = waveform.executive.isFindValuePatternValid(getSearchingText(),
					getRadixKey(), getMatchMode());
		}

		if (StringUtils2.isNotEmpty(searchValue)) {
			disableFindButtons();

			// Red background and tooltip mark the input only when the error came from the pattern
			// check.
			if (success) {
				historyComboBox.setBackground(Color.RED);
				historyComboBox.setToolTipText(searchValue);
			}

			showStatus(searchValue, Icons.ERROR.getIcon());
		} else {
			// Restores the hint tooltip that a pattern error replaced.
			historyComboBox.setToolTipText("<html>Value to find <br/> . matches any digit</html>");

			enableFindButtons();
			clearStatus();
		}
	}


	private void disableFindButtons() {
		findNextButton.setEnabled(false);
		findPrevButton.setEnabled(false);
	}

	private void enableFindButtons() {
		findNextButton.setEnabled(true);
		findPrevButton.setEnabled(true);
	}

	private void showStatus(String statusString, Icon icon) {
		statusLabel.setIcon(icon);
		statusLabel.setText(statusString);
		statusLabel.setToolTipText(statusString);
	}

	/**
	 * The combo's editor component has its own background, so it is reset along with the combo box
	 * and the plain field.
	 */
	private void clearStatus() {
		statusLabel.setIcon(null);
		searchField.setBackground(UIDefaultsLookup.getColor("TextField.background"));
		historyComboBox.setBackground(UIDefaultsLookup.getColor("TextField.background"));
		historyComboBox.getEditor().getEditorComponent().setBackground(UIDefaultsLookup.getColor("TextField.background"));
		statusLabel.setText("");
	}

	/**
	 * Background task that searches for the next or previous occurrence of a signal value.
	 */
	private class ValueSearchTask extends MessageDialogBase {
		/**
		 * True searches forward through findNextValue, false backward through findPreviousValue.
		 */
		private boolean forward;
		/**
		 * Set by performTask; a non-empty value is shown as an error when the task finishes.
		 */
		private String foundMessage;

		private ValueSearchTask(boolean forward) {
			this.forward = forward;
		}

		@Override
		public String getTitle() {
			return "Find Value";
		}

		@Override
		public String getDescription() {
			return "Searching for waveform value";
		}

		@Override
		public void performTask() {
			if (forward) {
				foundMessage = waveform.executive.findNextValue(getSearchingText(), getRadixKey(),
						getMatchMode());
			} else {
				foundMessage = waveform.executive.findPreviousValue(getSearchingText(), getRadixKey(),
						getMatchMode());
			}
		}

		@Override
		public void onFinished(int task) {
			super.onFinished(task);

			// Buttons are enabled whatever the result; the status changes only when a message came
			// back.
			enableFindButtons();

			if (StringUtils2.isNotEmpty(foundMessage)) {
				showStatus(foundMessage, Icons.ERROR.getIcon());
			}

		}
	}
}
