/*
 * Provides a dockable editor for an interface made of a bus definition and its abstraction
 * definition: a form of identity fields above a table of abstraction ports, with Save and Discard
 * buttons below. The constructor can seed ports, builds the view through PortTablePanel.populate,
 * and subscribes to packager add, change, delete and unload events; the event handler sets the
 * shared dirty flag and enables Save and Discard. Saving runs validateAndApply, which checks the
 * identity fields, copies modified values onto both definitions and renames the tab, and then
 * writeXml, which saves from a task shown in a progress dialog. The fieldEditors list is created
 * and cleared by resetPanel and filled by buildPropertiesPanel, and refreshHelper,
 * validateAndApply and closeInterface all read it, so the panel must be populated before they run.
 * Closing asks about unsaved changes, then unloads or unregisters both definitions inside a
 * ChangeBatch.
 */
package ui.views.packager;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusDefinitionFacets;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.ColorRole;
import ui.data.coregen.ColumnCatalog;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.ColumnEntry;
import ui.data.coregen.CoreObject;
import ui.data.coregen.DefaultIpVendor;
import ui.data.coregen.Facet;
import ui.data.coregen.InterfaceRecord;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Port;
import ui.data.coregen.PropertyCollector;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.support.TableToolbarSupport;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.packager.actions.PackagerLinker;
import ui.dlg.packager.actions.PortPropertySetter;
import ui.dlg.portmapping.InterfaceDefinitionChooserDialog;
import ui.dlg.portmapping.InterfaceTreeRow;
import ui.dlg.busycursor.DefinitionPair;
import ui.dlg.busycursor.PackagerEnums.Direction;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.packager.model.types.Presence;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.views.packager2.FacetReadOnlyCheckBox;
import ui.views.packager2.FacetTextField3;
import ui.views.action.DocumentAction;
import ui.views.action.Modifiable;
import ui.views.memorymap.PackagerObjectTable;
import ui.views.design.tree.ColumnProvider;
import ui.views.design.tree.PropertyRowNode;
import ui.views.design.tree.PropertyTableModel2;
import ui.views.design.tree.PropertyValues;
import ui.views.workspace.Workspace2;
import ui.e.icon.Icons;

public class BusDefinitionEditor extends DockableView implements GuiEventListener, TclEventListener {

   /**
    * Column entries built once for the class and passed to every PortTable as its columns;
    * Arrays.asList gives a fixed-size list, so entries can be replaced but not added or removed.
    */
   private static final List<ColumnEntry> headerTypes = Arrays.asList(ColumnCatalog.getColumnEntry());

   /**
    * Owning design window, used for the project, catalog, console frame and design panel; cleanup
    * sets it to null, so nothing here that reads it may run after cleanup.
    */
   private ProjectDesignWindow session;
   /** The port table's toolbar, replaced each time the toolbar is built. */
   private ToolBarPanel viewToolbar;
   /**
    * The bus and abstraction definition pair being edited. closeInterface, releaseInterface,
    * cleanup and a PACKAGER_UNLOAD_CORE event set it to null, after which getInterface returns
    * null and XmlWriteTask.runTask does nothing.
    */
   private DefinitionPair interfaceRef;
   /**
    * Holds the form, the port table and the buttons; buildLayout replaces it and cleanup resets it
    * and sets it to null.
    */
   private PortTablePanel portPanel;
   /**
    * Save and Discard are created by PortTablePanel.populate; setSaveEnabled dereferences both,
    * which works for events because buildLayout runs before the constructor subscribes.
    */
   private ResourceJButton saveButton;
   private ResourceJButton discardButton;
   /**
    * Unsaved-changes flag. Key releases in the form and qualifying packager events set it; the
    * first change event, XmlWriteTask and an unload clear it. PortTable.isModified returns it, so
    * it also decides whether XmlWriteTask writes anything.
    */
   private boolean dirty = false;
   /**
    * Stays false until the first qualifying PACKAGER_OBJECT_CHANGE post event, which is absorbed
    * without marking the editor dirty.
    */
   private boolean initialized = false;
   /**
    * Set once Discard is confirmed, so detach on this editor no longer asks to save.
    */
   private boolean discarding = false;
   /**
    * Fixed in the constructor: true when the catalog entry is locked or not editable. It disables
    * the form fields, Save and Discard and the port actions, and hides every port row.
    */
   private boolean readOnly = false;
   /**
    * Header field editors in the order buildPropertiesPanel adds them: vendor, name, description,
    * library, version, display name, location. validateAndApply finds them by facet, not by
    * position.
    */
   private ArrayList<Modifiable> fieldEditors;

   /**
    * Opens the editor without seeding any ports.
    */
   public BusDefinitionEditor(ProjectDesignWindow session, DefinitionPair iface) {
      this(session, iface, null);
   }

   /**
    * The tab title joins the bus definition's name and version; name "axi" with version "1.0"
    * gives "Interface - axi v1.0".
    */
   public BusDefinitionEditor(ProjectDesignWindow session, DefinitionPair iface, ArrayList<Port> ports) {
      super(ViewType2.DEFINITION_EDITOR, session, String.format("%s v%s", "Interface - " + iface.getBusDefinition().getName(), iface.getBusDefinition().getVersion()));
      this.session = session;
      interfaceRef = iface;
      // The catalog entry is looked up by the bus definition's VLNV key; when no entry is found
      // the editor stays editable.
      CatalogEntry item = this.session.getProject().getCatalog().findEntry(iface.getBusDefinition().getVLNV().getKey());
      if (item != null && (item.isLocked() || !item.isEditable())) {
         readOnly = true;
      }
      // Runs before buildLayout, so any seeded ports are already in the abstraction definition
      // when the port table is built.
      applyPortDefinitions(ports);
      buildLayout();
      // Registers with the project as well as with the event bus below; closeInterface and
      // releaseInterface undo a listener registration through getProjectDataJ.
      session.getProject().addListener(this);
      // Add, change and delete events are scoped by the handle of the abstraction definition, so
      // events for other definitions do not reach handleTclEvent.
      final EventBus bus = EventBus.getInstance();
      bus.subscribe(EventType.PACKAGER_OBJECT_ADD, ObjectHandles.getHandle(iface.getAbstractionDefinition()), this);
      bus.subscribe(EventType.PACKAGER_OBJECT_CHANGE, ObjectHandles.getHandle(iface.getAbstractionDefinition()), this);
      bus.subscribe(EventType.PACKAGER_OBJECT_DELETE, ObjectHandles.getHandle(iface.getAbstractionDefinition()), this);
      // For the bus definition only change and delete are subscribed; adds are not tracked for it.
      bus.subscribe(EventType.PACKAGER_OBJECT_CHANGE, ObjectHandles.getHandle(iface.getBusDefinition()), this);
      bus.subscribe(EventType.PACKAGER_OBJECT_DELETE, ObjectHandles.getHandle(iface.getBusDefinition()), this);
      // A null handle subscribes to core unloads regardless of which object they concern.
      bus.subscribe(EventType.PACKAGER_UNLOAD_CORE, null, this);
   }

   /**
    * Returns a fixed key, the same for every interface; the per-interface text is the title passed
    * to the superclass.
    */
   @Override
   public String getDisplayTitle() {
      return "interface_definition";
   }

   /**
    * Adds one abstraction port per given port, named after it. A null list does nothing. Each
    * port's direction string must name a Direction, ignoring case.
    */
   private void applyPortDefinitions(ArrayList<Port> ports) {
      if (ports == null) {
         return;
      }
      for (final Port port : ports) {
         final String dir = port.getDirection();
         final String descr = port.getDescription();

         // The port is created through PackagerActions on the edited abstraction definition; later
         // settings apply to the returned port.
         AbstractionDefinitionPort aport = PackagerActions.addBusAbstractionPort(interfaceRef.getAbstractionDefinition(), port.getName());
         // Directions are stored from the master side. For a pair that is not master the port's
         // direction is flipped, so a port given as "in" on a slave pair gets master direction
         // "out" and slave direction "in".
         Direction direction = Direction.fromNameIgnoreCase(dir);
         if (!interfaceRef.isMaster()) {
            direction = direction.opposite();
         }

         aport.setDescription(descr);
         aport.setMasterPresence(Presence.REQUIRED.toString());
         aport.setSlavePresence(Presence.REQUIRED.toString());
         aport.setMasterDirection(direction.toString().toLowerCase());
         aport.setSlaveDirection(direction.opposite().toString().toLowerCase());
         // Clears the type names of the incoming Port when either one is non-empty; this changes
         // the source port, not the new abstraction port.
         if (!port.getMasterTypeName().equals("") || !port.getSlaveTypeName().equals("")) {
            port.resetTypeNames();
         }
         // Set other pieces of interesting data
         final int width = (int) port.getWidth();
         aport.setMasterWidth(width);
         aport.setSlaveWidth(width);
      }
   }

   /**
    * Rebuilds the whole view: removes every child and adds a new PortTablePanel filled from
    * interfaceRef. portPanel is replaced here, so code holding the old panel no longer sees the
    * live table.
    */
   private void buildLayout() {
      removeAll();
      setLayout(new BorderLayout());
      portPanel = new PortTablePanel();
      portPanel.populate(interfaceRef);
      add(portPanel, BorderLayout.CENTER);
   }

   /**
    * Disables the header editors while a background task runs and enables them again afterwards.
    * Read-only editors are skipped so they stay disabled. fieldEditors must exist, which holds
    * once buildLayout has run.
    */
   @Override
   public void refreshHelper() {
      boolean enabled = !AppEnvironment.isTaskRunning();
      if (!readOnly) {
         for (Modifiable item : fieldEditors) {
            if (item instanceof JComponent) {
               ((JComponent) item).setEnabled(enabled);
            }
         }
      }
      super.refreshHelper();
   }

   public DefinitionPair getInterface() {
      return interfaceRef;
   }

