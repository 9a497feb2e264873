/*
 * Builds the Swing form for one input or output delay timing constraint: a clock field, a hidden
 * reference pin field, a ports field, a delay value in ns, and a group of delay value options. The
 * inner editor creates its widgets when createMainPanel runs, so every other method assumes that
 * call has already happened. It can fill the widgets from the first IODelayConstraint in a list,
 * restore them to the static defaults, or build a new input or output constraint from their
 * current state. One shared listener copies each edit into the inherited command object and then
 * asks the outer panel to refresh its hint.
 */
package ui.dlg.clock;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.PortDirection;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.Edge;
import ui.data.timing.sdc.constraint.IODelayConstraint;
import ui.data.timing.sdc.constraint.InputDelayConstraint;
import ui.data.timing.constraint.LatencyType;
import ui.data.timing.sdc.constraint.OutputDelayConstraint;
import ui.resources.PAResource2;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;

/**
 * Subclasses must return an IODelayEditor from createConstraintTable, because createInputPanel
 * casts constraintTable to that type. The editor's getCommandType then picks the input or the
 * output variant.
 */
public abstract class BaseIODelayPanel extends ConstraintPanel
{
	/**
	 * Default option values.
	 */
	private static float		 	defaultDelay 			= 0;
	/**
	 * resetDefaults restores these static defaults and hasChanges compares against them, so
	 * changing one value changes both what a reset restores and what counts as untouched.
	 */
	private static Edge			 	defaultEdge 			= Edge.RISE;
	private static LatencyType 	defaultLatency 			= LatencyType.NONE;
	private static boolean 			defaultSpecifiesRiseFall= false;
	/**
	 * Index 0 of riseFallCombo is RISING, which is the first item added in createComponents.
	 */
	private static int 				defaultEdgeIndex 		= 0;
	private static boolean 			defaultSpecifiesMinMax	= false;
	/**
	 * MIN is only the combo's preselected item; with defaultSpecifiesMinMax false, applyMinMax
	 * still writes DelayType.DEFAULT.
	 */
	private static DelayType 		defaultPathType 		= DelayType.MIN;
	private static boolean 			defaultLevelLatch 		= false;
	private static boolean 			defaultAddDelay 		= false;
	
	/**
	 * Constructor. Creates the IO Delay Creation Panel as part of the given editor view.
	 * 
	 * @param v The editor view in which this panel is a part of.
	 */
    public BaseIODelayPanel( ProjectDesignWindow v )
    {
		super( v );
	}

	/**
	 * Passes the item and the SDC command flag straight to ConstraintPanel, which uses them in
	 * ways not visible here.
	 */
	public BaseIODelayPanel( ProjectDesignWindow v, DelayItem item, boolean showSdcCommand )
	{
		super( v, item, showSdcCommand );
	}

	@Override protected String getTitle()
	{
		// The wording comes from IODelayConstraint.getDirectionName for this panel's constraint
		// type, so the title follows the direction automatically.
		return "Specify " + IODelayConstraint.getDirectionName( getConstraintType() ) + " delay for ports or pins relative to a clock edge.";
	}

	@Override protected JComponent createInputPanel()
	{
		// Returns the clock name text field, which exists only after the editor's createMainPanel
		// has run createComponents.
		return ((IODelayEditor) constraintTable).clockPinField.getTextField();
	}

	/**
	 * Left abstract so that a subclass supplies getCommandType; that value drives the clock title,
	 * the port direction filter and the concrete constraint class.
	 */
	protected abstract class IODelayEditor extends CommandPanel
	{	/**
		 * Items of the rise/fall combo box.
		 */
		final public static String RISING = "rising";
		final public static String FALLING = "falling";

