/*
 * Builds the Swing panel for creating a minimum or maximum path delay timing constraint and keeps
 * one shared constraint object in step with the user's edits. PathDelayPanel creates its widgets,
 * then lays them out as a delay row above two tabs: the target table helper and an options panel.
 * A single PathDelayListener is handed to the table helper and later attached to every option
 * widget; each event writes the changed value into the inherited `command` and calls updateHint.
 * loadFromCommands fills the widgets from an existing constraint, and createCommand builds a fresh
 * MinPathDelay or MaxPathDelay from them.
 */
package ui.dlg.clock;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.MaxMinDelay;
import ui.data.timing.constraint.model.MaxPathDelay;
import ui.data.timing.constraint.model.MinPathDelay;
import ui.data.timing.constraint.model.PathDelayConstraint;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;
import ui.resources.PAResource2;

public abstract class PathDelayDialog extends TimingDialogBase {

	/**
	 * Default widget values shared by every dialog instance; resetDefaults writes them into the
	 * widgets and hasChanges compares the widgets against them, so the two methods must agree on
	 * this set.
	 */
	private static float defaultDelay = 0.0f;

	private static boolean defaultOnlyRiseFall = false;

	private static boolean defaultSetMaxDatapath = false;

	/**
	 * Index into the rise/fall combo, whose items are added as rising then falling, so 0 selects
	 * rising.
	 */
	private static int defaultRiseFallIndex = 0;

	private static boolean defaultRemoveExceptions = false;

	/**
	 * Constructor.
	 * 
	 * @param editorView
	 *            The editor view of interest.
	 * @param command
	 *            The command to manipulate.
	 * @param isSmartModifiable
	 *            Whether modifiable or not. 
	 */
	public PathDelayDialog( ProjectDesignWindow editorView,
	                        ConstraintDialog command,
	                        boolean isSmartModifiable ) {
		super( editorView, command, isSmartModifiable );
	}

	/**
	 * Panel with the delay spinner, the rise/fall options, the datapath-only option and the
	 * remove-exceptions option; the outer dialog uses it as its constraint table.
	 */
	protected abstract class PathDelayPanel extends BaseConstraintDialog {

		/**
		 * These strings are both the combo items and the text that applyEdgeType and
		 * loadFromCommands map to and from Edge values.
		 */
		public final static String RISING = "rising";
		public final static String FALLING = "falling";

		private FloatSpinner delayField;
		private CheckBox onlyRiseFallCheck;
		private ResourceComboBox riseFallCombo;
		private JLabel pathDelayLabel;
		private CheckBox datapathCheck;
		private CheckBox removeExceptionsCheck;

		PathDelayPanel() {
		}

		/**
		 * Must run before any layout method, because createDelayPanel and createOptionsPanel add
		 * these fields and would get null components otherwise.
		 */
		private void createComponents() {

			// set your listener first!
			PathDelayListener listener = new PathDelayListener();

			final String COMPONENT_NAME = "Specify Path Delay";

			// The spinner is created before createTableHelper, and the listener built above is
			// passed to the helper; addListeners later reads it back from the helper and casts it
			// to PathDelayListener.
			delayField = new FloatSpinner( PAResource2.MinMaxDelayCreationPanel_SPECIFY_PATH_DELAY );
			createTableHelper( editorView, listener );

			final String ONLY_RISE_FALL_TEXT = "Only rise/fall path delays are to be constrained";
			onlyRiseFallCheck = new CheckBox( "Only ", false,
			                                  PAResource2.MinMaxDelayCreationPanel_ONLY_RISE_FALL_PATH_DELAYS_TOBE );

			// Item order fixes the index meaning: 0 is rising, 1 is falling.
			Vector<String> riseFallVector = new Vector<String>( 2 );
			riseFallVector.add( RISING );
			riseFallVector.add( FALLING );

			final String RISE_FALL_TEXT = "Rise/Fall";

			riseFallCombo = new ResourceComboBox( riseFallVector,
			                                      PAResource2.MinMaxDelayCreationPanel_RISE_FALL );

			// Text that follows the combo in the options row, reading as "Only rising path delays
			// are to be constrained".
			pathDelayLabel = new RecordableLabel( " path delays are to be constrained" );

			datapathCheck = new CheckBox( "Set maximum delay for only the datapath (skew and hold time are ignored)",
			                              false,
			                              PAResource2.MinMaxDelayCreationPanel_SET_MAXIMUM_DELAY_FOR_ONLY_DATAPATH );

			removeExceptionsCheck = new CheckBox( "Remove existing path exceptions before setting path delays",
			                                      false,
			                                      PAResource2.MinMaxDelayCreationPanel_REMOVE_EXISTING_PATH_EXCEPTIONS_BEFORE );
		}


