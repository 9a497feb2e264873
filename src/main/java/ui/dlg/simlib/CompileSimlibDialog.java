/*
 * Builds a modal dialog that collects options for the compile_simlib command, shows the exact
 * command line as it is edited, and runs it under a progress dialog. Each widget has a listener
 * that copies its value into the shared SimOptions through an updateX method and then calls
 * updateCommandPreview, which rebuilds the command string from SimOptions alone. The name maps are
 * filled in the constructor, and the body is then built row by row. The advanced panel reads the
 * simulator combo, so the simulator row must exist first. On Compile the options are refreshed and
 * validated, preferences and the library directory are saved, and the stored command string is
 * run.
 */
package ui.dlg.simlib;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import ui.bdcmd.ExpRunCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.CxlHelpers;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.simulation.mapping.SimulatorPair;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.mapping.UnifiedSimIterator;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;

/**
 * Choices made here are kept in the ColorScheme preference store under fixed keys and restored
 * when the dialog is next built, except the two executable paths, which come from per-simulator
 * install-path keys.
 */
public class CompileSimlibDialog extends StandardDialog2 {
	private static final String TITLE = "Compile Simulation Libraries";
	private TextPanel layoutPanel = null;
	private ResourceTextField miscOptionsField;
	private ResourceComboBox simulatorBox;
	private ResourceComboBox languageBox;
	private ResourceComboBox libraryBox;
	private CheckBox vendorIpBox, forceBox, verboseBox;
	private FilePathField libLocationField, simulatorPathField, gccPathField;
	private FamilyField familyField;
	private SimOptions simOptions;
	private Component parentComponent;
	private CommandLinePanel commandOutput;
	/**
	 * Last command line built by updateCommandPreview; CompileAction runs exactly this string, so
	 * what the user sees in the preview is what gets executed.
	 */
	private String command;
	/**
	 * One list object reused by updateFamily, which clears and refills it on every edit of the
	 * family field.
	 */
	private StringList familyList;
	LibraryMap libraryMap;
	/**
	 * Family display name to family value, filled from libraryMap pairs; updateFamily lowercases
	 * the value before it goes on the command line.
	 */
	HashMap familyNameMap;
	MainViewManager project;
	/**
	 * Used only as a string and boolean preference store through getString, getBoolean, putString
	 * and putBoolean.
	 */
	private ColorScheme prefs = ColorScheme.getInstance();
	// Maps the simulator's display name (shown in the combo box) to its command-line name
	private HashMap<String, String> simulatorNameMap;

	/**
	 * Display names as they appear in the simulator combo; the path lookups compare the selected
	 * text to these with equals, so they must match the combo entries exactly or no stored path is
	 * found.
	 */
	private static String activeHdlName = "Active-HDL Simulator";
	private static String iesName = "Incisive Enterprise Simulator (IES)";
	private static String xceliumName = "Xcelium Parallel Simulator";
	private static String rivieraName = "Riviera-PRO Simulator";
	private static String modelSimName = "ModelSim Simulator";
	private static String questaSimName = "Questa Advanced Simulator";
	private static String vcsmxName = "Verilog Compiler Simulator (VCS)";

	/**
	 * The family and simulator maps are filled before init(), because buildSimulatorRow fills the
	 * combo from simulatorNameMap and would show no simulators if the map were still empty.
	 */
	public CompileSimlibDialog( final Component parentComponent, final MainViewManager project ) {
		super( parentComponent, TITLE, BaseDialog.OptionType.CANCEL_OPTION );
		this.parentComponent = parentComponent;
		this.project = project;
		simOptions = new SimOptions();
		commandOutput = new CommandLinePanel();
		libraryMap = CxlHelpers.getFamilyOptions();
		simulatorNameMap = new LinkedHashMap<>();
		// Setting the preferred size to its current value fixes it, so longer commands written
		// into the panel later do not change its size.
		commandOutput.setPreferredSize( commandOutput.getPreferredSize() );
		familyList = new StringList();
		familyNameMap = new HashMap();
		loadFamilyNames();
		loadSimulatorNames();
		init();

	}

	@Override
	protected String getTitleText() {
		// Heading text shown above the dialog body.
		return "Specify the options for compile_simlib command.";
	}

	@Override
	protected void initButtons( final JPanel panel ) {
		// The standard buttons from the base class go into their own sub-panel, which is added
		// after the Compile button, so Compile comes first in the panel.
		final JPanel buttonPanel = new JPanel();
		setButtonLayout( buttonPanel );
		super.initButtons( buttonPanel );
		// add compile button
		final ResourceJButton compileButton = createButton( "Compile", Strings2.SimulationCompileLibrariesDialog_COMPILE );
		compileButton.addActionListener( new CompileAction() );
		panel.add( compileButton );
		panel.add( buttonPanel );

	}

