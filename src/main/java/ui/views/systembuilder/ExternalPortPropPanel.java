/*
 * Edits the General tab of a block port's properties. buildControls lays out the form once, and
 * onObjectSet stores the BlockPort and calls updateFields to copy its name, direction, endpoints,
 * net, frequency, clock port and polarity into the controls while the updating flag is set. Combo
 * box changes go straight to BlockDesignCommands through their listeners, unless updating is set,
 * so refilling the combos issues no commands. Name and frequency edits wait in the text fields
 * until onItemSelected is called for the General tab, which validates and applies them through
 * applyChanges. onItemClosed reloads the fields from the port, and isItemModified reports pending
 * name or frequency edits.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.BlockPort;
import ui.data.addr.Direction;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.e.icon.Icons;

/**
 * Property panel for external ports.
 */
public class ExternalPortPropPanel extends PropertyPanelsDialog {
    /**
     * Tab indices used by the switch statements below. TAB_COUNT is what getItemCount reports, and
     * every index other than TAB_GENERAL is handed to the superclass.
     */
    public static final int TAB_GENERAL = 0;
    private static final int TAB_OTHER = 1;
    public static final int TAB_COUNT = 2;

    private StatisticsTablePanel generalPanel;

    private ResourceTextField nameField;
    private ResourceTextField directionField;
    private JLabel fromLabel;
    private ResourceTextField fromField;
    private JLabel toLabel;
    private ResourceTextField toField;
    private NetContextPanel netField;
    private JLabel unconnectedLabel;

    /**
     * The port being edited. It is set only in onObjectSet and read by every update and apply
     * method, so onObjectSet must have run before any of them.
     */
    private BlockPort port;

    private JLabel frequencyLabel;
    private ResourceTextField frequencyField;
    private JLabel clockPortLabel;
    private JLabel noClockPortLabel;
    private ResourceComboBox clockPortCombo;
    private ActionListener clockPortListener;
    private RecordableLabel polarityLabel;
    private ResourceComboBox polarityCombo;  // Active High/Active Low or Rising Edge/Falling Edge
    private ActionListener polarityListener;
    private JLabel interruptLabel;
    private ResourceComboBox interruptCombo;

    /**
     * True while controls are being filled from the port. The combo listeners check it so that
     * programmatic selection changes are not sent back to the design as commands.
     */
    private boolean updating = false;