   /**
    * Builds the header as a GridBagLayout: a left form with vendor, name and description, a right
    * form with library, version and display name, and a location row across both columns. Each
    * editor is added to fieldEditors while it is built.
    */
   private JComponent buildPropertiesPanel(DefinitionPair iface) {
      final JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(11, 7, 9, 7));
      int row = 0;
      final BusDefinition def = iface.getBusDefinition();
      final AbstractionDefinition abs = iface.getAbstractionDefinition();
      // One key adapter is shared by all editable fields; any key release, navigation keys
      // included, enables Save and Discard and marks the editor dirty without checking whether the
      // text changed.
      final KeyAdapter keyAdapter = new KeyAdapter() {
         @Override
         public void keyReleased(KeyEvent e) {
            super.keyReleased(e);
            setSaveEnabled(true);
            dirty = true;
         }
      };
      // Shared by both forms and the file panel so their labels line up.
      final Insets labelInsets = new Insets(3, 7, 3, 3);
      final FormPanel form = new FormPanel(false, labelInsets);
      final Facet vendorFacet = BusDefinitionFacets.getVendor();
      form.addLabel(0, row, "Vendor:").setToolTipText(vendorFacet.getDescription());
      // Each identity field edits one facet of the bus definition and also receives the
      // abstraction definition.
      FacetTextField3 vendorEditor = new FacetReadOnlyCheckBox(def, vendorFacet, PaResource.BusDefinitionView_VENDOR, abs);
      form.addComponentRow(1, row++, vendorEditor, true);
      vendorEditor.getTextField().addKeyListener(keyAdapter);
      fieldEditors.add(vendorEditor);
      final Facet nameFacet = BusDefinitionFacets.getName();
      form.addLabel(0, row, "Name:").setToolTipText(nameFacet.getDescription());
      FacetTextField3 nameEditor = new FacetReadOnlyCheckBox(def, nameFacet, PaResource.BusDefinitionView_NAME, abs);
      form.addComponentRow(1, row++, nameEditor, true);
      nameEditor.getTextField().addKeyListener(keyAdapter);
      fieldEditors.add(nameEditor);
      final Facet descFacet = BusDefinitionFacets.getDescription();
      // The label text comes from the facet's display name run through toCamelWords; the label is
      // kept because the location label later copies its preferred size.
      RecordableLabel lbl = form.addLabel(0, row, PackagerUtils.toCamelWords(descFacet.getDisplayName() + ":"));
      lbl.setToolTipText(descFacet.getDescription());
      FacetTextField3 descEditor = new FacetReadOnlyCheckBox(def, descFacet, PaResource.BusDefinitionView_DESCRIPTION, abs);
      // The validator accepts every string, so the description field never marks its text invalid;
      // revalidateText follows so the field's state reflects the replaced validator.
      descEditor.setValidator(new OverlayTextField2.Validator2() {
         @Override
         public boolean isStringValid(String s, OverlayTextField2 source) {
            return true;
         }
      });
      // Called after the validator is set, since the text was loaded under the previous one.
      descEditor.revalidateText();
      form.addComponentRow(1, row++, descEditor, true);
      descEditor.getTextField().addKeyListener(keyAdapter);
      fieldEditors.add(descEditor);
      // The right form has its own grid, so its rows count from zero again.
      row = 0;
      // The 21-pixel left inset separates the right column from the left one.
      final FormPanel right = new FormPanel(ComponentUtils.createEmptyInsetsBorder(0, 21, 0, 0), labelInsets);
      final Facet libraryFacet = BusDefinitionFacets.getLibrary();
      right.addLabel(0, row, "Library:").setToolTipText(libraryFacet.getDescription());
      FacetTextField3 libEditor = new FacetReadOnlyCheckBox(def, libraryFacet, PaResource.BusDefinitionView_LIBRARY, abs);
      right.addComponentRow(1, row++, libEditor, true);
      libEditor.getTextField().addKeyListener(keyAdapter);
      fieldEditors.add(libEditor);
      final Facet versionFacet = BusDefinitionFacets.getVersion();
      right.addLabel(0, row, "Version:").setToolTipText(versionFacet.getDescription());
      FacetTextField3 versionEditor = new FacetReadOnlyCheckBox(def, versionFacet, PaResource.BusDefinitionView_VERSION, abs);
      right.addComponentRow(1, row++, versionEditor, true);
      versionEditor.getTextField().addKeyListener(keyAdapter);
      fieldEditors.add(versionEditor);

      // The display name field has its own always-true validator, like the description field.
      final Facet displayNameFacet = BusDefinitionFacets.getDisplayName();
      right.addLabel(0, row, PackagerUtils.toCamelWords(displayNameFacet.getDisplayName() + ":")).setToolTipText(displayNameFacet.getDescription());
      final FacetReadOnlyCheckBox displayNameEditor2 = new FacetReadOnlyCheckBox(def, displayNameFacet, PaResource.BusDefinitionView_DISPLAY_NAME, abs);
      displayNameEditor2.setValidator(new OverlayTextField2.Validator2() {
         @Override
         public boolean isStringValid(String s, OverlayTextField2 source) {
            return true;
         }
      });
      displayNameEditor2.getTextField().addKeyListener(keyAdapter);
      displayNameEditor2.revalidateText();
      right.addComponentRow(1, row++, displayNameEditor2, true);
      fieldEditors.add(displayNameEditor2);