	/**
	 * Returns false and shows a message at the first bad input, so only one problem is reported
	 * per Compile click. Checks run in order: simulator path, GCC path, then the miscellaneous
	 * options.
	 */
	private boolean validateInputs() {
		final String text = simulatorPathField.getEditor().getText();
		// An empty simulator path skips both checks; otherwise the text must pass isValidPath and,
		// unless it starts with "$", name an existing directory.
		if ( !text.isEmpty() ) {
			if ( !StringUtils2.isValidPath( text ) ) {
				HOptionPane.showTranslated( this,
						"Invalid Simulator executable path. Please, provide a valid path.",
						"Directory",
						1 );
				return false;
			}
			final File file = new File( simulatorPathField.getEditor().getText() );
			// A leading "$" is taken as a variable reference and is not checked against the file
			// system, since it cannot be resolved here.
			if ( !simulatorPathField.getEditor().getText().startsWith( "$" ) && !file.isDirectory() ) {
				HOptionPane.showTranslated( this, text + " is not a valid directory", "Directory", 1 );
				return false;
			}
		}
		final String gccText = gccPathField.getEditor().getText();
		// The GCC path gets the directory check only when isValidPath accepts the text; text that
		// isValidPath rejects is not reported here.
		if ( StringUtils2.isValidPath( gccText ) ) {
			final File file = new File( gccPathField.getEditor().getText() );
			if ( !gccPathField.getEditor().getText().startsWith( "$" ) && !file.isDirectory() ) {
				HOptionPane.showTranslated( this, gccText + " is not a valid directory", "Directory", 1 );
				return false;
			}
		}

		final String options = miscOptionsField.getText();
		// No miscellaneous options means nothing more to check.
		if ( options.equals( "" ) ) {
			return true;
		}
		// The allowed option names come from getCompileSimLibOptions; each entered word must
		// appear in that list exactly as typed.
		final ArrayList descriptionList = ExpRunCommands.getCompileSimLibOptions( new StringList() ).toArrayList();
		// Words are split on single spaces, so "-a -b" checks "-a" and "-b", while a double space
		// yields an empty word that must itself be in the list to pass.
		final String option[] = options.split( " " );
		for ( String ln : option ) {
			final String[] tokens = ln.split( " " );

			if ( !( descriptionList.contains( tokens[0] ) ) ) {
				HOptionPane.showTranslated( this, "Wrong Option <" + tokens[0] + ">  Entered", "Options", 1 );
				return false;
			}
		}
		return true;
	}

