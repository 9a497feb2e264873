package ui.utils.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.dlg.base.MessageDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Message dialog showing lines in a read-only numbered text area, with an optional "Don't show
 * again" checkbox.
 */
public class TextListDialog extends MessageDialog  {
	
	private String title;
	private JScrollPane scrollPane;
	private JPanel panel;
	private String dontShowKey;
	private JCheckBox dontShowAgain;
	
	/**
	 * Create a new dialog without a "Don't show again" checkbox.
	 * 
	 * @param parent
	 *            The parent component.
	 * @param title
	 *            The dialog title.
	 * @param message
	 *            The text returned by {@link #getTitleText()}.
	 * @param borderTitle
	 *            The title of the border around the text list.
	 * @param textList
	 *            The lines to display.
	 * @param optionType
	 *            Controls the types of content buttons displayed on the bottom side of the dialog box.
	 */
	public TextListDialog(final Component parent, String title, final String message, String borderTitle, final Collection<String> textList, int optionType) {
		super(parent, optionType, title);
		setup(message, borderTitle, textList, optionType, null);
	}
	
	/**
	 * Create a new dialog.
	 * 
	 * @param parent
	 *            The parent component.
	 * @param title
	 *            The dialog title.
	 * @param message
	 *            The text returned by {@link #getTitleText()}.
	 * @param borderTitle
	 *            The title of the border around the text list.
	 * @param textList
	 *            The lines to display.
	 * @param optionType
	 *            Controls the types of content buttons displayed on the bottom side of the dialog box.
	 * @param dontShowKey
	 *            The setting cleared when "Don't show again" is checked; null for no checkbox.
	 */
	public TextListDialog(final Component parent, String title, final String message, String borderTitle, final Collection<String> textList, int optionType, String dontShowKey) {
		super(parent, optionType, title);
		setup(message, borderTitle, textList, optionType, dontShowKey);
	}
	
	/**
	 * Fields read by createContentPanel and createBodyComponent are assigned before init().
	 */
	public void setup(String message, String borderTitle, final Collection<String> textList, int optionType, String dontShowKey) {
		// Stored as the text returned by getTitleText; the window title was passed to the
		// superclass separately.
		this.title = message;
		this.dontShowKey = dontShowKey;
		
		scrollPane = new ScrollPane(buildTextArea(textList));
		scrollPane.setBorder(BorderFactory.createCompoundBorder( 		
				ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5),
				new TitledBorder2(borderTitle)
		));
		
		init();
		setPreferredSize(ComponentUtils.scaledDimension(650, 300));
		// The dismiss button starts hidden; showButtons makes it visible again.
		if (getDismissButton() != null)
			getDismissButton().setVisible(false);
	}
	
	private NumberedTextArea buildTextArea(Collection<String> textList) {
		// textList must not be null; capacity assumes about 40 characters per line. Every line,
		// the last included, ends with a newline, and an empty collection gives empty text.
		StringBuilder sb = new StringBuilder(textList.size() * 40);
		for (String string : textList) {
			sb.append(string + "\n");
		}
		NumberedTextArea area = new NumberedTextArea(true, (Resource2) null);
		
		area.setText(sb.toString());
		area.setEditable(false);
		// Keeps the first lines in view after the text is set.
		area.scrollToTop();
		
		return area;
	}

	@Override
	protected JPanel createContentPanel() {
		this.panel = new JPanel(new BorderLayout());
		panel.add(createBodyComponent());
		
		//add 'don't show again' checkbox
		if (dontShowKey != null) {
			dontShowAgain = new CheckBox("Don't show this dialog again", Messages.HFilesDialog_DONT_SHOW_THIS_DIALOG_AGAIN);
			panel.add(dontShowAgain, BorderLayout.SOUTH);
		}
		return panel;
	}
	
	@Override
	protected String getTitleText() {
		return title;
	}
	
	@Override
	protected Component createBodyComponent() {
		return scrollPane;
	}
	
	public JPanel getPanel() {
		return panel;
	}

	public void showButtons() {
		if (getDismissButton() != null) {
			getDismissButton().setVisible(true);
		}
		
	}

	@Override
	public void submit() {
		// The setting is written false only when the checkbox exists and is checked; otherwise it
		// is left unchanged, and submit always continues.
		if (dontShowKey != null && dontShowAgain != null && dontShowAgain.isSelected()) {
			ColorScheme.getInstance().putBoolean(dontShowKey, false);
		}
		super.submit();
	}
	
}