      row = 0;
      // The location row sits below both forms and uses its own grid, so rows count from zero.
      final FormPanel filePanel = new FormPanel(ComponentUtils.createEmptyInsetsBorder(3, 0, 0, 0), labelInsets);
      final Facet fileFacet = BusDefinitionFacets.getXmlFileName();
      final RecordableLabel locationLbl = filePanel.addLabel(0, row, "Location:");
      // Align the location label with the description label above it
      locationLbl.setPreferredSize(lbl.getPreferredSize());
      locationLbl.setToolTipText(fileFacet.getDescription());
      // A plain FacetTextField3 and not editable: it is still in fieldEditors, so it is enabled
      // and disabled with the others, but validateAndApply only looks at FacetReadOnlyCheckBox
      // entries and never writes it.
      FacetTextField3 fileEditor = new FacetTextField3(def, fileFacet, PaResource.BusDefinitionView_LOCATION, abs);
      fileEditor.setEditable(false);
      filePanel.addComponentRow(1, row++, fileEditor, true);
      fieldEditors.add(fileEditor);
      row = 0;
      // Shown above the right column only for read-only definitions.
      final RecordableLabel readOnlyLabel = new RecordableLabel("<html><b>Read-only</b></html>", SwingConstants.RIGHT);
      readOnlyLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 7));
      final GridBagConstraints c = new GridBagConstraints();
      // In read-only mode the label takes row 0, column 1, and the two forms move down one row.
      if (readOnly) {

         c.weightx = 1.0;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridx = 1;
         c.gridy = row++;
         panel.add(readOnlyLabel, c);
      }
      // GridBagLayout copies the constraints on each add, so reusing and changing c between adds
      // does not move earlier cells.
      c.weightx = 1.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 0;
      c.gridy = row;
      form.setPreferredWidth(panel.getWidth() / 2);
      panel.add(form, c);
      c.gridx = 1;
      c.gridy = row++;
      right.setPreferredWidth(panel.getWidth() / 2);
      panel.add(right, c);
      // gridwidth is set only now, so the two forms above kept a width of one column while the
      // file panel spans both.
      c.gridx = 0;
      c.gridy = row;
      c.gridwidth = 2;
      panel.add(filePanel, c);
      // Every entry is cast to OverlayTextField2; disabled text is set to black so read-only
      // values stay readable.
      if (readOnly) {
         for (int index = 0; index < fieldEditors.size(); index++) {
            ((OverlayTextField2) fieldEditors.get(index)).setEnabled(false);
            ((OverlayTextField2) fieldEditors.get(index)).getTextField().setDisabledTextColor(Color.black);
         }
      }
      return panel;
   }

   /**
    * Before closing, asks about unsaved changes when the editor is dirty, not discarding and not
    * read-only; otherwise it closes directly.
    */
   @Override
   public void detach() {
      // Yes saves and closes unless validation fails, Cancel keeps the view open, and any other
      // answer, No included, closes without saving.
      if (dirty && !discarding && !readOnly) {
         final int choice = HOptionPane.showMessageOfType(BusDefinitionEditor.this, "There are unsaved changes.\n Do you want to save your changes before closing?", "Close Interface Definition", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (choice == JOptionPane.YES_OPTION) {
            // A failed validation has already shown its errors; closing is refused so the user can
            // fix the fields.
            if (!validateAndApply()) {
               getHost().getDocumentArea().findDocumentOf(this).setAllowClosing(false);
               return;
            }
            writeXml();
         }
         // Both refusal paths return before super.detach, so the interface stays loaded.
         if (choice == JOptionPane.CANCEL_OPTION) {
            getHost().getDocumentArea().findDocumentOf(this).setAllowClosing(false);
            return;
         }
      }
      // The view is detached before closeInterface unloads the definitions.
      super.detach();
      closeInterface();
   }

   /**
    * Tears the editor down for a normal close. Editors that listen for focus first receive a
    * synthetic FOCUS_LOST, then FacetTextField3 editors have their facet cleared, then listeners,
    * the table and both definitions are released.
    */
   public void closeInterface() {
      // The focus pass runs over the whole list before any facet is cleared, so no editor handles
      // focus loss after another's facet is gone.
      if (fieldEditors != null && fieldEditors.size() > 0) {
         for (Modifiable item : fieldEditors) {
            if (item instanceof FocusListener) {
               ((FocusListener) item).focusLost(new FocusEvent(this, FocusEvent.FOCUS_LOST));
            }
         }
      }

      if (fieldEditors != null && fieldEditors.size() > 0) {
         for (final Modifiable item : fieldEditors) {
            if (item instanceof FacetTextField3) {
               ((FacetTextField3) item).clearFacet();
            }
         }
      }

      // Drops the listener for abstraction definition ports in the project data.
      session.getProjectDataJ().unregisterListener(this, ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
      if (portPanel != null) {
         portPanel.resetPanel();
      }
      // The GuiEvent carries a numeric type taken as is; it is posted before the definitions are
      // unloaded.
      session.getProject().postEvent(new GuiEvent(286, this));
      // Both unloads are wrapped in one ChangeBatch, and interfaceRef is nulled before the batch
      // ends, so getInterface returns null during any handling done at endChanges.
      if (interfaceRef != null) {
         ChangeBatch.beginChanges();
         PackagerActions.unloadAbstractionDefinition(interfaceRef.getAbstractionDefinition().getVlnvKey());
         PackagerActions.unloadBusDefinition(interfaceRef.getBusDefinition().getVlnvKey());
         interfaceRef = null;
         ChangeBatch.endChanges();
      }
   }

   /**
    * Releases the editor without unloading the definitions: the same listener, table and event
    * steps as closeInterface, then both definitions are unregistered through ColorRole. The
    * discard path uses it on every editor showing the definition.
    */
   public void releaseInterface() {
      session.getProjectDataJ().unregisterListener(this, ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
      if (portPanel != null) {
         portPanel.resetPanel();
      }
      session.getProject().postEvent(new GuiEvent(286, this));
      if (interfaceRef != null) {
         // The keys are read before interfaceRef is set to null, since they cannot be reached
         // afterwards.
         String absDefId = interfaceRef.getAbstractionDefinition().getVlnvKey();
         String busDefId = interfaceRef.getBusDefinition().getVlnvKey();
         interfaceRef = null;
         ChangeBatch.beginChanges();
         ColorRole.unregisterAbstraction(session.getProject().getIpRepository(), absDefId, true);
         ColorRole.unregisterBus(session.getProject().getIpRepository(), busDefId, true);
         ChangeBatch.endChanges();
      }
   }

   /**
    * Final disposal: resets and drops the port panel, unregisters both definitions the same way as
    * releaseInterface, then clears session before the superclass cleanup.
    */
   @Override
   public void cleanup() {
      if (portPanel != null) {
         portPanel.resetPanel();
         portPanel = null;
      }
      // Skipped when closeInterface or releaseInterface already set interfaceRef to null, so the
      // definitions are not released twice.
      if (interfaceRef != null) {
         String absDefId = interfaceRef.getAbstractionDefinition().getVlnvKey();
         String busDefId = interfaceRef.getBusDefinition().getVlnvKey();
         interfaceRef = null;
         ChangeBatch.beginChanges();
         ColorRole.unregisterAbstraction(session.getProject().getIpRepository(), absDefId, true);
         ColorRole.unregisterBus(session.getProject().getIpRepository(), busDefId, true);
         ChangeBatch.endChanges();
      }
      // After this, every method that reads session would fail.
      session = null;
      super.cleanup();
   }

   /**
    * GUI events are not used here; all state changes come from Tcl events.
    */
   @Override
   public void handleGuiEvent(GuiEvent event) {
   }

   /**
    * Turns packager events on the subscribed definitions into the dirty flag and the Save and
    * Discard state.
    */
   @Override
   public void handleTclEvent(TclEvent event) {
      PackagerSelection info = new PackagerSelection(event);
      // The event type is cast to EventType, so every event delivered here must carry one.
      switch ((EventType) event.getType()) {
         // Additions count after they happen: a bus or abstraction definition as primary type, or
         // an abstraction port as secondary type, except a secondary bus definition whose change
         // has an empty display name.
         case PACKAGER_OBJECT_ADD:
            if (event.isPostEvent()) {
               if ((info.getPrimaryType() == ComponentElementType.BUS_DEFINITION || info.getPrimaryType() == ComponentElementType.ABSTRACTION_DEFINITION || info.getSecondaryType() == ComponentElementType.ABSTRACTION_DEFINITION_PORT) && !(info.getSecondaryType() == ComponentElementType.BUS_DEFINITION && info.getChange().getDisplayName().isEmpty())) {
                  setSaveEnabled(true);
                  dirty = true;
               }
            }
            break;
         // Changes count after they happen for a secondary bus definition, a primary abstraction
         // definition or a secondary abstraction port, and only once fieldEditors exists.
         case PACKAGER_OBJECT_CHANGE:
            if (event.isPostEvent() && (info.getSecondaryType() == ComponentElementType.BUS_DEFINITION || info.getPrimaryType() == ComponentElementType.ABSTRACTION_DEFINITION || info.getSecondaryType() == ComponentElementType.ABSTRACTION_DEFINITION_PORT)) {
               // The first qualifying change clears dirty and sets initialized; each later one
               // sets dirty and enables Save and Discard.
               if (fieldEditors != null) {
                  // The first change after opening only initializes the editor
                  if (!initialized) {
                     dirty = false;
                     initialized = true;
                  } else {
                     dirty = true;
                     setSaveEnabled(true);
                  }
               }
            }
            break;
         // Deletions are handled before they happen, unlike adds and changes, with the same filter
         // as adds.
         case PACKAGER_OBJECT_DELETE:
            if (event.isNotPostEvent()) {
               if ((info.getPrimaryType() == ComponentElementType.BUS_DEFINITION || info.getPrimaryType() == ComponentElementType.ABSTRACTION_DEFINITION || info.getSecondaryType() == ComponentElementType.ABSTRACTION_DEFINITION_PORT) && !(info.getSecondaryType() == ComponentElementType.BUS_DEFINITION && info.getChange().getDisplayName().isEmpty())) {
                  setSaveEnabled(true);
                  dirty = true;
               }
            }
            break;
         // An unloaded core clears dirty and drops interfaceRef without touching the buttons or
         // listeners.
         case PACKAGER_UNLOAD_CORE:
            dirty = false;
            interfaceRef = null;
            break;
         default:
            break;
      }
   }

   /**
    * Save and Discard always change together; for read-only definitions both are disabled whatever
    * the argument.
    */
   void setSaveEnabled(boolean enable) {
      if (readOnly) {
         saveButton.setEnabled(false);
         discardButton.setEnabled(false);
      } else {
         saveButton.setEnabled(enable);
         discardButton.setEnabled(enable);
      }
   }

   /**
    * Checks the identity fields, writes changed values to both definitions and renames the view.
    * Returns false, with nothing written, when validation fails; returns true otherwise, even if
    * no field changed.
    */
   public boolean validateAndApply() {
      // Extract editors...
      FacetReadOnlyCheckBox editor1 = null;
      FacetReadOnlyCheckBox editor2 = null;
      FacetReadOnlyCheckBox editor3 = null;
      FacetReadOnlyCheckBox editor4 = null;
      FacetReadOnlyCheckBox editor5 = null;
      FacetReadOnlyCheckBox editor6 = null;
      // Editors are found by facet, so their order in fieldEditors does not matter; a facet with
      // no editor leaves its variable null and every check and write for it is skipped.
      for (int index = 0; index < fieldEditors.size(); index++) {
         if (fieldEditors.get(index) instanceof FacetReadOnlyCheckBox) {
            FacetReadOnlyCheckBox obj = (FacetReadOnlyCheckBox) fieldEditors.get(index);
            ColumnDescriptor cd = obj.getFacet();
            if( cd.matches( BusDefinitionFacets.getVendor() ) ) {
               editor1 = obj;
            } else if( cd.matches( BusDefinitionFacets.getLibrary() ) ) {
               editor2 = obj;
            } else if( cd.matches( BusDefinitionFacets.getName() ) ) {
               editor3 = obj;
            } else if( cd.matches( BusDefinitionFacets.getVersion() ) ) {
               editor4 = obj;
            } else if( cd.matches( BusDefinitionFacets.getDescription() ) ) {
               editor5 = obj;
            } else if( cd.matches( BusDefinitionFacets.getDisplayName() ) ) {
               editor6 = obj;
            }
         }
      }
      // Perform a simple validation of the data that was entered
      final StringList errorList = new StringList();
      if (editor1 != null && !StringUtils2.isValidName(editor1.getText())) {
         errorList.add("Invalid name specified for vendor: " + editor1.getText() + " \n");
      }
      if (editor2 != null && !StringUtils2.isValidName(editor2.getText())) {
         errorList.add("Invalid name specified for library: " + editor2.getText() + " \n");
      }
      if (editor3 != null && !StringUtils2.isValidName(editor3.getText())) {
         errorList.add("Invalid name specified for name: " + editor3.getText() + " \n");
      }
      if (editor4 != null && !StringUtils2.isValidName(editor4.getText())) {
         errorList.add("Invalid value specified for version: " + editor4.getText() + " \n");
      }
      // Errors?
      if (errorList.size() > 0) {
         // When the first pass fails, the method returns before the second pass, so only the first
         // pass's messages are shown.
         HOptionPane.showTranslated(this, errorList.toString(), "Validation Error", JOptionPane.ERROR_MESSAGE);
         return false;
      }

      // A more difficult transgression of the rules for validation
      if (editor1 != null && !DefaultIpVendor.isValidDomain(editor1.getText())) {
         // The vendor must pass the domain-name check; a vendor that passed the first pass can
         // still fail here.
         errorList.add("The vendor \"" + editor1.getText() + " \" is not a valid domain name. It should be the domain name of your site. Example, vendor.example. \n");
      }
      // Library and name use DefaultIpVendor's own rules, separate from the StringUtils2 check
      // above.
      if (editor2 != null && !DefaultIpVendor.isValidLibraryName(editor2.getText())) {
         errorList.add("The library name \"" + editor2.getText() + " \" is not a valid name. It should not contain any whitespace, special characters or start with a numeric value. \n");
      }
      if (editor3 != null && !DefaultIpVendor.isValidName(editor3.getText())) {
         errorList.add("The name \"" + editor3.getText() + " \" is not a valid name. It should not contain any whitespace, special characters or start with a numeric value. \n");
      }
      if (editor4 != null && !DefaultIpVendor.isValidVersion(editor4.getText())) {
         errorList.add("The version \"" + editor4.getText() + " \" is not valid. It should not contain any whitespace or special characters. \n");
      }
      // Errors?
      if (errorList.size() > 0) {
         HOptionPane.showTranslated(this, errorList.toString(), "Validation Error", JOptionPane.ERROR_MESSAGE);
         return false;
      }
      // Assign values to Facets...
      if (editor1 != null && editor1.isModified()) {

         // Only modified fields are written. Vendor, library, version and display name go to both
         // definitions; each editor's save follows the write.
         PropertyCollector.setValue(interfaceRef.getBusDefinition(), BusDefinitionFacets.getVendor(), editor1.getText());
         PropertyCollector.setValue(interfaceRef.getAbstractionDefinition(), BusDefinitionFacets.getVendor(), editor1.getText());
         editor1.save();
      }
      if (editor2 != null && editor2.isModified()) {

         PropertyCollector.setValue(interfaceRef.getBusDefinition(), BusDefinitionFacets.getLibrary(), editor2.getText());
         PropertyCollector.setValue(interfaceRef.getAbstractionDefinition(), BusDefinitionFacets.getLibrary(), editor2.getText());
         editor2.save();
      }
      if (editor3 != null && editor3.isModified()) {

         // The bus definition takes the name as typed; the abstraction definition gets the same
         // name with "_rtl" appended, so "axi" becomes "axi_rtl".
         PropertyCollector.setValue(interfaceRef.getBusDefinition(), BusDefinitionFacets.getName(), editor3.getText());

         PropertyCollector.setValue(interfaceRef.getAbstractionDefinition(), BusDefinitionFacets.getName(), String.format("%s_rtl", editor3.getText()));
         editor3.save();
      }
      if (editor4 != null && editor4.isModified()) {

         PropertyCollector.setValue(interfaceRef.getBusDefinition(), BusDefinitionFacets.getVersion(), editor4.getText());
         PropertyCollector.setValue(interfaceRef.getAbstractionDefinition(), BusDefinitionFacets.getVersion(), editor4.getText());
         editor4.save();
      }
      if (editor5 != null && editor5.isModified()) {

         // The description is written only to the bus definition.
         PropertyCollector.setValue(interfaceRef.getBusDefinition(), BusDefinitionFacets.getDescription(), editor5.getText());
         editor5.save();
      }
      if (editor6 != null && editor6.isModified()) {

         PropertyCollector.setValue(interfaceRef.getBusDefinition(), BusDefinitionFacets.getDisplayName(), editor6.getText());
         PropertyCollector.setValue(interfaceRef.getAbstractionDefinition(), BusDefinitionFacets.getDisplayName(), editor6.getText());
         editor6.save();
      }

      // Update the tab title
      final Workspace2 docArea = getHost().getDocumentArea();
      // The title is rebuilt from the name and version text; if either editor is missing the title
      // is an empty string.
      if (docArea != null) {
         String title = "";
         if (editor3 != null && editor4 != null) {
            title = String.format("%s v%s", "Interface - " + editor3.getText(), editor4.getText());
         }
         // Another view with the same layout key gets a numbered suffix; the suffixed text goes to
         // the tab and the floating frame.
         final String uniqueName = uniqueTitle(title, docArea.getAllViews());
         // Rename the document tab
         if (docArea.findDocumentOf(this) != null) {
            docArea.findDocumentOf(this).setTitle(uniqueName);
         }
         // Rename the frame where this view might be floating
         final DockingManager dockingManager = getDockingManager();
         // The frame exists only while the view floats in a docking manager, hence both null
         // checks.
         if (dockingManager != null) {
            final DockableFrame frame = dockingManager.getFrame(getGroupName());
            if (frame != null) {
                frame.setTitle(uniqueName);
            }
         }
         // The view's own title and layout key take the base title without the suffix.
         setTitle(title);
         setLayoutKey(title);
      }

      return true;
   }

   /**
    * Returns the key itself if no other view uses it as layout key, otherwise the first of "key
    * (2)", "key (3)" and so on that is free. If one other view has layout key "Interface - axi
    * v1.0", that key gives "Interface - axi v1.0 (2)".
    */
   private String uniqueTitle(String key, Collection<DockableView> allAbstractionDefinitionViews) {
      String uniqueKey = null;
      // The count starts at 1 so the first candidate is the bare key; suffixes begin at 2.
      int count = 1;
      while (uniqueKey == null) {
         String candidate = key;
         if (count > 1) {
            candidate += " (" + count + ")";
         }
         DockableView candidateTabSettings = null;
         for (final DockableView tabSettings : allAbstractionDefinitionViews) {
            // This view is skipped so its own layout key does not block its title. The loop ends
            // because only a finite number of views can block candidates.
            if (!tabSettings.equals(this) && tabSettings.getLayoutKey().equals(candidate)) {
               candidateTabSettings = tabSettings;
            }
         }
         if (candidateTabSettings == null) {
            uniqueKey = candidate;
         }
         count++;
      }
      return uniqueKey;
   }

   /**
    * The editor's body: the header form at the top, the ports table in a labelled panel in the
    * middle and Save and Discard at the bottom.
    */
   private class PortTablePanel extends JXPanel {
      private PortTablePanel() {
         super(new BorderLayout());
      }

      /**
       * Cleans up the current table, removes every child and leaves fieldEditors as an empty list,
       * creating it on first use; populate depends on this before the header is rebuilt.
       */
      private void resetPanel() {
         PortTable table = getTable();
         if (table != null) {
            table.cleanup();
         }
         removeAll();
         // This is where fieldEditors is first created, since the field starts out null.
         if (fieldEditors == null) {
            fieldEditors = new ArrayList<Modifiable>();
         }
         fieldEditors.clear();
      }

      /**
       * Returns the first PortTable found under this panel, or null when the panel has none, as
       * before populate or after a reset.
       */
      private PortTable getTable() {
         final Object obj = JideSwingUtilities.getFirstChildOf(PortTable.class, this);
         return (PortTable) obj;
      }

      /**
       * Fills the panel for a definition pair. Each call rebuilds the form, the table and both
       * buttons, replacing the saveButton and discardButton fields.
       */
      public void populate(DefinitionPair data) {
         // Must come first: it empties fieldEditors, which buildPropertiesPanel then refills.
         resetPanel();
         // Build the properties panel
         final JComponent propsPanel = buildPropertiesPanel(data);
         add(propsPanel, BorderLayout.NORTH);
         // Build the port panel
         final PortTable pm = new PortTable() {
            @Override
            protected DefinitionPair getInterfaceRef() {
               return data;
            }
         };
         JTableUtils.installAutoResizeOptional(pm.getTable10(), false);
         // Columns from index 2 onwards get a preferred width of 120; the first two keep their own
         // widths.
         for (int colCount = 2; colCount < pm.getTable10().getColumnModel().getColumnCount(); colCount++) {
            pm.getTable10().getColumnModel().getColumn(colCount).setPreferredWidth(120);
         }
         JPanel tablePanel = new JPanel(new BorderLayout());
         JPanel bottomPanel = null;

         // The table and its toolbar sit inside a panel titled "Ports".
         final LabeledPanel portsPanel = new LabeledPanel("Ports");

         tablePanel.add(pm, BorderLayout.CENTER);
         tablePanel.add(pm.createPortToolbar(), BorderLayout.NORTH);

         bottomPanel = new JPanel();
         final JPanel bottomPanel1 = new JPanel(new MigLayout("ins 0"));
         bottomPanel.setBorder(null);
         bottomPanel.setBackground(ThemeColors.getPanelBackground());
         bottomPanel1.setOpaque(false);

         saveButton = new ResourceJButton("Save", PaResource.BusDefinitionView_SAVE);
         discardButton = new ResourceJButton("Discard", PaResource.BusDefinitionView_DISCARD);
         // Both buttons start disabled and are enabled by setSaveEnabled on edits or events.
         saveButton.setEnabled(false);
         discardButton.setEnabled(false);
         // Save takes Discard's preferred size so the two buttons match.
         saveButton.setPreferredSize(discardButton.getPreferredSize());
         bottomPanel1.add(saveButton);
         bottomPanel1.add(discardButton);
         bottomPanel.add(bottomPanel1, BorderLayout.CENTER);

         // The Save button is registered with the console frame under this view's descriptor.
         session.getConsoleFrame().registerComponent(BusDefinitionEditor.this.getDescriptor(), saveButton);
         saveButton.addActionListener(new SaveAction());
         // Discard drops all unsaved changes by closing every editor of this definition and
         // reopening it from its file.
         discardButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Nothing happens while a task is running.
               if (AppEnvironment.warnIfBusy(PortTablePanel.this)) {
                  return;
               }

               // The confirmation uses OK and Cancel; only the first button proceeds.
               final int confirm = HOptionPane.showMessageOfType(BusDefinitionEditor.this, "Are you sure you want to discard changes?", "Discard Changes", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
               if (confirm == JOptionPane.YES_OPTION) {
                  // Set before the views are closed so this editor's detach does not ask to save.
                  discarding = true;
                  // The close and reopen are deferred to a later event-queue turn, after the
                  // confirmation has been handled.
                  SwingUtilities.invokeLater(() -> {
                     // The pair and its keys are read before the loop because releaseInterface on
                     // this editor sets interfaceRef to null.
                     final DefinitionPair defPair = getInterface();
                     final BusDefinition busDef = defPair.getBusDefinition();
                     final String definitionFilePath = defPair.getAbstractionDefinition().getVlnvKey();
                     // Close every editor showing this definition, then reopen it from file
                     for (final DockableView view : session.getDesignPanel().getAllViews()) {
                        // An editor is closed when its bus key matches, or when its abstraction
                        // key equals this bus key; each is released and then removed from the
                        // design panel.
                        if (view instanceof BusDefinitionEditor) {
                           final DefinitionPair pair = ((BusDefinitionEditor) view).getInterface();
                           if (pair.getBusDefinition().getVlnvKey().equals(busDef.getVlnvKey())) {
                              ((BusDefinitionEditor) view).releaseInterface();
                              session.getDesignPanel().removeView(view);
                           } else if (pair.getAbstractionDefinition().getVlnvKey().equals(busDef.getVlnvKey())) {
                              ((BusDefinitionEditor) view).releaseInterface();
                              session.getDesignPanel().removeView(view);
                           }
                        }
                     }
                     // The reopen uses the abstraction definition's VLNV key read before the views
                     // were closed.
                     MiscCommands.openIpxactFile(definitionFilePath);
                  });
               }
            }
         });

         portsPanel.add(tablePanel, BorderLayout.CENTER);
         add(portsPanel, BorderLayout.CENTER);
         add(bottomPanel, BorderLayout.SOUTH);
      }

      /**
       * Saves from the Save button: validates and applies, writes the files, then disables Save
       * and Discard. A failed validation leaves both enabled.
       */
      private class SaveAction implements ActionListener {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Saving is refused while a task is running.
            if (AppEnvironment.warnIfBusy(PortTablePanel.this)) {
               return;
            }
            if (validateAndApply()) {
               writeXml();
               // The buttons are disabled here, while dirty is cleared by XmlWriteTask when it
               // finishes.
               setSaveEnabled(false);
            }
         }
      }

      /**
       * Saves the abstraction definition when the table is modified and the definition is
       * writable; with changesConsumed set it only clears the definition's modified flag instead.
       * Without a table it does nothing.
       */
      public void commitChanges(boolean changesConsumed) {
         final PortTable table = getTable();
         if (table == null) {
            return;
         }
         final DefinitionPair data = table.getInterfaceRef();
         // isModified reports the editor's dirty flag, so header edits also count here.
         if (table.isModified() && !data.getAbstractionDefinition().isReadOnly()) {
            if (!changesConsumed) {
               PackagerActions.saveAbstractionDefinition(data.getAbstractionDefinition());
            } else {
               data.getAbstractionDefinition().setModifiedFlag(false);
            }
         }
      }

      /**
       * False when the panel has no table.
       */
      boolean isModified() {
         return getTable() != null && getTable().isModified();
      }
   }

   /**
    * Port table for one abstraction definition; it is abstract so each instance gets its pair from
    * getInterfaceRef, which populate supplies through an anonymous subclass.
    */
   private abstract class PortTable extends PackagerObjectTable {
      ResourceJideButton removeButton;
      ResourceJideButton addButton;
      /** The port rows' model, installed by createTableModel. */
      private PortModel model;

      /**
       * A single new AbstractionDefinitionPort, the shared column entries and the table resource
       * go to PackagerObjectTable.
       */
      private PortTable() {
         super(BusDefinitionEditor.this.session, null, Arrays.asList(new AbstractionDefinitionPort()), headerTypes, PaResource.BusDefinitionView_BUS_DEFINITION_TABLE);
      }

      protected abstract DefinitionPair getInterfaceRef();

      /**
       * Root handles are hidden on the tree table.
       */
      @Override
      protected void configureTable() {
         super.configureTable();
         table3.setShowsRootHandles(false);
      }

      /**
       * Picks the icon from the port's master direction: in, out and inout get their port icons
       * and any other direction the interface icon. A direction that does not parse, or a value
       * that is not a port, falls back to the owner's icon.
       */
      @Override
      public Icon getIcon3(SelectableObject value) {
         ImageIcon icon = null;
         if (value instanceof AbstractionDefinitionPort) {
            final Direction dir = Direction.fromNameIgnoreCase(((AbstractionDefinitionPort) value).getMasterDirection());
            if (dir != null) {
               switch (dir) {
                  case IN:
                     icon = (Icons.PORT_INPUT.getImageIcon());
                     break;
                  case OUT:
                     icon = (Icons.PORT_OUTPUT.getImageIcon());
                     break;
                  case INOUT:
                     icon = (Icons.PORT_INOUT.getImageIcon());
                     break;
                  default:
                     icon = (Icons.PORT_INTERFACE.getImageIcon());
                     break;
               }
            }
         }
         if (icon != null) {
            return icon;
         } else {
            return getOwner().getIcon(value, true);
         }
      }

      /**
       * The title carries the bus definition's VLNV key, giving each interface's table its own
       * name.
       */
      @Override
      protected String getTitle() {
         return String.format("AbstractionDefinitionTable_%s", getInterfaceRef().getBusDefinition().getVLNV().getKey());
      }

      /**
       * The model field is set only here; populate and toggleSlaveColumns read it, so this must
       * run before them.
       */
      @Override
      public void createTableModel() {
         model = new PortModel(new ArrayList(), columns);
         setModel4(model);
      }

      /**
       * Adds one row per port of the abstraction definition. onCleanup runs first; populate is
       * also called again after ports are copied in.
       */
      @Override
      public void populate() {
         onCleanup();
         for (final AbstractionDefinitionPort port : getInterfaceRef().getAbstractionDefinition().getPorts()) {
            // Each row writes cell edits back to its port.
            final PropertyRowNode rowNode = new PropertyRowNode(model, port) {
               @Override
               public void setValueAt(Object aValue, int column) {
                  // An edit is dropped when the model is not a PortModel or the column has no
                  // descriptor.
                  if (getColumnProvider() == null) {
                     return;
                  }
                  ColumnDescriptor columnDescriptor = getColumnProvider().getColumnDescriptor(column);
                  if (columnDescriptor == null) {
                     return;
                  }
                  // The new value, the cell's current value and the descriptor are passed so the
                  // change is applied through PropertyValues on the port.
                  PropertyValues.applyValueChecked(aValue, getValueAt(column), (CoreObject) getValue2(), columnDescriptor);
               }

               ColumnProvider getColumnProvider() {
                  if (model instanceof PortModel) {
                     return (PortModel) model;
                  } else {
                     return null;
                  }
               }
            };
            // In read-only mode every row is hidden, so the table shows no ports.
            if (readOnly) {
               rowNode.setHidden(true);
            }
            addRowAfter((TreeRow) null, rowNode);
         }
      }

      /**
       * Enables Remove while at least one abstraction port is selected. For read-only definitions
       * the button keeps the disabled state set when the toolbar was built.
       */
      @Override
      public void handleGuiEvent(GuiEvent event) {
         if (removeButton != null) {
            if( !readOnly ) {
               if (selectionState.getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT).size() > 0) {
                  removeButton.setEnabled(true);
               } else {
                  removeButton.setEnabled(false);
               }
            }
         }
         super.handleGuiEvent(event);
      }

      /**
       * Returns the editor-wide dirty flag rather than state of the table.
       */
      public boolean isModified() {
         return dirty;
      }

      /**
       * Shows or hides every column whose header text contains "Slave", matched with case. Showing
       * adds them to the visible columns; hiding adds them to the columns already hidden, so other
       * columns keep their state.
       */
      void toggleSlaveColumns( boolean show )
      {
         final ColumnIndexSet columnIndexSet = new ColumnIndexSet( 5 );
         // Columns are looked up by model index; a header "Slave Width" matches, while "Master
         // Width" and "slave width" do not.
         for(int column = 0; column < model.getColumnCount(); column++ ) {
            TableColumn tableColumn = JTableUtils.getTableColumnByIndex( table3, column );
            Object headerValue = tableColumn.getHeaderValue();
            if( headerValue.toString().contains( "Slave" ) ) {
               columnIndexSet.add( column );
            }
         }

         // The full visible set is passed to showColumns so columns that are already visible stay
         // visible.
         if( show ) {
            final Set<Integer> visibleColumns = TableColumnChooser.getVisibleColumns( table3 );
            for( final Integer integer : visibleColumns ) {
               columnIndexSet.add( integer );
            }
            TableColumnChooser.showColumns( table3, columnIndexSet.toArray() );
         } else {
            // Columns already hidden are merged in so this call does not reveal them.
            final int[] allHiddenColumns = TableColumnChooser.getAllHiddenColumns( table3 );
            for(int column : allHiddenColumns ) {
               columnIndexSet.add( column );
            }
            TableColumnChooser.hideColumns( table3, columnIndexSet.toArray() );
         }
      }

      /**
       * The add button exists only after createPortToolbar has run.
       */
      ResourceJideButton getAddPortButton(){
         return addButton;
      }

      /**
       * A new PortActions is built from the current selection each time the menu opens, so enabled
       * states match that selection.
       */
      @Override
      protected void populateMenu(JPopupMenu menu) {
         final PortActions actions = new PortActions(session, selectionState.getSelectedObjects());
         addMenuItem(menu, actions.getAddAction());
         addMenuItem(menu, actions.getRemoveAction());
         addMenuItem(menu, actions.getEditAction());
         menu.addSeparator();
         addMenuItem(menu, actions.getCopyAction());
      }

      /**
       * Builds the port toolbar: a search field, then Add, Remove and Copy as icon-only buttons
       * whose tooltips come from the menu items. Each call replaces the editor's viewToolbar and
       * this table's button fields.
       */
      public ToolBarPanel createPortToolbar() {
         final PortActions actions = new PortActions(session, selectionState.getSelectedObjects());
         // The actions are bound to the selection at the moment the toolbar is built.
         BusDefinitionEditor.this.viewToolbar = new ToolBarPanel(ViewType2.TIMING_RESULTS, session, 1);
         createSearchAction(this, BusDefinitionEditor.this.viewToolbar, this, "identification ports table");
         addButton = BusDefinitionEditor.this.viewToolbar.addLargeAction(actions.getAddAction().getAction(), PaResource.BusDefinitionView_ADD_INTERFACE_PORT);
         addButton.setToolTipText(actions.getAddAction().getText());
         addButton.setText("");
         addButton.setIcon(Icons.ADD.getIcon());
         removeButton = BusDefinitionEditor.this.viewToolbar.addLargeAction(actions.getRemoveAction().getAction(), PaResource.BusDefinitionView_REMOVE_INTERFACE_PORT);
         removeButton.setToolTipText(actions.getRemoveAction().getText());
         removeButton.setText("");
         removeButton.setIcon(Icons.REMOVE_ROW.getIcon());
         // Remove starts disabled; handleGuiEvent enables it once ports are selected.
         removeButton.setEnabled(false);
         final ResourceJideButton copyButton = BusDefinitionEditor.this.viewToolbar.addLargeAction(actions.getCopyAction().getAction(), PaResource.BusDefinitionView_COPY_INTERFACE_PORTS);
         copyButton.setToolTipText(actions.getCopyAction().getText());
         copyButton.setText("");
         copyButton.setIcon(Icons.COPY.getIcon());
         // The button style is set after all buttons are added.
         BusDefinitionEditor.this.viewToolbar.setButtonStyle(0);
         return BusDefinitionEditor.this.viewToolbar;
      }

      /**
       * Builds the add, remove, edit and copy actions for the current selection; they back both
       * the context menu and the toolbar.
       */
      private class PortActions extends HighlightMenuBuilder {
         private ResourceMenuItem addAction;
         private ResourceMenuItem copyAction;
         private ResourceMenuItem removeAction;
         private ResourceMenuItem editAction;

         private PortActions(ProjectDesignWindow session, Collection<SelectableObject> selection) {
            super(session, selection);
         }

         /**
          * Items are created before updateActionStates runs, since it sets their enabled state.
          */
         @Override
         protected void onInit() {
            addAction = new ResourceMenuItem(new AddPortAction(session), PaResource.BusDefinitionView_ADD_PORT);
            addAction.setIcon(Icons.ADD.getIcon());

            removeAction = new ResourceMenuItem(new RemovePortAction(session), PaResource.BusDefinitionView_REMOVE_PORT);
            removeAction.setIcon(Icons.REMOVE_ROW.getIcon());

            editAction = new ResourceMenuItem(new EditPortAction(session), PaResource.BusDefinitionView_EDIT_PORT);
            editAction.setIcon(Icons.EDIT.getIcon());

            copyAction = new ResourceMenuItem( new CopyPortsAction(session), PaResource.BusDefinitionView_COPY_PORTS);
            copyAction.setIcon(Icons.COPY.getIcon());
            updateActionStates();
         }

         /**
          * Read-only disables all four items. Otherwise only Remove is set, enabled when any
          * abstraction port is selected; the other items keep their state.
          */
         private void updateActionStates() {
            if( readOnly ) {
               addAction.setEnabled( false );
               removeAction.setEnabled( false );
               editAction.setEnabled( false );
               copyAction.setEnabled( false );
            } else {
               // dataModel here is the selection this builder was created with.
               boolean portsSelected = dataModel.getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT).size() > 0 ;
               removeAction.setEnabled( portsSelected );
            }
         }

         public ResourceMenuItem getAddAction() {
            return addAction;
         }

         public ResourceMenuItem getRemoveAction() {
            return removeAction;
         }

         public ResourceMenuItem getCopyAction() {
            return copyAction;
         }

         public ResourceMenuItem getEditAction() {
            return editAction;
         }

         /**
          * Opens the dialog in add mode, with no ports.
          */
         private class AddPortAction extends DocumentAction {
            private AddPortAction(ProjectDesignWindow session) {
               super("Add Port...", session, PaResource.BusDefinitionView_ADD_PORT);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
               final PortEditDialog dialog = new PortEditDialog();
               dialog.showCentered();
            }

            /**
             * Add is offered whenever the definition is not read-only, regardless of selection.
             */
            @Override
            public boolean isEnabled() {
               return !readOnly;
            }
         }

         /**
          * Removes every selected abstraction port.
          */
         private class RemovePortAction extends DocumentAction {
            private RemovePortAction(ProjectDesignWindow session) {
               super("Remove Port", session, PaResource.BusDefinitionView_REMOVE_PORT);
            }

            /**
             * Each port is taken out of the selection model before it is removed from the
             * abstraction definition by name.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
               final ArrayList<SelectableObject> portsToRemove = getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
               for (final SelectableObject item : portsToRemove) {
                  AbstractionDefinitionPort port = (AbstractionDefinitionPort) item;
                  PortActions.this.dataModel.removeObject(item, PortTable.this);
                  PackagerActions.removeBusAbstractionPort(PortTable.this.getInterfaceRef().getAbstractionDefinition(), port.getName());
               }
            }

            /**
             * Enabled when at least one abstraction port is selected.
             */
            @Override
            public boolean isEnabled() {
               final ArrayList<SelectableObject> portsToRemove = getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
               return portsToRemove.size() > 0 ? true : false;
            }
         }

         /**
          * Copies all ports from an interface definition the user picks in a chooser dialog.
          */
         private class CopyPortsAction extends DocumentAction {
            private CopyPortsAction(ProjectDesignWindow session) {
               super("Copy Ports From...", session, PaResource.BusDefinitionView_COPY_PORTS);
            }

            /**
             * The chooser is owned by the view this builder belongs to.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
               final InterfaceDefinitionChooserDialog dialog = new InterfaceDefinitionChooserDialog(PortActions.this.view) {
                  @Override
                  protected String getTitleText() {
                     return "Select an existing interface definition from which to copy all ports.";
                  }

                  // Copies only when a row is selected and its value is an AbstractionDefinition,
                  // then repopulates the table; super.submit runs in every case.
                  @Override
                  public void submit() {
                     final int selectedRow = interfaceTable.getTable3().getSelectedRow();
                     if (selectedRow > -1) {
                        final TreeRow row = interfaceTable.getTable3().getRowAt(selectedRow);
                        final InterfaceTreeRow treeRow = (InterfaceTreeRow) row;
                        SelectableObject obj = treeRow.getValue2();
                        if( obj instanceof AbstractionDefinition ) {
                           final AbstractionDefinition abstractionDefinition = (AbstractionDefinition)obj;

                           // Ports go into the abstraction definition of the editor's
                           // interfaceRef, not the table's captured pair.
                           PackagerActions.copyDefinitionPorts( BusDefinitionEditor.this.interfaceRef.getAbstractionDefinition(), abstractionDefinition);
                           PortTable.this.populate();
                        }
                     }
                     super.submit();
                  }
               };
               // The width is scaled from 500 before the dialog is shown.
               dialog.setPreferredWidth(ComponentUtils.scaleFloat( 500.0F ));
               dialog.setTitle("Copy Interface Ports");
               dialog.showCentered();
            }

            /**
             * Wraps each record in a CopiedPort, keeping the input order; the list is presized to
             * the input size.
             */
            private ArrayList<CopiedPort> toCopiedPorts( ArrayList<InterfaceRecord> filteredObjects ) {
               final ArrayList copiedPorts = new ArrayList( filteredObjects.size() );
               for( final InterfaceRecord record : filteredObjects ) {
                  copiedPorts.add( new CopiedPort( record ) );
               }
               return copiedPorts;
            }

            /**
             * A copy of an interface record whose text shows the abstraction definition's display
             * name and the VLNV key; display name "Bus A" with key K reads "Bus A (K)".
             */
            private class CopiedPort extends InterfaceRecord {
               private CopiedPort( InterfaceRecord record ) {
                  // The record is copied through InterfaceRecord.copyOf before it is wrapped.
                  super( InterfaceRecord.copyOf( record ), false );
               }

               @Override
               public String toString() {
                  return String.format( "%s (%s)", getAbstractionDefinition().getDisplayName(), getVLNV().getKey() );
               }
            }

            /**
             * Copying is offered whenever the definition is not read-only.
             */
            @Override
            public boolean isEnabled() {
               return !readOnly;
            }
         }

         /**
          * Opens the port dialog on the selected ports; with more than one port selected when it
          * is built, its label reads "Edit Ports...".
          */
         private class EditPortAction extends DocumentAction {
            public EditPortAction( ProjectDesignWindow session ) {
               super( "Edit Port...", session, PaResource.BusDefinitionView_EDIT_PORT);
               ArrayList<SelectableObject> selection =
                     getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
               if( selection.size() > 1 ){
                  setText( "Edit Ports..." );
               }
            }

            /**
             * The selection is read again when the action fires and handed to the dialog.
             */
            @Override
            public void actionPerformed( ActionEvent e ) {
               ArrayList<SelectableObject> selection =
                     getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
               final PortEditDialog dialog = new PortEditDialog( selection );
               dialog.showCentered();
            }

            /**
             * Enabled when at least one abstraction port is selected.
             */
            @Override
            public boolean isEnabled() {
               final ArrayList<SelectableObject> portsToRemove = getObjectsOfType(ObjectType.IP_ABSTRACTION_DEFINITION_PORT);
               return portsToRemove.size() > 0 ? true : false;
            }
         }
      }

      /**
       * Dialog that adds one port or edits one or more. A single edit or an add uses the two-state
       * master type boxes; an edit of several ports uses the tri-state slave type boxes, whose
       * values are written to the master type flags.
       */
      private class PortEditDialog extends StandardDialog2 {

         private TextPanel     masterTypePanel;
         private TextPanel     slaveTypePanel;
         private ResourceTextField displayNameField;
         private ResourceTextField descriptionField;
         private ResourceTextField    masterWidthField;
         private ResourceTextField    slaveWidthField;
         private ResourceTextField    defaultValueField;
         private CheckBox             masterAddressBox;
         private CheckBox             masterClockBox;
         private CheckBox             masterDataBox;
         private CheckBox             masterResetBox;
         private ResourceCheckBox             slaveAddressBox;
         private ResourceCheckBox             slaveClockBox;
         private ResourceCheckBox             slaveDataBox;
         private ResourceCheckBox             slaveResetBox;
         private ResourceComboBox     masterPresence;
         private ResourceComboBox     masterDirection;
         private ResourceComboBox     slavePresence;
         private ResourceComboBox     slaveDirection;
         /**
          * The port created by an add; stays null in edit mode.
          */
         AbstractionDefinitionPort newPort;

         /**
          * Null in add mode, the selected ports in edit mode. An empty list gives the "Add Port"
          * title and takes the add path in submit.
          */
         ArrayList<SelectableObject> ports;

         /**
          * Add mode: ports stays null.
          */
         public PortEditDialog() {
            super(BusDefinitionEditor.this, "Add Port");
            init();
         }

         /**
          * The title reads "Edit Port Properties" only for a non-empty list.
          */
         public PortEditDialog(ArrayList<SelectableObject> ports) {
            super(BusDefinitionEditor.this, ports != null && ports.size() > 0 ? "Edit Port Properties" : "Add Port");
            this.ports = ports;
            init();
         }

         /**
          * updateVisibility and populateFields use the fields assigned in createBodyComponent, so
          * they run after super.init.
          */
         @Override
         protected void init() {
            super.init();
            updateVisibility();
            populateFields();
         }

         /**
          * Add mode keeps the defaults from createBodyComponent. One port has its values copied
          * in; several ports show the shared value where all agree and "<multiple>" where they
          * differ.
          */
         private void populateFields() {
            if (ports == null) {
               return;
            }
            // The single-port path fills the master type boxes and leaves the slave type boxes
            // alone, matching updateVisibility.
            if (ports.size() == 1) {
               AbstractionDefinitionPort port = (AbstractionDefinitionPort) ports.get(0);

               defaultValueField.setText(port.getDefaultValue());
               masterPresence.setSelectedItem(port.getMasterPresence());
               masterDirection.setSelectedItem(port.getMasterDirection());
               // A width of -1 is shown as an empty field; width 8 is shown as "8".
               masterWidthField.setText((port.getMasterWidth() == -1 ? "" : port.getMasterWidth()).toString());

               slavePresence.setSelectedItem(port.getSlavePresence());
               slaveDirection.setSelectedItem(port.getSlaveDirection());
               slaveWidthField.setText((port.getSlaveWidth() == -1 ? "" : port.getSlaveWidth()).toString());
               masterAddressBox.setSelected(port.isMasterAddress());
               masterDataBox.setSelected(port.isMasterData());
               masterClockBox.setSelected(port.isMasterClock());
               masterResetBox.setSelected(port.isMasterReset());
            } else if (ports.size() > 1) {

               // One set per property collects the distinct values across the selection; a set of
               // size one means every port agrees.
               HashSet<String> defaultValueSet = new HashSet<String>();
               HashSet<String> masterPresenceSet = new HashSet<String>();
               HashSet<String> masterDirectionSet = new HashSet<String>();
               HashSet<Integer> masterWidthSet = new HashSet<Integer>();

               HashSet<String> slavePresenceSet = new HashSet<String>();
               HashSet<String> slaveDirectionSet = new HashSet<String>();
               HashSet<Integer> slaveWidthSet = new HashSet<Integer>();

               HashSet<Boolean> masterAddressSet = new HashSet<Boolean>();
               HashSet<Boolean> masterDataSet = new HashSet<Boolean>();
               HashSet<Boolean> masterClockSet = new HashSet<Boolean>();
               HashSet<Boolean> masterResetSet = new HashSet<Boolean>();

               // For widths 8, 8 and 16 the width set is {8, 16}, size two, so the field shows
               // "<multiple>".
               for (int portCount = 0; portCount < ports.size(); portCount++) {
                  AbstractionDefinitionPort port = (AbstractionDefinitionPort) ports.get(portCount);

                  defaultValueSet.add(port.getDefaultValue());
                  masterPresenceSet.add(port.getMasterPresence());
                  masterDirectionSet.add(port.getMasterDirection());
                  masterWidthSet.add(port.getMasterWidth());

                  slavePresenceSet.add(port.getSlavePresence());
                  slaveDirectionSet.add(port.getSlaveDirection());
                  slaveWidthSet.add(port.getSlaveWidth());

                  masterAddressSet.add(port.isMasterAddress());
                  masterDataSet.add(port.isMasterData());
                  masterClockSet.add(port.isMasterClock());
                  masterResetSet.add(port.isMasterReset());

               }
               // Values that differ between the selected ports are shown as "<multiple>"
               final String multipleStr = new String("<multiple>");
               // Text fields show the shared value or the "<multiple>" text.
               if (defaultValueSet.size() == 1) {
                  defaultValueField.setText(defaultValueSet.iterator().next());
               } else {
                  defaultValueField.setText(multipleStr);
               }
               if (masterDirectionSet.size() == 1) {
                  masterDirection.setSelectedItem(masterDirectionSet.iterator().next());
               } else {
                  // Combo boxes get "<multiple>" as an extra item so it can be selected;
                  // applyPortChanges skips that value.
                  masterDirection.addItem(multipleStr);
                  masterDirection.setSelectedItem(multipleStr);
               }
               if (masterPresenceSet.size() == 1) {
                  masterPresence.setSelectedItem(masterPresenceSet.iterator().next().toString());
               } else {
                  masterPresence.addItem(multipleStr);
                  masterPresence.setSelectedItem(multipleStr);
               }
               // A shared width of -1 shows as empty, as in the single-port path.
               if (masterWidthSet.size() == 1) {
                  int width = masterWidthSet.iterator().next().intValue();
                  if (width == -1) {
                     masterWidthField.setText("");
                  } else {
                     masterWidthField.setIntValue(width);
                  }
               } else {
                  masterWidthField.setText(multipleStr);
               }
               if (slaveDirectionSet.size() == 1) {
                  slaveDirection.setSelectedItem(slaveDirectionSet.iterator().next().toString());
               } else {
                  slaveDirection.addItem(multipleStr);
                  slaveDirection.setSelectedItem(multipleStr);
               }
               if (slavePresenceSet.size() == 1) {
                  slavePresence.setSelectedItem(slavePresenceSet.iterator().next().toString());
               } else {
                  slavePresence.addItem(multipleStr);
                  slavePresence.setSelectedItem(multipleStr);
               }
               if (slaveWidthSet.size() == 1) {
                  int width = slaveWidthSet.iterator().next().intValue();
                  if (width == -1) {
                     slaveWidthField.setText("");
                  } else {
                     slaveWidthField.setIntValue(width);
                  }
               } else {
                  slaveWidthField.setText(multipleStr);
               }

               // The tri-state boxes use 1 for set, 0 for clear and 2 for ports that differ; they
               // carry the master type flags.
               if (masterAddressSet.size() == 1) {
                  if (masterAddressSet.iterator().next().booleanValue()) {
                     slaveAddressBox.setState(1);
                  } else {
                     slaveAddressBox.setState(0);
                  }
               } else {
                  slaveAddressBox.setState(2);
               }
               if (masterDataSet.size() == 1) {
                  if (masterDataSet.iterator().next().booleanValue()) {
                     slaveDataBox.setState(1);
                  } else {
                     slaveDataBox.setState(0);
                  }
               } else {
                  slaveDataBox.setState(2);
               }
               if (masterClockSet.size() == 1) {
                  if (masterClockSet.iterator().next().booleanValue()) {
                     slaveClockBox.setState(1);
                  } else {
                     slaveClockBox.setState(0);
                  }
               } else {
                  slaveClockBox.setState(2);
               }
               if (masterResetSet.size() == 1) {
                  if (masterResetSet.iterator().next().booleanValue()) {
                     slaveResetBox.setState(1);
                  } else {
                     slaveResetBox.setState(0);
                  }
               } else {
                  slaveResetBox.setState(2);
               }
            }
         }

         /**
          * The display name and description fields appear only in add mode. The master type panel
          * is shown for add or a single-port edit, the slave type panel only when several ports
          * are edited.
          */
         private void updateVisibility() {
            // True when ports is non-null and non-empty, which is edit mode.
            boolean condition = false;
            if (ports != null) {
               condition = ports.size() > 0 ? true : false;
            }
            displayNameField.setVisible(condition == false);
            descriptionField.setVisible(condition == false);
            // A single port uses the master type panel even in edit mode.
            if (condition == false || ports.size() <= 1) {
               slaveTypePanel.setVisible(false);
               masterTypePanel.setVisible(true);
            } else {
               slaveTypePanel.setVisible(true);
               masterTypePanel.setVisible(false);
            }
         }

         /**
          * The heading follows the mode: create, edit one port or edit several.
          */
         @Override
         protected String getTitleText() {
            String res = "Create a new port with the following properties";
            if (ports != null) {
               if (ports.size() > 1) {
                  res = "Edit the properties of the selected ports.";
               } else {
                  res = "Edit the properties of the selected port.";
               }
            }
            return res;
         }

         /**
          * Builds the form: name, description and default value; master and slave width, presence
          * and direction side by side; and the two type panels, of which updateVisibility shows
          * one.
          */
         @Override
         protected Component createBodyComponent() {

            // Rows in the outer form count with portFormRow; each inner FormPanel has its own
            // grid.
            FormPanel portFormPanel = new FormPanel();

            FormPanel leftPanel = new FormPanel(false);
            FormPanel leftSubLeftPanel = new FormPanel(false);
            FormPanel leftSubRightPanel = new FormPanel(false);
            // Set up left panel...
            int portFormRow = 0;
            int leftLeftRow = 0;
            displayNameField = leftPanel.addTextFieldWithLabel(0, leftLeftRow++, "Display Name:", "", PaResource.BusDefinitionView_DISPLAY_NAME, true, true);
            descriptionField = leftPanel.addTextFieldWithLabel(0, leftLeftRow++, "Description:", "", PaResource.BusDefinitionView_DESCRIPTION, true, true);
            defaultValueField = leftPanel.addTextFieldWithLabel(0, leftLeftRow, "Default Value:", "", PaResource.BusDefinitionView_DEFAULT_VALUE, true, true);
            // Port type panel...
            List<String> presenceArray = new ArrayList();
            // Presence choices are every literal except UNKNOWN, described and lower-cased.
            for (Presence literal : Presence.values()) {
               if (literal != Presence.UNKNOWN) {
                  String translated = Presence.describe(literal);
                  presenceArray.add(translated.toLowerCase());
               }
            }
            List<String> directionArray = new ArrayList();
            // Direction choices are every literal except PHANTOM, lower-cased.
            for (final Direction literal : Direction.values()) {
               if (literal != Direction.PHANTOM) {
                  final String translated = literal.toString();
                  directionArray.add(translated.toLowerCase());
               }
            }
            // Set up left subleft panel...
            TextPanel typeMasterSub = new TextPanel("Master");
            // Width fields accept free text; validateInput parses them on submit.
            masterWidthField = leftSubLeftPanel.addTextFieldWithLabel(0, 0, "Width:", "", PaResource.BusDefinitionView_MASTER_WIDTH, true, true);
            masterPresence = leftSubLeftPanel.addComboBoxWithLabel(0, 1, "Presence:", PaResource.BusDefinitionView_MASTER_PRESENCE, presenceArray.iterator(), false, true);
            masterDirection = leftSubLeftPanel.addComboBoxWithLabel(0, 2, "Direction:", PaResource.BusDefinitionView_MASTER_DIRECTION, directionArray.iterator(), false, true);
            typeMasterSub.add(leftSubLeftPanel);
            // Set up right subleft panel...
            TextPanel typeSlaveSub = new TextPanel("Slave");
            slaveWidthField = leftSubRightPanel.addTextFieldWithLabel(0, 0, "Width:", "", PaResource.BusDefinitionView_SLAVE_WIDTH, true, true);
            slavePresence = leftSubRightPanel.addComboBoxWithLabel(0, 1, "Presence:", PaResource.BusDefinitionView_SLAVE_PRESENCE, presenceArray.iterator(), false, true);
            slaveDirection = leftSubRightPanel.addComboBoxWithLabel(0, 2, "Direction:", PaResource.BusDefinitionView_SLAVE_DIRECTION, directionArray.iterator(), false, true);
            typeSlaveSub.add(leftSubRightPanel);
            // The defaults, required presence and master in with slave out, already meet the rule
            // that master and slave directions differ.
            masterPresence.setSelectedItem(Presence.REQUIRED.toString().toLowerCase());
            slavePresence.setSelectedItem(Presence.REQUIRED.toString().toLowerCase());
            masterDirection.setSelectedItem(Direction.IN.toString().toLowerCase());
            slaveDirection.setSelectedItem(Direction.OUT.toString().toLowerCase());
            int portTypeRow = 0;
            // Two-state type boxes for adding or editing a single port.
            masterTypePanel = new TextPanel("Type");
            masterTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            FormPanel masterTypePanelSub = new FormPanel();
            masterAddressBox = masterTypePanelSub.addCheckBox(0, portTypeRow, "Address", false, PaResource.BusDefinitionView_ADDRESS, true, false);
            masterDataBox = masterTypePanelSub.addCheckBox(1, portTypeRow, "Data", false, PaResource.BusDefinitionView_DATA, true, false);
            masterClockBox = masterTypePanelSub.addCheckBox(2, portTypeRow, "Clock", false, PaResource.BusDefinitionView_CLOCK, true, false);
            masterResetBox = masterTypePanelSub.addCheckBox(3, portTypeRow, "Reset", false, PaResource.BusDefinitionView_RESET, true, true);
            masterTypePanel.add(masterTypePanelSub);
            // Tri-state type boxes for editing several ports; all four start in state 0.
            slaveTypePanel = new TextPanel("Type");
            slaveTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            FormPanel slaveTypePanelSub = new FormPanel();
            // The last argument differs only on Reset, which closes each row, as with the master
            // boxes above.
            slaveAddressBox = slaveTypePanelSub.addSizedField(0, portTypeRow, "Address", 0, PaResource.BusDefinitionView_ADDRESS, false);
            slaveDataBox = slaveTypePanelSub.addSizedField(1, portTypeRow, "Data", 0, PaResource.BusDefinitionView_DATA, false);
            slaveClockBox = slaveTypePanelSub.addSizedField(2, portTypeRow, "Clock", 0, PaResource.BusDefinitionView_CLOCK, false);
            slaveResetBox = slaveTypePanelSub.addSizedField(3, portTypeRow, "Reset", 0, PaResource.BusDefinitionView_RESET, true);
            slaveTypePanel.add(slaveTypePanelSub);
            // Master and slave sub-panels share one row, side by side.
            portFormPanel.addComponentRow(0, portFormRow++, leftPanel, true);
            portFormPanel.addComponentRow(0, portFormRow, typeMasterSub, false);
            portFormPanel.addComponentRow(1, portFormRow++, typeSlaveSub, true);
            portFormPanel.addComponentRow(0, portFormRow++, masterTypePanel, true);
            portFormPanel.addComponentRow(0, portFormRow, slaveTypePanel, true);
            // Clock and reset exclude every other port type
            masterClockBox.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  // Checking Clock clears Address, Data and Reset, so Address+Data followed by
                  // Clock leaves only Clock; Reset works the same way.
                  if (masterClockBox.isSelected()) {
                     masterAddressBox.setSelected(false);
                     masterResetBox.setSelected(false);
                     masterDataBox.setSelected(false);
                  }
               }
            });
            slaveClockBox.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  if (slaveClockBox.isSelected()) {
                     slaveAddressBox.setSelected(false);
                     slaveResetBox.setSelected(false);
                     slaveDataBox.setSelected(false);
                  }
               }
            });
            masterResetBox.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  if (masterResetBox.isSelected()) {
                     masterAddressBox.setSelected(false);
                     masterClockBox.setSelected(false);
                     masterDataBox.setSelected(false);
                  }
               }
            });
            slaveResetBox.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  if (slaveResetBox.isSelected()) {
                     slaveAddressBox.setSelected(false);
                     slaveClockBox.setSelected(false);
                     slaveDataBox.setSelected(false);
                  }
               }
            });
            // Address and data exclude clock and reset
            ActionListener masterListener = new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  // Address and Data may be set together, but checking either clears Clock and
                  // Reset.
                  if (masterAddressBox.isSelected() || masterDataBox.isSelected()) {
                     masterResetBox.setSelected(false);
                     masterClockBox.setSelected(false);
                  }
               }
            };
            ActionListener slaveListener = new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  if (slaveAddressBox.isSelected() || slaveDataBox.isSelected()) {
                     slaveResetBox.setSelected(false);
                     slaveClockBox.setSelected(false);
                  }
               }
            };
            // One listener per side serves both its Address and Data boxes.
            masterAddressBox.addActionListener(masterListener);
            masterDataBox.addActionListener(masterListener);
            slaveAddressBox.addActionListener(slaveListener);
            slaveDataBox.addActionListener(slaveListener);
            return portFormPanel;
         }

         /**
          * Collects every error message into one builder; an empty result means the input is
          * valid.
          */
         private StringBuilder validateInput()
         {
            // Messages end with a newline so they can be shown together in one dialog.
            final StringBuilder error = new StringBuilder("");
            // The name is checked only in add mode, after spaces become underscores, so "my port"
            // is checked as "my_port" by both name rules.
            if (ports == null) {
               String name = displayNameField.getText().replace(' ', '_');
               if (name == null || !DefaultIpVendor.isValidName(name) || !StringUtils2.isValidName(name)) {
                  error.append("Please provide a valid name for the port.\n");
               }
            }
            // An empty description is allowed; one that is present must pass the description
            // check.
            if (StringUtils2.isPresent(descriptionField.getText()) && !StringUtils2.isValidDescription(descriptionField.getText())) {
               error.append("Please provide a valid description for the port.\n");
            }
            String masterWidth = masterWidthField.getText();
            String slaveWidth = slaveWidthField.getText();
            String defaultValue = defaultValueField.getText();
            // valid tracks whether the last parse worked, so a failed parse is not reported twice
            // by the range check.
            boolean valid = true;
            int mWidth = 0;
            int sWidth = 0;
            // A "<multiple>" width is skipped only when several ports are edited; an empty width
            // is allowed and becomes -1 on apply; anything else must be an integer above zero.
            if (ports == null || ports.size() <= 1 || !masterWidth.equals("<multiple>")) {
               if (!masterWidth.equals("")) {
                  try {
                     mWidth = Integer.parseInt(masterWidth);
                  } catch (NumberFormatException e) {
                     valid = false;
                     error.append("Please provide a positive integer value for master width.\n");
                  }
                  if (valid && Integer.parseInt(masterWidth) <= 0) {
                     error.append("Please provide a positive integer value for master width.\n");
                  }
               }
            }
            // The slave width follows the same rules, with valid reset so a master parse failure
            // does not affect it.
            if (ports == null || ports.size() <= 1 || !slaveWidth.equals("<multiple>")) {
               valid = true;
               if (!slaveWidth.equals("")) {
                  try {
                     sWidth = Integer.parseInt(slaveWidth);
                  } catch (NumberFormatException e) {
                     valid = false;
                     error.append("Please provide a positive integer value for slave width.\n");
                  }
                  if (valid && Integer.parseInt(slaveWidth) <= 0) {
                     error.append("Please provide a positive integer value for slave width.\n");
                  }
               }
            }
            // Ensure master & slave are consistent...
            if (ports == null || ports.size() <= 1 || (!masterWidth.equals("<multiple>") && !slaveWidth.equals("<multiple>"))) {
               // Widths are compared only when no other error was found, and only when neither
               // shows "<multiple>".
               if (error.toString().equals("")) // only advise an inconsistent
               // master slave widths when no other
               // errors
               {
                  // An empty width leaves its variable at 0, so an empty master with slave 8 fails
                  // while both empty pass.
                  if (mWidth != sWidth)
                     {
                     error.append("Please provide same port widths for master and slave.\n");
                  }
               }
            }
            // The default value is required unless it shows "<multiple>" for several ports: an
            // empty field fails to parse, and zero or any larger integer is accepted.
            if (ports == null || ports.size() <= 1 || !defaultValue.equals("<multiple>")) {
               valid = true;
               try {
                  Integer.parseInt(defaultValue);
               } catch (NumberFormatException e) {
                  valid = false;
                  error.append("Please provide a positive integer value for default value.\n");
               }
               if (valid && Integer.parseInt(defaultValue) < 0) {
                  error.append("Please provide a positive integer value for default value.\n");
               }
            }
            // Ensure no duplicates
            if ((masterDirection.getSelectedText().equals("in") || masterDirection.getSelectedText().equals("out")) && masterDirection.getSelectedText().equals(slaveDirection.getSelectedText())) {
               // Master and slave may not both be "in" or both "out"; both "inout" passes.
               error.append("Please provide different directions on Master and Slave.\n");
            }
            return error;
         }

         /**
          * Validates, then either applies the values to every selected port or creates a new port.
          * On errors the dialog shows them and stays open.
          */
         @Override
         public void submit() {
            // Validate user input...
            final String name = displayNameField.getText().replace(' ', '_');
            // The name is read before validation so the add path uses the same underscore form
            // that was checked.
            final StringBuilder errMsg = validateInput();
            if (!errMsg.toString().equals("")) {
               HOptionPane.showTranslated(this, errMsg.toString(), "Edit Port", JOptionPane.ERROR_MESSAGE);
               return;
            }

            // Edit mode closes through applyToAllPorts, which calls super.submit itself.
            if (ports != null && ports.size() > 0) {
               applyToAllPorts();
            } else {
               // The new port is created on the table's abstraction definition; its description
               // and the other fields are applied only when creation returns a port.
               newPort = PackagerActions.addBusAbstractionPort(PortTable.this.getInterfaceRef().getAbstractionDefinition(), name);
               if (newPort != null) {
                  newPort.setDescription(descriptionField.getText());
                  applyPortChanges(newPort);
               }
               // The dialog closes even when no port was created.
               super.submit();
            }
         }

         /**
          * Writes each field to the port only when it does not show "<multiple>" and differs from
          * the port's current value, so a multi-port edit leaves differing properties alone.
          */
         private void applyPortChanges(AbstractionDefinitionPort port) {
            String fget = defaultValueField.getText();
            // Presence values are lower-cased before comparison, to match the stored form.
            String portMulitple = "<multiple>";
            if (!fget.equals(portMulitple) && !port.getDefaultValue().equals(fget)) {
               PortPropertySetter.setDefaultValue(port, fget);
            }
            fget = masterPresence.getSelectedText().toLowerCase();
            if (!fget.equals(portMulitple) && !port.getMasterPresence().equals(fget)) {
               PortPropertySetter.setMasterPresence(port, fget);
            }
            fget = masterDirection.getSelectedText();
            if (!fget.equals(portMulitple) && !port.getMasterDirection().equals(fget)) {
               PortPropertySetter.setMasterDirection(port, fget);
            }
            // An empty width means -1; with the field empty and a current width of 8, the port's
            // master width becomes -1.
            fget = masterWidthField.getText().equals("") ? "-1" : masterWidthField.getText();
            if (!fget.equals(portMulitple) && port.getMasterWidth() != Integer.parseInt(fget)) {
               PortPropertySetter.setMasterWidth(port, Integer.parseInt(fget));
            }
            fget = slavePresence.getSelectedText().toLowerCase();
            if (!fget.equals(portMulitple) && !port.getSlavePresence().equals(fget)) {
               PortPropertySetter.setSlavePresence(port, fget);
            }
            fget = slaveDirection.getSelectedText();
            if (!fget.equals(portMulitple) && !port.getSlaveDirection().equals(fget)) {
               PortPropertySetter.setSlaveDirection(port, fget);
            }
            fget = slaveWidthField.getText().equals("") ? "-1" : slaveWidthField.getText();
            if (!fget.equals(portMulitple) && port.getSlaveWidth() != Integer.parseInt(fget)) {
               PortPropertySetter.setSlaveWidth(port, Integer.parseInt(fget));
            }

            // Apply port type info; state 2 means the selected ports differ
            if (ports != null && ports.size() > 1) {
               // With several ports, state 2 leaves the flag unchanged on every port; any other
               // state writes the box's value to the master flag.
               if (slaveAddressBox.getState() != 2) {
                  if (port.isMasterAddress() != slaveAddressBox.isSelected()) {
                     PortPropertySetter.setMasterAddress(port, slaveAddressBox.isSelected());
                  }
               }
               if (slaveDataBox.getState() != 2) {
                  if (port.isMasterData() != slaveDataBox.isSelected()) {
                     PortPropertySetter.setMasterData(port, slaveDataBox.isSelected());
                  }
               }
               if (slaveClockBox.getState() != 2) {
                  if (port.isMasterClock() != slaveClockBox.isSelected()) {
                     PortPropertySetter.setMasterClock(port, slaveClockBox.isSelected());
                  }
               }
               if (slaveResetBox.getState() != 2) {
                  if (port.isMasterReset() != slaveResetBox.isSelected()) {
                     PortPropertySetter.setMasterReset(port, slaveResetBox.isSelected());
                  }
               }
            } else {
               // For an add or a single edit the two-state master boxes are written directly.
               if (port.isMasterAddress() != masterAddressBox.isSelected()) {
                  PortPropertySetter.setMasterAddress(port, masterAddressBox.isSelected());
               }
               if (port.isMasterData() != masterDataBox.isSelected()) {
                  PortPropertySetter.setMasterData(port, masterDataBox.isSelected());

               }
               if (port.isMasterClock() != masterClockBox.isSelected()) {
                  PortPropertySetter.setMasterClock(port, masterClockBox.isSelected());
               }
               if (port.isMasterReset() != masterResetBox.isSelected()) {
                  PortPropertySetter.setMasterReset(port, masterResetBox.isSelected());
               }
            }
         }

         /**
          * Applies the same dialog values to every selected port in turn, then closes the dialog.
          */
         private void applyToAllPorts() {
            Iterator<SelectableObject> portIt = ports.iterator();
            while (portIt.hasNext()) {
               applyPortChanges((AbstractionDefinitionPort) portIt.next());
            }
            // Called once after all ports are updated, so the dialog closes even if no value
            // changed.
            super.submit();
         }
      }
   }

   /**
    * Table model for the port rows; it also supplies column descriptors to the rows and controls
    * header wrapping and column dragging.
    */
   private class PortModel extends PropertyTableModel2 implements ColumnDraggableSupport, HeaderLineWrapModel {
      /**
       * The first column stays fixed; every other column can be dragged.
       */
      public static final int FIRST_COLUMN = 0;

      public PortModel(List model, List<? extends ColumnDescriptor> args) {
         super(model, args);
      }

      /**
       * Both row limits return -1 for every column.
       */
      @Override
      public int getMaximumRows( int col )
      {
         return -1;
      }

      @Override
      public int getMinimumRows( int col )
      {
         return -1;
      }

      /**
       * Headers are laid out for two text lines.
       */
      @Override
      public int getPreferredRows( int col )
      {
         return 2;
      }

      @Override
      public boolean isColumnDraggable( int col )
      {
         return col != FIRST_COLUMN;
      }

      /**
       * Every column gets the same preferred width, that of a label showing six digits, measured
       * on each call.
       */
      @Override
      public int getPreferredWidth(int col) {
         return (new JLabel( "123456" ).getPreferredSize().width);
      }
   }

   /**
    * The task runs under a progress dialog owned by the session window.
    */
   private void writeXml() {
      final XmlWriteTask task = new XmlWriteTask();
      new ProgressDialog(session.getWindow(), task).start();
   }

   /**
    * Writes the edited definitions to their files and refreshes the catalog or repository that
    * holds them. It cannot be cancelled and shows no measured progress.
    */
   private class XmlWriteTask extends MessageDialogBase {
      @Override
      public boolean isCancelable() {
         return false;
      }

      @Override
      public void onProgress(int n) {
         // Returns early once the interface is gone and does nothing otherwise.
         if (getInterface() == null) {
            return;
         }
      }

      @Override
      public String getRunningMessage() {
         return "Writing XML...";
      }

      @Override
      public String getDisplayName() {
         return "Write XML";
      }

      @Override
      public boolean isIndeterminate() {
         return true;
      }

      /**
       * Writes only when the table reports changes, which means the editor is dirty, and no
       * packager dialog is visible; dirty is cleared at the end in every case that passes the null
       * check.
       */
      @Override
      public void runTask() {
         final DefinitionPair defPair = getInterface();
         if (defPair == null) {
            return;
         }
         // The bus definition is refreshed before any save.
         defPair.getBusDefinition().refresh();

         if (portPanel.isModified()) {
            if (!IpPackagerView.isAnyDialogVisible()) {
               // Each definition is saved only if it is not read-only, so a writable abstraction
               // definition is still saved next to a read-only bus definition.
               if (!defPair.getBusDefinition().isReadOnly()) {
                  PackagerActions.saveBusDefinition(defPair.getBusDefinition());
               }
               if (!defPair.getAbstractionDefinition().isReadOnly()) {
                  // The abstraction definition is linked to the bus definition's VLNV key before
                  // it is saved, so the saved file includes the link.
                  PackagerLinker.linkBusDefinition(defPair.getAbstractionDefinition(), defPair.getBusDefinition().getVLNV().getKey());
                  PackagerActions.saveAbstractionDefinition(defPair.getAbstractionDefinition());
               }
               // With no file location, neither the catalog nor a repository is refreshed.
               final String busDefLoc = defPair.getBusDefinition().getXmlFile();
               if (StringUtils2.isPresent(busDefLoc)) {
                  // A file inside the project's repository triggers a catalog update; otherwise
                  // the repository that holds the file is found and refreshed by name.
                  if (IpRepositoryPaths.isInRepository(session.getProject(), busDefLoc)) {
                     DesignActions.updateIpCatalog(session.getProject(), false);
                  } else {
                     String repoName = session.getProject().getIpRepository().findIp(busDefLoc).getRepoName();
                     DesignActions.refreshRepo(session.getProject(), repoName);
                  }
               }
            }
         }
         // Clearing dirty here, rather than in SaveAction, means the flag drops only once the
         // write task has run.
         dirty = false;
      }
   }

   /**
    * On any change to the document it listens to, shows the slave columns when the bus definition
    * has ports and hides them otherwise.
    */
   private class DescriptionListener implements DocumentListener
   {
      /**
       * The pair whose bus definition's port count decides the slave columns.
       */
      private DefinitionPair iface;

      public DescriptionListener( DefinitionPair iface ) {
         this.iface = iface;
      }

      /**
       * All three document callbacks lead to the same update.
       */
      @Override
      public void insertUpdate(DocumentEvent e)
      {
         updateSlaveColumns();
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
         updateSlaveColumns();
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
         updateSlaveColumns();
      }

      /**
       * Needs portPanel and its table to exist when the document changes.
       */
      private void updateSlaveColumns()
      {
         // A port count of zero or less hides the slave columns; any positive count shows them.
         if( iface.getBusDefinition().getPortCount() <= 0 ) {
            portPanel.getTable().toggleSlaveColumns( false );
         } else {
            portPanel.getTable().toggleSlaveColumns( true );
         }
      }

   }

   /**
    * Renderer that shows cell values on multiple lines.
    */
   protected static class PortCellRenderer extends NumberCellRenderer2 {
      @Override
      public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
         // The superclass still configures itself for the cell, but the component it returns is
         // not used.
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         // A new label is built from value.toString() for each cell, so the value must be
         // non-null.
         final MultilineBindingLabel multilineBindingLabel = new MultilineBindingLabel(value.toString());
         return multilineBindingLabel;
      }

   }
}