    	/**
		 * Components of this panel.
		 */
    	private BooleanEditor clockPinField;
    	/**
    	 * Stays hidden in the layout, yet it is still reset, compared in hasChanges and copied
    	 * into every new command.
    	 */
    	private SdcObjectsDialog referencePinField;
    	private SdcObjectsDialog portsField;				
    	private FloatSpinner delayValueField;
    	private ResourceComboBox relativeEdgeCombo;			// Whether the delay value is relative to the rising or falling clock edge.
    	private ResourceComboBox latencyCombo;				// Indicate clock latency.
    	private CheckBox levelLatchCheck;					// Whether the delay is from a level-sensitive latch
    	private CheckBox riseFallCheck;						// Whether the delay value specifies the rise/fall network delay.
    	/**
    	 * Enabled only while riseFallCheck is ticked; applyRiseFall reads that enabled state too.
    	 */
    	private ResourceComboBox riseFallCombo;
    	private JLabel riseFallLabel;
    	private CheckBox minMaxCheck;
    	private ResourceComboBox minMaxCombo;				// Specify the longest or shortest path delay.
    	/**
    	 * Its text is set only by updatePathLabel, so it stays empty until a reset or a change to
    	 * minMaxCombo.
    	 */
    	private RecordableLabel pathLabel;
    	private CheckBox addDelayCheck;				
		
    	/**
    	 * The constructor does no work; every widget field stays null until createMainPanel calls
    	 * createComponents.
    	 */
    	IODelayEditor()
    	{
    	}
    	
		/**
		 * Creates the components of this panel.
		 */
		private void createComponents()
		{
			PAResource2 title;
			// The direction name only chooses the clock field's title; the "input" check ignores
			// case.
			String commandName = IODelayConstraint.getDirectionName( getCommandType() );
			
	    	/**
	    	 * Clock pin or port field.
	    	 */
			if( commandName.equalsIgnoreCase( "input" ) )
			{
				title = PAResource2.IODelayCreationPanel_SPECIFY_CLOCK_PIN_OR_PORT;
			}
			else
			{
				title = PAResource2.IODelayCreationPanel_SPECIFY_CLOCK_PIN_OR_PORT_TO_WHICH_OUTPUT;
			}
			
			// The clock field is built before the combos because its text field's height sizes
			// them at the end of this method.
			clockPinField = SdcObjectsDialog.createClockDelayDialog( editorView, editorView.getWindow(), title );

			/**
			 * Reference pin name field.
			 */
			title = PAResource2.IODelayCreationPanel_SPECIFY_REFERENCE_PIN;
			referencePinField = SdcObjectsDialog.createReferencePinObjects( editorView, editorView.getWindow(), title );
			
			/**
			 * Ports field, for input or output ports depending on the command type.
			 */
			PortDirection type = (getCommandType() == ConstraintType2.SET_INPUT_DELAY) ? PortDirection.IN : PortDirection.OUT; 
			// Ports are filtered by the direction chosen above: IN for SET_INPUT_DELAY and OUT for
			// any other command type.
			title = PAResource2.IODelayCreationPanel_SPECIFY_LIST_OF_PORTS;
			portsField = SdcObjectsDialog.createDelayObjects( type , editorView, editorView.getWindow(), title );

			/**
	    	 * Delay value field.
	    	 */	
			title = PAResource2.IODelayCreationPanel_DELAY_VALUE;
			delayValueField = new FloatSpinner(title);

			/**
	    	 * Relative edge combo box: Rise or Fall.
	    	 */
				Vector edges = new Vector( 2 );
				// Only RISE and FALL are offered, so a loaded edge outside these two cannot be
				// picked from the list.
				edges.add( Edge.RISE );
				edges.add( Edge.FALL );
			
			title = PAResource2.IODelayCreationPanel_DELAY_VALUE_RELATIVE_TO_CLOCK_EDGE;
			relativeEdgeCombo = new ResourceComboBox( edges, title );	
			
			/**
			 * Latency types.
			 */
				Vector latencies = new Vector();
				// Every LatencyType value is offered, in the enum's declared order.
				Collections.addAll( latencies, LatencyType.values() );
			
			title = PAResource2.IODelayCreationPanel_DELAY_VALUE_ALREADY_INCLUDES_LATENCIES;
			latencyCombo = new ResourceComboBox( "Delay value already includes latencies of the specified clock", latencies, title );

			/**
			 * Rise/Fall combo box.
			 */
			title = PAResource2.IODelayCreationPanel_DELAY_VALUE_SPECIFIES_RISE_FALL_DELAY;
			// The rise/fall check starts unticked, which matches defaultSpecifiesRiseFall.
			riseFallCheck = new CheckBox( "Delay value specifies", false, title );
				Vector edge2 = new Vector( 2 );
				edge2.add( RISING );
				edge2.add( FALLING );
			title = PAResource2.IODelayCreationPanel_DELAY_VALUE_SPECIFIES;	
			riseFallCombo = new ResourceComboBox( edge2, title );
	    	riseFallLabel = new RecordableLabel( " delay" );

			/**
			 * Specify the longest or shortest path delay.
			 * min and max stand for the "shortest" and "longest" path, respectively.
			 */
			title = PAResource2.IODelayCreationPanel_DELAY_VALUE_SPECIFIES;
			minMaxCheck = new CheckBox( "Delay value specifies", title );
			minMaxCombo = new ResourceComboBox( title );
			// Only MIN and MAX are offered; DelayType.DEFAULT is never an item and is produced
			// only by applyMinMax when minMaxCheck is unticked.
			minMaxCombo.addItem( DelayType.MIN ); 
			minMaxCombo.addItem( DelayType.MAX );
			pathLabel = new RecordableLabel();

			/**
			 * Level sensitive latch
			 */
			title = PAResource2.IODelayCreationPanel_DELAY_FROM_LEVEL_SENSITIVE_LATCH;
			levelLatchCheck = new CheckBox( "Delay is from a level-sensitive latch", false, title );
		
			/**
			 * Add delay
			 */
			title = PAResource2.IODelayCreationPanel_ADD_DELAY_INFORMATION_TO_EXISTING;
			addDelayCheck = new CheckBox( "Add delay information to the existing delay (no overwrite)", false, title );
			
			/**
			 * Initial layouts.
			 */
			int h = clockPinField.getTextField().getPreferredSize().height;
			ComponentUtils.setPreferredHeight( relativeEdgeCombo, h );
			ComponentUtils.setPreferredHeight( latencyCombo, h );
			ComponentUtils.setPreferredHeight( minMaxCombo, h );
		}
		
