/*
 * Shows a timing report's settings in four groups placed side by side: report options, advanced
 * flags, delay options and the from/through/to targets. createSectionView builds the groups, and
 * populate copies values from a TimingReport into them. Flags are written as "Yes" or "No", and
 * any value that differs from the dialog defaults gets a light-blue background. populate also
 * stores the raw from, through and to pin names in fields, and a resize listener later re-renders
 * the pin labels from those names, shortened to fit the width left beside the other groups.
 * Through pins are shown in label rows created in advance, capped at MAX_THROUGH_PINS.
 */
package ui.views.report.paths.options;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

import ui.data.FloorplanDesign;
import ui.data.timing.PathReportSettings;
import ui.data.timing.TimingReport;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.timing.ReportTimingDialog;
import ui.dlg.timing.TimingDialogUtils;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.text.TextFormatter;
import ui.views.FloorplanView;
import ui.views.properties.DelayOptionsPanel;
import ui.views.properties.TimingPathPropertyPage;
import ui.frmwork.resource.Resource2;

/**
 * Pane that presents report options.
 */
public class TimingReportOptionsPanel extends SectionPanel {

	/**
	 * Static, so every instance shares it; the constructor sets it to exactly three decimals, so a
	 * slack of 1.5 shows as 1.500.
	 */
	private static final DecimalFormat delayFormat = new DecimalFormat("0.000");

	/**
	 * Caps both the number of through rows built in advance and the number of through pins
	 * rendered; later through pins are dropped from the display.
	 */
	private static final int MAX_THROUGH_PINS = 20;

	private static Color highlightColor = new Color(0xbd, 0xdb, 0xfb);
	private FloorplanDesign designData;
	private StatisticsTablePanel contentPanel;

	private DelayOptionsPanel		pathPanel;

	private FormPanel reportOptionsGroup;
	private ResourceTextField resultsNameField;
	private ResourceTextField pathDelayTypeField;
	private ResourceTextField unconstrainedPathsField;
	private ResourceTextField pathReportFormatField;

	private ResourceTextField maxPathsField;

	private ResourceTextField pathsPerEndpointField;
	private RecordableLabel pathsPerGroupLabel;

	private ResourceTextField slackGreaterField;
	private RecordableLabel slackGreaterLabel;

	private ResourceTextField slackLessField;
	private RecordableLabel slackLessLabel;

	private ResourceTextField significantDigitsField;

	private FormPanel advancedGroup;
	private ResourceTextField showInputPinsField;
	private ResourceTextField uniquePinsField;
	private ResourceTextField userIgnoredPathsField;

	private ResourceTextField sortPathsByField;

	/**
	 * Index-aligned with throughPinLabels: entry i is the "Through: " caption for value label i.
	 */
	private ArrayList<RecordableLabel> throughLabels;
	
	private FormPanel targetsGroup;
	private JLabel fromPinLabel;
	private ArrayList<JLabel> throughPinLabels;
	private JLabel toPinLabel;

	/**
	 * Written by populate and read by updatePinLabels on each resize. Until populate runs, these
	 * hold an empty list and empty strings.
	 */
	private ArrayList<String> throughPins = new ArrayList<String>();
	private String fromPin = "";
	private String toPin = "";

	/**
	 * Divisor in the resize width calculation; the constructor replaces this default with
	 * StringUtils2.getScaleFactor.
	 */
	private double scaleFactor = 10;

	public TimingReportOptionsPanel(FloorplanView view, String title, TimingReport options) {
		super(view, title);

    this.designData = view.getDesign();
		// Every block in populate checks that its group exists, so if the groups have not been
		// built yet this call fills nothing in.
		populate(options);
		delayFormat.setMinimumFractionDigits(3);
		delayFormat.setMaximumFractionDigits(3);

		scaleFactor = StringUtils2.getScaleFactor(this);
	}

