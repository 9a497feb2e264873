/*
 * Builds the pre-configured object pickers used when editing SDC timing constraints: each static
 * factory chooses which object types may be picked, a default type, bSingle, a title, resource
 * strings and help text, then constructs either an SdcObjectsDialog or, for clock-only choices, a
 * BooleanEditor. The constructor passes everything straight to ObjectListDialog, so the dialog's
 * behaviour lives in the base class and in these arguments. Several port factories take the inner
 * GetObjectsDialog after construction and preset a port direction on both the dialog and its
 * option panel. Most factories also overwrite the static Descriptions.currentDescription, so that
 * shared value reflects whichever of them ran last. A few leave it untouched.
 */
package ui.sdc.objects;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ui.data.timing.constraint.PortDirection;
import ui.dlg.timing.GetObjectsDialog;
import ui.dlg.timing.ObjectListDialog;
import findusages.ObjectType;
import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;
import ui.views.ProjectDesignWindow;
import ui.resources.Strings2;

/**
 * Declares no fields; each dialog's whole configuration is fixed by the arguments one of the
 * static factories below passes to the constructor.
 */
public class SdcObjectsDialog extends ObjectListDialog {
  /**
   * creates the SDC get objects dialog
   */
  public SdcObjectsDialog(ProjectDesignWindow dw, List<ObjectType> AllowedObjectTypes, ObjectType defaultObjectType, boolean bSingle, String title, 
                              Component parentComponent,
                              Resource2 fUIResource, 
                              String fInitialHelpString, Resource2 fHelpResourceDescription,
                              boolean bQueryMode)
  {
    // Forwards every argument unchanged and in the same order, so a factory's argument positions
    // map directly onto ObjectListDialog's: type list, default type, bSingle, title, parent, UI
    // resource, initial help string, help resource, bQueryMode. Every factory in this class passes
    // true for bQueryMode.
    super(dw, AllowedObjectTypes, defaultObjectType, bSingle, title, parentComponent, fUIResource, fInitialHelpString, fHelpResourceDescription,  bQueryMode);
  }

  /**
   * Only delegates to ObjectListDialog.cleanup(); any extra teardown added here should still call
   * super, or the base cleanup would be skipped.
   */
  @Override
  public void cleanup() {
    super.cleanup();
  }
  
  /**
   * Multi-pick dialog over ports, pins and nets with PORT as the default type, preset to input
   * ports. Unlike most factories it does not write Descriptions.currentDescription, so that shared
   * value keeps whatever an earlier factory stored.
   */
  public static SdcObjectsDialog createClockSourceObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    AllowedObjectTypes.add(ObjectType.NET);                                              

    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_PORTS_PINS_OR_NETS;    
      