    /**
     * Constructor
     */
    public ExternalPortPropPanel(BlockDesignView c, Component parent) {
        super(c, parent);
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    protected void initContent() {
        // Builds the form fields before createPanel; createItemPanel returns the generalPanel
        // built here.
        buildControls();
        createPanel(1);
    }

    /** Create controls */
    private void buildControls()
    {
        generalPanel = new StatisticsTablePanel();
        FormPanel table = generalPanel.getTable();

        // y counts form rows and goes up after each finished row. The From and To fields share one
        // row, using columns 0 to 3.
        int labelWidth = 0;
        int y = 0;
        String column1 = "Name";

        nameField = createEditField(table, 0, labelWidth, y, "Name: ", "", null, Strings2.RSBExternalPortPropPanels_NAME, true, false);
        y++;
        directionField = table.addTextFieldWithLabel(0, y++, "Direction: ", "", Strings2.RSBExternalPortPropPanels_DIRECTION, false, false);

        fromLabel = table.addLabel(0, y, "From: ");
        fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        String column2 = "From";
        fromField = table.addTextFieldWithLabel(1, y, null, "", Strings2.RSBExternalPortPropPanels_FROM, false, false);
        fromLabel.setLabelFor(fromField);
        toLabel = table.addLabel(2, y, "To: ");
        toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        String column3 = "To";
        toField = table.addTextFieldWithLabel(3, y, null, "", Strings2.RSBExternalPortPropPanels_TO, false, false);
        toLabel.setLabelFor(toField);

        table.addEmptyRow(4, y);

        y++;
        table.addLabel(0, y, "Net");
        // The net panel and the Unconnected label take the same cell, and updateFields shows
        // exactly one of them depending on whether the port has a net.
        netField = new NetContextPanel((BlockDesignView)context2, parentComponent);
        table.addComponentRow(1, y, netField, false);

        unconnectedLabel = table.addLabel(1, y++, "Unconnected");

        frequencyLabel = table.addLabel(0, y, "Frequency (MHz): ");
        String column4 = "Frequency";
            // Mhz
        frequencyField = createEditField(table, 0, 1, y, null, "", null, Strings2.RSBExternalPortPropPanels_FREQUENCY, true, true);
        // Attaches the frequency key filter shared with CreatePortDialog; the field holds MHz.
        CreatePortDialog.addFrequencyKeyFilter(frequencyField);
        y++;

        String column5 = "Associated clock port";
           // Decorates each SelectableObject entry with the icon the view's renderer gives it.
           // Other entries, such as the empty string added for "no clock", get no decoration.
           clockPortCombo = new ResourceComboBox(Strings2.RSBExternalPortPropPanels_ASSOCIATED_CLOCK_PORT) {
                  @Override
                  public Icons getItemDecoration(Object o) {
                      return (o == null || !(o instanceof SelectableObject)) ? null : context2.getRenderer((SelectableObject) o);
                  }
           };
        clockPortLabel = table.addLabel(0, y, "Clock Port:");
        table.addComponentRow(1, y, clockPortCombo, true);
        // Shares the cell with the clock combo; updateFields shows this label instead of the combo
        // when the clock search finds no ports.
        noClockPortLabel = table.addLabel(1, y++, "There are no clock ports in this design.");

        // A clock selection is applied at once as add/remove reset-port commands rather than
        // waiting for applyChanges.
        clockPortListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating)
                    applyClockPortChange();
            }
        };
        clockPortCombo.addActionListener(clockPortListener);


        String column6="Polarity";
          // Index 0 is Level and 1 is Edge. updateFields and the apply methods rely on this order
          // when they set or read the selected index.
          String[] interruptItems = {"Level", "Edge"};
          interruptCombo = new ResourceComboBox(column6, interruptItems,Strings2.RSBExternalPortPropPanels_POLARITY);
          interruptLabel = table.addLabel(0,y,"Interrupt Type:");
          table.addComponentRow(1,y++,interruptCombo,true);
          // Switching the interrupt type sends a sensitivity command with the second flag fixed to
          // true, whatever the polarity combo shows.
          interruptCombo.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               if( !updating ) {
                  applyInterruptChange();
               }
            }
          });


        // Index 0 means active high (or rising edge) and index 1 active low (or falling edge).
        // updateFields selects 1 when isActiveLow is true, and the apply methods pass index == 0
        // as the high/rising flag.
        String[] polarityItems = {"Active High", "Active Low"};
        String column7 = "Polarity";
        polarityCombo = new ResourceComboBox(column7, polarityItems,Strings2.RSBExternalPortPropPanels_POLARITY);
        polarityLabel = table.addLabel(0, y, "Polarity:");
        table.addComponentRow(1, y, polarityCombo, true);
        polarityListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updating)
                    applyPolarityChange();
            }
        };
        polarityCombo.addActionListener(polarityListener);


    }

    /**
     * Handler for when a new object has been set
     * @param obj new selection
     */
    @Override
    protected void onObjectSet(SelectableObject obj) {
        // The cast accepts only BlockPort selections. updating stays true across the refresh, so
        // the combo listeners fired by setSelectedItem and setSelectedIndex do nothing.
        this.port = (BlockPort)obj;

        updating = true;
        ensureInitialized();

        updateFields();
        updatePanelContent(port);
        updating = false;
    }

     /**
      * Sets the content and visibility of every control from port. A field is editable only when
      * the port is not locked in the block design, the view is not read-only and the port is not
      * IP-owned. This single flag gates the name, frequency and clock controls.
      */
     private void updateFields() {
         // control edit state
        boolean editable = !(context2.getProjectBase().getBlockDesign().isLockedPort(port) || ((BlockDesignView)context2).isReadOnly() || port.isIpOwned());

        // Name
        nameField.setText(port.getName());
        nameField.setEditable(editable);
        // Direction
        directionField.setText(port.getDirection().toString());
        // From & To
        boolean hasFromTo = !port.isInternal();
        // Only ports that are not internal show From and To, and their text is refreshed only when
        // the row is shown.
        fromLabel.setVisible(hasFromTo);
        fromField.setVisible(hasFromTo);
        toLabel.setVisible(hasFromTo);
        toField.setVisible(hasFromTo);
        if (hasFromTo) {
            fromField.setText(port.getFromName());
            toField.setText(port.getToName());
        }
        // Net
        Net net = port.getNet();
        netField.setNet(net);
        netField.setVisible(net != null);
        unconnectedLabel.setVisible(net == null);
        // Frequency
        if (port.hasFrequency() && port.getParent().isIp())
        {
            // The frequency row appears only for a port that has a frequency, an IP parent and a
            // non-empty frequency string. Output ports show it read-only, so only input clocks can
            // be edited.
            String frequency = port.getFrequencyString();
            if (frequency != null && frequency.length() > 0)
            {
                frequencyField.setText(port.getFrequencyString());
                frequencyLabel.setVisible( true );
                frequencyField.setVisible( true );
                // Disable output ports (only input clocks)
                frequencyField.setEditable( editable && !port.getDirection().equals(Direction.OUTPUT) );
            }
            else {
                frequencyLabel.setVisible(false);
                frequencyField.setVisible(false);
            }
        }
        else {
            frequencyLabel.setVisible(false);
            frequencyField.setVisible(false);
        }

        // The port type picks which extra controls appear. Reset ports get the clock and polarity
        // controls, interrupt ports get interrupt type and sensitivity, and all other ports get
        // none of them.
        boolean isReset = port.getPortType().equals(Port.PortType.RESET);
        boolean isInterrupt = port.getPortType().equals(Port.PortType.INTERRUPT);



        //Clock Port
        clockPortCombo.removeAllItems();
        // Gathers CLOCK, GT_USRCLK and GT_OUTCLK ports from the design, but adds only clock
        // sources to the combo. Whether the combo or the no-clock label is shown is decided from
        // the unfiltered count.
        if( isReset && port.getParent().isIp() ) {
           ArrayList<BlockPort> clocks = context2.getProjectBase().getBlockDesign().getPortFinder().findPorts(Port.PortType.CLOCK);
           clocks.addAll(context2.getProjectBase().getBlockDesign().getPortFinder().findPorts(Port.PortType.GT_USRCLK));
           clocks.addAll(context2.getProjectBase().getBlockDesign().getPortFinder().findPorts(Port.PortType.GT_OUTCLK));

           clockPortCombo.setEnabled( editable );
           clockPortCombo.setVisible( clocks.size() > 0);
           noClockPortLabel.setVisible( clocks.size() == 0);
           clockPortLabel.setVisible(true);

           for (BlockPort clock:clocks) {
               if( clock.isClockSource() )
                 clockPortCombo.addItem(clock);
           }

           // The port's current clock is added even when the found list lacks it, so the combo can
           // select it. With no clock, an empty string entry is added and selected;
           // applyClockPortChange treats any selection that is not a BlockPort as no clock.
           BlockPort clock = port.getClockPort();
           if( clock != null ) {
              // if selected clock not in clocks list, put it there and select it
              if( !clocks.contains(clock) )
                 clockPortCombo.addItem(clock);
              clockPortCombo.setSelectedItem(clock);
           }else {
              // add an empty choice for no clock
              clockPortCombo.addItem("");
              clockPortCombo.setSelectedItem("");
           }
        }
        else {
          clockPortCombo.setVisible(false);
          clockPortLabel.setVisible(false);
          noClockPortLabel.setVisible( false );
        }

        // Polarity
          if( isReset ) {
            interruptLabel.setVisible(false);
            interruptCombo.setVisible(false);

            // Output reset ports hide polarity. For inputs the two items are rebuilt on each
            // refresh, because the interrupt branch may have relabelled the combo and filled it
            // with edge items.
            if (!port.getDirection().equals(Direction.OUTPUT))
            {
              polarityLabel.setText("Polarity:");
              polarityCombo.removeAllItems();
              polarityCombo.addItem("Active High");
              polarityCombo.addItem("Active Low");
              polarityCombo.setSelectedIndex(port.isActiveLow() ? 1 : 0);
              polarityLabel.setVisible(true);
              polarityCombo.setVisible(true);
            }
            else
            {
                polarityLabel.setVisible(false);
                polarityCombo.setVisible(false);
            }
        }
        // Edge/Sensitivity
        if( isInterrupt ) {

            if (!port.getDirection().equals(Direction.OUTPUT))
            {
              interruptLabel.setVisible(true);
              interruptCombo.setVisible(true);
              polarityLabel.setText("Sensitivity:");
              polarityCombo.removeAllItems();

              // Edge-triggered interrupts show Rising/Falling Edge and level ones show Active
              // High/Low, both using the same 0/1 index set from isActiveLow. Example: an
              // edge-triggered, active-low input selects Edge in interruptCombo and Falling Edge
              // at index 1.
              if( port.isEdgeTriggered() ){
                  interruptCombo.setSelectedIndex(1);
                  polarityCombo.addItem("Rising Edge");
                  polarityCombo.addItem("Falling Edge");
              } else {
                 interruptCombo.setSelectedIndex(0);
                 polarityCombo.addItem("Active High");
                 polarityCombo.addItem("Active Low");
              }

              polarityCombo.setSelectedIndex(port.isActiveLow() ? 1 : 0);
              polarityLabel.setVisible(true);
              polarityCombo.setVisible(true);
            }
            else
            {
              interruptLabel.setVisible(false);
              interruptCombo.setVisible(false);
              polarityLabel.setVisible(false);
              polarityCombo.setVisible(false);
            }
        }
          // Ports that are neither reset nor interrupt hide both combos and their labels.
          if( !isReset && !isInterrupt ) {
             interruptLabel.setVisible(false);
             interruptCombo.setVisible(false);
             polarityLabel.setVisible(false);
             polarityCombo.setVisible(false);
          }

    }

    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }


    @Override
    public JPanel createItemPanel(int index) {
        switch (index)
        {
            case TAB_GENERAL:
                return generalPanel;
            default:
                return super.createItemPanel(index);
        }
    }

    @Override
    public String getItemTitle(int index) {
        switch (index)
        {
            case TAB_GENERAL:
                return "General";
            default:
                return super.getItemTitle(index);
        }
    }

    /**
     * The General tab maps to its own resource key; other indices defer to the superclass.
     */
    @Override
    public Resource2 getItemLabelKey(int index) {
        Resource2 key = null;
        String columnName = "";

        switch (index)
        {
            case TAB_GENERAL:
                columnName = "General";
                key = Strings2.RSBExternalPortPropPanels_GENERAL;
                break;
            default:
                key = super.getItemLabelKey(index);
        }

        return key;
    }

    /**
     * For interrupt ports, sends sensitivity with a level flag (interrupt index 0) and a
     * high/rising flag (polarity index 0). Reset ports send only the polarity flag, and other port
     * types send nothing.
     */
    private void applyPolarityChange() {
      boolean isReset = port.getPortType().equals(Port.PortType.RESET);
        boolean isInterrupt = port.getPortType().equals(Port.PortType.INTERRUPT);

        if( isInterrupt) {
            BlockDesignCommands.setPortSensitivity(context2.getProject(), context2.getProjectBase().getBlockDesign(), port, interruptCombo.getSelectedIndex() == 0, polarityCombo.getSelectedIndex() == 0);
        }

      if( isReset) {
            BlockDesignCommands.setPortPolarity(context2.getProject(), context2.getProjectBase().getBlockDesign(), port, polarityCombo.getSelectedIndex() == 0);
        }
    }

    private void applyInterruptChange()   {
     if( port.getPortType().equals(Port.PortType.INTERRUPT)) {
       BlockDesignCommands.setPortSensitivity(context2.getProject(), context2.getProjectBase().getBlockDesign(), port, interruptCombo.getSelectedIndex()==0, true);
     }
    }

    /**
     * Connects the new clock before removing the old one. When both exist, the two commands are
     * wrapped in one command group. Example: old A and new B give beginCommandGroup, addResetPort
     * B, removeResetPort A, endCommandGroup; old null and new B give only addResetPort B; both
     * null send nothing.
     */
    private void applyClockPortChange() {
        BlockPort oldClock = port.getClockPort();
        BlockPort newClock = null;
        if( clockPortCombo.getSelectedItem() instanceof BlockPort )
          newClock = (BlockPort)clockPortCombo.getSelectedItem();
        if (oldClock == null || !oldClock.equals(newClock)) {

           if (oldClock != null && newClock != null)
             TclCommandManager.getInstance().beginCommandGroup();

           // Connect new clock first
           if (newClock != null)
             BlockDesignCommands.addResetPort(project, context2.getProjectBase().getBlockDesign(), port, newClock);

           if (oldClock != null)  {
             BlockDesignCommands.removeResetPort(project, context2.getProjectBase().getBlockDesign(), port, oldClock);

            if (newClock != null)
               TclCommandManager.getInstance().endCommandGroup();
           }
        }
    }



    @Override
    public void onItemSelected(int index) {
        // Selecting the General tab commits pending name and frequency edits before the superclass
        // handles the selection.
        switch (index)
        {
            case TAB_GENERAL:
                applyChanges();
                break;
            default:
                break;

        }
        super.onItemSelected(index);
    }

    @Override
    public void onItemClosed(int index) {
        // Reloads the fields from the port, discarding typed edits. updating is saved and restored
        // so that a caller which already set it keeps it set.
        switch (index)
        {
            case TAB_GENERAL:
                boolean wasUpdating = updating;
                updating = true;
                updateFields();
                updating = wasUpdating;
                break;
            default:
                break;
        }
        super.onItemClosed(index);
    }

    @Override
    public boolean isItemModified(int index) {
        switch (index)
        {
            case TAB_GENERAL:
                return hasChanges();
            default:
                return super.isItemModified(index);
        }
    }

    /**
     * A hidden field never counts as changed. Otherwise the stored string is parsed, and a whole
     * number is printed without a decimal to match the field. Example: a stored "100.0" gives
     * "100", so a field reading "100" is unchanged, while "100.5" is compared as "100.5".
     */
    private boolean isFrequencyChanged() {
        boolean changed = frequencyField.isVisible();
        if( changed ) {
            Double freq = Double.valueOf(port.getFrequencyString());
            String freqStr = freq.toString();
            if( freq.longValue() == freq.doubleValue() )
				freqStr = Long.toString(freq.longValue());

			changed = !freqStr.equals(frequencyField.getText().trim());
        }
        return changed;
    }

    private boolean isNameChanged() {
        return !port.getName().equals(nameField.getText());
    }

    public boolean hasChanges() {
        // return true if any fields on General tab have changed
        return (isFrequencyChanged() || isNameChanged());
    }

    /**
     * The name goes through validatePortName only when it differs from the current name, and the
     * frequency is checked only when its field is visible.
     */
    private boolean isInputValid() {
        if( (!port.getName().equals(nameField.getText()) && !CreatePortDialog.validatePortName(context2.getWindow(), nameField.getText(), port.getParent())) )
        return false;

        if( frequencyField.isVisible() && !CreatePortDialog.isValidFrequency(context2.getWindow(), frequencyField.getText()) )
        return false;

        return true;
    }

    /**
     * Invalid input reverts the tab through onItemClosed and applies nothing. The field holds MHz
     * while the command takes Hz as a long, so 125.5 becomes 125500000. A NumberFormatException
     * skips only the frequency, and a name change sent just before stays applied.
     */
    private void applyChanges() {
        if( !isInputValid() ) {
          onItemClosed(TAB_GENERAL);
          return;
        }

        if ( isNameChanged() )
            BlockDesignCommands.setPortName(project, context2.getProjectBase().getBlockDesign(), port, nameField.getText());

        if( isFrequencyChanged() )
        {
            String freqString = frequencyField.getText();
            try {
                Double mhz = Double.parseDouble(freqString);
                Double hz = mhz * 1000000;
                BlockDesignCommands.setPortFrequency(project, context2.getProjectBase().getBlockDesign(), port, hz.longValue());
            }catch( NumberFormatException nfe ) {
                // ignore invalid input
            }
        }
    }



}