	/**
	 * Highlight the given field as "special".
	 */
	public static void highlight(JComponent field, boolean specialSetting) {
		// A field that is no longer special gets back the look it had before it was highlighted.
		if (specialSetting) {
			// Saved values are captured only on the first highlight, so highlighting twice keeps
			// the pre-highlight look rather than the highlight colour. A stored null background
			// means no explicit background was set, and restoring it puts null back.
			if (field.getClientProperty("highlightSavedOpaque") == null) {
				field.putClientProperty("highlightSavedOpaque", Boolean.valueOf(field.isOpaque()));
				field.putClientProperty("highlightSavedBackground", field.isBackgroundSet() ? field.getBackground() : null);
			}
			field.setOpaque(true);
			field.setBackground(highlightColor);
		} else if (field.getClientProperty("highlightSavedOpaque") != null) {
			field.setOpaque(((Boolean) field.getClientProperty("highlightSavedOpaque")).booleanValue());
			field.setBackground((Color) field.getClientProperty("highlightSavedBackground"));
			// Clearing both properties lets a later highlight capture the current look afresh.
			field.putClientProperty("highlightSavedOpaque", null);
			field.putClientProperty("highlightSavedBackground", null);
		}
	}

	/**
	 * @see ui.utils.swing.navigation.SectionPanel#createSectionView()
	 */
	@Override
	protected Component createSectionView() {
		contentPanel = new StatisticsTablePanel();
		contentPanel.getScrollPane().getViewport().setBackground(Color.white);
		ComponentUtils.clearBordersRecursive(contentPanel.getScrollPane());
		FormPanel content = contentPanel.getTable();
		content.setBackground(Color.white);

		// The four groups go in columns 0 to 3 of row 0; x is incremented after each of the first
		// three placements, so the targets group takes column 3.
		int x = 0;
		int y = 0;
		createReportOptionsGroup();
		content.placeComponentX(x++, y, 1, 23,
				0, 0.0, reportOptionsGroup);

		createAdvancedGroup();
		content.placeComponentX(x++, y, 1, 23,
				0, 0.0, advancedGroup);

		createPathPanel();
		content.placeComponentX(x++, y, 1, 23,
				0, 0.0, pathPanel);

		createTargetsGroup();
		content.placeComponentX(x, y, 1, 23,
				0, 0.0, targetsGroup);

		addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				double multiplier = 1.25;
				if (AppEnvironment.isLinuxRun()) multiplier = 1.1;
				// Uses the width left over after the first three groups, or the report-options
				// group's width if that is larger, minus 100, times the multiplier, divided by
				// scaleFactor. Example: content 1200, groups 300, 250 and 350 give max(300, 300) =
				// 300, then 200 * 1.25 / 10 = 25 characters.
				int labeLWidth = (int) ((Math.max(contentPanel.getWidth() - (reportOptionsGroup.getWidth() + advancedGroup.getWidth() + pathPanel.getWidth()), reportOptionsGroup.getWidth()) - 100) * multiplier / scaleFactor);
				updatePinLabels(labeLWidth);
			}
			@Override
			public void componentMoved(ComponentEvent e) {}
			@Override
			public void componentShown(ComponentEvent e) {}			
			@Override
			public void componentHidden(ComponentEvent e) {}			
		});
		
		return new ScrollPaneWrapper(sectionName, contentPanel, false, false); 
	}

	private void createPathPanel() {
		pathPanel = new DelayOptionsPanel();
	}

	private void createAdvancedGroup() {
		advancedGroup = ComponentUtils.createDefaultLabel("Advanced");
		advancedGroup.setOpaque(false);
		// y moves down one row after each option, so the three options sit in rows 0 to 2.
		int y = 0;
		
		Resource2 infoText = Strings2.ReportTimingInfoPanel_SHOW_INPUT_PINS_IN_PATH;
		advancedGroup.addLabel(0, y, "Show input pins in path: ");
		showInputPinsField = advancedGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_REPORT_UNIQUE_PINS;
		advancedGroup.addLabel(0, y, "Report unique pins: ");
		uniquePinsField = advancedGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_REPORT_USER_IGNORED_PATHS;
		advancedGroup.addLabel(0, y, "Report user ignored paths: ");
		// The last row does not advance y, as no row follows it.
		userIgnoredPathsField = advancedGroup.addTextFieldWithValue(1, y, null, "", 
				infoText, false, false);
	}
	
	private void createReportOptionsGroup() {
		reportOptionsGroup = ComponentUtils.createDefaultLabel("Report Options");
		reportOptionsGroup.setOpaque(false);
		
		// Ten options take rows 0 to 9, in the order built below.
		int y = 0;
		Resource2 infoText = Strings2.ReportTimingInfoPanel_RESULTS_NAME;
		reportOptionsGroup.addLabel(0, y, "Results name: ");
		resultsNameField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_PATH_DELAY_TYPE;
		reportOptionsGroup.addLabel(0, y, "Path delay type: ");
		pathDelayTypeField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_PATH_REPORT_FORMAT;
		reportOptionsGroup.addLabel(0, y, "Path report format: ");
		pathReportFormatField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_REPORT_UNCONSTRAINED_PATHS;
		reportOptionsGroup.addLabelFor(0, y, "Report unconstrained paths: ", (Component) null, (Character) null);
		unconstrainedPathsField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "",
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_MAXIMUM_NUMBER_OF_PATHS;
		pathsPerGroupLabel = reportOptionsGroup.addLabel(0, y, "Maximum number of paths: ");
		maxPathsField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_NUMBER_OF_PATHS_PER_ENDPOINT;
		reportOptionsGroup.addLabel(0, y, "Number of paths per endpoint: ");
		pathsPerEndpointField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_DISPLAY_PATHS_WITH_SLACK_GREATER_THAN;
		slackGreaterLabel = reportOptionsGroup.addLabel(0, y, "Display paths with slack greater than: ");
		slackGreaterField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_DISPLAY_PATHS_WITH_SLACK_LESS_THAN;
		slackLessLabel = reportOptionsGroup.addLabel(0, y, "Display paths with slack less than: ");
		slackLessField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_NUMBER_OF_SIGNIFICANT_DIGITS;
		reportOptionsGroup.addLabel(0, y, "Number of significant digits: ");
		significantDigitsField = reportOptionsGroup.addTextFieldWithValue(1, y++, null, "", 
				infoText, false, false);

		infoText = Strings2.ReportTimingInfoPanel_SORT_PATHS_BY;
		reportOptionsGroup.addLabel(0, y, "Sort paths by: ");
		sortPathsByField = reportOptionsGroup.addTextFieldWithValue(1, y, null, "",
				infoText, false, false);

	}

	private void createTargetsGroup() {
		targetsGroup = ComponentUtils.createDefaultLabel("Targets");
		targetsGroup.setOpaque(false);
		int y = 0;
		targetsGroup.addLabel(0, y, "From: ");
		fromPinLabel = targetsGroup.addValueLabel(1, y++, "", 10, true);

		throughLabels = new ArrayList();
		throughPinLabels = new ArrayList();
		// All through rows are created up front, in rows 1 to MAX_THROUGH_PINS, and populate only
		// toggles their visibility, so "To: " always sits below the last possible through row.
		for (int i = 0; i < MAX_THROUGH_PINS; i++) {
			throughLabels.add(targetsGroup.addLabel(0, y, "Through: "));
			throughPinLabels.add(targetsGroup.addValueLabel(1, y++, "", 10, true));
		}

		targetsGroup.addLabel(0, y, "To: ");
		toPinLabel = targetsGroup.addValueLabel(1, y, "", 10, true);
	}

	/**
	 * Shortens the pin labels to the given length.
	 */
	public void updatePinLabels(int newCount) {
		String shortendedPinLabel = TextFormatter.formatLabel(StringUtils2.shorten(fromPin, newCount));
		fromPinLabel.setText(shortendedPinLabel);
		shortendedPinLabel = TextFormatter.formatLabel(StringUtils2.shorten(toPin, newCount));
		toPinLabel.setText(shortendedPinLabel);
		int counter = 0;
		for (String nextThroughPin : throughPins) {
			shortendedPinLabel = TextFormatter.formatLabel(StringUtils2.shorten(nextThroughPin, newCount));
			throughPinLabels.get(counter).setText(shortendedPinLabel);
			counter++;
			// Stops at MAX_THROUGH_PINS, the number of through labels available; without it a
			// longer list would index past throughPinLabels.
			if (counter >= MAX_THROUGH_PINS) break;
		}
	}

	/**
	 * 
	 * @param options May be null.
	 */
	public void populate(TimingReport options) {
		// A null report leaves every field as it was.
		if (options == null) return;

		if (reportOptionsGroup != null) {
			PathReportSettings otherOptions = options.getSettings();
			resultsNameField.setText(options.getName());

			String text = options.getSettings().getPathReportFormat();
			pathReportFormatField.setText(text);
			// Highlighted unless the format equals the full-clock-expanded label, ignoring case.
			highlight(pathReportFormatField, !text.equalsIgnoreCase(ReportTimingDialog.fullClockExpandedLabel()));

			text = otherOptions.getSortBy();
			sortPathsByField.setText(text);
			// The field is hidden when the sort-by text is empty, but it is still highlighted by
			// comparing it with the group label.
			sortPathsByField.setVisible(StringUtils2.hasText(text));
			highlight(sortPathsByField, !text.equalsIgnoreCase(ReportTimingDialog.groupLabel()));			

			// Type and subtype are joined by one space before the case-insensitive comparison with
			// the min/max rise/fall label.
			text = otherOptions.getDelayType() + " " + otherOptions.getDelaySubtype();
			pathDelayTypeField.setText(text);
			highlight(pathDelayTypeField, !text.equalsIgnoreCase(ReportTimingDialog.minMaxRiseFallLabel()));

			unconstrainedPathsField.setText(otherOptions.isReportUnconstrained() ? "Yes" : "No");
			// Highlighted when the unconstrained flag differs from
			// ReportTimingDialog.defaultDoNotReportUnconstrained(); otherwise any earlier
			// highlight is undone.
			if (otherOptions.isReportUnconstrained() != ReportTimingDialog.defaultDoNotReportUnconstrained()) {
				highlight(unconstrainedPathsField, true);				
				unconstrainedPathsField.setOpaque(true); //highlight field
			} else {
				highlight(unconstrainedPathsField, false);
			}

			// Only grouping type 1 changes the label. Any other value restores the original
			// text.
			if (otherOptions.getGroupingType() == 1) pathsPerGroupLabel.setText("Number of paths per group: ");
			else pathsPerGroupLabel.setText("Maximum number of paths: ");
			// Each integer setting is shown as its decimal string and highlighted when it differs
			// from the matching dialog default; for example, maxPaths is compared with
			// getDefaultPathsPerGroup.
			Integer intObj = otherOptions.getMaxPaths();
			text = intObj.toString();
			maxPathsField.setText(text);
			maxPathsField.setVisible(StringUtils2.hasText(text));
			highlight(maxPathsField, intObj.intValue() != ReportTimingDialog.getDefaultPathsPerGroup());

			intObj = otherOptions.getPathsPerEndpoint();
			text = intObj.toString();
			pathsPerEndpointField.setText(text);
			pathsPerEndpointField.setVisible(StringUtils2.hasText(text));			
			highlight(pathsPerEndpointField, intObj.intValue() != ReportTimingDialog.getDefaultPathsPerEndpoint());			

			intObj = otherOptions.getSignificantDigits();
			text = intObj.toString();
			significantDigitsField.setText(text);
			significantDigitsField.setVisible(StringUtils2.hasText(text));			
			highlight(significantDigitsField, intObj.intValue() != TimingDialogUtils.getDefaultSignificantDigits());			

			// Slack thresholds are shown only when they differ from the PathReportSettings
			// default. In that case the label and field appear together with three-decimal text;
			// otherwise both are hidden.
			Float floatObj = options.getSettings().getSlackGreaterThan();
			if (!floatObj.equals(PathReportSettings.getDefaultSlackGreaterThan())) {
				slackGreaterField.setText(delayFormat.format(floatObj));
				slackGreaterLabel.setVisible(true);
				slackGreaterField.setVisible(true);
				highlight(slackGreaterField, true);
			} else {
				slackGreaterLabel.setVisible(false);
				slackGreaterField.setVisible(false);
			}

			floatObj = options.getSettings().getSlackLessThan();
			if (!floatObj.equals(PathReportSettings.getDefaultSlackLessThan())) {
				slackLessField.setText(delayFormat.format(floatObj));
				slackLessLabel.setVisible(true);
				slackLessField.setVisible(true);
				highlight(slackLessField, true);
			} else {
				slackLessLabel.setVisible(false);
				slackLessField.setVisible(false);
			}
		}
		if (advancedGroup != null) {
			// The three advanced flags follow one pattern: write Yes or No, then highlight when
			// the flag differs from its dialog default.
			boolean advFlag = options.getSettings().isShowInputPins();
			showInputPinsField.setText(advFlag ? "Yes" : "No");
			highlight(showInputPinsField, advFlag != ReportTimingDialog.defaultShowInputPins()); //highlights things that aren't the standard
			advFlag = options.getSettings().isReportUniquePins();
			uniquePinsField.setText(advFlag ? "Yes" : "No");
			highlight(uniquePinsField, advFlag != ReportTimingDialog.defaultReportUniquePins()); //highlights things that aren't the standard			
			advFlag = options.getSettings().isReportUserIgnoredPaths();
			userIgnoredPathsField.setText(advFlag ? "Yes" : "No");
			highlight(userIgnoredPathsField, advFlag != ReportTimingDialog.defaultReportUserIgnored()); //highlights things that aren't the standard			
		}
		if (pathPanel != null) {
			// The delay-options group fills itself from the design and the report's delay options
			// and values.
			pathPanel.updateTiming(designData, options.getDelayOptions(), options.getDelayValues());
		} 
		if (targetsGroup != null) {
			PathReportSettings opts = options.getSettings();
			// Index 0 of the command string gives the from target and index 2 the to target, each
			// taken as the first entry of the list extractTargets returns. Index 1 gives the full
			// list of through targets.
			fromPin = TimingPathPropertyPage.extractTargets(opts.getCmdString(), 0).get(0);
			fromPinLabel.setText(fromPin);			
			fromPinLabel.setVisible(StringUtils2.hasText(fromPin));			
			// Pin targets are highlighted unless they equal the not-applicable label, ignoring
			// case.
			highlight(fromPinLabel, !fromPin.equalsIgnoreCase(ReportTimingDialog.notApplicableLabel()));			
			throughPins = TimingPathPropertyPage.extractTargets(opts.getCmdString(), 1);
			// Every through row is hidden first, so rows shown by an earlier populate with more
			// through pins do not stay visible.
			for (int i = 0; i < MAX_THROUGH_PINS; i++) {
				throughLabels.get(i).setVisible(false);
				throughPinLabels.get(i).setVisible(false);
			}
			int count = 0;
			for (String nextThroughPin : throughPins) {
				throughPinLabels.get(count).setText(nextThroughPin);				
				throughLabels.get(count).setVisible(true);
				// The "Through: " caption is shown even for an empty pin name; only the value
				// label is hidden.
				throughPinLabels.get(count).setVisible(StringUtils2.hasText(nextThroughPin));			
				highlight(throughPinLabels.get(count), !nextThroughPin.equalsIgnoreCase(ReportTimingDialog.notApplicableLabel()));			
				count++;
				// Same cap as in updatePinLabels; the full list stays in throughPins.
				if (count >= MAX_THROUGH_PINS) break;
			}
			toPin = TimingPathPropertyPage.extractTargets(opts.getCmdString(), 2).get(0);
			toPinLabel.setText(toPin);			
			toPinLabel.setVisible(StringUtils2.hasText(toPin));			
			highlight(toPinLabel, !toPin.equalsIgnoreCase(ReportTimingDialog.notApplicableLabel()));						
		}
	}

	public void onButtonPressed(JideButton button) {
	}

	/**
	 * @see ui.utils.swing.navigation.SectionPanel#createContent()
	 */
	@Override
	protected Component createContent() {
		return null;
	}
}
