package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.text.TextFormatter;

/**
 * A dialog that displays basic info alert messages with an icon corresponding to the type of the alert - info, warning, error - and the
 * message.
 */
public class MessageOptionDialog extends BaseDialog
{
	/** Option to 'don't show again' the warning message */
	protected CheckBox dontShowAgain;
	private Resource2 m_resource;

	/** The label which displays the info message */
	private HtmlTextPane messageLabel;

	/**
	 * Creates a new MessageOptionDialog.
	 *
	 * @param parent the parent component (e.g. main window) to center the dialog over
	 * @param type the type of message: JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE
	 * @param message the message
	 * @param title the dialog title
	 * @param modal whether the dialog is modal
	 * @param resource the help resource of the dialog
	 */
	public MessageOptionDialog(Component parent, int type, String message, String title, boolean modal, Resource2 resource)
	{
		// Uses the shared default wrap width, so the message wraps the same as in other dialogs
		// built this way.
		this(parent, type, message, title, StringUtils2.getDefaultPreferredWidth(), modal, resource);
	}

	/**
	 * Creates a new MessageOptionDialog.
	 *
	 * @param parent the parent component (e.g. main window) to center the dialog over
	 * @param type the type of message: JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE
	 * @param message the message
	 * @param title the dialog title
	 * @param modal whether the dialog is modal
	 * @param i_preferredWidth the dialog preferred width
	 * @param resource the help resource of the dialog
	 */
	public MessageOptionDialog(Component parent, int type, String message, String title, int i_preferredWidth,
			boolean modal, Resource2 resource)
	{
		// DEFAULT_OPTION is the button set used when the caller does not choose one.
		this(parent, type, message, title, i_preferredWidth, modal, BaseDialog.OptionType.DEFAULT_OPTION, resource);
	}

	/**
	 * Creates a new MessageOptionDialog.
	 *
	 * @param parent the parent component (e.g. main window) to center the dialog over
	 * @param type the type of message: JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE
	 * @param message the message
	 * @param title the dialog title
	 * @param modal whether the dialog is modal
	 * @param optiontype the option type
	 * @param resource the help resource of the dialog
	 */
	public MessageOptionDialog(Component parent, int type, String message, String title, boolean modal,
			BaseDialog.OptionType optiontype, Resource2 resource)
	{
		this(parent, type, message, title, StringUtils2.getDefaultPreferredWidth(), modal, optiontype, resource);
	}

	/**
	 * Creates a new MessageOptionDialog.
	 *
	 * @param parent the parent component (e.g. main window) to center the dialog over
	 * @param type the type of message: JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE
	 * @param message the message
	 * @param title the dialog title
	 * @param i_preferredWidth the dialog preferred width
	 * @param modal whether the dialog is modal
	 * @param optiontype the option type
	 * @param resource the help resource of the dialog
	 */
	public MessageOptionDialog(Component parent, int type, String message, String title, int i_preferredWidth,
			boolean modal, BaseDialog.OptionType optiontype, Resource2 resource) {

		// The base dialog must be constructed before the layout is built, because buildLayout
		// installs the content pane on this dialog.
		super(parent, title, modal, optiontype);

		// The layout has to be built before setResource runs, because setResource attaches the
		// description tip only once messageLabel exists.
		buildLayout(type, message, i_preferredWidth, resource);
		// Save the help resource
		setResource(resource);
	}

	/**
	 * The resource is always stored, but the tip is attached only when the resource is non-null,
	 * the label is built and description tips are enabled.
	 */
	protected void setResource( Resource2 resource)
	{
		m_resource=resource;
		if ((resource!=null) && (messageLabel!=null) && (AppSettings.isDescriptionTipEnabled()))
			ToolTipUtils.setDescriptionTip(messageLabel, resource);
	}

	public Resource2 getResource()
	{
		return m_resource;
	}

	/**
	 * Lays out the dialog's main panel
	 */
	private void buildLayout(int type, String message, int i_preferredWidth, Resource2 resource)
	{
		JPanel wContentPanel = new JPanel(new BorderLayout());

		JPanel wInfoPanel = createContent(type, message, i_preferredWidth, resource);
		JPanel wButtonPanel = buildButtonPanel();

		wContentPanel.add(wInfoPanel, BorderLayout.CENTER);
		wContentPanel.add(wButtonPanel, BorderLayout.SOUTH);

		// This is a floor size, scaled for the display, so short messages still get a dialog of at
		// least 450 x 240 before scaling.
		wContentPanel.setMinimumSize(ComponentUtils.scaledDimension(450, 240));

		setResizable(false);
		setContentPane(wContentPanel);
		setRootPaneFocus(true);
	}

