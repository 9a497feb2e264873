package ui.views.qor2;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FormPanel;
import ui.project.Design;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Base panel for viewing information about an item of the QoR suggestions report.
 */
public abstract class SuggestionItem extends SectionPanel implements ActionListener
{
	/**
	 * Base for section panels whose content depends on the report model and on the project's
	 * design.
	 */
	protected FloorplanView project;
	protected QorSuggestionsView view;
	protected RqsSuggestionsModel section3;
	protected String subtitle;
	protected String key;

	private TextPanel contentPanel;

	/**
	 * Constructor
	 *
	 * @param project the project associated with the item.
	 * @param view the suggestions view owning the item.
	 * @param key the topmost level key used to lookup item specific information from the model.
	 * @param title the text for the title of the item.
	 * @param section the data model of the report.
	 */
	public SuggestionItem(FloorplanView project, QorSuggestionsView view, String key, String title, RqsSuggestionsModel section)
	{
		this(project, view, key, title, section, "");
	}

	/**
	 * Constructor
	 *
	 * @param project the project associated with the item.
	 * @param view the suggestions view owning the item.
	 * @param key the topmost level key used to lookup item specific information from the model.
	 * @param title the text for the title of the item.
	 * @param section the data model of the report.
	 * @param subtitle the description to be displayed to the right of the title.
	 */
	public SuggestionItem(FloorplanView project, QorSuggestionsView view, String key, String title, RqsSuggestionsModel section, String subtitle)
	{
		// All fields are set before rebuildView so that it can read them. Fields declared in a
		// subclass are not yet initialized while this constructor runs.
		super(project, title, true);
		this.project = project;
		this.view = view;
		this.key = key;
		this.section3 = section;
		this.subtitle = subtitle;

		rebuildView();
	}

	protected RqsSuggestionsModel getSection2()
	{
		return section3;
	}

	protected Design getProjectInfo()
	{
		// Requires a non-null project.
		return project.getProjectBase();
	}

	protected DeviceInfo getDeviceModel()
	{
		return project.getDesign().getPart();
	}

	/**
	 * Sets the main panel containing the UI elements describing the item.
	 *
	 * @param content the panel with the description of the item.
	 */
	protected void setContent(TextPanel content)
	{
		this.contentPanel = content;
	}

	/**
	 * Gets the main panel of the UI describing the item.
	 *
	 * @return the UI describing the item.
	 */
	protected TextPanel getContent()
	{
		return contentPanel;
	}

	/**
	 * Helper method to add a labelled text field on a FormPanel, with an empty border and no background.
	 *
	 * @param form the panel to add the field to
	 * @param key the resource key to lookup
	 * @param label the label information to add
	 * @param row the row index on the panel
	 * @param quoteLabel the flag if the label information should be quoted
	 * @return the text field created.
	 */
	protected ResourceTextField createCheckBox(FormPanel form, String key, String label, int row, boolean quoteLabel)
	{
		// The field is placed in column 0 of the given row. It has no border or background, so it
		// reads like a label.
		ResourceTextField t = form.addTextFieldWithLabel(0, row, key, label, quoteLabel);
		t.setBorder(ComponentUtils.createEmptyBorder());
		t.setOpaque(false);

		return t;
	}

	/**
	 * Creates a panel for a formatted layout.  It instantiates an FormPanel and provides some default
	 * settings, such as setting the margins and background color to transparent.
	 *
	 * @return the panel with the uniform layout.
	 */
	protected FormPanel createPanel()
	{
		// Uses a margin of 3 pixels on every side.
		FormPanel panel = new FormPanel(null,  new Insets(3, 3, 3, 3));
		panel.setOpaque(false);

		return panel;
	}

	/**
	 * Refreshes the item when an action event is received.
	 *
	 * @param evt the action event.
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Any action event, whatever its source, triggers a refresh.
		refresh();
	}

	/**
	 * Clean up any left over objects.
	 */
	@Override
	public void cleanup() {
		// After cleanup, getSection2 returns null. The content panel is cleaned up only if
		// setContent was called.
		super.cleanup();
		section3 = null;

		if (null != contentPanel) {
			contentPanel.cleanup();
		}
	}
}