		@Override
		protected JPanel createMainPanel() {
			// Components are created first so the tab and delay panels below can place them.
			createComponents();
			final ResourceTabbedPane tabs = createTabbedPane();
			// Each tab switch queues a focus request for the selected tab's content.
			tabs.addChangeListener( new ChangeListener() {
				@Override
				public void stateChanged( ChangeEvent e ) {
					// Move the focus into the newly selected tab
					ComponentUtils.requestFocusLater( tabs.getSelectedComponent() );
				}
			} );
			// the top panel contains the delay panel and the resource tabbed pane
			JPanel topPanel = new JPanel( new BorderLayout() );
			// Delay row sits above the tabs, which take the remaining space in the centre.
			topPanel.add( createDelayPanel(), BorderLayout.NORTH );
			topPanel.add( tabs, BorderLayout.CENTER );
			return topPanel;
		}

		private JPanel createDelayPanel() {

			JPanel delayPanel = new JPanel( new GridBagLayout() );
			// Empty border leaves a 4-pixel gap under the delay row, above the tabs.
			final Border delayBorder = ComponentUtils.createEmptyInsetsBorder( 0, 0, 4, 0 );
			delayPanel.setBorder( delayBorder );
			GridBagConstraints grid = new GridBagConstraints();

			final int TOP_INSET = 0;
			final int LEFT_INSET = 6;
			final int RIGHT_INSET = 0;
			final int BOTTOM_INSET = 0;

			// Delay label, spinner and units label
			int xx = 0;
			int yy = 0;

			// Label specifies which field this is labeling
			RecordableLabel specifyLabel = new RecordableLabel( "Specify path delay: " );
			specifyLabel.setDisplayedMnemonic( 'D' );
			specifyLabel.setLabelFor( delayField );

			// Row 0, column 0 holds the mnemonic label; the spinner follows in column 1 and the "
			// ns " units label in column 2.
			ComponentUtils.setConstraintsFull( grid, xx, yy, 1, 1,
			                                   GridBagConstraints.LINE_START,
			                                   GridBagConstraints.NONE );
			grid.insets.set( TOP_INSET, LEFT_INSET, BOTTOM_INSET, RIGHT_INSET );
			delayPanel.add( specifyLabel, grid );

			ComponentUtils.setConstraintsFull( grid, ++xx, yy, 1, 1,
			                                   GridBagConstraints.LINE_START,
			                                   GridBagConstraints.HORIZONTAL );
			grid.insets.set( TOP_INSET, LEFT_INSET, BOTTOM_INSET, RIGHT_INSET );
			// Only the spinner gets horizontal weight, so it is the cell that widens with the
			// dialog.
			grid.weightx = 1;
			delayPanel.add( delayField, grid );

			ComponentUtils.setConstraintsFull( grid, ++xx, yy, 1, 1,
			                                   GridBagConstraints.LINE_START,
			                                   GridBagConstraints.NONE );
			grid.insets.set( TOP_INSET, LEFT_INSET, BOTTOM_INSET, RIGHT_INSET );
			delayPanel.add(new RecordableLabel( " ns " ), grid );

			xx++;
			// Glue in the column after the units label.
			ComponentUtils.addHorizontalGlue( delayPanel, grid, xx, yy );

			return delayPanel;
		} // : createDelayPanel()

