/*
 * Builds a form for creating a port on the design's top container or a pin on another cell,
 * prefilled from the current selection, and on OK issues the block design commands that create,
 * connect and configure it. createBodyComponent derives a default direction, width, type and a
 * list of candidate ports from the selection. The direction field and the candidates list are
 * kept, and later read by updateConnectState and by the task built in onOk. Listeners on the
 * combos, radio buttons, vector check box and spinners call updateControlStates,
 * updateVectorFields and updateConnectState, which enable or disable dependent controls. onOk
 * validates name and frequency, then runs a modal task that may group its commands and calls
 * onDone only when it finishes with done status.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType2;
import ui.data.ProductEnvironment;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.Direction;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.addr.Port.PortType;
import ui.data.common.TaskStatus;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Dialog that creates a block design port or pin and optionally connects it
 * to the selected pins and ports.
 */
class CreatePortDialog extends StandardDialog2
{
	private ResourceTextField portNameField;
	private ResourceComboBox directionCombo;
	private CheckBox vectorCheck;
	private JLabel fromLabel;
	private ResourceSpinner fromSpinner;
	private JLabel toLabel;
	private ResourceSpinner toSpinner;

	private BlockDesign blockDesign;
	private BlockContainer cell;
	/**
	 * Ports to connect the new port to; filled once in createBodyComponent and consumed by the
	 * task in onOk, which may remove its first entry.
	 */
	private ArrayList<Port> candidates = new ArrayList<Port>();
	private ProjectManager project;
	private BlockDesignView context;
	private CheckBox connectCheck;
	/**
	 * Created, like the frequency and polarity controls, only when the cell is the top container;
	 * otherwise it stays null, which updateControlStates and onOk test for.
	 */
	private ResourceComboBox typeCombo;
	/**
	 * Default direction derived from the selection; updateConnectState compares the combo against
	 * it to decide whether connecting is still allowed.
	 */
	private Direction direction;
	/**
	 * Run by the task's taskFinished only when the status is STATUS_DONE; may be null.
	 */
	private Runnable onDone;
	private JLabel frequencyLabel;
	private ResourceTextField frequencyField;
	private RecordableLabel sensitivityLabel;
	ResourceRadioButton activeHighButton;
	ResourceRadioButton activeLowButton;
	private RecordableLabel interruptTypeLabel;
	ResourceRadioButton levelButton;
	ResourceRadioButton edgeButton;
	/**
	 * Owner of the progress dialog started in onOk.
	 */
	private Component parentComponent;
	
	
	public CreatePortDialog(Component parent, BlockDesignView context,
		BlockDesign blockDesign, BlockContainer cell, Runnable onDone)
	{
		super(
			parent, 
			blockDesign.getRootNode().getContainer().equals(cell) ? "Create Port" : "Create Pin");
			
		project = context.getProject();
		this.parentComponent = parent; 
		this.context = context;
		this.blockDesign = blockDesign;
		this.cell = cell;
		this.onDone = onDone;
		initDialog();
		
	    // Each time the dialog regains focus the name field takes focus with its text selected, so
	    // typing replaces the suggested name.
	    addWindowFocusListener(new WindowFocusListener() {
	        public void windowGainedFocus(WindowEvent e)
	        {
	        	portNameField.selectAll();
	        	portNameField.requestFocus();
	        }
	        
	        public void windowLostFocus(WindowEvent e)
	        {
	        }
	    });	    
	}
	
	/**
	 * The top container creates a design port; any other cell creates a pin on that cell.
	 * getTitleText and the form make the same split.
	 */
	@Override
	public String getCommandName()
	{
		return blockDesign.getTopContainer().equals(cell) ?
			"create_block_design_port" :
			"create_block_design_pin";
	}
	
	@Override
	protected String getTitleText()
	{
		String action;
		if (blockDesign.getTopContainer().equals(cell))
			action = "Create port";
		else
			action = "Create pin for cell " + cell.getBlock().getName();
		
		return action + " and connect it to selected pins and ports";
	}