    String fHelpDescription = "Specify objects used as clock source";    
    String fInitialHelpString = "Specify the ports, pins, or nets which are the source of the specified clock";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.PORT, false, "Specify Clock Source Objects",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_CLOCK_SOURCE_OBJECTS, fInitialHelpString, fUIResource, true);
    // The inner dialog exists only after construction, so the direction presets below must follow
    // the new expression.
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    PortDirection direction = PortDirection.IN;
    // The direction is recorded on the dialog first; the matching panel selection is set
    // separately just below.
    d.setDirection(ObjectType.PORT, PortDirection.IN);
    GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.PORT);
    // The guard skips the panel step when getOptionPanel returns nothing or a panel that is not a
    // DirectionOptionsPanel, so the cast below cannot throw ClassCastException.
    if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
        ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
    }
    return fSelectObjectsDialog;
  }
  /**
   * Single-pick dialog (bSingle true) over ports and pins, defaulting to INSTANCE_PIN, which is in
   * the allowed list above.
   */
  public static SdcObjectsDialog createMasterPinObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);                                              
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_MASTER_PIN;    
      
    // Descriptions.currentDescription is one static value shared by every factory; what is stored
    // here stays until the next factory that writes it.
    Descriptions.currentDescription = "Specify the master pin from which the generated clock waveform is to be derived";    
    String fInitialHelpString = "Specify the master pin from which the generated clock waveform is to be derived";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.INSTANCE_PIN, true, "Specify Master Pin",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_MASTER_PIN, fInitialHelpString, fUIResource, true);
    return fSelectObjectsDialog;
  }
  /**
   * Returns a BooleanEditor rather than an SdcObjectsDialog, so there is no object-type list; its
   * third argument is true here, whereas the relative, inter-clock and clock-sense clock factories
   * pass false.
   */
  public static BooleanEditor createMasterClockDialog(ProjectDesignWindow dw, Component parentComponent) {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_MASTER_CLOCK_TOBE_USED;    
      
    Descriptions.currentDescription = "Specify the master clock to be used for this generated clock if multiple clocks fan into the master pin";    
    String fInitialHelpString = "Specify the master clock to be used for this generated clock if multiple clocks fan into the master pin";
    
    BooleanEditor fSelectClockDialog = new BooleanEditor(true, dw, true, "Specify Master Clock",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_MASTER_CLOCK, fInitialHelpString, fUIResource, true);
    return fSelectClockDialog;
  }
  /**
   * Same three allowed types as the clock-source factory, but defaults to INSTANCE_PIN and presets
   * no port direction.
   */
  public static SdcObjectsDialog createGeneratedClockSourceObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    AllowedObjectTypes.add(ObjectType.NET);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_PIN_OR_PORT_OBJECTS;    
      
    Descriptions.currentDescription = "Specify generated clock source objects";    
    String fInitialHelpString = "Specify the pin or port objects to which the generated clock should be assigned";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.INSTANCE_PIN, false, "Specify Generated Clock Source Objects",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_GENERATED_CLOCK_SOURCE_OBJECTS, fInitialHelpString, fUIResource, true);
    return fSelectObjectsDialog;
  }
  /**
   * Clock picker built like the master-clock one except for its strings and a false third
   * argument.
   */
  public static BooleanEditor createRelativeClocksDialog(ProjectDesignWindow dw, Component parentComponent) {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_LIST_OF_CLOCKS_ASSOCIATED;    
      
    Descriptions.currentDescription = "Specify relative clocks";    
    String fInitialHelpString = "Specify a list of clocks associated with the latency assigned to the specified objects";
    
    BooleanEditor fSelectClockDialog = new BooleanEditor(true, dw, false, "Specify Relative Clocks",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_RELATIVE_CLOCKS, fInitialHelpString, fUIResource, true);
    return fSelectClockDialog;
  }
  /**
   * CLOCK heads the allowed list, yet the default is INSTANCE_PIN, so the list order does not
   * choose the default type.
   */
  public static SdcObjectsDialog createClockLatencyObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.CLOCK);
    AllowedObjectTypes.add(ObjectType.PORT);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_CLOCK_PORT_OR_PIN_OBJECTS;    
      
    Descriptions.currentDescription = "Choose clock latency objects";    
    String fInitialHelpString = "Specify the clock, port, or pin objects on which to apply the latency";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.INSTANCE_PIN, false, "Specify Clock Latency Objects",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_CLOCK_LATENCY_OBJECTS, fInitialHelpString, fUIResource, true);
    return fSelectObjectsDialog;
  }
  
  /**
   * Uses the same allowed types, default type and bSingle as the latency factory; only the title
   * and texts differ.
   */
  public static SdcObjectsDialog createSimpleUncertaintyObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.CLOCK);
    AllowedObjectTypes.add(ObjectType.PORT);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_LIST_OF_CLOCKS_PORTS;    
      
    Descriptions.currentDescription = "Specify a list of clocks, ports, or pins for simple uncertainty";    
    String fInitialHelpString = "Specify a list of clocks, ports, or pins for simple uncertainty";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.INSTANCE_PIN, false, "Specify Simple Clock Uncertainty Objects",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_SIMPLE_CLOCK_UNCERTAINTY_OBJECTS, fInitialHelpString, fUIResource, true);
    return fSelectObjectsDialog;
  }
  /**
   * Source and destination clocks for inter-clock uncertainty come from two separate editors; the
   * same Strings2 constant fills both resource slots here.
   */
  public static BooleanEditor createInterClockUncertaintySourceClocks(ProjectDesignWindow dw, Component parentComponent) {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_SOURCE_CLOCKS_FOR_INTER_CLOCK;    
      
    Descriptions.currentDescription = "Specify source clocks for inter-clock uncertainty";    
    String fInitialHelpString = "Specify source clocks for inter-clock uncertainty";
    
    BooleanEditor fSelectClockDialog = new BooleanEditor(true, dw, false, "Specify Inter-Clock Uncertainty Source Clocks",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_SOURCE_CLOCKS_FOR_INTER_CLOCK, fInitialHelpString, fUIResource, true);
    return fSelectClockDialog;
  }
  /**
   * Mirror of the source-clock factory with destination strings; the other arguments are
   * identical.
   */
  public static BooleanEditor createInterClockUncertaintyDestinationClocks(ProjectDesignWindow dw, Component parentComponent) {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_DESTINATION_CLOCKS_FOR_INTER_CLOCK;    
      
    Descriptions.currentDescription = "Specify destination clocks for inter-clock uncertainty";    
    String fInitialHelpString = "Specify destination clocks for inter-clock uncertainty";
    
    BooleanEditor fSelectClockDialog = new BooleanEditor(true, dw, false, "Specify Inter-Clock Uncertainty Destination Clocks",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_DESTINATION_CLOCKS_FOR_INTER_CLOCK, fInitialHelpString, fUIResource, true);
    return fSelectClockDialog;
  }
  /**
   * Clock picker for clock sense, built with the same arguments as the inter-clock factories apart
   * from its strings.
   */
  public static BooleanEditor createClockSenseSourceClocks(ProjectDesignWindow dw, Component parentComponent) {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_LIST_OF_CLOCKS_ON;    
      
    Descriptions.currentDescription = "Specify a list of clocks on which to apply the clock sense for the specified pins and ports";    
    String fInitialHelpString = "Specify a list of clocks on which to apply the clock sense for the specified pins and ports";
    
    BooleanEditor fSelectClockDialog = new BooleanEditor(true, dw, false, "Specify Clock Sense Source Clocks",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_CLOCK_SENSE_SOURCE_CLOCKS, fInitialHelpString, fUIResource, true);
    return fSelectClockDialog;
  }
  /**
   * Ports and pins only, with no nets, defaulting to INSTANCE_PIN with several picks allowed.
   */
  public static SdcObjectsDialog createClockSenseObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_LIST_OF_PORTS_AND_PINS;    
      
    Descriptions.currentDescription = "Specify a list of ports and pins to propagate the clock sense to";    
    String fInitialHelpString = "Specify a list of ports and pins to propagate the clock sense to";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.INSTANCE_PIN, false, "Specify Clock Sense Objects",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_CLOCK_SENSE_OBJECTS, fInitialHelpString, fUIResource, true);
    return fSelectObjectsDialog;
  }
  /**
   * The caller supplies the help resource, which is passed in the slot where the other
   * BooleanEditor factories pass a Strings2 constant; Descriptions.currentDescription is not
   * touched.
   */
  public static BooleanEditor createClockDelayDialog(ProjectDesignWindow dw, Component parentComponent, Resource2 fHelpResourceDescription) {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_CLOCK_THAT_DELAY;    
      
    String fInitialHelpString = "Specify the clock that the delay is relative to";
    
    BooleanEditor fSelectClockDialog = new BooleanEditor(true, dw, true, "Specify Clock",
      parentComponent, fHelpResourceDescription, fInitialHelpString, fUIResource, true);
    return fSelectClockDialog;
  }
  /**
   * Single pick over pins and ports, defaulting to INSTANCE_PIN; the caller's resource goes into
   * the UI-resource slot and the local fUIResource into the help slot.
   */
  public static SdcObjectsDialog createReferencePinObjects(ProjectDesignWindow dw, Component parentComponent, Resource2 fHelpResourceDescription) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_PIN_DELAY_RELATIVE;    
      
    String fInitialHelpString = "Specify the pin the delay is relative to";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.INSTANCE_PIN, true, "Specify Reference Pin",
      parentComponent, fHelpResourceDescription, fInitialHelpString, fUIResource, true);
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    // Takes whatever panel the dialog currently reports instead of looking one up by type; if it
    // returns null the filter is left as the dialog set it.
    GetObjectsDialog.ObjectOptionsPanel oop = d.currentOptionPanel();
    if(oop != null){
      // Presets the panel's filter field with the expression is_leaf==true.
      oop.setFilterText("is_leaf==true");
    }
    
    return fSelectObjectsDialog;
  }
  
  /**
   * The direction is a caller-supplied parameter, unlike the fixed IN or OUT of the port factories
   * below. Only PORT is allowed, several ports may be picked, and Descriptions.currentDescription
   * is not written.
   */
  public static SdcObjectsDialog createDelayObjects(PortDirection direction, ProjectDesignWindow dw, Component parentComponent, Resource2 fHelpResource) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_LIST_OF_PORTS;    
      
    String fInitialHelpString = "Specify the list of ports to which the delay value will be assigned";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.PORT, false, "Specify Delay Objects",
      parentComponent, fHelpResource, fInitialHelpString, fUIResource, true);
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    // Both INSTANCE_PIN and PORT receive the direction on the dialog before either panel is
    // updated, even though only PORT is in the allowed list.
    d.setDirection(ObjectType.INSTANCE_PIN, direction);
    d.setDirection(ObjectType.PORT, direction);
    {       
      // The two blocks differ only in object type; the braces scope each pip so the name can be
      // reused.
      GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.INSTANCE_PIN);
      // If no pin panel is returned, or it is not a DirectionOptionsPanel, this block does nothing
      // and the port block still runs.
      if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
          ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
      }
    }
    {
      GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.PORT);
      if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
          ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
      }
    }
    return fSelectObjectsDialog;
  }
  /**
   * Single pick of one port, with the direction preset to OUT on both the dialog and the port
   * panel.
   */
  public static SdcObjectsDialog createOutputPortObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_OUTPUT_PORT_FOR_EXTERNAL;    
      
    Descriptions.currentDescription = "Specify the output port for the external delay";    
    String fInitialHelpString = "Specify the output port for the external delay";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.PORT, true, "Specify Output Port",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_OUTPUT_PORT, fInitialHelpString, fUIResource, true);
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    PortDirection direction = PortDirection.OUT;
    // The literal OUT matches the local direction used for the panel, so the dialog and panel
    // agree; change both together.
    d.setDirection(ObjectType.PORT, PortDirection.OUT);
    {
      GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.PORT);
      if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
          ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
      }
    }
    return fSelectObjectsDialog;
  }
  /**
   * Mirror of the output-port factory with IN as the preset direction and input-port strings.
   */
  public static SdcObjectsDialog createInputPortObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_INPUT_PORT_FOR_EXTERNAL;    
      
    Descriptions.currentDescription = "Specify the input port for the external delay";    
    String fInitialHelpString = "Specify the input port for the external delay";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.PORT, true, "Specify Input Port",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_INPUT_PORT, fInitialHelpString, fUIResource, true);
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    PortDirection direction = PortDirection.IN;
    d.setDirection(ObjectType.PORT, PortDirection.IN);
    {
      GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.PORT);
      if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
          ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
      }
    }
    return fSelectObjectsDialog;
  }

  /**
   * Allows cells, pins and ports with TIMING_CELL as the default, and bSingle true, so only one
   * object is picked per dialog.
   */
  public static SdcObjectsDialog createDisableTimingArcObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.TIMING_CELL);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_OBJECTS_ON_WHICH_TO_DISABLE;    
      
    Descriptions.currentDescription = "Specify the objects on which to disable timing arcs";    
    String fInitialHelpString = "Specify the objects on which to disable timing arcs";
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.TIMING_CELL, true, "Specify Cells, Pins or Ports",
      parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_CELLS_PINS_OR_PORTS, fInitialHelpString, fUIResource, true);
    return fSelectObjectsDialog;
  }

  /**
   * Fills the standard four start-point types, cell, clock, pin and port, and delegates with
   * INSTANCE_PIN as the default.
   */
  public static SdcObjectsDialog createStartPointObjects(ProjectDesignWindow dw, Component parentComponent) {
    ArrayList<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.TIMING_CELL);
    AllowedObjectTypes.add(ObjectType.CLOCK);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    AllowedObjectTypes.add(ObjectType.PORT);
    return createStartPoints(dw, parentComponent, AllowedObjectTypes, ObjectType.INSTANCE_PIN);
  }
  /**
   * Public so a caller can pass its own type list and default, for example [TIMING_CELL, CLOCK,
   * INSTANCE_PIN, PORT] with INSTANCE_PIN as createStartPointObjects does. The parameter is typed
   * ArrayList, so a caller holding a plain List must wrap it.
   */
  public static SdcObjectsDialog createStartPoints(ProjectDesignWindow dw, Component parentComponent,
                                                   ArrayList<ObjectType> AllowedObjectTypes,
                                                   ObjectType defaultObjectType) 
  {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_START_POINTS;    
      
    Descriptions.currentDescription = "Specify the objects that timing paths start from";    
    
    // Unlike the other factories, fUIResource is passed in its own slot, and both the initial help
    // string and the help resource are null.
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, defaultObjectType, false, "Specify Start Points",
      parentComponent, fUIResource, null, null, true);
    return fSelectObjectsDialog;
  }
  
  /**
   * Same four types and default as the start-point factory, delegating to createEndPoints.
   */
  public static SdcObjectsDialog createEndPointObjects(ProjectDesignWindow dw, Component parentComponent) {
    ArrayList<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.TIMING_CELL);
    AllowedObjectTypes.add(ObjectType.CLOCK);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    AllowedObjectTypes.add(ObjectType.PORT);
    return createEndPoints(dw, parentComponent, AllowedObjectTypes, ObjectType.INSTANCE_PIN);
  }
  /**
   * Mirror of createStartPoints with end-point strings: several picks, null help string and null
   * help resource.
   */
  public static SdcObjectsDialog createEndPoints(ProjectDesignWindow dw, Component parentComponent,
                                                                            ArrayList<ObjectType> AllowedObjectTypes,
                                                                            ObjectType defaultObjectType) 
  {
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_END_POINTS;    
      
    Descriptions.currentDescription = "Specify the objects that timing paths stop at";    
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, defaultObjectType, false, "Specify End Points",
      parentComponent, fUIResource, null, null, true);
    return fSelectObjectsDialog;
  }

  /**
   * Cells, nets and pins, with no ports or clocks, and NET as the default type; the help slots are
   * null as for start and end points.
   */
  public static SdcObjectsDialog createThroughPointObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.TIMING_CELL);
    AllowedObjectTypes.add(ObjectType.NET);
    AllowedObjectTypes.add(ObjectType.INSTANCE_PIN);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_THROUGH_POINTS;    
      
    Descriptions.currentDescription = "Specify the objects that timing paths go through";    
    
    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.NET, false, "Specify Through Points",
      parentComponent, fUIResource, null, null, true);
    return fSelectObjectsDialog;
  }

  /**
   * Several output ports for a datasheet group, preset to OUT on the dialog and the port panel the
   * same way as the single-port factories.
   */
  public static SdcObjectsDialog createDatasheetGroupPortObjects(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_LIST_OF_PORTS_FOR_DATASHEET;    
      
    Descriptions.currentDescription = "Specify a list of ports for a datasheet group.";    
    String fInitialHelpString = "Specify  a list of ports for a datasheet group.";

    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.PORT, false, "Specify Datasheet Group Ports",
    parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_DATASHEET_GROUP_PORTS, fInitialHelpString, fUIResource, true);
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    PortDirection direction = PortDirection.OUT;
    d.setDirection(ObjectType.PORT, PortDirection.OUT);
    {
      GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.PORT);
      if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
          ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
      }
    }
    return fSelectObjectsDialog;
  }
  
  /**
   * Same as the group-port factory but with bSingle true, so exactly one reference port; one
   * Strings2 constant fills both resource slots.
   */
  public static SdcObjectsDialog createDatasheetReferencePortObject(ProjectDesignWindow dw, Component parentComponent) {
    List<ObjectType> AllowedObjectTypes = new ArrayList<ObjectType>();
    AllowedObjectTypes.add(ObjectType.PORT);
    Resource2 fUIResource = Strings2.SdcGetObjectsPanel_SPECIFY_REFERENCE_PORT_FOR_DATASHEET;    
      
    Descriptions.currentDescription = "Specify the reference port for a datasheet group.";    
    String fInitialHelpString = "Specify the reference port for a datasheet group.";

    SdcObjectsDialog fSelectObjectsDialog = new SdcObjectsDialog(dw, AllowedObjectTypes, ObjectType.PORT, true, "Specify a Datasheet Group Reference Port",
    parentComponent, Strings2.SdcGetObjectsPanel_SPECIFY_REFERENCE_PORT_FOR_DATASHEET, fInitialHelpString, fUIResource, true);
    GetObjectsDialog d = fSelectObjectsDialog.getDialog();

    PortDirection direction = PortDirection.OUT;
    // OUT is applied to the dialog and then mirrored onto the port panel when it is a
    // DirectionOptionsPanel.
    d.setDirection(ObjectType.PORT, PortDirection.OUT);
    {
      GetObjectsDialog.ObjectOptionsPanel pip = d.getOptionPanel(ObjectType.PORT);
      if (pip!=null && (pip instanceof GetObjectsDialog.DirectionOptionsPanel)) {
          ((GetObjectsDialog.DirectionOptionsPanel)pip).setDirectionSelection(direction);
      }
    }
    return fSelectObjectsDialog;
  }
}
