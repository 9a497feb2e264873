/*
 * Shows a small form for the editor's tab settings and moves its values to and from the static
 * ColorScheme settings. The form has two checkboxes: always indent the line when there is a
 * selection, and use the tab character. It also has a two-digit tab size field. createContent
 * builds the controls, makes this panel the action listener of both checkboxes, hangs a
 * TabSizeListener on the field's document and then calls loadSettings to fill everything from
 * ColorScheme. Each edit fires a boolean property change whose new value tells whether that
 * control now differs from the stored setting. saveSettings writes all three values back only when
 * isModified finds a difference. The use-tab checkbox shows the inverse of ColorScheme's
 * replace-tab-with-space flag.
 */
package ui.views.codeedit;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.FormattedInputField;

public class TabOptionsPanel extends JComponent implements ActionListener 
{
	/**
	 * Fired when alwaysIndentCheckBox is clicked; the new value is true when the box now differs
	 * from ColorScheme.isAlwaysTabLineIfSelection.
	 */
	public static final String ALWAYS_TAB_LINE_PROPERTY = "alwaysTabLineIfSelection";

	/**
	 * Fired when replaceTabCheckBox is clicked; the new value is true when the use-tab choice
	 * differs from the stored setting.
	 */
	public static final String USE_TABS_PROPERTY = "useTabs";

	/**
	 * Fired by TabSizeListener on every edit of the size field; the new value is true when
	 * getTabSize differs from ColorScheme.getTabSize.
	 */
	public static final String TAB_SIZE_PROPERTY = "tabSize";

	private JPanel panel;
	private CheckBox replaceTabCheckBox;
	private CheckBox alwaysIndentCheckBox;
	private FormattedInputField tabSizeField;
	private JLabel tabSizeLabel;

	public TabOptionsPanel() {
		setLayout(new GridLayout());
		this.add(createContent());
	}

	public boolean isTabSizeEmpty() {
		return (tabSizeField.getText().trim().isEmpty());
	}

	/**
	 * Falls back to 1 when the text is empty, blank or not numeric; trim drops the blank
	 * placeholders the mask leaves, so "8 " gives 8.
	 */
	public int getTabSize() {
		int result = 1;
		try {
			final String sizeInStr = tabSizeField.getText().trim();
			if (!sizeInStr.isEmpty()) {
				if(StringUtils2.isNumeric(sizeInStr)){
					result = Integer.parseInt(sizeInStr);
				}
			}
		} catch (final NumberFormatException e) {
			// keep the default size
		}
		return result;
	}

	/**
	 * The box reads "Use tab character", so a selected box means tabs are kept and this returns
	 * false.
	 */
	public boolean isReplaceTabWithSpace() {
		return !replaceTabCheckBox.isSelected();
	}

	public boolean isAlwaysIndentSelected() {
		return alwaysIndentCheckBox.isSelected();
	}

	/**
	 * The size is compared through getTabSize, so an empty field counts as 1 and is unmodified
	 * only when the stored size is 1.
	 */
	public boolean isModified() {
		final boolean _alwaysTabLine_modified = (ColorScheme
				.isAlwaysTabLineIfSelection() != isAlwaysIndentSelected());
		final boolean _useTabs_modified = (ColorScheme.isReplaceTabWithSpace() != isReplaceTabWithSpace());
		final boolean _tabSize_modified = (ColorScheme.getTabSize() != getTabSize());

		return _alwaysTabLine_modified || _useTabs_modified
				|| _tabSize_modified;
	}

