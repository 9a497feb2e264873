/*
 * Builds and runs a confirmation dialog for deleting, unassigning or unplacing a mixed selection
 * of design, block-design, debug and hardware objects. The constructor groups the objects by type.
 * createBodyComponent shows either a checkbox list with one row per type or per-type option boxes.
 * submit turns the checked rows into an ordered list of types and asks any follow-up questions. It
 * then runs a task that calls processObjects once per type, each type sending its objects to its
 * own command helper inside one command group. Comment blocks and constraint commands are removed
 * only after that group has been closed.
 */
package ui.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.CellUnplacer;
import ui.bdcmd.DebugCoreManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.HwCommands;
import ui.bdcmd.PblockCommands;
import ui.bdcmd.PortCommands;
import ui.bdcmd.ProjectCommands;
import ui.bdcmd.RpmCommands;
import ui.bdcmd.TclCommands;
import ui.bdcmd.Transaction;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.HierarchyNode;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeList;
import ui.data.chipscope.ProbeSet;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.experiment.Experiment;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.labtools.HwTarget;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.LinkGroupList;
import ui.data.labtools.sio.LinkList;
import ui.data.labtools.sio.ScanList;
import ui.data.labtools.sio.SweepList;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.rpm.RpmEntry;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.data.timing.constraint.Constraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Holds the selection from the constructor until submit runs the action. The fields set by
 * collectObjects and createBodyComponent are read again by the task that submit builds.
 */
public class ConfirmDeleteDialog extends MessageDialog {

  /**
   * Project data taken from the context. It is passed to most of the command helpers in
   * processObjects.
   */
  private transient FloorplanSession design;

  /**
   * Every object to act on, in the caller's order. removeScanSweepDuplicates may shrink it just
   * before the task runs, so getObjectsOfType only sees what is left.
   */
  private ArrayList<SelectableObject> selectedObjects;

  /**
   * Created only when the selection spans more than one type. When it is null, submit and the
   * PBLOCK branch treat the dialog as single-type.
   */
  ResourceCheckBoxList checkBoxList;

  // Used when there is more than one type of object to delete.
  private HashMap<Integer, ObjectType2> objectTypesByIndex;
  /**
   * List row index to the icon of the first object of that type. The renderer reads it; the Pblock
   * children row has no entry, so it shows no icon.
   */
  private HashMap<Integer, Icon> iconsByIndex;

  /**
   * Sum of getChildCount over every selected pblock. When it is above zero, an extra "Pblock
   * children" row is added in multi-type mode.
   */
  private int pblockChildCount;
  /**
   * Row index of the "Pblock children" entry, or -1 when there is none. It always equals
   * objectTypesByIndex.size(), so it sits after every type row.
   */
  private int pblockChildrenIndex;
  /**
   * Row index of the pblock type row, or -1. The children row's checkbox is enabled only while
   * this row is checked.
   */
  private int pblockIndex;
  /**
   * Set once any selected port interface has at least one flat signal.
   */
  private boolean hasPortInterfaces;

  // Also used for the port interface option.
  private CheckBox removePblockChildrenBox;
  /**
   * Shown only for a single-type FILE_SET selection, and checked by default; when null,
   * deleteConstraintSets leaves the directory on disk.
   */
  private CheckBox deleteConstraintsDirBox;

  /**
   * Type of the first selected object. It is used as the only type when checkBoxList is null.
   */
  private ObjectType2 objectType;

  /**
   * The command manager singleton viewed as a Transaction. runForProject opens a command group,
   * isInCommandGroup guards against opening a second one, and onFinished closes it.
   */
  private transient Transaction progress =
    (Transaction)TclCommandManager.getInstance();

  private static final String CONFIRM_PREFIX = "Confirm ";

  private transient PlanAheadTab context;

  /**
   * Used by UNPLACE to map logic cells through mapInstanceIn before unplacing them.
   */
  private transient NetlistTreeView placement;

  private ConfirmAction action;

  /**
   * Preference key for "don't show again". When it is null, no such checkbox is created.
   */
  private String dontShowKey;
  private CheckBox dontShowCheckBox;

  /**
   * Each constant pairs the lower-case command word used in messages with its resource.
   */
  public enum ConfirmAction implements ResourceHolder {
    DELETE("delete", PaResource.ConfirmDelete_DELETE),
    UNASSIGN("unassign", PaResource.ConfirmDelete_UNASSIGN),
    UNPLACE("unplace", PaResource.ConfirmDelete_UNPLACE);

    /**
     * Enum.valueOf needs the constant's exact name, such as "DELETE", not the key "delete"; any
     * other string throws IllegalArgumentException.
     */
    public static ConfirmAction fromName(String name)
    {
      return Enum.valueOf(ConfirmAction.class, name);
    }

    private String commandName;
    private Resource2 m_resource;

    ConfirmAction(String commandName, Resource2 m_resource) {
      this.commandName = commandName;
      this.m_resource = m_resource;
    }

    /**
     * Capitalized key, such as "Delete" from "delete". It is joined to CONFIRM_PREFIX to make the
     * window and task title "Confirm Delete".
     */
    public String getDisplayName()
    {
      return StringUtils2.capitalize(commandName);
    }

    /**
     * Lower-case verb used in prompts and border titles, such as "Objects to unplace: ".
     */
    public String getKey()
    {
      return commandName;
    }

    @Override
    public Resource2 getResource() {
      return m_resource;
    }

    @Override
    public void setResource(Resource2 m_resource) {
      this.m_resource = m_resource;
    }

  }

  /**
   * Uses no "don't show again" key, so no such checkbox is added.
   */
  public ConfirmDeleteDialog(PlanAheadTab context, Collection objects, ConfirmAction action) {
    this(context, objects, action, null);
  }

    /**
     * collectObjects runs before the context fields are set because it only reads the objects.
     * init comes last, since it relies on every field being ready.
     */
    public ConfirmDeleteDialog(PlanAheadTab context, Collection objects,
            ConfirmAction action, String dontShowKey) {
    super(context.getWindow(), 3, CONFIRM_PREFIX + action.getDisplayName());
    collectObjects(objects);
    this.context = context;
    this.dontShowKey = dontShowKey;
    design = this.context.getProjectData();
    placement = this.context.getProjectState();
    this.action = action;
    init();
  }

