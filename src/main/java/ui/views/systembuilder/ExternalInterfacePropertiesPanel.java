/*
 * Shows and edits the properties of one bus endpoint in a property dialog whose general tab is
 * built here, with a second tab requested from the base class through createPanel. onObjectSet
 * stores the endpoint and calls refreshFields, which copies the name, mode, connection and clock
 * port from the model into the widgets and sets whether they can be edited. Changes reach the
 * model only through BlockDesignCommands. A new name is applied when onItemSelected reports the
 * general tab, and only after validation. A new clock port is applied as soon as the combo
 * selection changes, through a listener that refreshFields detaches while it rebuilds the list.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Port;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class ExternalInterfacePropertiesPanel extends PropertyPanelsDialog
{
  public static final int GENERAL_TAB = 0;
  /**
   * Index passed to createPanel in initContent; every switch below sends indices other than
   * GENERAL_TAB to the base class.
   */
  private static final int CLOCK_TAB = 1;
  
  public static final int SECOND_TAB = 2;

  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField;
  private ResourceTextField modeField;
  private JLabel clockPortLabel;
  private ResourceComboBox clockPortBox;
  private JLabel noClockPortsLabel;
  private JLabel unconnectedLabel;
  /**
   * Shares one grid cell with unconnectedLabel; refreshFields makes exactly one of the two
   * visible.
   */
  private ExternalPortPopupMenu connectionField;

  /**
   * Endpoint being edited, set in onObjectSet and read by every refresh and apply method, so it
   * must be set before any of them runs.
   */
  private BusEndpoint externalInterface; 
  /**
   * Built in buildGeneralPanel and attached at the end of refreshFields only for non-generic
   * interfaces, so a generic interface's combo never triggers clock commands.
   */
  private ActionListener clockPortListener;
  
  //------------------------------------------------------------------------
  public ExternalInterfacePropertiesPanel(ProjectDesignWindow context, Component parent)
  {
    super(context, parent);
  }

