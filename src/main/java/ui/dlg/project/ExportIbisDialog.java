/*
 * Collects IBIS export options in a dialog and passes them to NetlistWriter.writeIbis on submit.
 * createBodyComponent builds two form panels: an outer one holds the output file row, and an inner
 * "Options" panel holds the check boxes, the signal-name length combo, the optional IBIS and
 * package data file fields and the notes field. Initial values come from IbisExportSettings and
 * from the design reached through the ProjectDesignWindow. submit reads the same widgets back and
 * checks the output file and the two optional paths. Only then does it write the model and call
 * the base submit.
 */
package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import ui.bdcmd.NetlistWriter;
import ui.data.ibis.IbisExportSettings;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class ExportIbisDialog extends StandardDialog2 {

	private static final String TITLE = "Export IBIS Model";
	
	private FilePathField 		outputFileField;
	private CheckBox			includeAllModelsBox;
	private CheckBox			disablePerPinBox;
	private ResourceComboBox	maxSignalNameLengthBox;
	private FilePathField		ibisFileField;
	private FilePathField		packageDataFileField;
	private ResourceTextField	notesField;
	
	/**
	 * Supplies the parent window for the file choosers, the design used for the default output
	 * name (getDesign) and the design actually written (getCurrentDesign).
	 */
	private ProjectDesignWindow context;

	
	public ExportIbisDialog( Component parent, ProjectDesignWindow context ) {
		super( parent, TITLE );
		this.context = context;
		initDialog();
	}
	
	
	@Override
	protected String getTitleText() {
		return "Export a model to use with IBIS aware simulation tools.";
	}
	
	@Override
	protected Component createBodyComponent() {
		// Both counters start at -1 and are pre-incremented, so the first row of each panel is 0.
		// topPanel ends with two rows (output file, then the Options panel) and contentPanel with
		// six.
		int row = -1, contentRow = -1;
		FormPanel topPanel = createFormPanel();
		FormPanel contentPanel = createFormPanel();
		String message;
		
		contentPanel.setBorder( ComponentUtils.createTopPaddedBorder( ComponentUtils.createTitledBorder( "Options" ) ) );
		
		message = "Output File";
		row++;
		topPanel.addLabel( 0, row, IbisExportSettings.getOutputFileLabel() );
		// Each Descriptions.nextDescription assignment sits directly before the control it
		// describes; keep each pair together when reordering rows.
		Descriptions.nextDescription = "Output file name. The .ibs extension is optional.";
		outputFileField = new FilePathField( context.getWindow(), "Output file", null, true, PAResource.ExportIBISDialog_OUTPUT_FILE, null );
		// The initial path is computed from the design by IbisExportSettings.
		outputFileField.setNormalizedPath( IbisExportSettings.getDefaultOutputFile( context.getDesign() ) );
		Dimension size = outputFileField.getPreferredSize();
		// Keeps the field's natural height but fixes its preferred width at 300 units scaled for
		// the display, so the row width does not follow the path length.
		outputFileField.setPreferredSize( new Dimension( ComponentUtils.scaleFloat( 300.0F ), size.height ) );
		topPanel.addComponentRow( 1, row, outputFileField, true );

		Descriptions.nextDescription = "Include all available buffer models for this architecture. By default, only buffer models used by the floorplan are included.";
		contentRow++;
		includeAllModelsBox =  contentPanel.addCheckBox( 0, contentRow, "Include all models", IbisExportSettings.isIncludeAllModels(), PAResource.ExportIBISDialog_INCLUDE_ALL_MODELS,
				true, false );

		Descriptions.nextDescription = "Disable inclusion of the per-pin modeling of the package (path from the die pad to the package pin). Package is reduced to a single RLC transmission line model applied to all pins and defined in the [Package] section. Default: This option is not set. IBISWriter includes per-pin modeling of the package as RLC matrices in the [Define Package Model] section if this data is available.";
		contentRow++;
		disablePerPinBox = contentPanel.addCheckBox( 0, contentRow, "Disable per pin modeling", IbisExportSettings.isDisablePerPinModeling(), PAResource.ExportIBISDialog_DISABLE_PER_PIN_MODELING,
				true, false );
		
		Descriptions.nextDescription = "Maximum length for a signal name in the output file. Names longer than this will be truncated. This property can be set to truncate  signal name length to 20, 40, or 0 (unlimited). Default: Truncate signal name length to 40 characters in accordance with the IBIS version 4.2 specification.";
		contentRow++;
		maxSignalNameLengthBox = contentPanel.addComboBoxWithLabel( 0, contentRow,
				"Maximum length of signal names", PAResource.ExportIBISDialog_MAXIMUM_LENGTH_OF_SIGNAL_NAMES,
				IbisExportSettings.getSignalNameLengths().iterator(), false, false );
		// A plain editor is installed, but submit still casts the selected item to
		// SignalNameLength, so the item has to be one of the listed values.
		maxSignalNameLengthBox.setEditor( new BasicComboBoxEditor() );
		// Preselects the stored length; the description above offers 20, 40 or 0 for unlimited.
		maxSignalNameLengthBox.setSelectedItem( IbisExportSettings.getSignalNameLength() );


		message = "Updated generic IBIS models file";
		contentRow++;
		contentPanel.addLabel( 0, contentRow, IbisExportSettings.getIbisFileLabel() );
		Descriptions.nextDescription = "Full path to generic IBIS models (.ibs) file";
		// Both optional file fields override getFileName so that blank text yields an empty string
		// instead of the base field's result. submit treats a null result with non-blank text as
		// unusable input.
		ibisFileField = new FilePathField( context.getWindow(), "IBIS file", "IBIS Files", false, PAResource.ExportIBISDialog_IBIS_FILE, new String[] {"ibs"} ){
			@Override
			public String getFileName() {
				return StringUtils2.hasText( getResolvedText() ) ? super.getFileName() : "";
			}
		};
		ibisFileField.setPath( IbisExportSettings.getIbisFile() );
		size = ibisFileField.getPreferredSize();
		ibisFileField.setPreferredSize( new Dimension( ComponentUtils.scaleFloat( 300.0F ), size.height ) );
		contentPanel.addComponentRow( 1, contentRow, ibisFileField, true );
		
		message = "Updated parasitic package data file";
		contentRow++;
		contentPanel.addLabel( 0, contentRow, IbisExportSettings.getPackageDataFileLabel() );
		Descriptions.nextDescription = "Full path to parasitic pin package data (.pkg) file";
		packageDataFileField = new FilePathField( context.getWindow(), "Package data file", "Package Data Files", false,
				PAResource.ExportIBISDialog_PACKAGE_DATA_FILE, new String[] {"pkg"} ){
			@Override
			public String getFileName() {
				return StringUtils2.hasText( getResolvedText() ) ? super.getFileName() : "";
			}
		};
		packageDataFileField.setPath( IbisExportSettings.getPackageDataFile() );
		size = packageDataFileField.getPreferredSize();
		packageDataFileField.setPreferredSize( new Dimension( ComponentUtils.scaleFloat( 300.0F ), size.height ) );
		contentPanel.addComponentRow( 1, contentRow, packageDataFileField, true );

		
		contentRow++;
		// The notes field has no resource key, so its help text comes only from the tool tip set
		// next.
		notesField = contentPanel.addTextFieldWithLabel( 0, contentRow, IbisExportSettings.getNotesLabel(), null, (Resource2) null, true, true );
		notesField.setToolTipText( IbisExportSettings.getNotesToolTip() );

		
		row++;
		// The Options panel fills the second row of the outer panel, below the output file.
		topPanel.addComponentRow( 0, row, contentPanel, true );
		return topPanel;
	}
	
	/**
	 * @see StandardDialog2#submit()
	 */
	@Override
	public void submit() {	
		File outputFile;
		String s;
		
		// Empty output text gives a null File, and then neither branch below runs. submit returns
		// without writing, without a message and without calling super.submit.
		s = outputFileField.getFileName();
		outputFile = StringUtils2.hasText( s ) ? new File( s ) : null;
		// Proceeds when the target does not exist yet or the existing file is writable; an
		// existing file that is not writable falls to the error branch below.
		if( outputFile != null && (!outputFile.exists() || FileUtils3.isWritable( outputFile )) ) {

			boolean includeAllModels = includeAllModelsBox.isSelected();
			boolean disablePerPinModeling = disablePerPinBox.isSelected();
			// The cast relies on the combo items being the SignalNameLength values loaded in
			// createBodyComponent.
			int maxSignalNameLength = ((IbisExportSettings.SignalNameLength) maxSignalNameLengthBox.getSelectedItem()).getLength();

			String ibisFile = ibisFileField.getFileName();
			String packageDataFile = packageDataFileField.getFileName();
			
			// A null name from a field whose text is non-blank stops the submit here, leaving the
			// dialog open with nothing written. A blank field gives an empty name and is allowed.
			if( (ibisFile == null && StringUtils2.hasText( ibisFileField.getResolvedText() )) ||
					(packageDataFile == null && StringUtils2.hasText( packageDataFileField.getResolvedText() )) ) return;
			
			String notes = notesField.getText();
			
			// Null paths and blank notes are passed as empty strings, so writeIbis always receives
			// non-null text for these arguments.
			NetlistWriter.writeIbis( context.getCurrentDesign(), s, includeAllModels, disablePerPinModeling,
					maxSignalNameLength, (ibisFile != null) ? ibisFile : "",
					(packageDataFile != null) ? packageDataFile : "",
					StringUtils2.hasText( notes ) ? notes : "");
		
			// Runs only after writeIbis returns.
			super.submit();
		}
		else if( outputFile != null && outputFile.exists() ) {
			HOptionPane.showTranslated( this, "Could not write to the specified output file", TITLE,
					JOptionPane.ERROR_MESSAGE );
		}
	}
	
}