		private ResourceTabbedPane createTabbedPane() {

			final String COMPONENT_NAME = "Min Max Delay Creation Panel Tabbed Pane";

			ResourceTabbedPane tabbedPane
					= new ResourceTabbedPane( JTabbedPane.TOP,
					                           JTabbedPane.SCROLL_TAB_LAYOUT,
					                           true,
					                           PAResource2.MinMaxDelayCreationPanel_MIN_MAX_DELAY_CREATION_PANEL_TABBED );
			tabbedPane.setTabShape( 0 );

			// add tabs
			tabbedPane.addResourceTabWithIcon( "Targets", null,
			                                   getTableHelper(), PAResource2.MinMaxDelayCreationPanel_TARGETS );

			// The options tab holds the rise/fall row, the datapath check and the
			// remove-exceptions check, one per grid row.
			tabbedPane.addResourceTabWithIcon( "Options", null,
			                                   createOptionsPanel(), PAResource2.MinMaxDelayCreationPanel_OPTIONS );

			return tabbedPane;

		} // : createTabbedPane()

		private JPanel createOptionsPanel() {

			JPanel panel = new JPanel( new GridBagLayout() );
			final Border border = ComponentUtils.createEmptyInsetsBorder( 6, 4, 6, 4 );
			panel.setBorder( border );
			GridBagConstraints grid = new GridBagConstraints();

			int xx = 0;
			int yy = 0;
			ComponentUtils.setConstraintsFull( grid, xx, yy, 0, 1,
			                                   GridBagConstraints.LINE_START,
			                                   GridBagConstraints.NONE );
			grid.insets.set( 4, 0, 0, 0 );
			grid.weightx = 1.0;
			// The rise/fall check, combo and trailing label are combined into one row by
			// DialogUtils in RiseFall mode.
			panel.add( DialogUtils.createModePanel( DialogUtils.ConstraintPairMode.RiseFall,
			                                        onlyRiseFallCheck,
			                                        riseFallCombo,
			                                        pathDelayLabel ), grid );

			// Datapath only check
			ComponentUtils.setConstraintsFull( grid, xx, ++yy, 0, 1,
			                                   GridBagConstraints.LINE_START,
			                                   GridBagConstraints.NONE );
			grid.insets.set( 4, 0, 0, 0 );
			grid.weightx = 1.0;
			panel.add( datapathCheck, grid );

			// Remove existing path exceptions check
			ComponentUtils.setConstraintsFull( grid, xx, ++yy, 0, 1,
			                                   GridBagConstraints.LINE_START,
			                                   GridBagConstraints.NONE );
			grid.insets.set( 4, 0, 0, 0 );
			grid.weightx = 1.0;
			panel.add( removeExceptionsCheck, grid );

			ComponentUtils.addVerticalGlue( panel, grid, ++yy );

			return panel;
		} // : createOptionsPanel()

		@Override
		public void loadFromCommands( ArrayList<Constraint> commands ) {
			// An empty list leaves every widget as it is.
			if ( commands.isEmpty() ) return;
			int i = 0;
			Constraint command;

			// Only the first element is read, and only when it is a PathDelayConstraint; any other
			// type leaves the panel unchanged.
			if ( commands.get(i) instanceof PathDelayConstraint ) {
				command = commands.get(i);
				PathDelayConstraint minPath = ( PathDelayConstraint ) command;
				delayField.setValue( minPath.getDelay() );

				boolean riseFall = false;
				// UNSPECIFIED and BOTH both mean no single edge, so the check stays off; for
				// example Edge.RISE turns it on and selects "rising".
				if ( !minPath.getEdge().equals(Edge.UNSPECIFIED) && !minPath.getEdge().equals(Edge.BOTH) ) {
					riseFall = true;
				}
				onlyRiseFallCheck.setSelected( riseFall );
				if ( riseFall ) {
					// An edge that is neither RISE nor FALL leaves the empty string, which is
					// passed to the combo as the selection.
					String descr = "";
					if (minPath.getEdge().equals(Edge.RISE)) {
						descr = RISING;
					} else if (minPath.getEdge().equals(Edge.FALL)) {
						descr = FALLING;
					}

					riseFallCombo.setSelectedItem( descr );
				}
				datapathCheck.setSelected( minPath.isDatapathOnly() );
				removeExceptionsCheck.setSelected( minPath.isRemoveExceptions() );

				// Targets are loaded by the table helper from the same constraint.
				getTableHelper().loadConstraint( minPath );
			}
		}