//------------------------------------------------------------------------
@Override
protected boolean supportsEditing()
{
  return true;
}

  //------------------------------------------------------------------------
  @Override
  protected void initContent()
  {
    buildGeneralPanel();
    createPanel(CLOCK_TAB);
  }

  //------------------------------------------------------------------------
  private void buildGeneralPanel()
  {
    generalPanel = new StatisticsTablePanel();
    FormPanel table = generalPanel.getTable();

    int column = 0;
    int row = 0;
    final String nameTip = "Name";
    nameField = createEditField(table, 0, column, row, "Name: ", "", 
        null, Strings2.RSBExternalInterfacePropPanels_NAME, true, false);
    row++;
    modeField = table.addTextFieldWithLabel(column, row++, "Mode: ", "", false);
    table.addLabel(column, row, "Connection:");
    connectionField = new ExternalPortPopupMenu(context2, parentComponent);
    // The connection menu and the "Unconnected" label go in the same cell, column 1, before row
    // advances.
    table.addComponentRow(1, row, connectionField, false);
    unconnectedLabel = table.addLabel(1, row++, "Unconnected");
    final String tip = "Associated clock port";
    clockPortBox = new ResourceComboBox(Strings2.RSBExternalInterfacePropPanels_ASSOCIATED_CLOCK_PORT)
    {
      @Override
      public Icons getItemDecoration(Object item)
      {
        // Ports get their icon from the window's renderer; the empty-string placeholder added in
        // refreshFields gets no decoration.
        if (item != null && item instanceof SelectableObject)
          return context2.getRenderer((SelectableObject)item);
        else
          return null;
      }
    };

    // The label, the combo and the no-ports message share one row; refreshFields decides which of
    // them are visible.
    clockPortLabel = table.addLabel(column, row, "Clock Port:");
    table.addComponentRow(1, row, clockPortBox, true);
    noClockPortsLabel = table.addLabel(1, row, "There are no clock ports in this design.");

    // setup action listener
    clockPortListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        onClockPortChanged();
      }
    };

  }

  //------------------------------------------------------------------------
  @Override
  protected void onObjectSet(SelectableObject selectable)
  {
    // The cast assumes the dialog is only given bus endpoints; any other selectable throws
    // ClassCastException here.
    externalInterface = (BusEndpoint)selectable;

    // refreshFields dereferences the widgets, so they must exist before it runs.
    ensureInitialized();

    refreshFields();
    updatePanelContent(externalInterface);
  }

  //------------------------------------------------------------------------
  private void refreshFields()
  {
    BlockDesign blkDesign = context2.getProjectBase().getBlockDesign();
    // One flag governs both the name field and the clock combo: editing is allowed only when the
    // design has not locked this interface and the view is not read-only.
    boolean editable = !blkDesign.isInterfaceLocked(externalInterface) && 
                                   !((BlockDesignView)context2).isReadOnly();
    
    nameField.setText(externalInterface.getName());
    nameField.setEditable(editable);
    modeField.setText(externalInterface.getMode().toString());
    InterfaceConnection connection = externalInterface.getConnection();
    connectionField.setPort(connection);
    connectionField.setVisible(connection != null);
    unconnectedLabel.setVisible(connection == null);

    // detach the listener to avoid getting calls to onClockPortChanged
    // while sync'ing the list
    clockPortBox.removeActionListener(clockPortListener);

    BlockDesign blockDesign = context2.getProjectBase().getBlockDesign();
    // The list is rebuilt from scratch on each refresh, so repeated refreshes do not pile up
    // duplicate entries.
    clockPortBox.removeAllItems();

    ArrayList<BlockPort> clockPorts = null;
    //add all ports that could be considered clocks
    // for a generic interface, do not show the clock port dropdown
    if(externalInterface.getType().equals(Endpoint.BusType.Generic))
    {
      // Generic interfaces hide the whole clock row and leave the listener detached.
      clockPortBox.setVisible(false);
      clockPortLabel.setVisible(false);
      noClockPortsLabel.setVisible(false);
    }
    else
    {
      // Candidates come from three port types: CLOCK, GT_OUTCLK and GT_USRCLK.
      clockPorts = blockDesign.getPorts().getPortsOfType(Port.PortType.CLOCK);
      clockPorts.addAll(blockDesign.getPorts().getPortsOfType(Port.PortType.GT_OUTCLK));
      clockPorts.addAll(blockDesign.getPorts().getPortsOfType(Port.PortType.GT_USRCLK));
      clockPortBox.setEnabled(editable);
      // Visibility uses the count before the isClockCapable filter below, so with, say, two
      // GT_OUTCLK ports that are both not clock-capable, the combo is shown but holds only the
      // current port or the empty placeholder.
      clockPortBox.setVisible(clockPorts.size() > 0);
      noClockPortsLabel.setVisible(clockPorts.size() == 0);
      clockPortLabel.setVisible(true);
      for (BlockPort port : clockPorts)
      {
        if (port.isClockCapable())
          clockPortBox.addItem(port);
      }
      BlockPort clockPort = externalInterface.getClockPort();

      if (clockPort != null)
      {
        // An associated port that the filter skipped is added anyway, so the selection below
        // always matches an item in the combo.
        if (!clockPorts.contains(clockPort) || !clockPort.isClockCapable())
          clockPortBox.addItem(clockPort);
        clockPortBox.setSelectedItem(clockPort);
      }
      else
      {
        // add an "empty" item so that no clock port is selected
        clockPortBox.addItem("");
        // Selecting a string, not a BlockPort, means onClockPortChanged issues no add command for
        // this placeholder.
        clockPortBox.setSelectedItem("");
      }

      // Re-attached only after the selection is set, so populating the combo above issues no
      // commands.
      clockPortBox.addActionListener(clockPortListener);
    }
  }

  //------------------------------------------------------------------------
  private void onClockPortChanged()
  {
    // Compares the model's current association with the combo selection and issues commands only
    // when they differ.
    BlockPort clockPort = externalInterface.getClockPort();
    Object portObj = clockPortBox.getSelectedItem();
    
        //Only do work if the selection differs from the current association
    if((clockPort == null) || clockPort.equals(portObj) == false)
    {
      //Begin command group    
      if (clockPort != null)
        TclCommandManager.getInstance().beginCommandGroup();
      //Add new association
      if(portObj instanceof BlockPort)
      {
        BlockDesignCommands.addAxiClock(project, context2.getProjectBase().getBlockDesign(), 
                                        externalInterface, (BlockPort)portObj);
      }
      //Remove previous association
      if(clockPort != null)
      {
        BlockDesignCommands.removeAxiClock(project, context2.getProjectBase().getBlockDesign(), 
                                           externalInterface, clockPort);
        //End command group
        TclCommandManager.getInstance().endCommandGroup();
      }
    }
  }

  //------------------------------------------------------------------------
  @Override
  public int getItemCount()
  {
    // Two items: the general panel and the one created through createPanel in initContent.
    return 2;
  }

  //------------------------------------------------------------------------
  @Override
  public JPanel createItemPanel(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        return generalPanel;
      default:
        return super.createItemPanel(index);
    }
  }

  //------------------------------------------------------------------------
  @Override
  public String getItemTitle(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        return "General";
      default:
        return super.getItemTitle(index);
    }
  }

  //------------------------------------------------------------------------
  @Override
  public Resource2 getItemLabelKey(int index)
  {
    Strings2 keyResKey = null;
    switch (index)
    {
      case GENERAL_TAB:
        keyResKey = Strings2.RSBExternalInterfacePropPanels_GENERAL;
        break;
    }
    // A null key means the index is not the general tab, so the base class answers.
    return keyResKey == null ? super.getItemLabelKey(index) : keyResKey;
  }

  //------------------------------------------------------------------------
  @Override
  public void onItemSelected(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        // Selecting the general item commits the typed name; other edits on this tab are already
        // applied.
        applyName();
        break;
    }
    super.onItemSelected(index);
  }

  //------------------------------------------------------------------------
  @Override
  public void onItemClosed(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        // Closing the general item reloads every field from the model, discarding uncommitted
        // text.
        refreshFields();
        break;
    }
    super.onItemClosed(index);
  }

  //------------------------------------------------------------------------
  @Override
  public boolean isItemModified(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        return hasChanges();
      default:
        return super.isItemModified(index);
    }
  }

  //------------------------------------------------------------------------
  public boolean hasChanges()
  {
    // Only the name is compared, because clock port changes go to the model at once and never
    // remain pending.
    return !externalInterface.getName().equals(nameField.getText());
  }

  //------------------------------------------------------------------------
  private void applyName()
  {
    // An unchanged name issues no command.
    if (externalInterface.getName().equals(nameField.getText()))
      return;

    // When validation fails no command runs and the field keeps the rejected text until
    // refreshFields resets it.
    if (CreateInterfaceDialog.validateInputs(context2.getWindow(), externalInterface.getParent(), nameField.getText(), null))
    {
      BlockDesignCommands.setIntfName(project, context2.getProjectBase().getBlockDesign(), 
                                      externalInterface, nameField.getText());
    }
  }
}