	/**
	 * With fill false only the simulator in SimOptions is set; with fill true the library,
	 * simulator and GCC path fields are also refilled for the newly selected simulator. The null
	 * checks matter because the combo listener can fire while the advanced panel fields do not
	 * exist yet.
	 */
	private void loadPathsForSimulator( final boolean fill ) {
		// convert the selected simulator back to uniform simulator
		if ( simulatorBox.getSelectedText().equals( "Unspecified" ) ) {
			simOptions.setSimulator( "" );
		} else {
			if ( simulatorNameMap.containsKey( simulatorBox.getSelectedText() ) ) {
				simOptions.setSimulator( simulatorNameMap.get( simulatorBox.getSelectedText() ) );
			}
		}

		if ( fill ) {
			// Load library path based on selected simulator
			if ( ( libLocationField != null ) && ( project.getProject() != null ) ) {
				// The project's compiled library directory for the simulator's command-line name
				// replaces the field text only when isValidPath accepts it; otherwise the field
				// keeps its text.
				final String libPath = project.getProject().getCompiledLibDir( simulatorNameMap.get( simulatorBox.getSelectedText() ) );
				if ( StringUtils2.isValidPath( libPath ) ) {
					libLocationField.getEditor().setText( libPath );
				}
			}
			// load simulator path based on selected simulator
			if ( simulatorPathField != null ) {
				// A stored install path wins only for the simulator it belongs to. For example,
				// with the Questa entry selected and QUESTASIM_INSTALL_PATH empty, every test
				// fails and the else branch asks CxlHelpers for a path instead.
				if ( !prefs.getString( "MODELSIM_INSTALL_PATH", "" ).isEmpty() && simulatorBox.getSelectedText().equals( modelSimName ) ) {
					simulatorPathField.getEditor().setText( prefs.getString( "MODELSIM_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( questaSimName ) && !prefs.getString( "QUESTASIM_INSTALL_PATH", "" ).isEmpty() ) {
					simulatorPathField.getEditor().setText( prefs.getString( "QUESTASIM_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( vcsmxName ) && !prefs.getString( "VCSMX_INSTALL_PATH", "" ).isEmpty() ) {
					simulatorPathField.getEditor().setText( prefs.getString( "VCSMX_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( iesName ) && !prefs.getString( "IES_INSTALL_PATH", "" ).isEmpty() ) {
					simulatorPathField.getEditor().setText( prefs.getString( "IES_INSTALL_PATH", "" ) );
				} else
				if ( simulatorBox.getSelectedText().equals( xceliumName ) && !prefs.getString( "XCELIUM_INSTALL_PATH", "" ).isEmpty() ) {
					simulatorPathField.getEditor().setText( prefs.getString( "XCELIUM_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( rivieraName ) && !prefs.getString( "RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraPath() ).isEmpty() ) {
					simulatorPathField.getEditor().setText( prefs.getString( "RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraPath() ) );
				} else if ( simulatorBox.getSelectedText().equals( activeHdlName ) && !prefs.getString( "ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlPath() ).isEmpty() ) {
					simulatorPathField.getEditor().setText( prefs.getString( "ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlPath() ) );
				} else {
					// no stored path: use the default executable path for the selected simulator
					String genSimExecPath = "";
					// The helper is called once to test for an empty result and again with the
					// same arguments to take the value; an empty result leaves the field
					// unchanged.
					if ( !CxlHelpers.getSimulatorExePath( simulatorBox.getSelectedText(), genSimExecPath ).isEmpty() ) {
						simulatorPathField.getEditor().setText( CxlHelpers.getSimulatorExePath( simulatorBox.getSelectedText(), genSimExecPath ) );
					}
				}
			}
			// GCC paths come only from stored preferences; with none stored for the selected
			// simulator the field keeps whatever it held before.
			if ( gccPathField != null ) {
				if ( !prefs.getString( "MODELSIM_GCC_INSTALL_PATH", "" ).isEmpty() && simulatorBox.getSelectedText().equals( modelSimName ) ) {
					gccPathField.getEditor().setText( prefs.getString( "MODELSIM_GCC_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( questaSimName ) && !prefs.getString( "QUESTASIM_GCC_INSTALL_PATH", "" ).isEmpty() ) {
					gccPathField.getEditor().setText( prefs.getString( "QUESTASIM_GCC_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( vcsmxName ) && !prefs.getString( "VCSMX_GCC_INSTALL_PATH", "" ).isEmpty() ) {
					gccPathField.getEditor().setText( prefs.getString( "VCSMX_GCC_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( iesName ) && !prefs.getString( "IES_GCC_INSTALL_PATH", "" ).isEmpty() ) {
					gccPathField.getEditor().setText( prefs.getString( "IES_GCC_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( xceliumName ) && !prefs.getString( "XCELIUM_GCC_INSTALL_PATH", "" ).isEmpty() ) {
					gccPathField.getEditor().setText( prefs.getString( "XCELIUM_GCC_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( rivieraName ) && !prefs.getString( "RIVIERA_GCC_INSTALL_PATH", "" ).isEmpty() ) {
					gccPathField.getEditor().setText( prefs.getString( "RIVIERA_GCC_INSTALL_PATH", "" ) );
				} else if ( simulatorBox.getSelectedText().equals( activeHdlName ) && !prefs.getString( "ACTIVEHDL_GCC_INSTALL_PATH", "" ).isEmpty() ) {
					gccPathField.getEditor().setText( prefs.getString( "ACTIVEHDL_GCC_INSTALL_PATH", "" ) );
				}
			}
		}
	}

	/**
	 * Maps the combo text to the lowercase value used on the command line; any other text leaves
	 * the previous language in SimOptions.
	 */
	private void updateLanguage() {
		if ( languageBox.getSelectedText().equals( "Verilog" ) ) {
			simOptions.setLanguage( "verilog" );
		} else if ( languageBox.getSelectedText().equals( "VHDL" ) ) {
			simOptions.setLanguage( "vhdl" );
		} else if ( languageBox.getSelectedText().equals( "All" ) ) {
			simOptions.setLanguage( "all" );
		}
	}

	private void updateLibrary() {
		simOptions.setLibrary( libraryBox.getSelectedText() );
	}

	private void updateVendorIp() {
		simOptions.setCompileVendorIp( vendorIpBox.isSelected() );
	}

	private void updateForce() {
		simOptions.setForce( forceBox.isSelected() );
	}

	private void updateVerbose() {
		simOptions.setVerbose( verboseBox.isSelected() );
	}

	/**
	 * Rebuilds the family list from the field text on each edit. "All" gives the single value
	 * "all"; empty text clears the list but does not call setFamilies.
	 */
	private void updateFamily() {
		familyList.clear();
		final String text = familyField.getEditor().getText();
		if ( text.equals( "All" ) ) {
			familyList.add( "all" );
			simOptions.setFamilies( familyList );
		} else if ( !text.equals( "" ) ) {
			// Names are split on commas and not trimmed, so "A, B" looks up " B"; a name missing
			// from familyNameMap is dropped without a message.
			final String[] family = text.split( "," );
			for ( String ln : family ) {
				if ( familyNameMap.get( ln ) != null ) {
					familyList.add( ( ( String ) familyNameMap.get( ln ) ).toLowerCase() );
				}
			}
			simOptions.setFamilies( familyList );
		}

	}

	/**
	 * Gives FamilyField and other callers the raw text, before any mapping or lowercasing.
	 */
	public String getFamilyText() {
		return familyField.getEditor().getText();
	}

	private void updateLibLocation() {
		simOptions.setLibDir( libLocationField.getEditor().getText() );
	}

	private void updateSimulatorPath() {
		simOptions.setSimulatorExecPath( simulatorPathField.getEditor().getText() );
	}

	private void updateGccPath() {
		simOptions.setGccExecPath( gccPathField.getEditor().getText() );
	}

	/**
	 * Unlike validateInputs, which splits on spaces, the command options are split on ";". For
	 * example "-a x;-b" gives two entries, "-a x" and "-b", each added to the command after one
	 * space.
	 */
	private void updateOtherOptions() {
		final String text = miscOptionsField.getText();
		final StringList miscLst = new StringList();
		if ( !text.equals( "" ) ) {
			final String miscOptions[] = text.split( ";" );
			for ( String miscStr : miscOptions ) {
				miscLst.add( miscStr );
			}
		}
		simOptions.setOtherOptions( miscLst );

	}

	/**
	 * Only called after validation succeeds, so rejected input is never saved. The two executable
	 * paths are not saved here.
	 */
	void savePreferences() {
		prefs.putString( "SIMULATOR", simulatorBox.getSelectedText() );
		prefs.putString( "LANGUAGE", languageBox.getSelectedText() );
		prefs.putString( "LIBRARY", libraryBox.getSelectedText() );
		prefs.putBoolean( "XLNX_IP", vendorIpBox.isSelected() );
		prefs.putBoolean( "FORCE", forceBox.isSelected() );
		prefs.putBoolean( "VERBOSE", verboseBox.isSelected() );
		prefs.putString( "FAMILY", familyField.getEditor().getText() );
		prefs.putString( "LIB_LOCATION", libLocationField.getEditor().getText() );
		prefs.putString( "OTHER_OPTIONS", miscOptionsField.getText() );
	}

	/**
	 * Row order matters: buildAdvancedPanel reads simulatorBox, so the simulator row must be built
	 * before it.
	 */
	@Override
	protected Component createBodyComponent() {
		this.layoutPanel = new TextPanel( new MigLayout( "fill" ) );
		buildSimulatorRow();
		buildLanguageRow();
		buildLibraryRow();
		buildFamilyRow();
		buildAdvancedPanel();
		this.layoutPanel.add( this.commandOutput, "grow,span, wrap" );
		// The preview is read-only; edits must go through the option widgets, because the command
		// that runs is rebuilt from SimOptions.
		this.commandOutput.getEditor().setEditable( false );
		return this.layoutPanel;
	}

	private void buildSimulatorRow() {
		final RecordableLabel simulatorLabel = new RecordableLabel( "Simulator:" );
		final String simulatorTitle = "Simulator";
		simulatorBox = new ResourceComboBox( Strings2.SimulationCompileLibrariesDialog_SIMULATOR );
		// Entries appear in simulatorNameMap insertion order, which a LinkedHashMap keeps.
		Iterator<String> iter = simulatorNameMap.keySet().iterator();
		while ( iter.hasNext() ) {
			simulatorBox.addItem( iter.next() );
		}
		this.layoutPanel.add( simulatorLabel );
		// Attached before the initial selection below, so a selection event can run
		// loadPathsForSimulator before the path fields exist, which it handles with null checks.
		simulatorBox.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( final ActionEvent e ) {
				loadPathsForSimulator( true );
				updateCommandPreview();
			}
		} );
		// Initial choice is the project's simulator, unified description or plain name, or the
		// ModelSim entry when there is no project; a stored SIMULATOR preference then overrides it
		// if the combo holds that value.
		if ( this.project.getProject() != null ) {

			if ( project.getProject().hasUnifiedSimulator() ) {
				simulatorBox.setSelectedItem( SimulatorUtils.getProjectSimulator( project.getProject() ).getDescription() );
			} else {
				simulatorBox.setSelectedItem( project.getProject().getSimulatorName() );
			}
		} else {
			simulatorBox.setSelectedItem( modelSimName );

		}
		final String simulator = prefs.getString( "SIMULATOR", "" );
		if ( simulatorBox.containsItemValue( simulator ) ) {
			simulatorBox.setSelectedItem( simulator );
		}
		this.layoutPanel.add( simulatorBox, "grow,wrap" );
	}

	private void buildLanguageRow() {
		final RecordableLabel languageLabel = new RecordableLabel( "Language:" );
		languageBox = new ResourceComboBox( "Language:", Strings2.SimulationCompileLibrariesDialog_LANGUAGE );
		// The language list size is read once and the iterator is advanced that many times.
		final StringList languageList = CxlHelpers.getLanguageOptions();
		final NameIterator languageNames = languageList.getIterator();
		final int length = languageList.size();
		for ( int count = 0; count < length; count++ ) {
			languageBox.addItem( languageNames.next() );
		}
		this.layoutPanel.add( languageLabel );
		languageBox.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( final ActionEvent e ) {
				updateLanguage();
				updateCommandPreview();
			}
		} );
		// With no stored value this selects "", which is not one of the language entries.
		final String language = prefs.getString( "LANGUAGE", "" );
		languageBox.setSelectedItem( language );
		this.layoutPanel.add( languageBox, "grow,wrap" );
	}

	private void buildLibraryRow() {
		final RecordableLabel libraryLabel = new RecordableLabel( "Library:" );
		libraryBox = new ResourceComboBox( "Library:", Strings2.SimulationCompileLibrariesDialog_LIBRARY );
		final StringList libraryList = CxlHelpers.getLibraryOptions();
		final NameIterator libraryNames = libraryList.getIterator();
		final int length = libraryList.size();
		for ( int count = 0; count < length; count++ ) {
			libraryBox.addItem( libraryNames.next() );
		}
		this.layoutPanel.add( libraryLabel );
		libraryBox.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( final ActionEvent e ) {
				updateLibrary();
				updateCommandPreview();
			}
		} );
		final String library = prefs.getString( "LIBRARY", "" );
		libraryBox.setSelectedItem( library );
		this.layoutPanel.add( libraryBox, "grow,wrap" );
	}

	private void buildFamilyRow() {
		final TextPanel familyPanel = new TextPanel( ( LayoutManager ) null );
		familyPanel.setLayout( new MigLayout( "fill" ) );
		this.familyField = new FamilyField( this, this.libraryMap, "Family Options" );
		final RecordableLabel familyLabel = new RecordableLabel( "Family:" );
		this.layoutPanel.add( familyLabel );
		familyLabel.setLabelFor( this.familyField );
		this.familyField.getEditor().setPreferredSize( familyField.getEditor().getPreferredSize() );
		// Every insert or removal refreshes the families and the preview; changedUpdate fires only
		// for attribute changes, so it has nothing to do.
		this.familyField.getEditor().getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( final DocumentEvent e ) {
				updateFamily();
				updateCommandPreview();
			}

			@Override
			public void removeUpdate( final DocumentEvent e ) {
				updateFamily();
				updateCommandPreview();
			}

			@Override
			public void changedUpdate( final DocumentEvent e ) {

			}
		} );

		// Setting the text fires the listener, so SimOptions gets its families here; an empty
		// stored value is replaced by "All".
		this.familyField.getEditor().setText( prefs.getString( "FAMILY", "" ) );
		if ( prefs.getString( "FAMILY", "" ).equals( "" ) ) {
			this.familyField.getEditor().setText( "All" );
		}
		this.layoutPanel.add( this.familyField, "push,growx,wrap" );
	}

	/**
	 * Copies each pair of libraryMap into familyNameMap; if two pairs share a first value, the
	 * later one wins.
	 */
	void loadFamilyNames() {
		String first, second;
		for ( LibraryIterator libIter = libraryMap.getIterator(); libIter.hasNext(); ) {
			final PairStringString pss = libIter.next();
			first = pss.getFirst();
			second = pss.getSecond();
			familyNameMap.put( first, second );
		}
	}

	/**
	 * The map key is the pair's second value (the text shown in the combo) and the value is its
	 * first (the name passed on the command line); two simulators with the same display name would
	 * collapse into one entry.
	 */
	private void loadSimulatorNames() {
		UnifiedSimIterator simIter;
		for ( simIter = SimulatorUtils.getUnifiedSimulators().getIterator(); simIter.hasNext(); ) {
			final SimulatorPair spl = (SimulatorPair) simIter.next();
			// display name -> simulator name
			this.simulatorNameMap.put( spl.getSecond(), spl.getFirst() );
		}

	}

	/**
	 * Builds the library, simulator and GCC path rows, the miscellaneous options field and the
	 * three check boxes. Each widget gets its listener before its initial value is set, so
	 * SimOptions and the preview start out matching what is shown.
	 */
	private void buildAdvancedPanel() {
		final TextPanel advancedPanel = new TitledPanel2( "Advanced" );
		advancedPanel.setLayout( new MigLayout( "fill,ins 0" ) );
		final String libLocation = "Compiled library location:";
		final String text = "Compiled Library Location";
		final RecordableLabel libLocationLabel = new RecordableLabel( libLocation );
		final RecordableLabel simulatorPathLabel = new RecordableLabel( "Simulator executable path:" );
		final RecordableLabel gccPathLabel = new RecordableLabel( "GCC executable path:" );
		// Each FilePathField overrides setText so that a "$" reference is written into the editor
		// unchanged, and only when isValidPath accepts it and it differs from the current text;
		// other text goes through the normal setText.
		this.libLocationField = new FilePathField( this, text, "", true, true, Strings2.SimulationCompileLibrariesDialog_COMPILED_LIBRARY_LOCATION ) {
			@Override
			protected void setText( final String text ) {
				// "$" variable references are put into the editor as they are
				if ( text.startsWith( "$" ) ) {
					// Skipping identical text avoids a remove and insert that would rerun the
					// listeners for no change.
					if ( StringUtils2.isValidPath( text ) && !libLocationField.getEditor().getText().equals( text ) ) {
						final String tmp = text;
						CompileSimlibDialog.this.libLocationField.getEditor().setText( tmp );
					}
				} else {
					super.setText( text );
				}
			}
		};
		this.libLocationField.setPreferredSize( this.libLocationField.getPreferredSize() );
		libLocationField.getEditor().getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( final DocumentEvent e ) {
				updateLibLocation();
				updateCommandPreview();
			}

			@Override
			public void removeUpdate( final DocumentEvent e ) {
				updateLibLocation();
				updateCommandPreview();
			}

			@Override
			public void changedUpdate( final DocumentEvent e ) {

			}
		} );

		// With a project open this stored value is always replaced below: by the project's
		// directory for the selected simulator, or by its default directory when isValidPath
		// rejects that one.
		libLocationField.getEditor().setText( prefs.getString( "LIB_LOCATION", "" ) );
		if ( project.getProject() != null ) {
			String libPath = project.getProject().getCompiledLibDir( simulatorNameMap.get( simulatorBox.getSelectedText() ) );

			if ( !StringUtils2.isValidPath( libPath ) ) {
				// fall back to the project's default compiled library path
				libPath = project.getProject().getDefaultCompiledLibDir();
			}
			libLocationField.getEditor().setText( libPath );
		}
		simulatorPathField = new FilePathField( this, "Simulator executable path", "", true, true, Strings2.SimulationCompileLibrariesDialog_SIMULATOR_EXECUTABLE_PATH ) {
			@Override
			protected void setText( final String text ) {
				if ( text.startsWith( "$" ) ) {
					if ( StringUtils2.isValidPath( text ) && !simulatorPathField.getEditor().getText().equals( text ) ) {
						final String tmp = text;
						CompileSimlibDialog.this.simulatorPathField.getEditor().setText( tmp );
					}
				} else {
					super.setText( text );
				}
			}
		};
		this.simulatorPathField.setPreferredSize( this.libLocationField.getPreferredSize() );
		this.simulatorPathField.getEditor().getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( final DocumentEvent e ) {
				updateSimulatorPath();
				updateCommandPreview();
			}

			@Override
			public void removeUpdate( final DocumentEvent e ) {
				updateSimulatorPath();
				updateCommandPreview();
			}

			@Override
			public void changedUpdate( final DocumentEvent e ) {

			}
		} );
		// load simulator path based on selected simulator
		if ( simulatorBox.getSelectedText().equals( modelSimName ) && !prefs.getString( "MODELSIM_INSTALL_PATH", "" ).equals( "" ) ) {
			// Same lookup as the fill branch of loadPathsForSimulator, repeated here because the
			// field did not exist when the combo first selected a simulator.
			simulatorPathField.getEditor().setText( prefs.getString( "MODELSIM_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( questaSimName ) && !prefs.getString( "QUESTASIM_INSTALL_PATH", "" ).equals( "" ) ) {
			simulatorPathField.getEditor().setText( prefs.getString( "QUESTASIM_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( vcsmxName ) && !prefs.getString( "VCSMX_INSTALL_PATH", "" ).isEmpty() ) {
			simulatorPathField.getEditor().setText( prefs.getString( "VCSMX_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( iesName ) && !prefs.getString( "IES_INSTALL_PATH", "" ).isEmpty() ) {
			simulatorPathField.getEditor().setText( prefs.getString( "IES_INSTALL_PATH", "" ) );
		} else
		if ( simulatorBox.getSelectedText().equals( xceliumName ) && !prefs.getString( "XCELIUM_INSTALL_PATH", "" ).isEmpty() ) {
			simulatorPathField.getEditor().setText( prefs.getString( "XCELIUM_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( rivieraName ) && !prefs.getString( "RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraPath() ).isEmpty() ) {
			simulatorPathField.getEditor().setText( prefs.getString( "RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraPath() ) );
		} else if ( simulatorBox.getSelectedText().equals( activeHdlName ) && !prefs.getString( "ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlPath() ).isEmpty() ) {
			simulatorPathField.getEditor().setText( prefs.getString( "ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlPath() ) );
		} else {
			// no stored path: use the default executable path for the selected simulator
			String genSimExecPath = "";
			if ( !CxlHelpers.getSimulatorExePath( simulatorBox.getSelectedText(), genSimExecPath ).isEmpty() ) {
				simulatorPathField.getEditor().setText( CxlHelpers.getSimulatorExePath( simulatorBox.getSelectedText(), genSimExecPath ) );
			}
		}
		// The GCC field follows the same "$" rule as the other two path fields.
		this.gccPathField = new FilePathField( this, "GCC executable path", "", true, true, Strings2.SimulationCompileLibrariesDialog_GCC_EXECUTABLE_PATH ) {
			@Override
			protected void setText( final String text ) {
				if ( text.startsWith( "$" ) ) {
					if ( StringUtils2.isValidPath( text ) && !gccPathField.getEditor().getText().equals( text ) ) {
						final String tmp = text;
						CompileSimlibDialog.this.gccPathField.getEditor().setText( tmp );
					}
				} else {
					super.setText( text );
				}
			}
		};
		this.gccPathField.setPreferredSize( this.gccPathField.getPreferredSize() );
		this.gccPathField.getEditor().getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( final DocumentEvent e ) {
				updateGccPath();
				updateCommandPreview();
			}

			@Override
			public void removeUpdate( final DocumentEvent e ) {
				updateGccPath();
				updateCommandPreview();
			}

			@Override
			public void changedUpdate( final DocumentEvent e ) {

			}
		} );
		// load GCC simulator path based on selected simulator
		if ( simulatorBox.getSelectedText().equals( modelSimName ) && ( !prefs.getString( "MODELSIM_GCC_INSTALL_PATH", "" ).equals( "" ) ) ) {
			// Only stored GCC preferences are used; without one the field stays empty.
			gccPathField.getEditor().setText( prefs.getString( "MODELSIM_GCC_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( questaSimName ) && !prefs.getString( "QUESTASIM_GCC_INSTALL_PATH", "" ).equals( "" ) ) {
			gccPathField.getEditor().setText( prefs.getString( "QUESTASIM_GCC_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( vcsmxName ) && !prefs.getString( "VCSMX_GCC_INSTALL_PATH", "" ).isEmpty() ) {
			gccPathField.getEditor().setText( prefs.getString( "VCSMX_GCC_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( iesName ) && !prefs.getString( "IES_GCC_INSTALL_PATH", "" ).isEmpty() ) {
			gccPathField.getEditor().setText( prefs.getString( "IES_GCC_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( xceliumName ) && !prefs.getString( "XCELIUM_GCC_INSTALL_PATH", "" ).isEmpty() ) {
			gccPathField.getEditor().setText( prefs.getString( "XCELIUM_GCC_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( rivieraName ) && !prefs.getString( "RIVIERA_GCC_INSTALL_PATH", "" ).isEmpty() ) {
			gccPathField.getEditor().setText( prefs.getString( "RIVIERA_GCC_INSTALL_PATH", "" ) );
		} else if ( simulatorBox.getSelectedText().equals( activeHdlName ) && !prefs.getString( "ACTIVEHDL_GCC_INSTALL_PATH", "" ).isEmpty() ) {
			gccPathField.getEditor().setText( prefs.getString( "ACTIVEHDL_GCC_INSTALL_PATH", "" ) );
		}
		advancedPanel.add( libLocationLabel );
		advancedPanel.add( this.libLocationField, "push,grow,wrap" );
		advancedPanel.add( simulatorPathLabel );
		advancedPanel.add( this.simulatorPathField, "grow,wrap" );
		advancedPanel.add( gccPathLabel );
		advancedPanel.add( this.gccPathField, "grow,wrap" );
		final String otherOptionsString = "Miscellaneous options";
		this.miscOptionsField = new ResourceTextField( 20, Strings2.SimulationCompileLibrariesDialog_MISCELLANEOUS_OPTIONS );
		final RecordableLabel miscLabel = new RecordableLabel( otherOptionsString + ":" );

		// Attached before the stored options are loaded, so setText below fills SimOptions through
		// updateOtherOptions.
		this.miscOptionsField.getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( final DocumentEvent e ) {
				updateOtherOptions();
				updateCommandPreview();
			}

			@Override
			public void removeUpdate( final DocumentEvent e ) {
				updateOtherOptions();
				updateCommandPreview();
			}

			@Override
			public void changedUpdate( final DocumentEvent e ) {

			}
		} );
		advancedPanel.add( miscLabel );
		advancedPanel.add( this.miscOptionsField, "growx,span,wrap" );
		advancedPanel.setPreferredSize( advancedPanel.getPreferredSize() );
		this.miscOptionsField.setText( prefs.getString( "OTHER_OPTIONS", "" ) );
		final JPanel miscPanel = new JPanel( new MigLayout( "fill,ins 0" ) );
		// Unticked by default; the stored FORCE preference is applied after the listener so
		// SimOptions follows it.
		this.forceBox = new CheckBox( "Overwrite the current pre-compiled libraries ", false, Strings2.SimulationCompileLibrariesDialog_OVERWRITE_CURRENT_PRE_COMPILED_LIBRARIES );
		this.forceBox.addChangeListener( new ChangeListener() {
			@Override
			public void stateChanged( final ChangeEvent e ) {
				updateForce();
				updateCommandPreview();
			}
		} );
		this.forceBox.setSelected( prefs.getBoolean( "FORCE", false ) );
		// Ticked by default and by the fallback of its preference; leaving it unticked adds
		// -no_ip_compile to the command.
		this.vendorIpBox = new CheckBox( "Compile Examplecorp IP", true, Strings2.SimulationCompileLibrariesDialog_COMPILE_XILINX_IP );
		this.vendorIpBox.addChangeListener( new ChangeListener() {
			@Override
			public void stateChanged( final ChangeEvent e ) {
				updateVendorIp();
				updateCommandPreview();
			}
		} );
		this.vendorIpBox.setSelected( prefs.getBoolean( "XLNX_IP", true ) );
		this.verboseBox = new CheckBox( "Verbose", false, Strings2.SimulationCompileLibrariesDialog_VERBOSE );
		this.verboseBox.addChangeListener( new ChangeListener() {
			@Override
			public void stateChanged( final ChangeEvent e ) {
				updateVerbose();
				updateCommandPreview();
			}
		} );
		this.verboseBox.setSelected( prefs.getBoolean( "VERBOSE", false ) );
		miscPanel.add( vendorIpBox, "wrap" );
		miscPanel.add( this.forceBox, "wrap" );
		miscPanel.add( this.verboseBox, "wrap" );
		advancedPanel.add( miscPanel, "grow,span, wrap" );
		this.layoutPanel.add( advancedPanel, "grow,span,wrap" );
	}

	/**
	 * Rebuilds the whole command from SimOptions in a fixed order: simulator, the two executable
	 * paths, families, language, library, directory, then the flags and free options. For example
	 * simulator "x", families ["all"], language "verilog" and force, with every other option empty
	 * or off, yield "compile_simlib -simulator x -family all -language verilog -force".
	 */
	void updateCommandPreview() {
		this.command = "compile_simlib";
		if ( !this.simOptions.getSimulator().equals( "" ) ) {
			this.command = this.command + " -simulator ";
			this.command = this.command + this.simOptions.getSimulator();
		}
		if ( !this.simOptions.getSimulatorExecPath().equals( "" ) ) {
			this.command = this.command + " -simulator_exec_path ";
			// Paths are wrapped in braces so that a path containing spaces stays one argument.
			this.command += "{";
			this.command = this.command + this.simOptions.getSimulatorExecPath();
			this.command += "}";
		}
		if ( !this.simOptions.getGccExecPath().equals( "" ) ) {
			this.command = this.command + " -gcc_exec_path ";
			this.command += "{";
			this.command = this.command + this.simOptions.getGccExecPath();
			this.command += "}";
		}
		final StringList familyList = this.simOptions.getFamilies();
		final NameIterator familyNames = familyList.getIterator();
		final int length = familyList.size();
		// One -family flag per entry, so two families give "-family a -family b".
		for ( int count = 0; count < length; count++ ) {
			this.command = this.command + " -family ";
			this.command = this.command + familyNames.next();
		}
		if ( !this.simOptions.getLanguage().equals( "" ) ) {
			this.command = this.command + " -language ";
			this.command = this.command + this.simOptions.getLanguage();
		}
		if ( !this.simOptions.getLibrary().equals( "" ) ) {
			this.command = this.command + " -library ";
			// The library is lowercased here rather than in updateLibrary, so SimOptions keeps the
			// combo text as shown.
			this.command = this.command + this.simOptions.getLibrary().toLowerCase();
		}
		if ( !this.simOptions.getLibDir().equals( "" ) ) {
			this.command = this.command + " -dir ";
			this.command += "{";
			this.command = this.command + this.simOptions.getLibDir();
			this.command += "}";
		}

		// The flag is written when vendor IP compile is off, not when it is on.
		if ( !this.simOptions.isCompileVendorIp() ) {
			this.command += " -no_ip_compile";
		}
		if ( this.simOptions.isForce() ) {
			this.command += " -force";
		}
		if ( this.simOptions.getVerbose() ) {
			this.command += " -verbose ";
		}
		// Free options are appended last, each after one space and in the order they were entered.
		final StringList otherList = this.simOptions.getOtherOptions();
		final NameIterator otherNames = otherList.getIterator();
		final int len = otherList.size();
		for ( int count1 = 0; count1 < len; count1++ ) {
			this.command = this.command + " " + otherNames.next();
		}
		this.commandOutput.getEditor().setText( this.command );
	}

	/**
	 * Writes the library directory to the project only when the field is non-empty, a project is
	 * open and the text differs from the directory the project already holds for the selected
	 * simulator.
	 */
	private void saveLibLocation() {
		final String libLocationPath = libLocationField.getEditor().getText();

		if ( !libLocationPath.equals( "" ) && ( project.getProject() != null ) && !libLocationPath.equals( project.getProject().getCompiledLibDir( simulatorNameMap.get( simulatorBox.getSelectedText() ) ) ) ) {
			// simOptions.getSimulator() holds the command-line name set by loadPathsForSimulator,
			// which is "" when "Unspecified" is selected.
			ProjectCommands.setCompiledLibDirPath( project.getProject(), libLocationPath, simOptions.getSimulator() );
		}
	}

	/**
	 * Handles the Compile button: refreshes every option from its widget, validates, saves, and
	 * runs the command under a progress dialog.
	 */
	private class CompileAction implements ActionListener {
		@Override
		public void actionPerformed( final ActionEvent e ) {
			// Does nothing while the application reports itself busy.
			if ( AppEnvironment.warnIfBusy( CompileSimlibDialog.this ) ) {
				return;
			}
			// Passing false updates only the simulator choice and keeps any paths the user typed.
			loadPathsForSimulator( false );
			updateLanguage();
			updateLibrary();
			updateVendorIp();
			updateForce();
			updateVerbose();
			updateFamily();
			updateLibLocation();
			updateCommandPreview();
			// The preview was rebuilt before validation, so a rejected input stays visible in the
			// command text while its message is shown.
			if ( validateInputs() ) {
				updateSimulatorPath();
				updateGccPath();
				updateOtherOptions();
				savePreferences();
				saveLibLocation();
				// The progress dialog is modal and cannot be cancelled; execute() passes the
				// command string built above to runCompSimLib.
				new ProgressDialog( CompileSimlibDialog.this.project.getMainFrame(), new MessageDialogBase() {
					@Override
					public String getTitle() {
						return TITLE;
					}

					@Override
					public String getMessage() {
						return "Compiling simulation libraries...";
					}

					@Override
					public void execute() {
						CxlHelpers.runCompSimLib( command );
					}

					@Override
					public boolean isCancelable() {
						return false;
					}

					@Override
					public boolean isModal() {
						return true;
					}
				} ).start();
				// submit() is reached only when validation passed and the compile was started.
				submit();
			}
		}
	}

}