  /**
   * Same as the three-argument form with the DELETE action.
   */
  public ConfirmDeleteDialog(ProjectDesignWindow window, Collection objects) {
  this(window, objects, ConfirmAction.DELETE);
  }

  /**
   * Groups the objects by their getObjectType value and adds up pblock children. The first object
   * fixes objectType, so an empty collection makes iterator().next() throw NoSuchElementException.
   */
  private void collectObjects(Collection<SelectableObject> objects) {
    selectedObjects = new ArrayList<SelectableObject>();
    objectsByType = new HashMap<ObjectType2, Collection<SelectableObject>>();
    iconsByIndex = new HashMap<Integer, Icon>();

    objectType = objects.iterator().next().getObjectType();
    for (SelectableObject o : objects) {
      // Creates a list the first time a type is seen. objectsByType.size() later decides between
      // the single-type and multi-type layouts.
      Collection objectsOfType = objectsByType.get(o.getObjectType());
      if (objectsOfType == null) {
        objectsOfType = new ArrayList();
        objectsByType.put(o.getObjectType(), objectsOfType);
      }
      objectsOfType.add(o);
      if (o.getObjectType() == ObjectType.PBLOCK) {
        Pblock pb = (Pblock)o;
        pblockChildCount += pb.getChildCount();
      }
      if (!hasPortInterfaces &&
          o.getObjectType() == ObjectType.PORT_INTERFACE &&
          ((SignalInterface)o).getFlatSignalCount() > 0) {
        hasPortInterfaces = true;
      }
    }
    selectedObjects.addAll(objects);
  }

  /**
   * Three cases: mixed types give a generic question; one object is quoted by name, cut to 65
   * characters by truncate; several of one type give a count and the pluralized lower-case type
   * name, such as "OK to delete these 3 pblocks?" built from formatCount(3) and
   * pluralize("pblock").
   */
  @Override
  protected String getTitleText() {
    String action_name = action.getKey();
    String title;
    if (objectsByType.size() > 1) {
      title = "OK to " + action_name + " the following objects?";
    }
    else {
      int numObjects = selectedObjects.size();
      SelectableObject o = selectedObjects.iterator().next();
      String typeName = o.getTypeName().toLowerCase();
      if (numObjects == 1) {
        title = "OK to " + action_name + " " + typeName + " '" +
          StringUtils2.truncate(o.getName(), 65, true) + "'?";
      }
      else {
        title = "OK to " + action_name + " these " +
          StringUtils2.formatCount(numObjects, false) + " " +
          StringUtils2.pluralize(typeName)  + "?";
      }
    }
    return title;
  }