	@Override
	protected Component createBodyComponent()
	{
		FormPanel form = new FormPanel();
		String portName = "";
		direction = Direction.INPUT;
		int row = 0;
		SelectableObject selected = context.getProjectDataJ().getSelectedObject();
		
		// Defaults used when nothing usable is selected: an input, scalar, range 31 down to 0,
		// undefined type.
		int fromValue = 31;
		int toValue = 0;
		boolean vector = false;
		PortType type = PortType.UNDEF;
		String tooltip = "Connect to matching selected ports";
		// isConnectable accepts only a Pin whose anchor lies in this cell's block, so any other
		// selection keeps the defaults and leaves candidates empty.
		if (selected != null && selected instanceof Port && 
			isConnectable((Port)selected))
		{
			Port port = (Port)selected;
			// A block port's direction is mirrored, so a selected output yields an input and an
			// input yields an output, and any other direction becomes INOUT; other ports keep
			// their own direction.
			if (port instanceof BlockPort)
			{
				if (port.getDirection().equals(Direction.OUTPUT))
					direction = Direction.INPUT;
				else if (port.getDirection().equals(Direction.INPUT))
					direction = Direction.OUTPUT;
				else
					direction = Direction.INOUT;
			}
			else
				direction = port.getDirection(); 

			if (port.isScalar())
			{				
				// Do nothing
			}
			else
			{
				vector = true;
				// The selected port's range becomes the spinner defaults, converted with
				// Integer.valueOf.
				fromValue = Integer.valueOf(port.getFromIndex());
				toValue = Integer.valueOf(port.getToIndex());
			}
			
			if (direction.equals(Direction.OUTPUT))
			{
				// An output connects only to the selected pin
				candidates.add(port);
			}
			else
			{
				// Find selected ports/pins that can connect
				ObjectType2[] types = {
					RsbObjectType.RSB_BLOCK_PORT,
					RsbObjectType.RSB_EXTERNAL_PORT};
				
				for (Object object : context.getProjectDataJ().getSelectedObjects(types))
				{
					Port candidate = (Port)object;
					
					// Skip the ones that are already driven when creating an input
					if (candidate.getNet() != null && 
						candidate.getNet().getDriver() != null && 
						direction.equals(Direction.INPUT))
					{
						continue;
					}
					
					// A candidate is kept only if isConnectable accepts it and it is either a
					// block port whose direction is not INPUT or a pin whose direction is not
					// OUTPUT.
					if (!isConnectable(candidate) ||
						((!(candidate instanceof BlockPort) || 
							candidate.getDirection().equals(Direction.INPUT)) &&
						(!(candidate instanceof Pin) || 
							candidate.getDirection().equals(Direction.OUTPUT))))
					{
						continue;
					}
					
					// If vector, add only if range match exist
					if (vector && (!port.getFromIndex().equals(candidate.getFromIndex()) ||
						!port.getToIndex().equals(candidate.getToIndex())))
					{
						// For example, with a selected port ranged 31 to 0, a candidate ranged 15
						// to 0 is skipped; a scalar selection accepts candidates of any width.
						continue;
					}
					
					candidates.add(candidate);
				}
			}
			
			if (candidates.size() > 0)
			{
				// With exactly one candidate, its type (or its inferred type when undefined) and a
				// unique name derived from its name become the defaults; with several only the
				// check box text changes.
				if (candidates.size() == 1)
				{
					Port candidate = candidates.iterator().next(); 
					type = candidate.getType();
					if (type.equals(Port.PortType.UNDEF))
						type = candidate.getInferredType();
					String name = "Connect to '" + candidate.getName() + "' selected ";
					if (candidate instanceof Pin)
						tooltip = name + " pin";
					else
						tooltip = name + " port";
					portName = cell.getUniquePortName(candidate.getName());
				}
				else
					tooltip = "Connect to '" + candidates.size() + "' selected pins";
			}
		}
		
		// Name
		portNameField = form.addTextFieldWithLabel(0, row++, "Port name:", portName, 
			PaResource.CreateRSBPortDialog_PORT_NAME, true, true);

		// Direction
		ArrayList<Direction> directions = Direction.getDirectionList();
		directionCombo = form.addComboBoxWithLabel(0, row++, "Direction: ",
			PaResource.CreateRSBPortDialog_DIRECTION, directions.iterator(), false, false);
		directionCombo.setSelectedItem(direction);
		
		// Port types are offered only for a top-level port; the two GT clock types are removed
		// unless project.isI2Arch() is true.
		if (blockDesign.getTopContainer().equals(cell))
		{
			ArrayList<PortType> types = PortType.getTypeList();
			if (!project.isI2Arch())
			{
				types.remove(PortType.GT_OUTCLK);
				types.remove(PortType.GT_USRCLK);
			}
			
			typeCombo = form.addComboBoxWithLabel(0, row++, "Type:",
				PaResource.CreateRSBPortDialog_TYPE, types.iterator(), 
				false, false);
			typeCombo.setSelectedItem(type);
			
			// Create a listener when the type combo box is changed
            ActionListener l1 = new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                	updateControlStates();
                }
            };
			// Changing type or direction re-evaluates which frequency and polarity controls are
			// enabled.
			typeCombo.addActionListener(l1);
			directionCombo.addActionListener(l1);
		}

		vectorCheck = form.addCheckBox(0, row, "Create vector: ",
			vector, PaResource.CreateRSBPortDialog_CREATE_VECTOR, true, false); 
		
		String text = "from";
		fromLabel = form.addLabel(1, row, "from ");
		fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// Both spinners accept 0 to 9999 and start from the selected port's range, or from 31 and
		// 0.
		fromSpinner = form.addSpinner(2, row, null, null,
			PaResource.CreateRSBPortDialog_FROM, 0, 9999, fromValue, true, false);
		fromLabel.setLabelFor(fromSpinner);
		
		text = "to";
		toLabel = form.addLabel(3, row, "to ");
		toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		toSpinner = form.addSpinner(4, row, null, null,
			PaResource.CreateRSBPortDialog_TO, 0, 9999, toValue, true, false);
		toLabel.setLabelFor(toSpinner);
		form.addEmptyRow(5, row++);

		boolean activeHigh = true;
		boolean level = true;
		
		if (blockDesign.getTopContainer().equals(cell))
		{
			// Get the frequency of the first pin that defines one.
			String frequency = null;
			// Scans candidates for defaults; the first pin with a non-empty frequency ends the
			// scan, which also skips the polarity and interrupt-type checks below for that pin and
			// any later one.
			for (Port port : candidates)
			{
				if (port instanceof Pin)
				{
					frequency = port.getFrequency();
					if (frequency != null && frequency.length() > 0)
						break;
				}
				
				// Default polarity for reset and interrupt pin.
				if (port instanceof Pin && activeHigh &&
					(port.getType().equals(PortType.RESET) ||
					port.getType().equals(PortType.INTERRUPT)))
				{
					// Once one reset or interrupt pin is active low, the activeHigh guard stops
					// later pins from switching the default back.
					activeHigh = !port.isActiveLow();
				}
				
				// Default interrupt type for interrupt pin.
				if (port instanceof Pin && level &&
					port.getType().equals(PortType.INTERRUPT))
				{
					// Likewise a single edge-sensitive interrupt pin makes Edge the default
					// choice.
					level = port.isLevelSensitive();
				}
				
			}
			
			// Add the frequency text field.
			String label = "Frequency";
			frequencyLabel = form.addLabel(0, row, "Frequency (MHz): ");
			frequencyField = form.addTextFieldWithLabel(1, row, null, frequency != null ? frequency : "",
				null, PaResource.CreateRSBPortDialog_FREQUENCY,
				true, true);
			// Limits the digits typed after the decimal point of the frequency.
			addFrequencyKeyFilter(frequencyField);
			row++;
					
			// Interrupt pin only - default is "Level"
			text = "Interrupt type:";
			interruptTypeLabel = form.addLabel(0, row, text);			
			ButtonGroup group2 = new ButtonGroup();
			levelButton = form.addRadioButton(1, row, "Level",
			PaResource.CreateRSBPortDialog_LEVEL,
			group2, true, level, false);
			edgeButton = form.addRadioButton(2, row++, "Edge",
			PaResource.CreateRSBPortDialog_EDGE,
			group2, true, !level, false);
			
			levelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					updateControlStates();
				}
			});
		
			edgeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					updateControlStates();
				}
			});
			
			// Active high and low radio button.
			text = "Sensitivity:";
			sensitivityLabel = form.addLabel(0, row, text);
			ButtonGroup group = new ButtonGroup();
			activeHighButton = form.addRadioButton(1, row, "Active High",
				PaResource.CreateRSBPortDialog_ACTIVE_HIGH,
				group, true, activeHigh, false);
			activeLowButton = form.addRadioButton(2, row, "Active Low",
				PaResource.CreateRSBPortDialog_ACTIVE_LOW,
				group, true, !activeHigh, false);
			row++;
		}
		// Starts checked only when there are candidates; the text built above as tooltip is shown
		// as its label.
		connectCheck = form.addCheckBox(0, row, tooltip, candidates.size() > 0,
			PaResource.CreateRSBPortDialog_CONNECT, candidates.size() > 0, true);

		vectorCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateVectorFields();
				updateConnectState();
			}
		});
		
		directionCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateConnectState();
			}
		});
		
		fromSpinner.getModel().addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				updateConnectState();
			}
		});

		toSpinner.getModel().addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				updateConnectState();
			}
		});
		
		// Run once so the initial enabled states match the defaults before the dialog is shown.
		updateVectorFields();
		updateControlStates();
		return form;
	}

	/**
	 * Only digits typed after an existing decimal point are handled; other keys, and digits in the
	 * integer part, get the field's default handling, and the value is checked again by
	 * isValidFrequency on OK.
	 */
	public static void addFrequencyKeyFilter(final ResourceTextField field)
	{
		field.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent ke)
			{
				char c = ke.getKeyChar();
				
				if (c >= '0' && c <= '9')
				{
					String val = field.getText();
					int caretPos = field.getCaretPosition();
					
					// Locate the decimal point
					int decimalPointPos = val.indexOf(".");
					if (decimalPointPos != -1)
					{
						if (caretPos > decimalPointPos)
						{
							// Check precision
							String precisionPart = val.substring(0, caretPos) + c + 
								val.substring(caretPos);
							// With more than six fractional digits the text is cut to six after
							// the point and the key is consumed, so the new digit overwrites; e.g.
							// 1.000000 with the caret right after the point and 5 typed gives
							// 1.5000000, which becomes 1.500000.
							if (decimalPointPos != precisionPart.length() - 1  && 
								precisionPart.substring(decimalPointPos + 1).length() > 6)
							{
								int number = decimalPointPos + 1;
							
								// Discard the current keystroke
								field.setText(
									precisionPart.substring(0, decimalPointPos) + 
									precisionPart.substring(decimalPointPos, number + 6));
								field.setCaretPosition(caretPos + 1);
								ke.consume();
								return;
							}
							else
							{
								// Otherwise the fraction is padded with zeros to six digits and
								// the caret is placed at the end of the unpadded text; e.g. 1.
								// with 5 typed becomes 1.500000 with the caret after the 5.
								int digit = 0;
								if (!precisionPart.endsWith("."))
								{
									// Skip the trailing zeros
									int end;
									for (end = precisionPart.length() - 1; 
										end > decimalPointPos && precisionPart.charAt(end) == '0'; end--)
									{
									}
									
									try
									{
										precisionPart.substring(end, end + 1);
										digit = 0;
									}
									catch (NumberFormatException nfe)
									{
										// Discard the current keystroke
										return;
									}
								}
								
								// Pad the fraction to six digits
								String zeros = "";
								int k = 0;
								while (k < 6 - precisionPart.substring(decimalPointPos + 1).length())
								{
									zeros = zeros + digit;
									k = k + 1;
								}
								field.setText(precisionPart + zeros);
								field.setCaretPosition(precisionPart.length());
								ke.consume();
								return;
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Returns at once when no type combo exists, that is for a pin on a non-top cell, where none
	 * of the controls it touches were created. Frequency needs a clock type and a direction other
	 * than OUTPUT; the interrupt-type buttons need INTERRUPT and INPUT; the polarity buttons need
	 * RESET or INTERRUPT and INPUT.
	 */
	private void updateControlStates()
	{
		if (typeCombo == null)
			return;
		
		boolean enable;
		PortType sel = (PortType)typeCombo.getSelectedItem();
		enable = sel.isClock();
		boolean portDirection = !directionCombo.getSelectedItem().equals(Direction.OUTPUT);
		boolean directionEnable =  directionCombo.getSelectedItem().equals(Direction.INPUT);
		frequencyLabel.setEnabled(enable && portDirection);
		frequencyField.setEnabled(enable && portDirection);
	 
		boolean reset = sel.equals(PortType.RESET);
		boolean interrupt = sel.equals(PortType.INTERRUPT);

		// Enable polarity groups only for the reset pin and interrupt pin.
		enable = (reset || interrupt) && directionEnable;
		interruptTypeLabel.setEnabled(interrupt && directionEnable);
		levelButton.setEnabled(interrupt && directionEnable);
		edgeButton.setEnabled(interrupt && directionEnable);
				
		sensitivityLabel.setEnabled(enable);
		activeHighButton.setEnabled(enable);
		activeLowButton.setEnabled(enable);

		// Texts change even while the buttons are disabled: reset shows Polarity and interrupt
		// shows Sensitivity, and an edge interrupt relabels the pair as Rising Edge and Falling
		// Edge, so activeHighButton then means rising edge.
		if (reset || interrupt)
    	{
			String sensitivity = "Sensitivity";
			String polarity = "Polarity";
			sensitivityLabel.setText(reset ? "Polarity:" : "Sensitivity:");
			
			if (interrupt)
			{
				if (levelButton.isSelected())
				{
					activeHighButton.setText("Active High", PaResource.CreateRSBPortDialog_ACTIVE_HIGH);
					activeLowButton.setText("Active Low", PaResource.CreateRSBPortDialog_ACTIVE_LOW);
					
				}
				else
				{
					activeHighButton.setText("Rising Edge", PaResource.CreateRSBPortDialog_RISING_EDGE);
					activeLowButton.setText("Falling Edge", PaResource.CreateRSBPortDialog_FALLING_EDGE);
				}
			}
			else 
			{
				activeHighButton.setText("Active High");
				activeLowButton.setText("Active Low");
			}
    	}	        			
	}
	
	/**
	 * The range label and spinners follow the vector check box.
	 */
	private void updateVectorFields()
	{
		boolean vector = vectorCheck.isSelected(); 
		
		fromLabel.setEnabled(vector);
		fromSpinner.setEnabled(vector);
		toLabel.setEnabled(vector);
		toSpinner.setEnabled(vector);
	}
	
	/**
	 * With no candidates the connect box keeps its initial state. Otherwise it is checked and
	 * enabled only while the direction equals the default derived from the selection, the vector
	 * check matches whether the selected port is a vector, and for a vector both spinners equal
	 * its range; e.g. a selected port ranged 7 to 0 with the from spinner set to 8 unchecks and
	 * disables it. A selection that is not connectable leaves it checked and enabled.
	 */
	private void updateConnectState()
	{
	    // Determine if the check box should be checked and enabled
		if (candidates.size() == 0)
			return;
		
		SelectableObject selected = context.getProjectDataJ().getSelectedObject();
		boolean check = true;
		if (selected != null && selected instanceof Port && 
			isConnectable((Port)selected))
		{
			Port port = (Port)selected;

			// The switched direction is the criteria
			check = direction.equals(directionCombo.getSelectedItem());

			// Match scalar and vector ports
			if (check)
				check = (!port.isScalar() == vectorCheck.isSelected());
			
			// If vector, add only if range match exists 
			if (check && !port.isScalar()) 
			{
				check = Integer.valueOf(port.getFromIndex()).equals(fromSpinner.getModel().getValue());
				if (check && !port.isScalar()) 
					check = Integer.valueOf(port.getToIndex()).equals(toSpinner.getModel().getValue());
			}
			
		}

		connectCheck.setSelected(check);
		connectCheck.setEnabled(check);
	}
	
    /**
     * Returns the typed port name once the form exists; before that the field is null and the
     * superclass name is used.
     */
    @Override
	public String getName()
	{
		return portNameField == null ? super.getName() :
			portNameField.getText();
	}    
 	
	/**
	 * True only for a Pin whose anchor node is contained in this cell's block; every other port is
	 * rejected.
	 */
	private boolean isConnectable(Port port)
	{
		// See if the pin's anchor lies inside the cell
		if (port instanceof Pin)
		{
			AnchorNode anchor = ((Pin)port).getAnchor();
			if (cell.getBlock().contains(anchor)) 
				return true;
		}
		return false;
	}

 	public String getPortName()
 	{
 		return portNameField.getText();
	}
 	
	/**
	 * The dialog stays open when the name is rejected or an enabled frequency is invalid; the
	 * frequency check is skipped when its controls were never created or are disabled.
	 */
	@Override
	public void onOk()
	{
		if (!validatePortName(
 			this, portNameField.getText(), cell))
		{
			return;
		}
		
		if (frequencyLabel != null && frequencyField.isEnabled()) 
    	{
	    	// Validate the frequency value.
	    	if (!isValidFrequency(this, frequencyField.getText()))
	    		return;
    	}
		
        Task task = new Task()
        {
        	@Override
        	public String getTaskTitle()
        	{
                return "Create Port";
            }
            
            @Override
            public String getTaskMessage()
            {
                return "Creating port...";
            }
            
            @Override
            public boolean isCancelable()
            {
                return false;
            }
            
            @Override
            public void execute()
            {
            	// Without a type combo the type stays UNDEF, so reset and interrupt are false and
            	// the activeLowButton test below is never reached.
            	PortType type = PortType.UNDEF;
    			if (typeCombo != null)
    				type = (PortType)typeCombo.getSelectedItem();
    			boolean reset = type.equals(PortType.RESET);
        		boolean interrupt = type.equals(PortType.INTERRUPT);
    			boolean portDirection = !directionCombo.getSelectedItem().equals(Direction.OUTPUT);

    			// Start command group for connect or reset
    			boolean grpStarted = false;
            	// Because && binds tighter than ||, a group starts when connecting, or when a
            	// reset or interrupt port is set active low and is not an output; grpStarted makes
            	// endCommandGroup run only when a group was begun.
            	if (connectCheck.isSelected() ||
            		((reset || interrupt) && activeLowButton.isSelected()) && portDirection)
            	{
            		TclCommandManager.getInstance().beginCommandGroup();
            		grpStarted = true;
            	}
            	
            	// Convert the frequency number from MHz to Hz. 
            	long freq = 0;
            	// Read only when its label is enabled and text is present; the MHz value is scaled
            	// by 10^6 and truncated to a long, so 100.5 becomes 100500000, while unparsable
            	// text leaves 0.
            	if (frequencyLabel != null && frequencyLabel.isEnabled() && 
            		frequencyField.getText().length() > 0)
            	{
            		String frequency = frequencyField.getText();
            		try
            		{
            			Double newFreq = Double.parseDouble(frequency)*Math.pow(10, 6);
            			freq = newFreq.longValue();
            		}
            		catch (NumberFormatException nfe)
            		{
            			// Do nothing
            		}
            	}
            	
            	// Special case for one-to-one connect
            	if (blockDesign.getTopContainer().equals(cell) && 
            		connectCheck.isSelected() && candidates.size() > 0 &&
            		candidates.get(0) instanceof Pin)
            	{
            		// On the top container, when the first candidate is a pin, the port is made by
            		// making that pin external, and the pin is removed from candidates so the
            		// connect loop below does not connect it again.
            		Pin sinkPin  = (Pin)candidates.get(0);
            		BlockDesignCommands.makeBlkPortExternal(project, blockDesign, sinkPin,
            				portNameField.getText().trim(), type, false, freq);
            		candidates.remove(0);
            	}
            	else if (vectorCheck.isSelected())
            	{
            		// Other cases create the port or pin directly, as a vector over the spinner
            		// range or as a scalar, using the untrimmed name.
            		BlockDesignCommands.createPortVector(project, blockDesign, cell,
            			portNameField.getText(),
            			(Direction)directionCombo.getSelectedItem(),
            			(Integer)fromSpinner.getValue(), 
            			(Integer)toSpinner.getValue(),
            			type, false, freq);
            	}
            	else
            	{
            		BlockDesignCommands.createPort(project, blockDesign, 
            			cell, 
            			portNameField.getText(),
            			(Direction)directionCombo.getSelectedItem(), 
            			type, false, freq);                	
            	}

            	// The new port is looked up by the typed name; if none is found, connecting and
            	// the sensitivity and polarity updates are skipped.
            	BlockPort port = cell.findPort(portNameField.getText());
            	
            	// If we need to connect it, do that
            	if (connectCheck.isSelected() && port != null)
            	{
            		// Each remaining candidate is connected to the new port.
            		for (Port p : candidates)
                		BlockDesignCommands.connectNets(project, blockDesign, cell, port, p);
            	}
            	
            	// Set the sensitivity in case it changed
				if (port != null && port.getDirection().equals(Direction.INPUT) &&
					port.getType().equals(PortType.INTERRUPT))
				{
					// For an input interrupt port, the sensitivity command is issued only when the
					// chosen level or polarity differs from what the created port reports.
					boolean curActiveHigh = !port.isActiveLow();
					boolean curLevel = port.isLevelSensitive();
					boolean activeHigh =  activeHighButton.isSelected();
		    		if (curActiveHigh != activeHigh || curLevel != levelButton.isSelected())
		    		{
		    			boolean newLevel = levelButton.isSelected();
						BlockDesignCommands.setPortSensitivity(project, blockDesign,
							port, newLevel, activeHigh);
					}
    			}

				// Set the polarity in case it changed
				if (port != null && port.getDirection().equals(Direction.INPUT) && 
					port.getType().equals(PortType.RESET))
				{
					// For an input reset port only the polarity is compared and set.
					boolean curActiveHigh = !port.isActiveLow();
					boolean activeHigh =  activeHighButton.isSelected();
		    		if (curActiveHigh != activeHigh)
    				{
		    			boolean newPolarity = activeHighButton.isSelected();
						BlockDesignCommands.setPortPolarity(project, blockDesign, 
							port, newPolarity);
	    			}
				}	            
				
				// Closes the group opened above.
				if (grpStarted)
				{
					TclCommandManager.getInstance().endCommandGroup();
				}
            }
        
            @Override
            public void taskFinished(int status)
            {
            	// onDone runs only on STATUS_DONE; any other status skips it.
            	if (status == TaskStatus.STATUS_DONE)
            	{
            		if (onDone != null)
            			onDone.run();
            	}
            }
        
            @Override
			public boolean isModal()
            {
                return true;
            }
            
            @Override
            public boolean runsInBackground()
            {
                return false;
            }
        };
        // The task is modal and not run in the background; super.onOk follows after the progress
        // dialog is started.
        new ProgressDialog(parentComponent, task).start();
        
        super.onOk();
    }

    /**
     * Accepts any number greater than 0 and at most 10000; e.g. 0.5 and 10000 pass, while 0 and
     * 10000.5 fail. Text that does not parse, including empty text, fails with a message that
     * quotes the value only when it is not empty.
     */
    public static boolean isValidFrequency(Component parent, String value)
	{
    	try
    	{
    		Double number = Double.parseDouble(value);
    		if (number > 10000 || number <= 0)
    		{
				HOptionPane.showTranslated(
					parent, 
					"Invalid value '" + value + "'. Please enter a valid frequency value between 1 and 10000.",
					"Invalid Frequency", JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
    	}
    	catch (NumberFormatException nfe)
    	{
			HOptionPane.showTranslated(
					parent, 
					(StringUtils2.isNotEmpty(value) ? "Invalid value '" + value + "'. " : "") + 
					"Please enter a valid frequency value between 1 and 10000.",
					"Invalid Frequency", JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	return true;
    }
    
	/**
	 * Checks in order: non-empty, ASCII only, the container's name error, general name validity,
	 * and that the container has no port of that name; the first failure shows an error titled
	 * with the product name and returns false.
	 */
	public static boolean validatePortName(Component parent,
		String portName, BlockContainer blockContainer)
	{
		String title = ProductEnvironment.getInstance().getProductName();
		if (!StringUtils2.isNotEmpty(portName))
		{
			HOptionPane.showTranslated(
				parent, "Please enter a valid port name",
				title,
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (!StringUtils2.isAscii(portName))
		{
			ComponentUtils.showNonAsciiWarning(parent, title, "for the port");
			return false;
		}
		
		String errorMessage = BlockContainer.getNameError(portName);
		if (errorMessage != null && errorMessage.length() > 0)
		{
			HOptionPane.showTranslated(
				parent, errorMessage, title, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (!StringUtils2.isValidName(portName, true))
		{
			HOptionPane.showTranslated(
				parent, "Invalid name for port",
				title,
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (blockContainer.findPort(portName) != null)
		{
			HOptionPane.showTranslated(
					parent, 
					"A port named '" + portName + "' already exists. " +
					"Please enter another name.",
					title,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