		@Override protected JPanel createMainPanel()
		{
			// Must run first, because every layout step below reads the widget fields it assigns.
			createComponents();
			 
			JPanel panel = new JPanel( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			// row advances by post-increment on the second add of each row. For example, the clock
			// label goes at (0,0), the clock field at (1,0), and row then becomes 1.
			int row = 0;
			
			/**
			 * First row: the clock name field.
			 */			
			RecordableLabel label = new RecordableLabel( "Clock: " );
			label.setDisplayedMnemonic( 'C' );			
			label.setLabelFor( clockPinField.getTextField() );;
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 0, 0, 0, 0 );
			panel.add( label, c );
			ComponentUtils.setConstraintsFull( c, 1, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 0, 6, 0, 0 );
			c.weightx = 1;
			panel.add( clockPinField, c );
			
			/**
			 * Reference pin name field (hidden).
			 */
			RecordableLabel label0 = new RecordableLabel( "Reference pin: " );
			label0.setDisplayedMnemonic( 'R' );
			
			label0.setLabelFor( referencePinField.getTextField() );;
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			panel.add( label0, c );
			ComponentUtils.setConstraintsFull( c, 1, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 4, 6, 0, 0 );
			c.weightx = 1;
			panel.add( referencePinField, c );

			// The reference pin row keeps its grid slot but is not shown; the user can never edit
			// its value here.
			label0.setVisible( false );
			referencePinField.setVisible( false );

			/**
			 * The ports field.
			 */
			String str = "Objects (ports)";
			RecordableLabel label1 = new RecordableLabel( "Objects (ports): " );
			label1.setDisplayedMnemonic( 'O' );
			label1.setLabelFor( portsField.getTextField() );;
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			panel.add( label1, c );
			ComponentUtils.setConstraintsFull( c, 1, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 4, 6, 0, 0 );
			c.weightx = 1;
			panel.add( portsField, c );

			/**
			 * The delay value
			 */
			RecordableLabel label2 = new RecordableLabel( "Delay value: " );
			label2.setDisplayedMnemonic( 'V' );			
			label2.setLabelFor( delayValueField );;
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			panel.add( label2, c );
			// The spinner takes column 1 only, so the " ns " unit label fits in column 2 and
			// horizontal glue fills column 3.
			ComponentUtils.setConstraintsFull( c, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 4, 6, 0, 0 );
			c.weightx = 1;
			panel.add( delayValueField, c );
			ComponentUtils.setConstraintsFull( c, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
	    	c.insets.set( 4, 6, 0, 0 );
	    	panel.add( new RecordableLabel( " ns " ), c );
			ComponentUtils.addHorizontalGlue( panel, c, 3, row++ );
			
			// Panel for delay value options.
			ComponentUtils.setConstraintsFull( c, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 4, 0, 0, 0 );
			panel.add( createDelayOptionsPanel(), c );

			// Stabilize the panel.
			ComponentUtils.addVerticalGlue( panel, c, row );
		
			return panel;
		}

		/**
		 * Creates the delay values options panel.
		 * 
		 * @return A UI panel containing the objects required for delay values options.
		 */
		private JPanel createDelayOptionsPanel()
		{
			/**
			 * Create the delay option panel.
			 */
			JPanel panel = new TextPanel( new GridBagLayout() );
			// Holds its own GridBagLayout with a separate row counter, independent of the main
			// panel's grid.
			panel.setBorder( new TitledBorder2( "Delay Value Options" ) );
			GridBagConstraints c = new GridBagConstraints();
			int row = 0;
			
			/**
			 * Add the relative edge option of the delay value w.r.t. to the specified clock edge.
			 */
			RecordableLabel label3 = new RecordableLabel( "Delay value is relative to clock edge: " );
			label3.setDisplayedMnemonic( 'R' );			
			label3.setLabelFor( relativeEdgeCombo );
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 0, 0, 0, 0 );
			panel.add( label3, c );
			ComponentUtils.setConstraintsFull( c, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 0, 6, 0, 0 );
			panel.add( relativeEdgeCombo, c );
			// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the glue fills the rest of
			// the row to the right of the combo.
			ComponentUtils.setConstraintsFull( c, 2, row++, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL );
			c.insets.set( 0, 0, 0, 0 );
			c.weightx = 1;
			panel.add( Box.createHorizontalGlue(), c );

			/**
			 * Add the delay value latency option: whether the value specified includes the latencies.
			 */
			RecordableLabel label4 = new RecordableLabel( "Delay value already includes latencies of the specified clock: " );
			label4.setDisplayedMnemonic( 'L' );			
			label4.setLabelFor( latencyCombo );
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			panel.add( label4, c );
			ComponentUtils.setConstraintsFull( c, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL );
			c.insets.set( 4, 6, 0, 0 );
			panel.add( latencyCombo, c );
			ComponentUtils.setConstraintsFull( c, 2, row++, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL );
			c.insets.set( 4, 0, 0, 0 );
			c.weightx = 1;
			panel.add( Box.createHorizontalGlue(), c );

			/**
	    	 * Add the Rise/Fall delay specification option.
	    	 */
			ComponentUtils.setConstraintsFull( c, 0, row++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			c.weightx = 1;
			// DialogUtils.createModePanel combines the check box, combo and trailing label into
			// one row component for the rise/fall option.
			panel.add( DialogUtils.createModePanel( DialogUtils.ConstraintPairMode.RiseFall, riseFallCheck, riseFallCombo, riseFallLabel ), c );
			ComponentUtils.setConstraintsFull( c, 1, row++, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL );
			c.insets.set( 4, 0, 0, 0 );
			c.weightx = 1;
			panel.add( Box.createHorizontalGlue(), c );
			
			/**
	    	 * Add the path delay specification option.
	    	 */
			ComponentUtils.setConstraintsFull( c, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			// Built the same way as the rise/fall row, with pathLabel as the trailing text that
			// updatePathLabel fills.
			panel.add( DialogUtils.createModePanel( DialogUtils.ConstraintPairMode.MinMax, minMaxCheck, minMaxCombo, pathLabel ), c );
			ComponentUtils.setConstraintsFull( c, 1, row++, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL );
			c.insets.set( 4, 0, 0, 0 );
			c.weightx = 1;
			panel.add( Box.createHorizontalGlue(), c );
			
			/**
	    	 * Add the Add Delay To The Existed Option
	    	 */
			ComponentUtils.setConstraintsFull( c, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE );
			c.insets.set( 4, 0, 0, 0 );
			
			panel.add( addDelayCheck, c );
		
			return panel;
		}

		/**
		 * Updates the label next to <b>minMaxCombo</b>.
		 */	
		private void updatePathLabel()
		{
			// A null selection or any item other than MIN or MAX falls through to the last branch,
			// which clears the label.
			DelayType type = (DelayType) minMaxCombo.getSelectedItem();
			if( type == DelayType.MIN )
			{
				pathLabel.setText( " delay (shortest path)" );
			}
			else if( type == DelayType.MAX )
			{
				pathLabel.setText( " delay (longest path)" );
			}
			else
			{
				pathLabel.setText( null );
			}			
		}
		
		@Override public void loadFromCommands( ArrayList<Constraint> commands )
		{
			// An empty list leaves every widget as it was.
			if( commands.isEmpty() ) return;

			// Only the first command is read, and a command that is not an IODelayConstraint is
			// ignored entirely.
			Constraint command = commands.get( 0 );	
			if( command instanceof IODelayConstraint )
			{
				IODelayConstraint command1 = (IODelayConstraint) command;
				
				clockPinField.setText( command1.getClock() );
				portsField.setText( command1.getPorts() );
				delayValueField.setValue( command1.getDelay() );
				relativeEdgeCombo.setSelectedItem( command1.getClockEdge() );
				latencyCombo.setSelectedItem( command1.getLatency() );
				
				/**
				 * Rise-Fall edge options.
				 */
				boolean toEnable = !command1.getRiseFall().equals( Edge.UNSPECIFIED ) && !command1.getRiseFall().equals( Edge.BOTH );
				riseFallCheck.setSelected( toEnable );
				if( toEnable )
				{					
					// The empty string stays only for an Edge value other than RISE or FALL, and
					// it matches no combo item.
					String str = "";
					if( command1.getRiseFall().equals( Edge.RISE ) )
					{
						str = RISING;
					}
					else if( command1.getRiseFall().equals( Edge.FALL ) )
					{
						str = FALLING;
					}

					riseFallCombo.setSelectedItem( str );
				}
	
				/**
				 * Path (shortest or longest).
				 */
				minMaxCombo.setSelectedItem( command1.getMinMax() );
				// Enabling minMaxCombo is not done here; it relies on the item listener reacting
				// to this check box change once addListeners has run.
				minMaxCheck.setSelected( (command1.getMinMax().equals( DelayType.MIN ) || command1.getMinMax().equals( DelayType.MAX )) ? true : false );
				
				/**
				 * Add delay value (no overwrite).
				 */
				addDelayCheck.setSelected( command1.isAddDelay() );
				levelLatchCheck.setSelected( command1.isLevelSensitive() );
			}
		}

		@Override public void resetDefaults()
		{
			clockPinField.reset();
			referencePinField.reset();
			portsField.reset();
			delayValueField.setValue( defaultDelay );
			relativeEdgeCombo.setSelectedItem( defaultEdge );
			latencyCombo.setSelectedItem( defaultLatency );
			
			riseFallCheck.setSelected( defaultSpecifiesRiseFall );
			// The combo is disabled directly because the check's item listener fires only on a
			// change, and the check may already be unticked.
			riseFallCombo.setEnabled( false );
	    	riseFallCombo.setSelectedIndex( defaultEdgeIndex );

			minMaxCheck.setSelected( defaultSpecifiesMinMax );
			minMaxCombo.setEnabled( false );
			minMaxCombo.setSelectedItem( defaultPathType );
	    	
	    	levelLatchCheck.setSelected( defaultLevelLatch );
	    	addDelayCheck.setSelected( defaultAddDelay );

	    	// Called directly because setSelectedItem raises no item event when MIN is already
	    	// selected, which would leave pathLabel unset.
	    	updatePathLabel();
		}

		/**
		 * Returns true while every field still holds its default value.
		 */
		@Override protected boolean hasChanges()
		{
			// The float comparison is exact. A spinner value of 0.0 matches defaultDelay, but any
			// other value, however small, counts as a difference.
			return ( clockPinField.getText().isEmpty() && referencePinField.getText().isEmpty() && portsField.getText().isEmpty() &&
				   ( delayValueField.getFloatValue().floatValue() == defaultDelay ) &&
				     ( relativeEdgeCombo.getSelectedItem() == defaultEdge ) &&
				       ( latencyCombo.getSelectedItem()    == defaultLatency ) &&
				         ( riseFallCheck.isSelected() == defaultSpecifiesRiseFall ) &&
				           ( riseFallCombo.getSelectedIndex() == defaultEdgeIndex ) &&
				         ( minMaxCheck.isSelected() == defaultSpecifiesMinMax ) &&
				           ( minMaxCombo.getSelectedItem() == defaultPathType ) &&
				     ( levelLatchCheck.isSelected() == defaultLevelLatch ) &&
				       ( addDelayCheck.isSelected() == defaultAddDelay ) );
		}

		@Override protected void addListeners()
		{
			// One listener instance serves every widget and tells them apart by event source. Each
			// text field gets both a property change listener and a document listener.
			DelayListener listener = new DelayListener();
			
			clockPinField.getTextField().addPropertyChangeListener( listener );
			clockPinField.getTextField().getDocument().addDocumentListener( listener );
			referencePinField.getTextField().addPropertyChangeListener( listener );
			referencePinField.getTextField().getDocument().addDocumentListener( listener );
			portsField.getTextField().addPropertyChangeListener( listener );
			portsField.getTextField().getDocument().addDocumentListener( listener );
			delayValueField.addChangeListener( listener );
			relativeEdgeCombo.addItemListener( listener );
			latencyCombo.addItemListener( listener );
			riseFallCheck.addItemListener( listener );
			riseFallCombo.addItemListener( listener );
			minMaxCheck.addItemListener( listener );
			minMaxCombo.addItemListener( listener );
			levelLatchCheck.addItemListener( listener );
			addDelayCheck.addItemListener( listener );
		}
		

		/**
		 * Applies the Rise-Fall settings to the given <b>delay command</b>.
		 * 
		 * @param command A delay related command
		 */
		private void applyRiseFall( IODelayConstraint command )
		{
			// The result is UNSPECIFIED unless the check is ticked and the combo is enabled. For
			// example, a ticked check with a disabled combo still writes UNSPECIFIED.
			Edge e = Edge.UNSPECIFIED;
			if( riseFallCheck.isSelected() && riseFallCombo.isEnabled() )
			{
				String selectedItem = (String) riseFallCombo.getSelectedItem();
				if( StringUtils2.isEqual( RISING, selectedItem ) )
				{
					e = Edge.RISE;
				}
				else if( StringUtils2.isEqual( FALLING, selectedItem ) )
				{
					e = Edge.FALL;
				}				
			}
			
			command.setRiseFall( e );
		}

		/**
		 * Applies the delay type (minimum, maximum) settings to the given <b>delay command</b>.
		 * 
		 * @param command A delay related command
		 */
		private void applyMinMax( IODelayConstraint command )
		{
			// When unticked, DEFAULT is written whatever the combo shows; when ticked, the combo's
			// MIN or MAX is cast and written.
			DelayType peakDelayType = DelayType.DEFAULT;
			if( minMaxCheck.isSelected() )
			{
				peakDelayType = (DelayType) minMaxCombo.getSelectedItem();
			}
		
			command.setMinMax( peakDelayType );		
		}

		@Override protected BaseConstraint createCommand()
		{
			// Picks the concrete class from getCommandType, the same test that chose the port
			// direction in createComponents.
			IODelayConstraint newCommand = (getCommandType() == ConstraintType2.SET_INPUT_DELAY) ? new InputDelayConstraint() :
															  		 new OutputDelayConstraint();
														  		
			/**
			 * Set new command's arguments. 
			 */
			newCommand.setClock( clockPinField.getTextField().getText() );
			newCommand.setReferencePin( referencePinField.getTextField().getText() );
			newCommand.setPorts( portsField.getTextField().getText() );				
			// Stores the spinner value as it is, whereas stateChanged stores the value returned by
			// CommandPanel.roundFloatValue.
			newCommand.setDelay( delayValueField.getFloatValue() );
			newCommand.setClockEdge( relativeEdgeCombo.getSelectedItem() );
			newCommand.setLatency( latencyCombo.getSelectedItem() );
			// Rise/fall and min/max go through the same helpers the listener uses, so both paths
			// apply the same check box and combo rules.
			applyRiseFall( newCommand );
			applyMinMax( newCommand );
			newCommand.setLevelSensitive( levelLatchCheck.isSelected() );
			newCommand.setAddDelay( addDelayCheck.isSelected() );	

			return newCommand;
		}
		
		@Override public void cleanup()
		{
			// Each field is nulled after cleanup, so a second call skips the fields already
			// released before reaching super.cleanup.
			if( clockPinField != null )
			{
				clockPinField.cleanup();
				clockPinField = null;
			}			
			if( portsField != null )
			{
				portsField.cleanup();
				portsField = null;
			}
			if( referencePinField != null )
			{
				referencePinField.cleanup();
				referencePinField = null;
			}			
			
			super.cleanup();
		}

		/**
	     * The delay listener for all input components, either text or combo boxes.
	     */
		private class DelayListener extends CommandPanel.ListenerAdapter
		{
			/**
			 * Finds which text field changed by comparing documents, then copies only that field's
			 * text into the shared command.
			 */
			@Override protected void onDocumentChanged( DocumentEvent e )
			{
				Document source = e.getDocument();
				
				if( source == clockPinField.getTextField().getDocument() )
				{
					String name = clockPinField.getTextField().getText();
					((IODelayConstraint) command).setClock( name );
					/**
					 * If no clock is specified, disable the latency option and reset it to NONE.
					 */
					if( StringUtils2.hasText( name ) == false )
					{
						// When the clock name has no text according to StringUtils2.hasText,
						// latency is forced to NONE and locked. This change also fires
						// latencyCombo's item listener, which writes NONE into the command.
						latencyCombo.setSelectedItem( LatencyType.NONE );
						latencyCombo.setEnabled( false );
					}
					else
					{
						latencyCombo.setEnabled( true );
					}
				}
				else if( source == referencePinField.getTextField().getDocument() )
				{
					((IODelayConstraint) command).setReferencePin( referencePinField.getTextField().getText() );
				}
				else if( source == portsField.getTextField().getDocument() )
				{
					((IODelayConstraint) command).setPorts( portsField.getTextField().getText() );
				}
				
				// The hint refreshes after every document change, even one from a document that
				// matched none of the three fields.
				BaseIODelayPanel.this.updateHint();
			}

			/**
			 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
			 */
			@Override public void stateChanged( ChangeEvent e )
			{	
				if( e.getSource() == delayValueField )
				{
					// The value is rounded by CommandPanel.roundFloatValue before it is stored in
					// the command.
					Float delayAmount = CommandPanel.roundFloatValue( delayValueField );
					((IODelayConstraint) command).setDelay( delayAmount );
					BaseIODelayPanel.this.updateHint();
				}
			}
			
			/**
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			@Override public void itemStateChanged( ItemEvent e )
			{
				// JComboBox raises one event for the deselected item and one for the selected
				// item, so each combo branch can run twice per change; every branch rereads the
				// current widget state, so the repeat writes the same values.
				Object source = e.getSource();				
				if( source == relativeEdgeCombo )
				{
					((IODelayConstraint) command).setClockEdge( relativeEdgeCombo.getSelectedItem() );
				}
				else if( source == latencyCombo )
				{
					((IODelayConstraint) command).setLatency( latencyCombo.getSelectedItem() );
				}
				else if( source == levelLatchCheck )
				{
					((IODelayConstraint) command).setLevelSensitive( levelLatchCheck.isSelected() );
				}
				else if( source == riseFallCheck || source == riseFallCombo )
				{
					if( source == riseFallCheck )
					{
						// Toggling the check first enables or disables the combo, because
						// applyRiseFall reads that enabled state when it picks the edge.
						riseFallCombo.setEnabled( riseFallCheck.isSelected() );
					}
					applyRiseFall( (IODelayConstraint) command );
				}
				else if( source == minMaxCheck )
				{
					// The combo follows the check, and applyMinMax then writes either the combo's
					// item or DEFAULT.
					minMaxCombo.setEnabled( minMaxCheck.isSelected() );
					applyMinMax( (IODelayConstraint) command );
				}
				else if( source == minMaxCombo )
				{
					// The label is refreshed before the command is updated; both read the same
					// current selection.
					updatePathLabel();
					applyMinMax( (IODelayConstraint) command );
				}
				else if( source == addDelayCheck )
				{
					((IODelayConstraint) command).setAddDelay( addDelayCheck.isSelected() );
				}
				
				// Runs for every item event, including those from sources that matched no branch
				// above.
				BaseIODelayPanel.this.updateHint();
			}
		}

	}	// IODelayEditor
}