  /**
   * With several types it builds a checkbox list of types plus select buttons. With one type it
   * adds only the option boxes that type supports. Either way it ends with the optional "don't
   * show again" box.
   */
  @Override
  protected Component createBodyComponent() {
    FormPanel p = createFormPanel();
    int i = 0;
    int r = 0;

    SelectableObject firstObj = selectedObjects.iterator().next();
    pblockIndex = -1;
    pblockChildrenIndex = -1;

    // Row i of the list model matches key i of objectTypesByIndex and iconsByIndex. Row order
    // follows the HashMap's key order.
    if (objectsByType.size() > 1) {
      objectTypesByIndex = new HashMap<Integer, ObjectType2>();
      DefaultListModel model = new DefaultListModel();

      Set set = objectsByType.keySet();
      for (ObjectType2 objectType : (Set<ObjectType2>) set) {
        Collection objects = objectsByType.get(objectType);
        int numObjects = objects.size();
        SelectableObject obj = (SelectableObject)objects.iterator().next();
        String prefix = "";
        String name;

        // One object shows as "Pblock 'pb1'". Several show as the plural type name with the count
        // in parentheses, such as "Pblocks (4)"; updateTitle reads that count back.
        if (numObjects == 1) {
          name = prefix + obj.getTypeName() + " '" + obj.getName() + "'";
        }
        else {
          name = prefix + StringUtils2.pluralize(obj.getTypeName())
            + " (" + numObjects + ")";
        }
        String label = StringUtils2.capitalize(name);
        if (objectType == ObjectType.PBLOCK) {
          pblockIndex = i;
        }
        model.addElement(label);
        objectTypesByIndex.put(i, objectType);
        iconsByIndex.put(i, context.getIcon(obj, false));
        i++;
      }

      // The children row is added after the loop, so it gets no objectTypesByIndex entry; submit
      // skips it by its index.
      if (pblockChildCount > 0) {
        String label = "Pblock children (" + pblockChildCount + ")";
        pblockChildrenIndex = i;
        model.addElement(label);
      }

      objectsBorder = new TitledBorder2("Objects to " + action.getKey() + ": ");

      JPanel checkBoxPanel = createContentPanel();
      checkBoxPanel.setBorder(objectsBorder);

      final String listName = "Objects To Delete CheckBox List";
      checkBoxList = new ResourceCheckBoxList(model,
          PaResource.ConfirmDelete_OBJECTS_TO_DELETE_CHECKBOX_LIST) {
        // Greys out the children row unless the pblock row is checked. Other rows are always
        // enabled.
        @Override
        public boolean isCheckBoxEnabled(int i) {
          if (pblockChildrenIndex == i) {
            return this.getCheckBoxListSelectionModel().isSelectedIndex(pblockIndex);
          }
          return true;
        }
      };

      // Checks every type row, 0 to size-1, but not the children row after them, so pblock
      // children start out unchecked.
      checkBoxList.getCheckBoxListSelectionModel().addSelectionInterval(0, objectTypesByIndex.size()-1);
      checkBoxList.setCellRenderer(new DefaultListCellRenderer() {
          @Override
          public Component getListCellRendererComponent(JList list, Object value, int index,
                                                        boolean isSelected, boolean cellHasFocus) {
            // Passes false for both selected and focus, so rows never get list highlighting; the
            // checkbox alone shows what is chosen.
            JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index,
                                                                     false, false);
            Icon icon = iconsByIndex.get(index);
            if (icon != null) {
              comp.setIcon(icon);
            }
            comp.setText( TextFormatter.formatText(comp.getText()));
            return comp;
          }
        });
      checkBoxList.getCheckBoxListSelectionModel().
      addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            int minIndex = checkBoxList.getCheckBoxListSelectionModel().getMinSelectionIndex();
            // OK stays enabled only while a real type row is checked. If only the children row at
            // index size() is checked, minIndex equals size() and OK is disabled.
            okButton.setEnabled(minIndex >= 0 && minIndex < objectTypesByIndex.size());
            updateTitle();
          }
        });

      checkBoxList.setBackground(getBackground());
      checkBoxPanel.add(checkBoxList);
      checkBoxPanel.add(createSelectButtons(), BorderLayout.SOUTH);

      updateTitle();

      // Sets the border title with the starting count before the panel is shown.
      p.addComponentRow(0, r++, checkBoxPanel, true);
    }
    else {
      int numObjects = selectedObjects.size();
      String typeName = firstObj.getTypeName().toLowerCase();

      // The pblock and port interface cases share removePblockChildrenBox, so processObjects reads
      // the same box in both meanings.
      if (objectType == ObjectType.PBLOCK) {
        String label =
          "Remove Pblock children";
        removePblockChildrenBox =
          new CheckBox(label, false, PaResource.ConfirmDelete_REMOVE_PBLOCK_CHILDREN);
        // Enabled only if a selected pblock has children. The cast loop inside is valid because
        // every object here is a pblock.
        updatePblockRemoveEnabled();
        p.addComponentRow(1, r++, removePblockChildrenBox, true);
      } else if (objectType == ObjectType.PORT_INTERFACE) {
        String label =
          "Delete all unconnected ports belonging to interfaces";
        removePblockChildrenBox =
          new CheckBox(label, false, PaResource.ConfirmDelete_DELETE_ALL_UNCONNECTED_PORTS_BELONGING);
        updatePortInterfaceEnabled();
        p.addComponentRow(1, r++, removePblockChildrenBox, true);
      }

      if (objectType == ObjectType.FILE_SET) {
        String label = "Also delete constraints set directory on disk";
        deleteConstraintsDirBox = new CheckBox(label, true, PaResource.ConfirmDelete_ALSO_DELETE_CONSTRAINTS_SET_DIRECTORY);
        p.addComponentRow(1, r++, deleteConstraintsDirBox, true);

        // Designs whose netlist design is among the selected objects. A LinkedHashSet keeps
        // project order and drops duplicates.
        Set<Design> projects = new LinkedHashSet<Design>();
        for (Design pd : getProject().getProjects()) {
          if (selectedObjects.contains(pd.getNetlistDesign())) {
            projects.add(pd);
          }
        }
        if (projects.size() > 0) {
          StringBuilder msg = new StringBuilder();
          // One constraint set gives a general note; several report how many designs will close,
          // such as "Note: 2 designs will be automatically closed."
          if (numObjects == 1) {
            msg.append("Note: all open")
              .append(" designs using this ")
              .append(typeName)
              .append(" will be automatically closed.");
          }
          else {
            msg.append("Note: ")
              .append(projects.size())
              .append(projects.size() == 1 ? " design" : " designs")
              .append(" will be automatically closed.");
          }
            String specifiedNote = "Note: all specified designs will be automatically closed.";
          p.addComponentRow(1, r, new RecordableLabel(msg.toString()), false, false);
        }
      }
    }

    // Added at row r on the same form as the rows above it.
    if (dontShowKey != null) {
      dontShowCheckBox = p.addCheckBox(0, r, "Don't show this dialog again",
                                       false, PaResource.ConfirmDelete_DONT_SHOW_THIS_DIALOG_AGAIN, true, true);
    }

    return p;
  }

  /**
   * Select All and Select None change the list selection model. That fires the listener added in
   * createBodyComponent, so the OK state and title are updated too.
   */
  private JPanel createSelectButtons() {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    p.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));

    ResourceJButton selectAllBtn = new ResourceJButton("Select All", PaResource.ConfirmDelete_SELECT_ALL);
    ResourceJButton selectNoneBtn = new ResourceJButton("Select None", PaResource.ConfirmDelete_SELECT_NONE);

    selectAllBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          checkBoxList.selectAll();
        }
      });
    selectNoneBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          checkBoxList.deselectAll();
        }
      });

    p.add(selectAllBtn);
    p.add(selectNoneBtn);
    return p;
  }

  /**
   * Border around the checkbox list; updateTitle rewrites its title with the running count.
   */
  private TitledBorder2 objectsBorder;

  /**
   * Selected objects keyed by type, filled in collectObjects. Its size picks the dialog layout and
   * the title wording.
   */
  private HashMap<ObjectType2, Collection<SelectableObject>> objectsByType;

  /**
   * Adds up counts from the checked rows. A row with parentheses adds the number between the first
   * "(" and the first ")"; any other row adds one. Checking "Pblocks (3)", "Net 'n1'" and "Pblock
   * children (5)" gives 9, shown as "Objects to delete: 9".
   */
  private void updateTitle() {
    int numToDelete = 0;
    for (Object element : checkBoxList.getSelectedElements()) {
      String text = element.toString();
      int start = text.indexOf("(");
      int end = text.indexOf(")");
      if (start > -1 && end > -1) {
        String val = text.substring(start+1, end);
        try {
         numToDelete += Integer.parseInt(val);
        }
        catch (NumberFormatException ex) {
          // Ignore
        }
      }
      else {
        numToDelete++;
      }
    }

    String delStr = "Objects to " + action.getKey() + ": " +
      StringUtils2.formatNumber(numToDelete);
    objectsBorder.setTitle(delStr);
    this.repaint();
  }

  /**
   * Lists types that return false here. submit uses the result to count how many types are
   * deleted, and the task uses it to set the sourcing flag for processObjects.
   */
  private boolean isDeletable(ObjectType2 objectType) {
    boolean deletable = true;
    if (objectType instanceof ObjectType) {
      switch ((ObjectType)objectType) {
      case NETLIST:
      case RPM:
      case RPM_GROUP:
      case DEBUG_CORE:
      case DEBUG_PORT:
      case HW_TARGET:
      case HW_TARGET_XVC:
        deletable = false;
        break;
      }
    }
    return deletable;
  }

  /**
   * Turns the chosen types into an ordered list and runs the required confirmations. It then
   * builds a task that processes each type and runs it in a progress dialog for DELETE, or
   * directly on this thread otherwise.
   */
  @Override
  public void submit() {
    // A project is not acted on while the frame view has rendering suspended. Returning here skips
    // super.submit as well.
    if (selectedObjects != null && selectedObjects.size() > 0 &&
        selectedObjects.get(0).getObjectType() == ObjectType.PROJECT &&
        context.getFrameView().isRenderingSuspended()) {
      return;
    }
    context.getProjectDataJ().addDialog(this);

    // Stores the "don't show again" choice only when a key was given, and therefore a checkbox was
    // created.
    if (dontShowKey != null && dontShowCheckBox.isSelected()) {
      ColorScheme.getInstance().setDontShowAgain(dontShowKey, false);
    }

    ArrayList<ObjectType2> objectTypes = new ArrayList<ObjectType2>();
    int numToDelete = 0;
    if (checkBoxList != null) {
      ListSelectionModel selectionModel = checkBoxList.getCheckBoxListSelectionModel();
      int minIndex = selectionModel.getMinSelectionIndex();
      int maxIndex = selectionModel.getMaxSelectionIndex();

      boolean needsDebugCoreCleanup = false;
      boolean needsPortInterfaceCleanup = false;
      if (minIndex >= 0 && maxIndex >= 0) {
        // Goes through the selected range, skipping unchecked rows and the children row. Debug
        // cores and port interfaces are only flagged here, and debug nodes are dropped.
        for (int i = minIndex; i <= maxIndex; i++) {
          if (selectionModel.isSelectedIndex(i) &&
              pblockChildrenIndex != i) {
            ObjectType2 objectType = objectTypesByIndex.get(i);
            if (isDeletable(objectType)) {
              numToDelete++;
            }
            if (objectType == ObjectType.PORT_INTERFACE) {
              needsPortInterfaceCleanup = true;
            }
            else if (objectType == ObjectType.DEBUG_CORE) {
              needsDebugCoreCleanup = true;
            }
            else if (objectType != ObjectType.DEBUG_NODE) {
              objectTypes.add(objectType);
            }
          }
        }
        // Appending these two types after the loop makes them run after every other checked type.
        if (needsDebugCoreCleanup) {
          objectTypes.add(ObjectType.DEBUG_CORE);
        }
        if (needsPortInterfaceCleanup) {
          objectTypes.add(ObjectType.PORT_INTERFACE);
        }
      }
    }
    else {
      objectTypes.add(objectType);
    }
    // Each of these three types is moved to the front in turn, so the final order starts with
    // RSB_NET_BUNDLE, then RSB_INTERFACE_CONN, then RSB_NET. For example, [RSB_BLOCK, RSB_NET,
    // RSB_NET_BUNDLE] becomes [RSB_NET_BUNDLE, RSB_NET, RSB_BLOCK].
    if (objectTypes.contains(RsbObjectType.RSB_NET)) {
      objectTypes.remove(RsbObjectType.RSB_NET);
      objectTypes.add(0, RsbObjectType.RSB_NET);
    }
    if (objectTypes.contains(RsbObjectType.RSB_INTERFACE_CONN)) {
      objectTypes.remove(RsbObjectType.RSB_INTERFACE_CONN);
      objectTypes.add(0, RsbObjectType.RSB_INTERFACE_CONN);
    }
    if (objectTypes.contains(RsbObjectType.RSB_NET_BUNDLE)) {
      objectTypes.remove(RsbObjectType.RSB_NET_BUNDLE);
      objectTypes.add(0, RsbObjectType.RSB_NET_BUNDLE);
    }
    // Runs before the follow-up prompts. If either prompt returns false, no objects are processed.
    super.submit();

    // Asks about unsaved designs and stops if a selected constraint set is still used by a run.
    if (objectTypes.contains(ObjectType.FILE_SET)) {
      if (!confirmCloseDesigns()) {
        return;
      }
    }

    // Asks a separate yes/no question when virtual hardware targets are part of the deletion.
    if ((objectTypes.contains(ObjectType.HW_TARGET) ||
         objectTypes.contains(ObjectType.HW_TARGET_XVC)) &&
        !confirmDeleteVirtualTargets()) {
      return;
    }

    // With more than one deletable type, opens one command group for the whole operation. The
    // guards in processObjects then skip opening another one.
    if (numToDelete > 1) {
      progress.runForProject(context.getProject(), context.getProjectBase());
    }

    // In a block design, removing netlist objects locks the floorplan selection for the length of
    // the task; onFinished unlocks it.
    final boolean selectionLocked =
      context.getProject().isBlockDesign() &&
      (objectTypes.contains(ObjectType.INSTANCE) ||
       objectTypes.contains(ObjectType.NET) ||
       objectTypes.contains(ObjectType.PORT) ||
       objectTypes.contains(ObjectType.INST_TERM) ||
       objectTypes.contains(ObjectType.BUS_PIN) ||
       objectTypes.contains(ObjectType.BUS_NET) ||
       objectTypes.contains(ObjectType.BUS_PORT));

    // Must run before the task, because the task gathers each type's objects from selectedObjects
    // after scans owned by selected sweeps have been removed.
    removeScanSweepDuplicates(objectTypes);

    Task task = new MessageDialogBase(context.getTaskContext()) {
        public String getTitle() {
          return CONFIRM_PREFIX + action.getDisplayName();
        }
        public String getDescription() {
          return action.getKey();
        }
        public boolean isCancelable() {
          return false;
        }
        // Processes the types in list order between startSourcing and the finishSourcing call in
        // onFinished. Pblocks are sorted first; a CommandFailedException stops the loop and is
        // passed on.
        public void doWork() throws CommandFailedException {
          if (selectionLocked) {
            context.getProjectBase().getFloorplanHandle().setSelectionLocked(true);
          }
          TclCommandManager cmdMgr = TclCommandManager.getInstance();
          cmdMgr.startSourcing();
          super.doWork();
          try {
          for (ObjectType2 type : objectTypes) {
              // Both types are skipped here and handled in onFinished once the command group is
              // closed.
              if (type.equals(RsbObjectType.RSB_COMMENT_BLOCK)) {
                  continue;
              } else if (type.equals(ObjectType.XDC_COMMAND)) {
                  continue;
              }
            ArrayList objectList = getObjectsOfType(type);

            if (type == ObjectType.HW_SIO_SCAN &&
                objectList.size() == 0) {
              // no scans left after removing those of selected sweeps
              continue;
            }

            boolean needsSourcing = isDeletable(type);

            if (type == ObjectType.PBLOCK && objectList.size() > 1) {
              sortPblocks(objectList);
            }
            processObjects(type, objectList, needsSourcing);
          }
          }
          catch (CommandFailedException cmdFailedE) {
            // Passed on so the caller can mark the task as failed.
            throw cmdFailedE;
          }
        }

        // Closes the command group and sourcing, releases the selection lock, and then removes
        // comment blocks and constraint commands. A failure there is shown as a message and does
        // not stop the rest.
        public void onFinished(int exitStatus) {
          if (progress.isInCommandGroup()) {
            progress.endCommandGroup();
          }
          TclCommandManager cmdMgr = TclCommandManager.getInstance();
          cmdMgr.finishSourcing();
          if (selectionLocked) {
            context.getProjectBase().getFloorplanHandle().setSelectionLocked(false);
          }

          // Comment blocks and XDC commands are processed after the command group has ended.
          for ( ObjectType2 type : objectTypes ) {
              if ( type.equals( RsbObjectType.RSB_COMMENT_BLOCK ) ) {
                  try {
                      processObjects( type, getObjectsOfType( type ), false );
                  } catch ( CommandFailedException e ) {
                      HOptionPane.showTranslated(context.getWindow(),
                          "Comment blocks could not be deleted: " + e.getMessage(),
                          "Confirm Delete", 2);
                  }
              } else if ( type.equals( ObjectType.XDC_COMMAND ) ) {
                  try {
                      processObjects( type, getObjectsOfType( type ), false );
                  } catch ( CommandFailedException e ) {
                      HOptionPane.showTranslated(context.getWindow(),
                          "Constraint commands could not be deleted: " + e.getMessage(),
                          "Confirm Delete", 2);
                  }
              }
          }
          super.onFinished(exitStatus);
        }
        public boolean isBlocking() {
          return true;
        }
        public boolean isUndoable() {
          return false;
        }
    };

    // DELETE runs in a progress dialog. Other actions call doWork and onFinished directly, passing
    // STATUS_FAILED when doWork throws.
    if (action.equals(ConfirmAction.DELETE)) {
      // Run in a progress dialog.
      new ProgressDialog(context.getWindow(), task).start();
    } else {
      // Run on the same thread.
      int status = TaskStatus.STATUS_DONE;
      try {
        task.doWork();
      } catch (CommandFailedException e) {
        status = TaskStatus.STATUS_FAILED;
      }
      task.onFinished(status);
    }
  }

  /**
   * Sends one type's objects to the matching command helper. willSource is the isDeletable result
   * and is used only by the generic branch at the end to decide on a command group.
   */
  private void processObjects(ObjectType2 type, ArrayList objectList,
                              boolean willSource) throws CommandFailedException {
    PortCommands portCommands = new PortCommands();
    RpmCommands rpmCommands = new RpmCommands();
    DebugCoreManager debugCommands = new DebugCoreManager();

        if (type == ObjectType.NET ||  type == ObjectType.BUS_NET) {
            TclCommands.removeNets(design, objectList);
        }
        else if (type == ObjectType.INSTANCE) {
          Set<CellInstance> logicCells;
          // UNPLACE replaces each logic cell with its mapped instance. The HashSet removes any
          // duplicates that come out of the mapping before the cells are unplaced.
          if (action == ConfirmAction.UNPLACE) {
            logicCells = new HashSet<CellInstance>(objectList.size());

            for (CellInstance cell : (ArrayList<CellInstance>)objectList) {
              if (placement.isLogicCell(cell)) {
                cell = placement.mapInstanceIn(cell);
              }
              logicCells.add(cell);
            }

            unplaceInstances(logicCells);
          }
          else if (action == ConfirmAction.UNASSIGN) {
            // Groups cells by the pblock that findPblock returns. A cell with no pblock goes into
            // a fresh list that is never stored, so no unassign command is issued for it.
            HashMap<Pblock, ArrayList<CellInstance>> cellsToUnassign =
              new HashMap<Pblock, ArrayList<CellInstance>>();
            ArrayList<CellInstance> cellList = null;

            for (Object o : objectList) {
              CellInstance currentInstance = (CellInstance)o;
              Pblock pb = design.findPblock(currentInstance, true);
              if (pb != null && cellsToUnassign.containsKey(pb)) {
                cellList = cellsToUnassign.get(pb);
              }
              else {
                cellList = new ArrayList<CellInstance>();
                if (pb != null) {
                  cellsToUnassign.put(pb, cellList);
                }
              }
              cellList.add(currentInstance);
            }

            // Two or more pblocks mean two or more commands, so a command group is opened if none
            // is active yet.
            if (!progress.isInCommandGroup() &&
                cellsToUnassign.size() > 1) {
              progress.runForProject(getProject(), getDesign());
            }
            for (Map.Entry<Pblock, ArrayList<CellInstance>> entry : cellsToUnassign.entrySet()) {
              Pblock pb = entry.getKey();
              cellList = entry.getValue();
              PblockCommands.removeCellsFromPblock(design, pb, cellList);
            }
          }
          else if (context.getProject().isBlockDesign()) {
            Set<HierarchyNode> iteCells = new HashSet<HierarchyNode>();

            iteCells.addAll(FloorplanSession.collect(design, objectList, HierarchyNode.class));

            List<HierarchyNode> iteCellsList = new ArrayList<HierarchyNode>();

            for (HierarchyNode hn : iteCells) {
              iteCellsList.add(hn);
            }

            if (!iteCellsList.isEmpty()) {
              TclCommands.removeCells(design, (Object) iteCellsList);
            }
          }
         }
        else if (type == ObjectType.INST_TERM || type ==  ObjectType.BUS_PIN) {
          TclCommands.removePins(design, objectList);
        }
        else if (type == ObjectType.PORT) {
          // Before deleting, any routable port signals are unplaced inside a command group so that
          // both steps run together.
          if (action == ConfirmAction.DELETE) {
            if (context.getProjectData().hasRoutableSignal(objectList, true)) {
              if (!progress.isInCommandGroup()) {
                progress.runForProject(getProject(), getDesign());
              }
              disconnectPorts(context.getProjectData(), objectList);
            }
            portCommands.deletePorts(getProject(), getDesign(), objectList);
          }
          else {
            // Unplace keeps only signals whose net name the floorplan reports as available.
            ArrayList<Signal2> signalsToUnplace = new ArrayList<Signal2>();

              for (Signal2 signal : (ArrayList<Signal2>)objectList) {
                Floorplan fp = design.getFloorplanConstraints();
                if (fp.isAvailable(signal.getNetName())) {
                  signalsToUnplace.add(signal);
                }
              }
            portCommands.unplacePorts(design, signalsToUnplace);
          }
        }
        else if (type == ObjectType.PORT_BUS) {
          // All bits of every bus are collected. If any bus has a routable signal, all collected
          // bits go to disconnectPorts before the buses are deleted.
          boolean disconnect = false;
          ArrayList<Signal2> signalsToUnplace = new ArrayList<Signal2>();

          for (SignalBus pb : (ArrayList<SignalBus>)objectList) {
            signalsToUnplace.addAll(pb.getSignals());
            if (context.getProjectData().hasRoutableSignal(pb.getSignals(), true)) {
              disconnect = true;
            }
          }
          if (disconnect) {
            if (!progress.isInCommandGroup()) {
              progress.runForProject(getProject(), getDesign());
            }
            disconnectPorts(context.getProjectData(), signalsToUnplace);
          }
          portCommands.deleteBusPorts(getProject(), getDesign(), objectList);
        }
        else if (type == ObjectType.PATH) {
          // This type assumes the context is a FloorplanView.
          FloorplanView view = (FloorplanView)context;
          view.getTimingResults().removeObjects(objectList);
        } else if (type == ObjectType.DEBUG_CORE) {
          debugCommands.removeDebugCores(getProject(), getDesign(), objectList);
        } else if (type == ObjectType.DEBUG_PORT) {
          debugCommands.removeDebugPorts(getProject(), getDesign(), objectList);
        } else if (type == ObjectType.DEBUG_PROBE) {
          // The hardware branches keep only objects of the expected class. A helper is called only
          // when at least one object is left.
          ProbeList selectedProbes = new ProbeList();
          for (Object o : objectList) {
            if (o instanceof DebugProbe) {
              selectedProbes.add((DebugProbe) o);
            }
          }
          if (selectedProbes.size() > 0) {
            HwCommands.deleteProbes(selectedProbes);
          }
        } else if (type == ObjectType.DEBUG_PROBE_SET) {
          ArrayList<String> selectedProbeSets = new ArrayList<String>();
          for (Object o : objectList) {
            if (o instanceof ProbeSet) {
              selectedProbeSets.add(((ProbeSet)o).getName());
            }
          }
          if (!selectedProbeSets.isEmpty()) {
            HwCommands.deleteProbeSets(selectedProbeSets);
          }
        } else if (type == ObjectType.DEBUG_NODE) {
          // nothing to do for debug nodes
        } else if (type == ObjectType.HW_SIO_LINK) {
          LinkList selectedLinks = new LinkList();
          for (Object o : objectList) {
            if (o instanceof Link) {
              selectedLinks.add((Link) o);
            }
          }
          if (selectedLinks.size() > 0) {
            HwCommands.removeLinks(selectedLinks);
          }
        } else if (type == ObjectType.HW_SIO_LINK_GROUP) {
          // A link group must also match the current FilterSettings to be removed.
          LinkGroupList selectedLinkGrps = new LinkGroupList();
          for (Object o : objectList) {
            if (o instanceof LinkGroup &&
                FilterSettings.matchesLinkGroup((LinkGroup)o)) {
              selectedLinkGrps.add((LinkGroup) o);
            }
          }
          if (selectedLinkGrps.size() > 0) {
            HwCommands.removeLinkGroups(selectedLinkGrps);
          }
        } else if (type == ObjectType.HW_SIO_SCAN) {
          ScanList selectedScans = new ScanList();
          for (Object o : objectList) {
            if (o instanceof HwScan) {
              selectedScans.add((HwScan) o);
            }
          }
          if (selectedScans.size() > 0) {
            HwCommands.removeScans(selectedScans);
          }
        } else if (type == ObjectType.HW_SIO_SWEEP) {
          SweepList selectedSweeps = new SweepList();
          for (Object o : objectList) {
            if (o instanceof HwSweep) {
              selectedSweeps.add((HwSweep) o);
            }
          }
          if (selectedSweeps.size() > 0) {
            HwCommands.removeSweeps(selectedSweeps);
          }
        } else if ( type == ObjectType.HW_TARGET ||
                    type == ObjectType.HW_TARGET_XVC) {
          // Only virtual targets are deleted, matching the set confirmDeleteVirtualTargets asked
          // about.
          ArrayList<HwTarget> selectedHws = new ArrayList();
          for (Object o : objectList) {
            if (o instanceof HwTarget && ((HwTarget)o).isVirtual()) {
              selectedHws.add((HwTarget) o);
            }
          }
          if (selectedHws.size() > 0) {
            HwCommands.deleteHwTargets(selectedHws);
          }
        } else if (type == ObjectType.HW_CONFIG_MEMORY) {
          ArrayList<ConfigMemory> selectedDevices = new ArrayList<ConfigMemory>();
          for (Object o : objectList) {
            if (o instanceof ConfigMemory) {
              selectedDevices.add((ConfigMemory) o);
            }
          }
          if (selectedDevices.size() > 0) {
            HwCommands.deleteCfgMems(selectedDevices);
          }
        } else if (type == ObjectType.PBLOCK) {
          // The children choice comes from the single-type checkbox or, in multi-type mode, from
          // whether the children row is checked.
          boolean removeChildren = false;
          if (removePblockChildrenBox != null) {
            removeChildren = removePblockChildrenBox.isSelected();
          }
          else if (checkBoxList != null) {
            removeChildren = checkBoxList.getCheckBoxListSelectionModel().
              isSelectedIndex(pblockChildrenIndex);
          }

          PblockCommands.deletePblocks(design, objectList, removeChildren);
        } else if (type == ObjectType.FILE_SET) {
          // Ignores objectList; deleteConstraintSets walks selectedObjects itself.
          deleteConstraintSets();
        } else if ( type == RsbObjectType.RSB_EXTERNAL_INTERFACE ||
                    type == RsbObjectType.RSB_EXTERNAL_PORT ||
                    type == RsbObjectType.RSB_NET ||
                    type == RsbObjectType.RSB_HIERBLOCK  ||
                    type == RsbObjectType.RSB_BLOCK ||
            	    type == RsbObjectType.RSB_COMMENT_BLOCK ||
                    type == RsbObjectType.RSB_BLOCK_INTERFACE ||
                    type == RsbObjectType.RSB_BLOCK_PORT ||
                    type == RsbObjectType.RSB_NET_BUNDLE ||
                    type == RsbObjectType.RSB_PIN_BUNDLE ||
                    type == RsbObjectType.RSB_INTERFACE_CONN ) {
            // Every block-design type goes to one call, scoped to the current design's IP block.
            BlockDesignCommands.deleteObjects(getProject(), getDesign().getIpBlock(), objectList);
        } else {
          // Generic branch: objects are handled one at a time. A group is opened only when there
          // are several of them and the type is deletable.
          if (objectList.size() > 1 && willSource) {
            if (!progress.isInCommandGroup()) {
              progress.runForProject(getProject(), getDesign());
            }
          }
          boolean removeChildren = removePblockChildrenBox != null && removePblockChildrenBox.isSelected();
          for (int i = 0, e = objectList.size(); i < e; i++) {
            SelectableObject selectable = (SelectableObject)objectList.get(i);
            // Only the last RPM gets true, so deleteRpm can tell which call ends the batch.
            boolean last =
              i == objectList.size() - 1;

            // Each object is taken out of the lite view and refreshed before its own command runs.
            if (context.getProject() != null) {
              context.getProjectLite().removeFromLite(selectable);
              context.getProjectDataJ().refreshObject(selectable, context);
            }
            // The project is closed later on the event thread through invokeLater, after the
            // current work has finished.
            if (type == ObjectType.PROJECT) {
                final ProjectManager project = (ProjectManager)selectable;
                    // Close the project later on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            closeProject(project);
                        }
                    });
            } else if (type == ObjectType.RPM || type == ObjectType.RPM_GROUP) {
                    RpmEntry rpm = (RpmEntry)selectable;
                    rpmCommands.deleteRpm(design, rpm, last);
            } else if (type == ObjectType.XDC_COMMAND) {
                    Constraint c = (Constraint)selectable;
                    removeTimingConstraint(design, c);
            } else if (type == ObjectType.PORT_INTERFACE) {
                  SignalInterface intrf = (SignalInterface)selectable;
                  // Ports are unplaced only when the shared checkbox is ticked and the interface
                  // has a routable signal; the children flag is then passed on to deleteInterface.
                  boolean doPortDisconnect =
                    removeChildren && context.getProjectData().
                    hasRoutableSignal(intrf, true);
                  boolean nestedCommands = !progress.isInCommandGroup() &&
                        doPortDisconnect;

                  if (nestedCommands) {
                    progress.runForProject(getProject(), getDesign());
                  }

                  if (doPortDisconnect) {
                    disconnectPorts(context.getProjectData(),
                                  intrf.getFlatSignalCollection());
                  }

                  portCommands.deleteInterface(getProject(), getDesign(), intrf,
                                               removeChildren);
            }
          }
      }
  }

  private ProjectManager getProject() {
    return context.getProject();
  }

  private Design getDesign() {
    return context.getProjectBase();
  }


  /**
   * Sorts pblocks by descending getSortOrder, so sort orders 1, 3, 2 become 3, 2, 1. Equal values
   * keep their relative order, because Collections.sort is stable.
   */
  private void sortPblocks(List<SelectableObject> children) {
    Collections.sort(children, new Comparator() {
        public int comparePblocks(SelectableObject o1, SelectableObject o2) {
          Pblock p1 = (Pblock)o1;
          Pblock p2 = (Pblock)o2;
          if (p2.getSortOrder() > p1.getSortOrder()) {
            return 1;
          }
          else if (p1.getSortOrder() > p2.getSortOrder()) {
            return -1;
          }
          return 0;
        }
        public int compare(Object o1, Object o2) {
          return comparePblocks((SelectableObject)o1, (SelectableObject)o2);
        }
      });
  }

  /**
   * Matches by identity against the type constant and keeps selection order. A type with no
   * objects gives an empty list.
   */
  private ArrayList<SelectableObject> getObjectsOfType(ObjectType2 type) {
    ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();

    for (SelectableObject selectable : selectedObjects) {
      if (selectable.getObjectType() == type) {
        objects.add(selectable);
      }
    }
    return objects;
  }

  /**
   * Enables the children box as soon as one pblock has children and leaves it disabled otherwise.
   * Only called when every selected object is a pblock.
   */
  private void updatePblockRemoveEnabled() {
    removePblockChildrenBox.setEnabled(false);
    for (Pblock pb : (ArrayList<Pblock>) (ArrayList) selectedObjects) {
      if (pb.hasChildren()) {
        removePblockChildrenBox.setEnabled(true);
        return;
      }
    }
  }

  /**
   * Same pattern for port interfaces: enabled when any interface has at least one flat signal.
   */
  private void updatePortInterfaceEnabled() {
    removePblockChildrenBox.setEnabled(false);
    for (SignalInterface intrf : (ArrayList<SignalInterface>) (ArrayList) selectedObjects) {
      if (intrf.getFlatSignalCount() > 0) {
        removePblockChildrenBox.setEnabled(true);
        return;
      }
    }
  }

  /**
   * Unplaces every signal except hidden ones, bits of hidden buses, and nets the floorplan does
   * not report as available. Nothing is called when no signals are left.
   */
  private void disconnectPorts(FloorplanSession design, Collection signals) {
    PortCommands portCommands = new PortCommands();
    ArrayList<Signal2> signalsToUnassign = new ArrayList<Signal2>();
    Floorplan fp = design.getFloorplanConstraints();
    for (Signal2 signal : (Collection<Signal2>)signals) {
      if ((signal.isBusBit() && ((BusBitSignal)signal).getBus().isHidden()) ||
           signal.isHidden() ||
           !fp.isAvailable(signal.getNetName())) {
        continue;
      }
      signalsToUnassign.add(signal);
    }

    if (signalsToUnassign.size() > 0) {
      portCommands.unplacePorts(design, signalsToUnassign);
    }
  }

  /**
   * Drops the constraint from the selection before removing it from the timing model by id. The
   * design must be a FloorplanDesign for the cast to work.
   */
  private static synchronized void
  removeTimingConstraint(FloorplanSession design, Constraint c) {
    SelectionModel2 sm = design.getSelection();
    if (sm.containsConstraint(c)) {
      sm.removeConstraint(c, design);
    }
    FloorplanDesign fdesign = (FloorplanDesign)design;
    fdesign.getTimingModel().removeById(c.getId());
  }

  /**
   * Runs the close as a blocking task in its own progress dialog. The false flag is passed as-is
   * to closeProject.
   */
  private void closeProject(final ProjectManager project) {
    Task task = new Task() {
        public String getTitle() {
          return "Close Project";
        }
        public String getDescription() {
          return "Closing project...";
        }
        public boolean isCancelable() {
          return false;
        }
        public void doWork() {
          ProjectCommands.closeProject(project, false);
        }

        public void onFinished(int exitStatus) {

        }
        public boolean isBlocking() {
          return true;
        }
        public boolean isUndoable() {
          return false;
        }
      };
    new ProgressDialog(context.getWindow(), task).start();
  }

  /**
   * Unplaces the cells in a blocking progress task. needsFrReload is true when the floorplan holds
   * constraints for any of these instances, and is passed to clearInstances.
   */
  private void unplaceInstances(final Collection<CellInstance> instances) {
    new ProgressDialog(context.getWindow(), new Task() {
        public String getTitle() {
          return "Unplace instances";
        }
        public String getDescription() {
          return "Removing location constraints on instances...";
        }
        public boolean isCancelable() {
          return false;
        }
        public void doWork() {
          CellUnplacer cellUnplacer = new CellUnplacer();

          boolean needsFrReload = design.getFloorplanConstraints().
          hasConstraintsFor(instances);

          cellUnplacer.clearInstances(design, null, instances, false, null,
                                      needsFrReload);
        }
        public void onFinished(int exitStatus) {
        }
        public boolean isBlocking() {
          return true;
        }
        public boolean isUndoable() {
          return false;
        }
      }).start();
  }

  /**
   * Two checks: if designs using the selected sets have unsaved edits, the user must accept
   * closing them, and any answer other than 0 cancels. A set still used by a run always cancels
   * with a message naming the run or giving the run count.
   */
  private boolean confirmCloseDesigns() {
    Set<Design> projects = new LinkedHashSet<Design>();
    int numToSave = 0;
    for (Design pd : context.getProject().getProjects()) {
      if (selectedObjects.contains(pd.getNetlistDesign())) {
        projects.add(pd);
        // Only designs that need saving are counted, so a prompt appears only when edits would be
        // lost.
        if (pd.needsSaveNow()) {
          numToSave++;
        }
      }
    }

    if (numToSave > 0) {
      StringBuilder msg = new StringBuilder();
      msg.append("You have unsaved edits to ")
        .append(selectedObjects.size() == 1 ?
                "this constraint set" :
                "these constraint sets")
        .append(" in ")
        .append(numToSave)
        .append(" open design")
        .append(numToSave == 1 ? "." : "s.")
        .append(" OK to close ")
        .append(numToSave == 1 ? "this design" : "these designs")
        .append(" without saving?");
      int result = HOptionPane.showMessageOfType(context.getWindow(), msg.toString(),
                                                 "Close Designs",
                                                 2,
                                                 2);
      if (result != 0) {
        return false;
      }
    }

    TclCommandManager tcm = TclCommandManager.getInstance();

    // Stops at the first constraint set used by a run, such as two runs giving "...is being used
    // by 2 runs." followed by the advice text.
    for (SelectableObject o : selectedObjects) {
      if (o instanceof FileSet) {
        ArrayList<Experiment> runs =
          getProject().getRunMgr().getRunsUsing((FileSet)o);
        if (runs.size() > 0) {
          //"Constraint set 'timing_configuration' is being used by 1 run.
          //Constraint set 'voltage_configuration' is being used by 2 runs."
          String msg = "";
          if (runs.size() == 1) {
            msg = "Constraint set '" + o.getName() +
              "' is being used by run '" + runs.get(0).getName() + "'.";
          }
          else {
            msg = "Constraint set '" + o.getName() +
              "' is being used by " + runs.size() + " runs.";
          }
          msg += " In order to delete this constraint set, please first update the run to use different constraint set, or delete the run.";

          HOptionPane.showTranslated(context.getWindow(), msg, "Confirm Delete",
                                    2);
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Returns true with no prompt when no virtual target is selected. Otherwise one target is named
   * and several are counted, and only answer 0 lets the deletion go on.
   */
  private boolean confirmDeleteVirtualTargets() {
    ArrayList<HwTarget> selectedHws = new ArrayList();
    for (SelectableObject sel : selectedObjects) {
      if (sel instanceof HwTarget && ((HwTarget)sel).isVirtual()) {
        selectedHws.add((HwTarget) sel);
      }
    }
    if (selectedHws.isEmpty()) {
      return true;
    }
    String msg = "OK to delete virtual target '" + selectedHws.get(0).getName() +"'?";
    if (selectedHws.size() > 1) {
      msg = "OK to delete to " + selectedHws.size() +" virtual targets?";
    }
    int confirm = HOptionPane.showMessageOfType(context.getWindow(), msg,
                                               "Confirm Delete",
                                               2,
                                               3);
    return confirm == 0;
  }

  private void deleteConstraintSets() {
    // Only the selected constraint sets are deleted; other selected objects are skipped.
    for (SelectableObject o : selectedObjects) {
      if (!(o instanceof FileSet)) {
        continue;
      }
      // The checkbox value is read again for each set, and a null box counts as unchecked.
      DesignActions.deleteFileset(getProject(), (FileSet)o,
        deleteConstraintsDirBox != null && deleteConstraintsDirBox.isSelected());
    }
  }

  /**
   * Runs only when both scans and sweeps are chosen. A scan whose getSweep is among the selected
   * sweeps is removed from selectedObjects, so it is removed with its sweep rather than on its
   * own.
   */
  private void removeScanSweepDuplicates(ArrayList<ObjectType2> objectTypes) {
    if (objectTypes.contains(ObjectType.HW_SIO_SCAN) &&
        objectTypes.contains(ObjectType.HW_SIO_SWEEP)) {
      ArrayList<SelectableObject> scans = getObjectsOfType(ObjectType.HW_SIO_SCAN);
      ArrayList<SelectableObject> sweeps = getObjectsOfType(ObjectType.HW_SIO_SWEEP);

      for (SelectableObject scan : scans) {
        if (scan instanceof HwScan) {
          HwSweep sweep = ((HwScan)scan).getSweep();
          if (sweep != null && sweeps.contains(sweep)) {
            selectedObjects.remove(scan);
          }
        }
      }
    }
  }
}