	/**
	 * Creates the content panel ( icon and message )
	 */
	protected JPanel createContent(int type, String message, int i_preferredWidth, Resource2 resource)
	{
		JPanel wContentPanel = new JPanel(new BorderLayout());
		wContentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(22, 19, 10, 20));

		// The message is wrapped to the preferred width first and only then converted to HTML.
		String wFormattedMessage = TextFormatter.toHtml(StringUtils2.wrap(message, i_preferredWidth));
		messageLabel = new HtmlTextPane(wFormattedMessage, resource);

		// Any other type, such as JOptionPane.PLAIN_MESSAGE, matches no case and leaves the icon
		// null.
		Icon wIcon = null;
		switch (type)
		{
			case JOptionPane.INFORMATION_MESSAGE:
				wIcon = UIManager.getIcon("OptionPane.informationIcon");
				break;
			case JOptionPane.WARNING_MESSAGE:
				wIcon = UIManager.getIcon("OptionPane.warningIcon");
				break;
			case JOptionPane.ERROR_MESSAGE:
				wIcon = UIManager.getIcon("OptionPane.errorIcon");
				break;
			case JOptionPane.QUESTION_MESSAGE:
				wIcon = UIManager.getIcon("OptionPane.questionIcon");
				break;
		}

		FormPanel wTopPanel = new FormPanel(false);
		// The icon and the message share row 0 of the top panel, and the post-increment leaves r
		// at 1 for the checkbox row.
		int r = 0;
		wTopPanel.addIcon(0, r, wIcon, false);
		wTopPanel.addBlankLine(1, r, false);
		wTopPanel.addComponentRow(1, r++, messageLabel, true);
		wContentPanel.add(wTopPanel, BorderLayout.NORTH);

		// This is a hook that returns null by default, in which case the CENTER area stays empty.
		JPanel wOptionPanel = createOptionPanel();
		if (wOptionPanel != null)
			wContentPanel.add(wOptionPanel, BorderLayout.CENTER);

		FormPanel wBottomPanel = new FormPanel(false);
		// The checkbox accessors below use this field without a null check, so an override of
		// createContent must still assign it.
		dontShowAgain = wBottomPanel.addCheckBox(0, r, "Don't show this dialog again", false,
				Messages.MessageWithOptionDialog_DONT_SHOW_THIS_DIALOG_AGAIN, true, true);

		wContentPanel.add(wBottomPanel, BorderLayout.SOUTH);

		return wContentPanel;
	}

	/**
	 * Sets the message in the `messageLabel`
	 * @param sMessage message
	 */
	protected void setMessage(String sMessage)
	{
		// The text is set exactly as given, without the wrapping and HTML conversion that
		// createContent applies.
		if (messageLabel!=null)
			messageLabel.setText(sMessage);
	}

	/**
	 * Returns the label which displays the message
	 *
	 * @return the message label
	 */
	protected HtmlTextPane getMessageLabel()
	{
		return messageLabel;
	}

	/**
	 * Creates and return a panel with extra options
	 *
	 * @return a panel with extra options
	 */
	protected JPanel createOptionPanel()
	{
		return null;
	}

	/**
	 * Don't show the "Don't show again" checkbox.
	 */
	public void hideDontShowAgain(){
		dontShowAgain.setVisible(false);
	}

	/**
	 * Set the text for the "Don't show again" checkbox.
	 *
	 * @param text checkbox label
	 */
	public void setDontShowAgainText(String text){
		dontShowAgain.setText(text);
	}

	/**
	 * Sets the help resource of the "Don't show again" checkbox
	 *
	 * @param resource the resource identifier
	 */
	public void setDontShowAgainResource(Resource2 resource){
		dontShowAgain.setResource(resource);
	}

	/**
	 * Selects or deselects the "Don't show again" checkbox.
	 *
	 * @param selected true to select, false to deselect
	 */
	public void setDontShowAgainSelected(boolean selected){
		dontShowAgain.setSelected(selected);
	}

	/**
	 * Returns true if "Don't show again" is checked.
	 */
	public boolean isDontShowAgainSelected(){

		return dontShowAgain.isSelected();
	}

	@Override
	public void showCentered()
	{
		// The call is queued before the dialog is shown, so it runs on the event thread only after
		// showing has begun. For a modal dialog, it is dispatched by the dialog's own event loop
		// while the dialog is open.
		SwingUtilities.invokeLater( () -> ComponentUtils.pressDefaultButton());
		super.showCentered();
	}
}