	/**
	 * Returns whether anything was written, so a caller can tell if the settings changed.
	 */
	public boolean saveSettings() {
		if (isModified()) {
			ColorScheme.setTabSize(getTabSize());
			ColorScheme.setReplaceTabWithSpace(isReplaceTabWithSpace());
			ColorScheme.setAlwaysTabLineIfSelection(isAlwaysIndentSelected());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// JComponent.setEnabled does not reach child components, so each control is switched by
		// hand.
		alwaysIndentCheckBox.setEnabled(enabled);
		replaceTabCheckBox.setEnabled(enabled);
		tabSizeField.setEnabled(enabled);
		tabSizeLabel.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each branch fires with old value !newValue, so the two values differ and the event is
		// always delivered. Example: stored replace-with-space true means stored use-tabs false;
		// ticking the box gives true != false, so USE_TABS_PROPERTY goes from false to true.
		final Object source = e.getSource();
		if (source instanceof CheckBox) {
			if (source.equals(replaceTabCheckBox)) {
				final boolean newValue = (((CheckBox) source).isSelected() != !ColorScheme.isReplaceTabWithSpace());
				super.firePropertyChange(USE_TABS_PROPERTY, !newValue, newValue);
			}
			else if (source.equals(alwaysIndentCheckBox)) {
				final boolean newValue = (((CheckBox) source).isSelected() != ColorScheme
						.isAlwaysTabLineIfSelection());
				super.firePropertyChange(ALWAYS_TAB_LINE_PROPERTY, !newValue, newValue);
			}
		}
	}

	/**
	 * setText also runs TabSizeListener, so loading fires a TAB_SIZE_PROPERTY event.
	 */
	public void loadSettings() {
		alwaysIndentCheckBox.setSelected(ColorScheme
				.isAlwaysTabLineIfSelection());
		replaceTabCheckBox.setSelected(!ColorScheme
				.isReplaceTabWithSpace());
		tabSizeField.setText(Integer
				.toString(ColorScheme.getTabSize()));
	}

	protected FormPanel createContent() {
		int rowIndex = 0;

		final FormPanel formPanel = new FormPanel();
		String label = null;
		Resource2 tip = null;
		boolean flat = true;

		label = "Always indent the line if there is a selection";
		tip = Messages.TabOptions_WHOLE_LINE_WILL_BE_INDENTED_IF; 
		final boolean alwaysTabLine = ColorScheme
				.isAlwaysTabLineIfSelection();
		// rowIndex++ puts the controls on rows 0, 1 and 2, the last being the tab-size box.
		alwaysIndentCheckBox = formPanel.addCheckBox(0, rowIndex++, label, alwaysTabLine, tip, true, flat);
		alwaysIndentCheckBox.setMnemonic('A');
		alwaysIndentCheckBox.addActionListener(this);

		label = "Use tab character";
		tip = Messages.TabOptions_USE_TAB_CHARACTER;
		// This initial selection is the flag itself, not its inverse; loadSettings below resets
		// the box before the panel is shown.
		final boolean replaceTabWithSpace = ColorScheme.isReplaceTabWithSpace();
		replaceTabCheckBox = formPanel.addCheckBox(0, rowIndex++, label, replaceTabWithSpace, tip, true, flat);
		replaceTabCheckBox.setMnemonic('U');
		replaceTabCheckBox.addActionListener(this);

		label = "Tab Size";
		tip = Messages.TabOptions_TAB_SIZE;
		tabSizeField = new FormattedInputField(tip);
		try {
			// The mask "##" admits at most two digits, so a typed size can be at most 99.
			final MaskFormatter tabSizeFormatter = new MaskFormatter("##");
			tabSizeFormatter.install(tabSizeField);
			// PERSIST keeps the typed text when focus leaves instead of reverting it, so
			// getTabSize reads what the user sees.
			tabSizeField
					.setFocusLostBehavior(JFormattedTextField.PERSIST);
		} catch (final java.text.ParseException ex) {
			// If the mask cannot be built, a plain field without a mask or tooltip resource takes
			// the field's place, and the listener and sizing below attach to it.
			tabSizeField = new FormattedInputField((Resource2) null);
		}
		tabSizeField.getDocument().addDocumentListener(new TabSizeListener(this));
		tabSizeField.setColumns(2);
		// Capping the maximum at the two-column preferred size keeps the horizontal box from
		// stretching the field.
		tabSizeField.setMaximumSize(tabSizeField.getPreferredSize());

		tabSizeLabel = new RecordableLabel("Tab size: ");// label
		tabSizeLabel.setDisplayedMnemonic('s');
		tabSizeLabel.setLabelFor(tabSizeField);

		// Runs only after all three controls exist, since loadSettings writes into each of them.
		loadSettings();

		final Box box = Box.createHorizontalBox();
		box.add(tabSizeLabel);
		box.add(tabSizeField);
		box.setAlignmentX(0);
		formPanel.addComponentRow(0, rowIndex++, box, flat);

		return formPanel;
	}

	/**
	 * Holds the panel only weakly, so this listener, registered on the panel's own field, does not
	 * by itself keep the panel reachable.
	 */
	private static class TabSizeListener implements DocumentListener {
		private java.lang.ref.WeakReference< TabOptionsPanel > panelRef;
		
		TabSizeListener( TabOptionsPanel panel ) {
			this.panelRef = new java.lang.ref.WeakReference< TabOptionsPanel >( panel );
		}
		
		@Override
		public void insertUpdate(DocumentEvent e) {
			onTabSizeChanged(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			onTabSizeChanged(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			onTabSizeChanged(e);
		}

		/**
		 * All three document callbacks end here; the change is re-fired as a property change on
		 * the panel.
		 */
		private void onTabSizeChanged(final DocumentEvent e) {
			final boolean tabSizeModified = (panelRef.get().getTabSize() != ColorScheme
					.getTabSize());
			panelRef.get().firePropertyChange(TAB_SIZE_PROPERTY, !tabSizeModified,
					tabSizeModified);
		}
	}

}
