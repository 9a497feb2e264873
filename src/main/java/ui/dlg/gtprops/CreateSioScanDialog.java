/*
 * Builds a dialog that collects the settings for a serial I/O scan on one link: description, scan
 * type, horizontal and vertical increment and range, a dwell limit given as a BER or a time, and
 * whether to run the scan. When no link is passed in, a combo box of every link from
 * FilterSettings lets the user pick one, and the current link follows its selection; otherwise the
 * link's description is shown in a text field. Edits to the description, the dwell radio buttons
 * and the scan type call updateState and onScanTypeChanged, which enable OK and the dependent
 * controls. The caller reads the results through the getters after submit.
 */
package ui.dlg.gtprops;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.LaneIterator;
import ui.data.labtools.sio.Link;
import ui.data.netvector.StringList;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

@SuppressWarnings("serial")
public class CreateSioScanDialog extends TargetWindowDialog implements
		DocumentListener {

	protected ProjectDesignWindow view;
	protected Link link;
	protected ResourceTextField descriptionField;
	private ResourceTextField linkField;
	private ResourceComboBox scanTypeBox;
	private ResourceComboBox horizontalIncrementBox;
	private ResourceComboBox horizontalRangeBox;
	private ResourceComboBox verticalIncrementBox;
	private ResourceComboBox verticalRangeBox;
	protected CheckBox runScanCheckBox;
	private ResourceRadioButton timeRadio;
	private ResourceRadioButton berRadio;
	private ResourceSpinner dwellTimeField;
	private ResourceComboBox dwellBerBox;
	private boolean timeDefault;
	private boolean initialized;
	private StringList scanTypes;
	protected ResourceComboBox linkBox;
	private static String SCAN_TYPE_BATHTUB = "1D Bathtub";
	private static String SCAN_TYPE_HOLIDAY = "8-bit Holiday Treat";
	
	/**
	 * The target falls back to the default device target and the title to CREATE_SIO_SCAN when the
	 * arguments are null. linkBox, scanTypes and timeDefault are set before initialize because
	 * createScanPanel tests linkBox and fills the scan type box from scanTypes, and
	 * createDwellPanel uses timeDefault.
	 */
	public CreateSioScanDialog(ProjectDesignWindow topWin, Link link, CommandId commandId) {		
		super(topWin.getWindow(), link != null ? link.getHwTarget() : DeviceUtils.getDefaultTarget(),
				commandId != null ? commandId.getDisplayName(true) : CommandId.CREATE_SIO_SCAN.getDisplayName(true));

		this.view = topWin;
		
		// With no link given, the first link from FilterSettings becomes the current one; this
		// path needs at least one link, because the selected item is cast to LinkItem and
		// dereferenced.
		if (link == null) {
			linkBox = new ResourceComboBox("Link", getLinkChoices().iterator(),
					PaResource.CreateSioScanDialog_LINK);
			linkBox.setSelectedIndex(0);
			this.link = ((LinkItem)linkBox.getSelectedItem()).link;
		} else {		
			this.link = link;
		}
		
		// Scan types and the dwell-time default come from the initial link's RX GT and are not
		// read again when another link is chosen in the combo box.
		this.scanTypes = this.link.getRxGt().getScanTypes();		
		this.timeDefault = this.link.getRxGt().isDwellTimeDefault();
		
		initialize(this.link);
	}
	
	/**
	 * Wraps each link from FilterSettings' iterator in a LinkItem so the combo box shows its
	 * description.
	 */
	private Collection<LinkItem> getLinkChoices() {
		ArrayList<LinkItem> result = new ArrayList<LinkItem>();
		LaneIterator iter = FilterSettings.getLinkIterator();
		while (iter.hasNext()) {
			result.add(new LinkItem(iter.nextLink()));
		}
		return result;
	}

	@Override
	protected String getTitleText() {
		return "Set the description and other properties to create and optionally run a scan on the selected link.";
	}
	
	/**
	 * The description starts as FilterSettings' default for index 0, and every insert or removal
	 * in it calls updateState. The link listener acts only on SELECTED events, ignoring the
	 * DESELECTED event that each change also fires.
	 */
	private void initialize(Link link) {
		super.init();		
		descriptionField.setText(FilterSettings.getDefaultScanDescription(0));
		descriptionField.getDocument().addDocumentListener(this);
		
		if (linkBox != null) {
			linkBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							onLinkChanged();
						}
					}
				});
		} else {
			linkField.setText(link.getDescription());
		}
		
		// The range boxes follow what the link supports, and onScanTypeChanged may then disable
		// the vertical range again for a bathtub scan.
		horizontalRangeBox.setEnabled(link.supportsHorizontalRange());
		verticalRangeBox.setEnabled(link.supportsVerticalRange());
		onScanTypeChanged();
		updateState();
	}
	
	/**
	 * Switches the current link and applies the same enabling rules as initialize, so the range
	 * boxes track the newly chosen link.
	 */
	private void onLinkChanged() {
		link = ((LinkItem)linkBox.getSelectedItem()).link;
		horizontalRangeBox.setEnabled(link.supportsHorizontalRange());
		verticalRangeBox.setEnabled(link.supportsVerticalRange());
		onScanTypeChanged();
		updateState();
	}
	
	/**
	 * toString is what the combo box displays, so each entry shows its link's description.
	 */
	private class LinkItem {
		private Link link;
				
		public LinkItem(Link link) {
			this.link = link;
		}
		
		public String toString() {
			return link.getDescription();
		}
	}

	@Override
	protected Component createBodyComponent() {
		JPanel contentPanel = new JPanel(new BorderLayout(0, 6));

		contentPanel.add(createScanPanel(), BorderLayout.CENTER);
		contentPanel.add(createDwellPanel(), BorderLayout.SOUTH);
		
		setContentPane(contentPanel);

		return contentPanel;
	}
	
	/**
	 * A 1D bathtub scan disables both vertical controls; any other type enables the vertical
	 * increment, and the vertical range only if the link supports it. Example: a non-bathtub type
	 * on a link without vertical range support leaves vertical increment on and vertical range
	 * off. The null check covers calls made before the box exists.
	 */
	private void onScanTypeChanged() {
		if (scanTypeBox != null) {
			boolean bathtubScan = scanTypeBox.getSelectedItem().toString().equals(SCAN_TYPE_BATHTUB);
			
			verticalIncrementBox.setEnabled(!bathtubScan);
			verticalRangeBox.setEnabled(!bathtubScan && link.supportsVerticalRange());
		}
	}

	protected JPanel createScanPanel() {
		JPanel result = new TextPanel(new BorderLayout());
		FormPanel scanForm = new FormPanel(false, new Insets(3, 0, 3, 0));

		int row = 0;
		// The first form row is either the link combo box or a link text field, and the
		// description takes row 1.
		if (linkBox != null) {
			scanForm.addLabelFor(0, row, "Link:", linkBox, null);
			scanForm.addComponentRow(1, row++, linkBox, true);
		} else {
			linkField = scanForm.addTextFieldWithLabel(0, row++,
					"Link: ", "", PaResource.CreateSioScanDialog_LINK, false, true);
		}

		descriptionField = scanForm.addTextFieldWithLabel(0, row,
				"Description: ", "", PaResource.CreateSioScanDialog_DESCRIPTION,
				true, true);
		result.add(scanForm, BorderLayout.NORTH);

		JPanel scanPropertiesPanel = new TextPanel(new BorderLayout(0, 6));
		scanPropertiesPanel.setBorder(ComponentUtils
				.createTopPaddedBorder(ComponentUtils
						.createTitledBorder("Scan Properties")));
		FormPanel scanPropertiesForm = new FormPanel(false, new Insets(3, 0, 0, 0));
		
		// Rows restart at 0 in the separate Scan Properties form: scan type, horizontal increment,
		// horizontal range, vertical increment and vertical range take rows 0 to 4.
		row = 0;
		scanTypeBox = scanPropertiesForm.addComboBoxWithLabel(0, row++, "Scan type: ", 
				PaResource.CreateSioScanDialog_SCAN_TYPE, scanTypes.iterator(), false, true);
		scanTypeBox.setSelectedIndex(0);
		
		// The listener is added after the first selection; initialize applies the first
		// selection to the vertical controls.
		scanTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onScanTypeChanged();
			}
		});

		horizontalIncrementBox = scanPropertiesForm.addComboBoxWithLabel(0, 
				row++,"Horizontal increment: ", 
				PaResource.CreateSioScanDialog_HORIZONTAL_INCREMENT, HwScan.getHorizontalIncrements().valueIterator(), false, true);
		// Each combo box lists HwScan's values and preselects HwScan's default for it.
		horizontalIncrementBox.setSelectedItem(HwScan.getDefaultHorizontalIncrement());
		
		horizontalRangeBox = scanPropertiesForm.addComboBoxWithLabel(0, 
				row++,"Horizontal range: ", 
				PaResource.CreateSioScanDialog_HORIZONTAL_RANGE, HwScan.getHorizontalRanges().valueIterator(), false, true);
		horizontalRangeBox.setSelectedItem(HwScan.getDefaultHorizontalRange());
		
		verticalIncrementBox = scanPropertiesForm.addComboBoxWithLabel(0, 
				row++,"Vertical increment: ", 
				PaResource.CreateSioScanDialog_VERTICAL_INCREMENT, HwScan.getVerticalIncrements().valueIterator(), false, true);
		verticalIncrementBox.setSelectedItem(HwScan.getDefaultVerticalIncrement());
		
		verticalRangeBox = scanPropertiesForm.addComboBoxWithLabel(0, 
				row,"Vertical range: ", 
				PaResource.CreateSioScanDialog_VERTICAL_RANGE, HwScan.getVerticalRanges().valueIterator(), false, true);
		verticalRangeBox.setSelectedItem(HwScan.getDefaultVerticalRange());
		
		scanPropertiesForm.setPreferredWidth(ComponentUtils
				.scaleFloat(400.0F));
		scanPropertiesPanel.add(scanPropertiesForm, BorderLayout.WEST);
		scanPropertiesPanel.add(Box.createHorizontalGlue(), BorderLayout.EAST);
		
		result.add(scanPropertiesPanel, BorderLayout.CENTER);
		
		return result;
	}
	
	 protected JPanel createDwellPanel() {
		JPanel result = new JPanel(new BorderLayout());
		ActionListener dwellListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				updateState();
			}
		};

		JPanel dwellPropertiesPanel = new TextPanel(new BorderLayout(0, 6));
		
		dwellPropertiesPanel.setBorder(ComponentUtils
				.createTitledBorder("Dwell"));
		FormPanel dwellSettingsForm = new FormPanel(false, new Insets(3, 0, 0, 0));
	
		int row = 0;
		// BER and Time share one ButtonGroup, so selecting one clears the other, and each click
		// reaches updateState through dwellListener.
		ButtonGroup dwellGroup = new ButtonGroup();
		berRadio = dwellSettingsForm.addRadioButton(0, row, "BER:", PaResource.CreateSioScanDialog_BER, dwellGroup,
				true, true, false);
		berRadio.addActionListener(dwellListener);
		String tooltip = "Dwell BER (Bit Error Rate) to be achieved";
		
		dwellBerBox = dwellSettingsForm.addComboBoxWithLabel(1, row++, "",
				PaResource.CreateSioScanDialog_DWELL_BER, HwScan.getDwellBers().valueIterator(), false, true);
		dwellBerBox.setSelectedItem(HwScan.getDefaultDwellBer());
		
		// timeDefault, read from the link's RX GT, is passed to both the Time radio and the
		// spinner; the radio sits on row 1 beside the spinner.
		timeRadio = dwellSettingsForm.addRadioButton(0, row, "Time:", PaResource.CreateSioScanDialog_TIME, dwellGroup,
				timeDefault, false, false);
		timeRadio.addActionListener(dwellListener);
		// max is the upper bound given for the dwell time in seconds and is passed to the spinner
		// below.
		int max = 1000000;
		tooltip = "Dwell time value in seconds (0 to " + max + ")";

		
		dwellTimeField = dwellSettingsForm.addSpinner(1, row, "", null ,
				PaResource.CreateSioScanDialog_DWELL_TIME_VALUE_IN_SECONDS, 0, max, 0, timeDefault, true);
	

		dwellSettingsForm.setPreferredWidth(ComponentUtils.scaleFloat(400.0F));
		dwellPropertiesPanel.add(dwellSettingsForm, BorderLayout.WEST);
		dwellPropertiesPanel.add(Box.createHorizontalGlue(), BorderLayout.EAST);
		
		result.add(dwellPropertiesPanel, BorderLayout.CENTER);

		FormPanel runPropertiesForm = new FormPanel(false, new Insets(3, 0, 0, 0));
		runScanCheckBox = runPropertiesForm.addCheckBox(0, 0, "Run scan", true, PaResource.CreateSioScanDialog_RUN_SCAN, true, true);
		result.add(runPropertiesForm, BorderLayout.SOUTH);
		return result;
	}
	
	/**
	 * OK is enabled only while the description is non-empty, and only the input of the selected
	 * dwell mode is editable.
	 */
	protected void updateState() {
		okButton.setEnabled(!descriptionField.isEmpty());
		dwellBerBox.setEnabled(berRadio.isSelected());
		dwellTimeField.setEnabled(timeRadio.isSelected());
	}
	
	/**
	 * An invalid name shows an error, and a duplicate name shows the error raised inside
	 * isDescriptionUnique; only a valid, unique name reaches super.submit.
	 */
	@Override
	public void submit() {
		String description = descriptionField.getText();		
		if (!StringUtils2.isValidName(description)) {
			HOptionPane.showTranslated(this, "Please enter a valid description.", 
					"Invalid Description", JOptionPane.ERROR_MESSAGE);
		} else if (!isDescriptionUnique(description)) {
			// isDescriptionUnique has already shown the error message.
		} else {
			super.submit();
		}
	}
	
	/**
	 * Returns false after showing its own error dialog, so callers must not show a second one.
	 */
	protected boolean isDescriptionUnique(String desc) {
		if (!FilterSettings.isScanDescriptionUnique(desc)) {
			HOptionPane.showTranslated(this, "The description '" + desc + "' is already in use. Please specify a unique description.", 
					"Duplicate Description", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	public String getDescription() {
		return descriptionField.getText();
	}

	public String getHorizontalIncrement() {
		return horizontalIncrementBox.getSelectedItem().toString();
	}

	public String getHorizontalRange() {
		return horizontalRangeBox.getSelectedItem().toString();
	}

	public String getVerticalIncrement() {
		return verticalIncrementBox.getSelectedItem().toString();
	}

	public String getVerticalRange() {
		return verticalRangeBox.getSelectedItem().toString();
	}

	/**
	 * Maps the selected label to a number: 100 for the holiday type, but only in an internal
	 * build; 0 for 1D bathtub; 1 for anything else. Example: the holiday type in a non-internal
	 * build yields 1.
	 */
	public int getScanType() {
		if (AppEnvironment.isInternalBuild() && scanTypeBox.getSelectedItem().toString().equals(SCAN_TYPE_HOLIDAY))
		    return 100;
		else if (scanTypeBox.getSelectedItem().toString().equals(SCAN_TYPE_BATHTUB))
			return 0;
		else
		    return 1;
	}

	public boolean isBerMode() {
		return berRadio.isSelected();
	}

	public String getDwellBer() {
		return dwellBerBox.getSelectedItem().toString();
	}

	/**
	 * Casts the spinner value to Integer, so the spinner model must hold Integer values.
	 */
	public Integer getDwellTime() {

		return (Integer)dwellTimeField.getValue();
	}
	
	public boolean isRunScan() {
		return runScanCheckBox.isSelected();
	}
	
	// DocumentListener members
	public void insertUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	public void removeUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	public void changedUpdate(DocumentEvent e) {
	}
	
	protected void onDocumentChanged(DocumentEvent e) {
		updateState();
	}

	/**
	 * When the combo box is shown, this is the link selected last, because onLinkChanged replaces
	 * it.
	 */
	public Link getLink() {
		return link;
	}
}