		@Override
		public void resetDefaults() {
			// specific to this dialog
			getTableHelper().resetDefaults();
			delayField.setValue( defaultDelay );
			onlyRiseFallCheck.setSelected( defaultOnlyRiseFall );
			// The combo starts disabled because the only-rise/fall check defaults to off;
			// itemStateChanged re-enables it when that check is ticked.
			riseFallCombo.setEnabled( false );
			riseFallCombo.setSelectedIndex( defaultRiseFallIndex );
			datapathCheck.setSelected( defaultSetMaxDatapath );
			// The datapath-only option is shown only for SET_MAX_DELAY, and createCommand reads
			// this visibility to decide whether to copy it.
			datapathCheck.setVisible( getConstraintType() == ConstraintType2.SET_MAX_DELAY );
			removeExceptionsCheck.setSelected( defaultRemoveExceptions );
		}

		/**
		 * Returns true when the targets and all options still hold their default values.
		 */
		@Override
		protected boolean hasChanges() {
			return getTableHelper().hasChanges()
					&& delayField.getFloatValue().floatValue() == defaultDelay
					&& onlyRiseFallCheck.isSelected() == defaultOnlyRiseFall
					&& riseFallCombo.getSelectedIndex() == defaultRiseFallIndex
					&& datapathCheck.isSelected() == defaultSetMaxDatapath
					&& removeExceptionsCheck.isSelected() == defaultRemoveExceptions;
		}

		@Override
		protected void addListeners() {

			// One listener instance, the one created in createComponents, serves the target table
			// and every option widget.
			PathDelayListener listener = ( PathDelayListener ) getTableHelper().getChangeListener();
			// Add the listener to some more listeners!
			delayField.addChangeListener( listener );
			onlyRiseFallCheck.addItemListener( listener );
			riseFallCombo.addItemListener( listener );
			datapathCheck.addItemListener( listener );
			removeExceptionsCheck.addItemListener( listener );
		}

		@Override
		protected BaseConstraint createCommand() {

			// instantiate command object
			PathDelayConstraint constraint;
			// SET_MIN_DELAY builds a MinPathDelay; every other constraint type builds a
			// MaxPathDelay.
			if ( getConstraintType() == ConstraintType2.SET_MIN_DELAY ) {
				constraint = new MinPathDelay();
			} else {
				constraint = new MaxPathDelay();
			}

			// delegate
			getTableHelper().applyFrom( constraint );
			getTableHelper().applyThrough( constraint );
			getTableHelper().applyTo( constraint );

			// A hidden datapath check, as in the minimum-delay case, leaves the constraint's
			// datapath setting untouched.
			if ( datapathCheck.isVisible() ) {
				constraint.setDatapathOnly( datapathCheck.isSelected() );
			}
			constraint.setRemoveExceptions( removeExceptionsCheck.isSelected() );

			constraint.setDelay( delayField.getFloatValue() );

			// Edge is set last from the check and combo state.
			applyEdgeType( constraint );
			return constraint;
		} // : createCommand()

		private void applyEdgeType( PathDelayConstraint constraint ) {

			Edge edge = Edge.UNSPECIFIED;
			// Both conditions are needed: with the check ticked and "falling" selected the edge is
			// FALL, but with the check off the edge stays UNSPECIFIED whatever the combo shows.
			if ( onlyRiseFallCheck.isSelected() && riseFallCombo.isEnabled() ) {
				String edgeString = ( String ) riseFallCombo.getSelectedItem();
				if ( StringUtils2.isSameText( RISING, edgeString ) ) {
					edge = Edge.RISE;
				} else if ( StringUtils2.isSameText( FALLING, edgeString ) ) {
					edge = Edge.FALL;
				}
			}

			// The edge is always written, so clearing the check resets a previously set RISE or
			// FALL to UNSPECIFIED.
			constraint.setEdge( edge );
		}

		@Override
		public void setFromTo( String from, String to ) {
			getTableHelper().setFromTo( from, to, true );
		}


		/**
		 * Sets whether only the data path is constrained.
		 * @param state The boolean state.
		 */
		public void setDatapathOnly( boolean state ) {
			datapathCheck.setSelected( state );
		}

		/* 
		 * Refreshes the target table.
		 */
		@Override
		public void refresh() {
			getTableHelper().refresh();
		}


		@Override
		public void cleanup() {
			super.cleanup();
		}

		/**
		 * Applies each widget change straight to the dialog's current `command`, cast to
		 * PathDelayConstraint, and then refreshes the hint.
		 */
		private class PathDelayListener extends CommandPanel.ListenerAdapter {

			/**
			 * Responds to document change events for <code>fromField</code>,
			 * <code>toField</code> and the through field
			 */
			@Override
			protected void onDocumentChanged( DocumentEvent e ) {
				// from field
				final Document document = e.getDocument();
				// Documents are matched by identity against the from and to text components.
				if ( document == getTableHelper().getFromField().getTextComponent().getDocument() ) {
					getTableHelper().applyFrom( (PathDelayConstraint)command );
				} else if ( document== getTableHelper().getToField().getTextComponent().getDocument()) {
					getTableHelper().applyTo( (PathDelayConstraint)command );
				} else {
					getTableHelper().applyThrough( (PathDelayConstraint)command );
				}

				updateHint();

			} //:onDocumentChanged()


			@Override
			public void stateChanged( javax.swing.event.ChangeEvent e ) {
				Object source = e.getSource();

				// Round the value of the field
				if ( source == delayField ) {
					// The spinner value is rounded before it is stored as the constraint's delay.
					Float newValue = CommandPanel.roundFloatValue( delayField );
					( ( PathDelayConstraint ) command ).setDelay( newValue );
					updateHint();
				}

			} // : stateChanged()


			@Override
			public void itemStateChanged( ItemEvent e ) {
				Object source = e.getSource();

				// Target selectors
				if ( source == getTableHelper().getFromSelector() ) {
					// delegate
					getTableHelper().applyFrom( (PathDelayConstraint)command );
				} else if ( source == getTableHelper().getToSelector() ) {
					// delegate
					getTableHelper().applyTo( (PathDelayConstraint)command );
				} else if ( ( source == onlyRiseFallCheck ) || ( source == riseFallCombo ) ) {
					// Ticking or clearing the check also enables or disables the combo, which
					// applyEdgeType then takes into account.
					if ( source == onlyRiseFallCheck ) {
						riseFallCombo.setEnabled( onlyRiseFallCheck.isSelected() );
					}
					applyEdgeType( ( PathDelayConstraint ) command );
				} else if ( source == removeExceptionsCheck ) {
					( ( PathDelayConstraint ) command ).setRemoveExceptions( removeExceptionsCheck.isSelected() );
				} else if ( source == datapathCheck ) {
					MaxMinDelay maxMin = ( MaxMinDelay ) command;
					// A locked datapath setting on the constraint ignores changes made with the
					// check.
					if ( !maxMin.isDatapathLocked() ) {
						( ( PathDelayConstraint ) maxMin ).setDatapathOnly( datapathCheck.isSelected() );
					}
				} else { // through
					// Any other item source is treated as a through selector.
					getTableHelper().applyThrough( (PathDelayConstraint)command );
				}

				updateHint();

			}
		}//:class PathDelayListener
	}


	@Override
	protected String getTitle() {
		// Wording follows the constraint type, for example "Specify minimum delay for timing
		// paths." for SET_MIN_DELAY and "maximum" for every other type.
		return "Specify " +
		        ( ( getConstraintType() == ConstraintType2.SET_MIN_DELAY ) ? "minimum" : "maximum" ) +
		        " delay for timing paths.";
	}

	@Override
	protected JPanel createTablePanel() {
		// The PathDelayPanel instance serves as the table panel; createInputPanel casts the same
		// field back to PathDelayPanel.
		return constraintTable;
	}

	@Override
	protected JComponent createInputPanel() {
		// Returns the delay spinner's text field, reached through the inner panel's private field.
		return ( ( PathDelayPanel ) constraintTable ).delayField.getTextField3();
	}




}// : class PathDelayDialog
