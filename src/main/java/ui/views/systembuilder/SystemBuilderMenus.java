/*
 * Builds the context-menu items for the block design views: the canvas, the signal tree and the
 * address editor. Each create method makes one item and sets its enabled state from the selection
 * and the task state at the moment the menu is built. Most listeners check writability again when
 * clicked, then run BlockDesignCommands, often inside a MessageDialogBase task started by a
 * ProgressDialog. Items for plain commands go through createCommandItem, so the view's handler
 * decides their state. Some dialogs store their result in fields (createdHierarchy, selectedIps,
 * createdPortName), and callers read these through getters after the runnable they passed in has
 * run.
 */
package ui.views.systembuilder;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.ProductEnvironment;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoreIterator;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCore;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddressBlock;
import ui.data.addr.AddressPathData;
import ui.data.addr.AddressSpace;
import ui.data.addr.AddressTarget;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.Direction;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.addr.ReposBlock;
import ui.data.design.SrcFile;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionModuleIterator;
import ui.data.partition.PartitionUtils;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.compatible.IpTreePopup;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.HighlightMenuBuilder;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.c.ip.IPPackagerHandler;
import ui.views.fileset.OpenDesignAction;
import ui.views.ipstatus.ResourceEstimationView;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Builds on HighlightMenuBuilder and uses its createCommandItem, addHighlightMenu,
 * createUnhighlightSelectionItem, tclItem, deleteItem, propertiesItem, getSelection and the
 * inherited dataModel field.
 */
public class SystemBuilderMenus extends HighlightMenuBuilder {

   /**
    * Set by GroupCellsDialog.submit to the container found under the new cell name, or null if
    * that lookup finds nothing. The runnable given to createGroupCellsItem runs after this is set,
    * so it can read the value through getCreatedHierarchy.
    */
   private BlockContainerData createdHierarchy;
   /**
    * Null until the Add IP popup is first confirmed. Each confirm replaces it with a new list
    * before the runnable given to addIpDialog runs, so that runnable can read the chosen cores
    * through getSelectedIps.
    */
   private Collection<CoreDefinition> selectedIps;

   /**
    * The same object as projectView, held under its block-design type for calls such as
    * checkWritable, validateBlockAction and getDesignPanel2.
    */
   BlockDesignView designView;
   /**
    * The window the menus act in: the block design view given to the constructor.
    */
   private final ProjectDesignWindow projectView;
   /**
    * The application window of the view: dialogs open over it when no system builder view is set.
    */
   private final AppWindow frame;

   /**
    * Name from the last Create Port or Create Interface Port dialog that finished; a cancelled
    * dialog leaves it unchanged.
    */
   private String createdPortName;
   /**
    * Read once when the builder is made and used as the title of the validation messages in the
    * dialogs.
    */
   private String productName = ProductEnvironment.getInstance().getProductName();
   /**
    * The canvas the menu was opened on. Only the three-argument constructor sets it, so with the
    * other constructor it is null. Several methods test it for null and then use frame as the
    * dialog owner.
    */
   private SystemBuilderView blockDesignView;
   private String lastSelectedText;

   /**
    * Form without a canvas view: blockDesignView stays null, so callers should pick only items
    * that do not read it.
    */
   public SystemBuilderMenus(BlockDesignView designView, Collection<SelectableObject> selectedObjects) {
      super(designView, selectedObjects);
      this.designView = designView;
      this.projectView = designView;
      this.frame = designView.getHost2();
   }

   /**
    * Form used from a canvas: the extra view backs the items that fit the view, search, pin, or
    * read the open container.
    */
   public SystemBuilderMenus(BlockDesignView designView, SystemBuilderView blockDesignView, Collection<SelectableObject> selectedObjects) {
      super(designView, selectedObjects);
      this.designView = designView;
      this.projectView = designView;
      this.frame = designView.getHost2();
      this.blockDesignView = blockDesignView;
   }

   /**
    * The item for a command of the view, or null when the view has no handler for it.
    */
   protected ResourceMenuItem createCommandItem(CommandId command) {
      return createCommandItem(projectView, command);
   }

   public BlockContainerData getCreatedHierarchy() {
      return createdHierarchy;
   }

   /**
    * The parent container decides where the new cell goes. The dialog suggests a name under it and
    * offers to move the selected blocks that sit directly in it.
    */
   public ResourceMenuItem createHierarchyItem(final BlockDesign blockDesign, final BlockContainer container) {
      ResourceMenuItem createItem = new ResourceMenuItem("Create Hierarchy...", Strings2.SystemBuilderMenu_CREATE_HIERARCHY);
      createItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               openCreateHierarchyDialog(blockDesign, container);
            }
         }
      });

      // Only a running task disables the item; writability is checked when it is clicked, not
      // here.
      createItem.setEnabled(!AppEnvironment.isTaskRunning());

      return createItem;
   }

   /**
    * canGroupCells enables the item only when every selected block shares one parent. The runnable
    * runs after the dialog has grouped the cells, so createdHierarchy already holds the new
    * container.
    */
   public ResourceMenuItem createGroupCellsItem(final Runnable runnable) {
      ResourceMenuItem item = new ResourceMenuItem("Group Cells...", Strings2.SystemBuilderMenu_GROUP_CELLS);
      item.addActionListener(new ActionListener() {  
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               groupCells(runnable);
            }
         }
      });

      item.setEnabled(canGroupCells());
      return item;
   }

   /**
    * The caller's listener gets action command "selectall", the same key used to look up the
    * accelerator; no accelerator is set when the shortcut manager has nothing bound to that key.
    */
   protected ResourceMenuItem createSelectAllItem(ActionListener li) {
      ResourceMenuItem item = new ResourceMenuItem("Select All", Icons.SELECT_ALL, Strings2.SystemBuilderMenu_SELECT_ALL);
      item.setActionCommand("selectall");
      item.addActionListener(li);
      KeyStroke accelerator = ShortcutManager.getInstance().getKeyStroke("selectall");
      if (accelerator != null) {
         item.setAccelerator(accelerator);
      }
      // Reads blockDesignView, so this item needs the builder made with a canvas view.
      item.setEnabled(!blockDesignView.isEmpty());
      return item;
   }

   public ResourceMenuItem createUngroupHierarchyItem() {
      ResourceMenuItem ungroupItem = new ResourceMenuItem("Ungroup Hierarchy", Strings2.SystemBuilderMenu_UNGROUP_HIERARCHY);
      ungroupItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               ungroupHierarchy();
            }
         }
      });

      // Enabled when at least one selected hierarchical block is not locked and no task runs.
      ungroupItem.setEnabled(hasUngroupableHierarchy() && !AppEnvironment.isTaskRunning());
      return ungroupItem;
   }

   /**
    * For an IP design the handler is wrapped in SaveBeforeOpenListener rather than run directly,
    * and the item copies the handler's executable state, visibility and label by hand. Any other
    * design gets the plain command item.
    */
   public ResourceMenuItem createOpenExampleDesignItem() {
      // Custom handling for the Open Example Design command
      if (designView.getBlockDesign().isIpDesign()) {
         ResourceMenuItem openItem = new ResourceMenuItem(CommandId.OPEN_IP_EXAMPLE_DESIGN);
         CommandHandler openCH = projectView.findCommand(CommandId.OPEN_IP_EXAMPLE_DESIGN);
         openItem.addActionListener(new SaveBeforeOpenListener(this, openCH));

         openItem.setEnabled(openCH.isExecutable());
         openItem.setVisible(openCH.isVisibleState());
         // A null label keeps the text that the CommandId constructor of the item gave it.
         if (openCH.getLabel() != null) {
            openItem.setText(openCH.getLabel());
         }
         return openItem;
      }
      return createCommandItem(CommandId.OPEN_IP_EXAMPLE_DESIGN);
   }

   /**
    * The runnable switches the canvas into connection mode. The accelerator uses the canvas's
    * connect-mode key, so the menu item and the keyboard shortcut match.
    */
   public ResourceMenuItem createStartConnectionItem(final Runnable runnable) {
      ResourceMenuItem connItem = new ResourceMenuItem("Start Connection Mode", Strings2.SystemBuilderMenu_START_CONNECTION_MODE);
      connItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               runnable.run();
            }
         }
      });
      connItem.setEnabled(!AppEnvironment.isTaskRunning());
      KeyStroke accelerator = ShortcutManager.getInstance().getKeyStroke(SystemBuilderView.CONNECT_MODE_KEY);
      if (accelerator != null) {
         connItem.setAccelerator(accelerator);
      }
      return connItem;
   }

   /**
    * Leaving connection mode has no writability check and no task guard; the item just runs the
    * runnable.
    */
   public ResourceMenuItem createEndConnectionItem(final Runnable runnable) {
      ResourceMenuItem connItem = new ResourceMenuItem("End Connection Mode", Strings2.SystemBuilderMenu_END_CONNECTION_MODE);
      connItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            runnable.run();
         }
      });

      return connItem;
   }

   /**
    * The feature flag is read once and captured here, so the label, canApplyDebug and the mode
    * passed to applyDebugAttribute stay consistent even if the flag changes while the menu is
    * open.
    */
   public ResourceMenuItem createDebugItem() {
      final boolean debugMode = FeatureFlags.isDebugAttributeMode();
      final ResourceMenuItem item;
      if (debugMode) {
         item = new ResourceMenuItem("Debug", Strings2.SystemBuilderMenu_DEBUG);
      } else {
         item = new ResourceMenuItem("Mark Debug", Icons.DEBUG_GREEN, Strings2.SystemBuilderMenu_MARK_DEBUG);
      }

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               applyDebugAttribute(debugMode);
            }
         }
      });

      item.setEnabled(canApplyDebug(debugMode) && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Enabled through canMarkSimulation, which turns the item off for the whole selection if any
    * connection fails checkSimulation or is already marked.
    */
   public ResourceMenuItem createMarkSimulationItem() {
      final String toolTip = "Always show this transaction in simulation waveform view";
      ResourceMenuItem item = new ResourceMenuItem("Mark Simulation", Strings2.SystemBuilderMenu_ALWAYS_SHOW_THIS_TRANSACTION_IN_SIMULATION);

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               applyMarkSimulation();
            }
         }
      });

      item.setEnabled(canMarkSimulation() && !AppEnvironment.isTaskRunning());

      return item;
   }

   /**
    * The selected blocks are captured when the menu is built, so the dialog shows those blocks
    * even if the selection changes before the click. With no block selected the item is hidden,
    * not just disabled.
    */
   public ResourceMenuItem createResourcesEstimationItem() {
      
      final Collection<SelectableObject> blocks = projectView.getSelectionModel().getItems(RsbObjectType.RSB_BLOCK);

      final String toolTip = "Show Resources Estimation for selected Blocks";
      ResourceMenuItem item = new ResourceMenuItem("Show Resources Estimation...", Strings2.SystemBuilderMenu_ALWAYS_SHOW_THIS_TRANSACTION_IN_SIMULATION);

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            new ResourcesEstimationDialog(blocks).showCentered();
         }
      });
      item.setVisible(!blocks.isEmpty());
      item.setEnabled(!AppEnvironment.isTaskRunning());

      return item;
   }

   /**
    * Enabled when any interface connection is selected; the action toggles all selected
    * connections in one command.
    */
   public ResourceMenuItem createToggleTraceItem() {
      ResourceMenuItem item = new ResourceMenuItem("Toggle Trace", Strings2.SystemBuilderMenu_TOGGLE_TRACE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               toggleTrace();
            }
         }
      });
      item.setEnabled(hasInterfaceConnections() && !AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createSetConnectionAttributeItem() {
      ResourceMenuItem item = new ResourceMenuItem("Set Connection Attribute...", Strings2.SystemBuilderMenu_SET_CONNECTION_ATTRIBUTE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // A busy view drops the click quietly, before writability is checked.
            if (designView.isBusy()) {
               return;
            }

            if (designView.checkWritable()) {
               setHdlAttribute();
            }
         }
      });
      item.setEnabled(hasInterfaceConnections() && !AppEnvironment.isTaskRunning());
      return item;
   }


   /**
    * Both the enabled state and the action call collectMakeInterfaceTargets, so the set of targets
    * is computed again at click time from the selection as it is then.
    */
   public ResourceMenuItem createMakeSystemInterfaceItem() {
      ResourceMenuItem item = new ResourceMenuItem("Make System Interface", Strings2.SystemBuilderMenu_MAKE_SYSTEM_INTERFACE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               makeSystemInterface();
            }
         }
      });
      item.setEnabled(collectMakeInterfaceTargets().size() > 0 && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Needs exactly two selected objects, both block ports or both block interfaces; see
    * canConnectToSystemInterface.
    */
   public ResourceMenuItem createConnectToSystemInterfaceItem() {
      ResourceMenuItem item = new ResourceMenuItem("Connect to System Interface", Strings2.SystemBuilderMenu_CONNECT_TO_SYSTEM_INTERFACE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               connectToSystemInterface();
            }
         }
      });
      item.setEnabled(canConnectToSystemInterface() && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Mirrors createDebugItem: the flag is captured once, so the label, canClearDebug and
    * clearDebugAttribute all use the same mode.
    */
   public ResourceMenuItem createClearDebugItem() {
      final boolean debugMode = FeatureFlags.isDebugAttributeMode();
      final ResourceMenuItem item;
      if (debugMode) {
         item = new ResourceMenuItem("Clear Debug", Strings2.SystemBuilderMenu_CLEAR_DEBUG);
      } else {
         item = new ResourceMenuItem("Unmark Debug", Strings2.SystemBuilderMenu_UNMARK_DEBUG);
      }
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               clearDebugAttribute(debugMode);
            }
         }
      });
      item.setEnabled(canClearDebug(debugMode) && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Enabled when any selected interface connection carries a simulation mark.
    */
   public ResourceMenuItem createClearSimulationItem() {
      final boolean debugMode = FeatureFlags.isDebugAttributeMode();
      final String toolTip = "Do not display transaction automatically in simulation waveform view";
      ResourceMenuItem item = new ResourceMenuItem("Clear Simulation", Strings2.SystemBuilderMenu_DO_NOT_DISPLAY_TRANSACTION_AUTOMATICALLY);

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               clearSimulationAttribute();
            }
         }
      });

      item.setEnabled(hasSimulationMarks() && !AppEnvironment.isTaskRunning());

      return item;
   }

   /**
    * This item and several below wrap createCommandItem, so the handler registered for each id
    * decides whether the item is enabled, visible and how it is labelled.
    */
   public ResourceMenuItem createPartitionDefinitionItem() {
      return createCommandItem(CommandId.CREATE_PARTITION_DEFINITION);
   }

   public ResourceMenuItem createTeamBdItem() {
      return createCommandItem(CommandId.CREATE_TEAM_BD);
   }

   public ResourceMenuItem createBlockContainerItem() {
      return createCommandItem(CommandId.CREATE_BLOCK_CONTAINER);
   }

   public ResourceMenuItem createReconfigModuleItem() {
      return createCommandItem(CommandId.CREATE_RECONFIG_MODULE);
   }

   /**
    * Items are added only when exactly one hierarchical block is selected. Each project source
    * whose name is in that block's source-file list becomes an item that opens the source in the
    * console frame. With zero or several blocks the menu is empty and disabled.
    */
   public ResourceMenu createOpenSourceMenu() {
      Collection<SelectableObject> hierBlocks = projectView.getSelectionModel().getItems(RsbObjectType.RSB_HIERBLOCK);
      ResourceMenu openSource = new ResourceMenu("Open Source...", Strings2.SystemBuilderMenu_OPEN_SOURCE);
      openSource.setEnabled(hierBlocks.size() == 1 && !AppEnvironment.isTaskRunning());
      if (hierBlocks.size() == 1) {
         ArrayList<ResourceMenuItem> menuItems = new ArrayList<ResourceMenuItem>();
         // getItems returns an ArrayList (it is assigned to one elsewhere here), so the cast gives
         // indexed access to the single block.
         BlockContainerData home = (BlockContainerData) ((ArrayList<SelectableObject>) hierBlocks).get(0);
         for (final SrcFile source : projectView.getProject().getDesigns().getAllSources()) {
            if (home.getSourceFiles().contains(source.getName())) {
               ResourceMenuItem item = new ResourceMenuItem(source.getName(), (Resource2) null);
               AbstractAction srcOpen = new AbstractAction() {
                  @Override
                  public void actionPerformed(ActionEvent e) {
                     OpenDesignAction.openSource(projectView.getConsoleFrame(), source);
                  }
               };
               item.addActionListener(srcOpen);
               menuItems.add(item);
            }
         }
         openSource.addMenuItemList(menuItems);
      }
      return openSource;
   }

   /**
    * Enabled only when the boundary feature flag is on, canUpdateFor accepts a selected block,
    * exactly one hierarchical block is selected and no task runs. The action checks the count
    * again but not writability.
    */
   public ResourceMenuItem createUpdateBoundaryItem() {
      ResourceMenuItem item = new ResourceMenuItem("Update Boundary of Sources...", Strings2.SystemBuilderMenu_UPDATE_BOUNDARY_OF_SOURCES);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            updateSourceBoundary();
         }
      });
      Collection<SelectableObject> hierBlocks = projectView.getSelectionModel().getItems(RsbObjectType.RSB_HIERBLOCK);
      item.setEnabled(canUpdateBoundary() && hierBlocks.size() == 1 && !AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createAddReconfigurableModuleItem() {
      return createCommandItem(CommandId.ADD_RECONFIGURABLE_MODULE);
   }

   public ResourceMenuItem createElfFileAssociationItem() {
      return createCommandItem(CommandId.ELF_FILE_ASSOCIATION);
   }

   public ResourceMenuItem createMakeConnectionItem() {
      return createCommandItem(CommandId.MAKE_CONNECTION);
   }

   public ResourceMenuItem createAutoConnectPortsItem() {
      return createCommandItem(CommandId.AUTO_CONNECT_PORTS);
   }

   public ResourceMenuItem gotoSourceItem() {
      return createCommandItem(CommandId.GOTO_SOURCE);
   }

   /**
    * At click time the action must pass both the writability check and validateBlockAction on the
    * open container before the runnable adds the comment.
    */
   public ResourceMenuItem createCommentItem(final Runnable runnable) {
      ResourceMenuItem item = new ResourceMenuItem("Create Comment", Strings2.SystemBuilderMenu_CREATE_COMMENT);

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               if (designView.validateBlockAction(blockDesignView.getDesign(), "add comment", projectView.getWindow()))
                     runnable.run();
            }
         }
      });

      ObjectType2[] types = {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK, RsbObjectType.RSB_BLOCK_INTERFACE,
                             RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_EXTERNAL_INTERFACE, RsbObjectType.RSB_EXTERNAL_PORT};
      // Allows a selection of at most one object of these kinds; comment blocks and nets are not
      // counted.
      item.setEnabled(designView.getSelectionModel().getSelection(types).size() <= 1 && !AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createEditCommentItem(final Runnable runnable) {
      ResourceMenuItem editItem = new ResourceMenuItem("Edit Comment", Strings2.SystemBuilderMenu_EDIT_COMMENT);

      editItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               runnable.run();
            }
         }
      });

      editItem.setEnabled(!AppEnvironment.isTaskRunning());
      return editItem;
   }

   /**
    * Like the edit and decrease items, this is disabled only while a task runs; the runnable does
    * the work once writability is confirmed.
    */
   public ResourceMenuItem createIncreaseSizeItem(final Runnable runnable) {
      ResourceMenuItem item = new ResourceMenuItem("Increase Size", Strings2.SystemBuilderMenu_INCREASE_SIZE);

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               runnable.run();
            }
         }
      });

      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createDecreaseSizeItem(final Runnable runnable) {
      ResourceMenuItem item = new ResourceMenuItem("Decrease Size", Strings2.SystemBuilderMenu_DECREASE_SIZE);

      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               runnable.run();
            }
         }
      });

      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Enabled when the edit controller finds a comment target and at least one selected comment
    * block is not yet attached to it. With no target found the item stays disabled.
    */
   public ResourceMenuItem createAssociateCommentItem(final Runnable runnable) {
      ResourceMenuItem item = new ResourceMenuItem("Associate Comment", Strings2.SystemBuilderMenu_ASSOCIATE_COMMENT);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               runnable.run();
            }
         }
      });

      boolean found = false;
      SelectableObject editTarget = blockDesignView.getEditController().findCommentTarget();
      if (editTarget != null) {
         for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_COMMENT_BLOCK)) {
            // Comment blocks are selected as BlockConnection objects, and getTarget is the object
            // the comment is attached to.
            BlockConnection bc = (BlockConnection) object;
            if (!editTarget.equals(bc.getTarget())) {
               found = true;
               break;
            }
         }
      }

      item.setEnabled(found && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Enabled when any selected comment block has a target to detach from.
    */
   public ResourceMenuItem createDissociateCommentItem(final Runnable runnable) {
      ResourceMenuItem item = new ResourceMenuItem("Dissociate Comment", Strings2.SystemBuilderMenu_DISSOCIATE_COMMENT);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               runnable.run();
            }
         }
      });

      boolean found = false;
      for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_COMMENT_BLOCK)) {
         BlockConnection bc = (BlockConnection) object;
         if (bc.getTarget() != null) {
            found = true;
            break;
         }
      }

      item.setEnabled(found && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * The dialog edits the given comment in the given view; the item only opens it after the
    * writability check.
    */
   public ResourceMenuItem createFormatCommentItem(final SystemBuilderView view, final BlockConnection comment) {
      ResourceMenuItem item = new ResourceMenuItem("Format Comment...", Strings2.SystemBuilderMenu_FORMAT_COMMENT);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               new FormatCommentDialog(view, comment).showCentered();
            }
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * Enabled only when the current object is a net or an interface connection, the two kinds
    * navigateToDriverPin can find a driver for.
    */
   public ResourceMenuItem createShowDriverPinItem() {
      ResourceMenuItem item = new ResourceMenuItem("Show Driver Pin", Strings2.SystemBuilderMenu_SHOW_DRIVER_PIN);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            navigateToDriverPin();
         }
      });
      SelectableObject object = designView.getSelectionModel().getCurrentObject();
      item.setEnabled(object != null && (object instanceof Net || object instanceof InterfaceConnection) && !AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * A net gives its driver end and an interface connection gives its active bus interface. When
    * the driver is drawn on this canvas the view fits to it. Otherwise the container holding the
    * driver is opened and the driver selected again, and the fit is deferred with invokeLater so
    * it runs after the events already queued.
    */
   private void navigateToDriverPin() {
      DesignItem driver = null;
      SelectableObject target = designView.getSelectionModel().getCurrentObject();
      if (target instanceof Net) {
         driver = ((Net) target).getDriverEnd();
      } else if (target instanceof InterfaceConnection) {
         driver = ((InterfaceConnection) target).findActiveBif();
      }

      if (driver != null) {
         designView.getSelectionModel().select((SelectableObject) driver, this);

         if (blockDesignView.hasSelectionInView()) {
            blockDesignView.fitSelectionIntoView();
         } else {
            // findBlockFor returns null when no container holds the driver; then only the
            // selection changes.
            BlockContainerData home = designView.getBlockDesign().findBlockFor((SelectableObject) driver);
            if (home != null) {
               final SystemBuilderView model = designView.getDesignPanel2().openDesignFor(home);
               designView.getSelectionModel().select((SelectableObject) driver, this);
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     if (model != null) {
                        model.fitSelectionIntoView();
                     }
                  }
               });
            }
         }
      }
   }

   /**
    * Gathers the selected nets, interface connections and unconnected non-input block pins, then
    * checks each one. An item inside an IP, or in debug mode a design item whose checkDebug fails,
    * shows a warning and ends the whole action before any command runs. Otherwise the commands run
    * in a background task with a progress dialog.
    */
   private void applyDebugAttribute(final boolean debugMode) {
      final ArrayList<SelectableObject> nets = projectView.getSelectionModel().getItems(RsbObjectType.RSB_NET);
      final ArrayList<SelectableObject> interfaceConns = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);

      final ArrayList<Pin> externalPins = new ArrayList<Pin>();
      final ArrayList<BifPort> interfacePins = new ArrayList<BifPort>();
      for (SelectableObject object : projectView.getSelectionModel().getItems(RsbObjectType.RSB_BLOCK_PORT)) {
         Pin pin = (Pin) object;
         // A pin qualifies only when it has no net and is not an input, the same test
         // canApplyDebug uses.
         if (pin.getNet() == null && !pin.getDirection().equals(Direction.INPUT)) {
            externalPins.add(pin);
         }
      }

      ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
      objects.addAll(nets);
      objects.addAll(interfaceConns);
      objects.addAll(externalPins);
      objects.addAll(interfacePins);

      for (SelectableObject item : objects) {
         if (designView.getBlockDesign().isPartOfIp(item)) {
            if (debugMode) {
               String message = "Unable to apply debug attribute to " + item.getObjectType().getName() + " '" +
                                item.getName() + "' as it is part of an IP.";
               HOptionPane.showTranslated(projectView.getWindow(), message, "Debug", JOptionPane.WARNING_MESSAGE);
            } else {
               String message = "Unable to mark debug " + item.getObjectType().getName() + " '" +
                                item.getName() + "' as it is part of an IP.";
               HOptionPane.showTranslated(projectView.getWindow(), message, "Mark Debug", JOptionPane.WARNING_MESSAGE);
            }
            return;
         }

         StringBuilder sb = new StringBuilder();
         // checkDebug writes its reason into sb when it fails; in mark-debug mode this check is
         // skipped.
         if (debugMode && item instanceof DesignItem && !((DesignItem) item).checkDebug(sb)) {
            HOptionPane.showTranslated(projectView.getWindow(), sb.toString(), "Invalid Debug", JOptionPane.WARNING_MESSAGE);
            return;
         }
      }

      MessageDialogBase task = new MessageDialogBase(frame.getCommandContainer()) {
         @Override
         public String getTitle() {
            return debugMode ? "Debug" : "Mark Debug";
         }

         @Override
         public String getDescription() {
            return "Setting property";
         }

         @Override
         public void runTask() {
            super.runTask();
            // The lists grow only when externalPins or interfacePins is non-empty, and that
            // already makes this condition true. So runTask and taskFinished always agree on it,
            // and the group begun here is ended there.
            if (nets.size() > 0 && interfaceConns.size() > 0 || externalPins.size() > 0 || interfacePins.size() > 0) {
               TclCommandManager.getInstance().beginCommandGroup();
            }
            for (Pin pin : externalPins) {
               BlockDesignCommands.setPinDebug(projectView.getProject(), designView.getBlockDesign(), pin);
               // Whatever getNet returns after the pin command is added, so setDebugMarks below
               // marks it together with the selected nets.
               nets.add(pin.getNet());
            }
            for (BifPort pin : interfacePins) {
               BlockDesignCommands.setIntfDebug(projectView.getProject(), designView.getBlockDesign(), pin);
               interfaceConns.add(pin.getConnection());
            }
            if (nets.size() > 0) {
               BlockDesignCommands.setDebugMarks(projectView.getProject(), designView.getBlockDesign(), nets, true, debugMode);
            }
            if (interfaceConns.size() > 0) {
               BlockDesignCommands.setIntfDebugMarks(projectView.getProject(), designView.getBlockDesign(), interfaceConns, true, debugMode);
            }
         }

         @Override
         public void taskFinished(int status) {
            super.taskFinished(status);
            if (nets.size() > 0 && interfaceConns.size() > 0 || externalPins.size() > 0 || interfacePins.size() > 0) {
               TclCommandManager.getInstance().endCommandGroup();
            }
         }
      };
      new ProgressDialog(blockDesignView, task).start();
   }

   /**
    * Clears the marks on all selected nets and interface connections with no IP or validity
    * checks. canClearDebug has already required at least one marked item when the menu was built.
    */
   private void clearDebugAttribute(final boolean debugMode) {
      final ArrayList<SelectableObject> nets = projectView.getSelectionModel().getItems(RsbObjectType.RSB_NET);
      final ArrayList<SelectableObject> interfaceConns = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);

      MessageDialogBase task = new MessageDialogBase() {
         @Override
         public String getTitle() {
            return debugMode ? "Clear Debug" : "Unmark Debug";
         }

         @Override
         public String getDescription() {
            return "Setting property";
         }

         @Override
         public void runTask() {
            super.runTask();
            if (nets.size() > 0) {
               BlockDesignCommands.setDebugMarks(projectView.getProject(), designView.getBlockDesign(), nets, false, debugMode);
            }
            if (interfaceConns.size() > 0) {
               BlockDesignCommands.setIntfDebugMarks(projectView.getProject(), designView.getBlockDesign(), interfaceConns, false, debugMode);
            }
         }
      };
      new ProgressDialog(blockDesignView, task).start();
   }

   /**
    * Only interface connections take a simulation mark. The first one inside an IP, or failing
    * checkSimulation, shows a warning and cancels the action, so no connection is marked unless
    * all of them pass.
    */
   private void applyMarkSimulation() {
      @SuppressWarnings("unchecked")
      final ArrayList<SelectableObject> interfaceConns = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);
      ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
      objects.addAll(interfaceConns);

      for (SelectableObject item : objects) {
         if (designView.getBlockDesign().isPartOfIp(item)) {
            String message = "Unable to apply MARK_SIM attribute to " + item.getObjectType().getName() + " '" +
                             item.getName() + "' as it is part of an IP.";
            HOptionPane.showTranslated(projectView.getWindow(), message, "Mark Simulation", JOptionPane.WARNING_MESSAGE);
            return;
         }
         StringBuilder sb = new StringBuilder();
         if (!((DesignItem) item).checkSimulation(sb)) {
            HOptionPane.showTranslated(projectView.getWindow(), sb.toString(), "Invalid Mark Simulation", JOptionPane.WARNING_MESSAGE);
            return;
         }
      }

      MessageDialogBase task = new MessageDialogBase(frame.getCommandContainer()) {
         @Override
         public String getTitle() {
            return "Mark Simulation";
         }

         @Override
         public String getDescription() {
            return "Setting property";
         }

         @Override
         public void runTask() {
            super.runTask();
            BlockDesignCommands.setSimMarks(projectView.getProject(), designView.getBlockDesign(), interfaceConns, true);
         }
      };
      new ProgressDialog(blockDesignView, task).start();
   }

   /**
    * Unmarks every selected interface connection in one command, passing false to the same
    * setSimMarks call used for marking.
    */
   private void clearSimulationAttribute() {
      final ArrayList<SelectableObject> interfaceConns = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);
      MessageDialogBase task = new MessageDialogBase() {
         @Override
         public String getTitle() {
            return "Clear Simulation";
         }

         @Override
         public String getDescription() {
            return "Setting property";
         }

         @Override
         public void runTask() {
            super.runTask();
            BlockDesignCommands.setSimMarks(projectView.getProject(), designView.getBlockDesign(), interfaceConns, false);
         }
      };
      new ProgressDialog(blockDesignView, task).start();
   }

   /**
    * Returns quietly unless exactly one hierarchical block is selected. After the dialog finishes,
    * syncVariants runs in a task with the chosen source and the selection captured before the
    * dialog opened.
    */
   private void updateSourceBoundary() {
      final Collection<SelectableObject> hierBlocks = projectView.getSelectionModel().getItems(RsbObjectType.RSB_HIERBLOCK);
      if (hierBlocks.size() != 1) {
         return;
      }

      BlockContainerData home = (BlockContainerData) ((ArrayList<SelectableObject>) hierBlocks).get(0);
      UpdateBoundaryDialog dialog = new UpdateBoundaryDialog(blockDesignView, home);
      dialog.showCentered();
      if (dialog.isFinished()) {
         final String source = dialog.getSelectedSource();

         MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTitle() {
               return "Sync variant boundaries";
            }

            @Override
            public String getDescription() {
               return "Syncing variant boundaries";
            }

            @Override
            public void runTask() {
               super.runTask();
               BlockDesignCommands.syncVariants(projectView.getProject(), designView.getBlockDesign(), source, hierBlocks);
            }
         };
         new ProgressDialog(blockDesignView, task).start();
      }
   }

   /**
    * Takes the parent of the first block and returns false as soon as another block has a
    * different parent; an empty selection also gives false. Example: two blocks at the top plus
    * one inside a hierarchy gives false, and three blocks at the top give true.
    */
   private boolean canGroupCells() {
      ObjectType2[] types = {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK};
      Collection<SelectableObject> objects = projectView.getSelectionModel().getObjectsOfType(types);
      BlockContainer parent = null;
      if (objects.size() > 0) {
         for (SelectableObject item : objects) {
            AnchorNode block = (AnchorNode) item;
            if (parent == null) {
               parent = block.getParent();
            } else if (!parent.equals(block.getParent())) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   private boolean hasUngroupableHierarchy() {
      // Returns true at the first unlocked hierarchical block; none selected, or all locked, gives
      // false.
      Collection<SelectableObject> objects = projectView.getSelectionModel().getItems(RsbObjectType.RSB_HIERBLOCK);
      for (SelectableObject item : objects) {
         if (!((AnchorNode)item).isLocked()) {
            return true;
         }
      }
      return false;
   }

   private boolean hasInterfaceConnections() {
      return projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN).size() > 0;
   }

   /**
    * Toggles trace on every selected interface connection with one command.
    */
   private void toggleTrace() {
      BlockDesignCommands.toggleTrace(projectView.getProject(), designView.getBlockDesign(), designView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN));
   }

   /**
    * The dialog is built first because getAttributeValues reads from it. When there are no
    * attributes, a warning naming the connection is shown instead and the dialog never opens.
    */
   private void setHdlAttribute() {
      InterfaceConnection target = (InterfaceConnection) designView.getSelectionModel().getFirstItem(RsbObjectType.RSB_INTERFACE_CONN);

      SetHdlAttributeDialog dialog = new SetHdlAttributeDialog(blockDesignView, designView, (InterfaceConnection) designView.getSelectionModel().getFirstItem(RsbObjectType.RSB_INTERFACE_CONN));
      if (dialog.getAttributeValues().size() == 0) {
         String message = "'" + target.getFullName() + "' interface connection does not have HDL attributes.";
         HOptionPane.showTranslated(blockDesignView, message, "Set HDL Attribute", JOptionPane.WARNING_MESSAGE);
         return;
      } else {
         dialog.showCentered();
      }
   }

   /**
    * Keeps block pins that are unconnected or are not inputs, and bus interfaces with no
    * connection. Example: an input pin on a net is dropped, while an output pin on a net and an
    * unconnected input pin are both kept.
    */
   private ArrayList<SelectableObject> collectMakeInterfaceTargets() {
      ObjectType2[] types = {RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_BLOCK_INTERFACE};
      Collection<SelectableObject> objects = projectView.getSelectionModel().getObjectsOfType(types);

      ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
      for (SelectableObject object : objects) {
         if (object instanceof Pin) {
            Pin pin = (Pin) object;
            if (pin.getNet() == null || !pin.getDirection().equals(Direction.INPUT)) {
               results.add(object);
            }
         } else if (object instanceof BifPort) {
            if (((BifPort) object).getConnection() == null) {
               results.add(object);
            }
         }
      }

      return results;
   }

   private void makeSystemInterface() {
      BlockDesignCommands.makeSystemInterfaces(projectView.getProject(), designView.getBlockDesign(), collectMakeInterfaceTargets());
   }

   /**
    * True only for exactly two selected objects that are both block ports or both block
    * interfaces. Example: one port and one interface give false, and so do three ports.
    */
   private boolean canConnectToSystemInterface() {
      SelectionModel2 model = projectView.getSelectionModel();
      Collection<SelectableObject> targets;
      if (model.getSelectedObjects().size() == 2) {
         targets = model.getItems(RsbObjectType.RSB_BLOCK_PORT);
         if (targets.size() == 2) {
            return true;
         }
         targets = model.getItems(RsbObjectType.RSB_BLOCK_INTERFACE);
         return targets.size() == 2;
      }
      return false;
   }

   /**
    * Passes the whole selection; canConnectToSystemInterface has already found it to be two ports
    * or two interfaces when the menu was built.
    */
   private void connectToSystemInterface() {
      BlockDesignCommands.connectSystemInterfaces(projectView.getProject(), designView.getBlockDesign(), designView.getSelectionModel().getSelectedObjects());
   }

   /**
    * Returns true at the first selected object that could take a new mark: a net or interface
    * connection not yet marked in the given mode, an unconnected non-input pin, or an unconnected
    * bus interface. An empty selection gives false.
    */
   private boolean canApplyDebug(boolean debugMode) {
      ObjectType2[] types = {RsbObjectType.RSB_NET, RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_INTERFACE_CONN};
      Collection<SelectableObject> nets = projectView.getSelectionModel().getObjectsOfType(types);
      for (SelectableObject object : nets) {
         if (object instanceof Net) {
            if (!((Net) object).isDebugMarked(debugMode)) {
               return true;
            }
         } else if (object instanceof Pin){
            Pin pin = (Pin) object;
            if (pin.getNet() == null && !pin.getDirection().equals(Direction.INPUT)) {
               return true;
            }
         } else if (object instanceof BifPort) {
            BifPort pin = (BifPort) object;
            if (pin.getConnection() == null) {
               return true;
            }
         } else if (object instanceof InterfaceConnection) {
            InterfaceConnection conn = (InterfaceConnection) object;
            if (!conn.isDebugMarked(debugMode)) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * True when any selected net or interface connection is already marked in the given mode.
    */
   private boolean canClearDebug(boolean debugMode) {
      ObjectType2[] types = {RsbObjectType.RSB_NET, RsbObjectType.RSB_INTERFACE_CONN};
      Collection<SelectableObject> nets = projectView.getSelectionModel().getObjectsOfType(types);
      for (SelectableObject object : nets) {
         if (object instanceof Net) {
            if (((Net) object).isDebugMarked(debugMode)) {
               return true;
            }
         } else if (object instanceof InterfaceConnection){
            InterfaceConnection conn = (InterfaceConnection) object;
            if (conn.isDebugMarked(debugMode)) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Returns false as soon as one selected connection fails checkSimulation or already carries a
    * mark; the scratch StringBuilder is thrown away.
    */
   private boolean canMarkSimulation() {
      Collection<SelectableObject> intfConns = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);
      for (SelectableObject object : intfConns) {
         if (object instanceof InterfaceConnection) {
            if (!((InterfaceConnection) object).checkSimulation(new StringBuilder()) || ((InterfaceConnection) object).isSimMarked()) {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * True when any selected interface connection carries a simulation mark.
    */
   private boolean hasSimulationMarks() {
      Collection<SelectableObject> intfConns = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);
      for (SelectableObject object : intfConns) {
         if (object instanceof InterfaceConnection){
            if (((InterfaceConnection) object).isSimMarked()) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * True when the boundary feature is on and any selected hierarchical block passes canUpdateFor;
    * the reason written to msg is not used.
    */
   private boolean canUpdateBoundary() {

      if (!FeatureFlags.isBoundaryUpdateEnabled()) {
         return false;
      }

      Collection<SelectableObject> objects = projectView.getSelectionModel().getItems(RsbObjectType.RSB_HIERBLOCK);
      for (SelectableObject object : objects) {
         if (object instanceof BlockContainerData) {
            StringBuffer msg = new StringBuffer();
            if (designView.getBlockDesign().canUpdateFor((BlockContainerData) object, msg)) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Unlike canGroupCells, blocks whose parent differs from the first block's are left out quietly
    * instead of rejecting the selection. The runnable runs only when the dialog finishes, after
    * its submit has grouped the cells.
    */
   private void groupCells(final Runnable runnable) {
      ObjectType2[] types = {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK};
      Collection<SelectableObject> objects = projectView.getSelectionModel().getObjectsOfType(types);

      BlockContainer parentScope = null;
      // Collect blocks under a common parent scope
      ArrayList<AnchorNode> blocksToMove = new ArrayList<AnchorNode>();
      if (objects.size() > 0) {
         for (SelectableObject item : objects) {
            AnchorNode block = (AnchorNode) item;
            if (parentScope == null) {
               parentScope = block.getParent();
               blocksToMove.add(block);
            } else if (parentScope.equals(block.getParent())) {
               blocksToMove.add(block);
            }
         }
      }
      if (blocksToMove.size() > 0) {
         GroupCellsDialog dialog = new GroupCellsDialog(projectView.getWindow(), blocksToMove);
         dialog.showCentered();
         if (dialog.isFinished()) {
            runnable.run();
         }
      }
   }

   /**
    * Validates the parent of every selected hierarchical block first, and one refusal returns
    * before anything changes, so the action is all or nothing. The ungroup then runs as one
    * command with an empty prefix inside a progress task.
    */
   private void ungroupHierarchy() {
      Collection<SelectableObject> objects = projectView.getSelectionModel().getItems(RsbObjectType.RSB_HIERBLOCK);
      
      final ArrayList<AnchorNode> ungroupables = new ArrayList<AnchorNode>();
      for (SelectableObject object : objects) {
         if (object instanceof BlockContainerData) {
            if (!designView.validateBlockAction(((BlockContainerData) object).getParent(),
                  "ungroup block", blockDesignView != null ? blockDesignView.getWindow() : frame)) {
               return;
            }
            ungroupables.add((AnchorNode) object);
         }
      }

      if (ungroupables.size() > 0) {
         MessageDialogBase task = new MessageDialogBase(frame.getCommandContainer()) {
            @Override
            public String getTitle() {
               return "Ungroup Hierarchy";
            }

            @Override
            public String getDescription() {
               return "Ungrouping hierarchy...";
            }

            @Override
            public void runTask() {
               super.runTask();
               BlockDesignCommands.ungroupCells(projectView.getProject(), designView.getBlockDesign(), ungroupables, "");
            }
         };

         new ProgressDialog(blockDesignView, task).start();
      }
   }

   /**
    * Compares parent with the design's root container: at the root the item and its resource speak
    * of a port, elsewhere of a pin.
    */
   public ResourceMenuItem createPortItem(final BlockDesign blockDesign, final BlockContainer parent, final Runnable runnable) {
      boolean isRoot = blockDesign.getRootContainer().equals(parent);
      String toolTip = isRoot ? "Create Port" : "Create Pin";
      final Strings2 st = isRoot ? Strings2.SystemBuilderMenu_CREATE_PORT : Strings2.SystemBuilderMenu_CREATE_PIN;
      final ResourceMenuItem item = new ResourceMenuItem(isRoot ? "Create Port..." : "Create Pin...", st);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               createPort(blockDesign, parent, runnable);
            }
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      // The accelerator is looked up by its shortcut-manager key and is left unset when nothing is
      // bound to it.
      KeyStroke accelerator = ShortcutManager.getInstance().getKeyStroke("create_rsb_port_item");
      if (accelerator != null) {
         item.setAccelerator(accelerator);
      }
      return item;
   }

   /**
    * Keeps the handler's label, except that a hierarchical block container as the current object
    * gets "Open Hierarchy Block".
    */
   public ResourceMenuItem createOpenHierarchyItem() {
      ResourceMenuItem item = createCommandItem(CommandId.OPEN_HIERARCHY_BLOCK);
      SelectableObject object = projectView.getSelectionModel().getCurrentObject();
      if (object instanceof BlockContainerData) {
         item.setText("Open Hierarchy Block");
      }
      return item;
   }

   /**
    * A selected block design opens the container that owns it, and a hierarchical block container
    * opens itself; any other current object, or none, does nothing.
    */
   public void openSelectedHierarchy() {
      SelectableObject target = projectView.getSelectionModel().getCurrentObject();
      if (target == null) {
         return;
      }

      if (target instanceof BlockDesign) {
         designView.getDesignPanel2().openDesignFor(((BlockDesign) target).getOwner());
      } else if (target instanceof BlockContainerData) {
         designView.getDesignPanel2().openDesignFor((BlockContainerData) target);
      }
   }

   /**
    * Same root-or-not choice of wording as createPortItem. The action validates the parent, finds
    * interfaces and then opens the interface dialog.
    */
   public ResourceMenuItem createInterfacePortItem(final BlockDesign blockDesign, final BlockContainer parent, final Runnable runnable) {
      boolean isRoot = blockDesign.getRootContainer().equals(parent);
      String toolTip = isRoot ? "Create Interface Port" : "Create Interface Pin";
      final Strings2 st = isRoot ? Strings2.SystemBuilderMenu_CREATE_INTERFACE_PORT : Strings2.SystemBuilderMenu_CREATE_INTERFACE_PIN;
      final ResourceMenuItem item = new ResourceMenuItem(isRoot ? "Create Interface Port..." : "Create Interface Pin...", st);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               openCreateInterfacePortDialog(blockDesign, parent, runnable);
            }
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      KeyStroke accelerator = ShortcutManager.getInstance().getKeyStroke("crearte_rsb_intf_port_item");
      if (accelerator != null) {
         item.setAccelerator(accelerator);
      }
      return item;
   }

   // ---- items of the signal tree's menu ----

   /**
    * A disabled first line naming what the menu acts on: the name of the one selected object, or
    * the number of selected objects.
    */
   public ResourceMenuItem createSelectionHeaderItem() {
      Collection<? extends SelectableObject> selection = getSelection();
      // Example: one selected net named clk gives "clk", three objects give "3 objects selected",
      // and an empty selection gives "0 objects selected".
      String text = selection.size() == 1 ? selection.iterator().next().getName() : selection.size() + " objects selected";
      ResourceMenuItem item = new ResourceMenuItem(text, (Resource2) null);
      item.setEnabled(false);
      return item;
   }

   /** The highlight items of the selected objects. */
   public void addSelectionItems(JPopupMenu menu, Collection<SelectableObject> items) {
      // Adds the highlight submenu for the given items, followed by an item that clears the
      // highlight of the selection.
      addHighlightMenu(menu, items);
      menu.add(createUnhighlightSelectionItem());
   }

   /** Adds IP to the top of the design, as the Add IP action of its canvas does. */
   public ResourceMenuItem createAddBlockItem() {
      ResourceMenuItem item = new ResourceMenuItem("Add IP...", Icons.ADD, Strings2.SystemBuilderMenu_ADD_IP);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // findView returns null when the top container is not open in a view, and then the
            // click does nothing. Writability is checked only once such a view is found.
            SystemBuilderView top = designView.getDesignPanel2().findView(designView.getBlockDesign().getRootContainer());
            if (top != null && designView.checkWritable()) {
               top.addIp();
            }
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createNetSelectItem() {
      // This item and the connection and plain select items run the same select_objects Tcl
      // command on the selection; only the label differs.
      return tclItem("Select Nets", "select_objects");
   }

   public ResourceMenuItem createConnectionSelectItem() {
      return tclItem("Select Connections", "select_objects");
   }

   /** Deletes the selected interface connections, as the Delete command does. */
   public ResourceMenuItem createConnectionDeleteItem() {
      return deleteItem();
   }

   /**
    * Writes the selected interface connections to a Tcl file, one connect_bd_intf_net command per
    * connection, which the import item runs again.
    */
   public ResourceMenuItem createConnectionExportItem() {
      // The connections are captured when the menu is built, so the file holds what was selected
      // then. Example line: "connect_bd_intf_net -intf_net conn_0 [get_bd_intf_pins a/M]
      // [get_bd_intf_ports S]".
      final ArrayList<SelectableObject> connections = projectView.getSelectionModel().getItems(RsbObjectType.RSB_INTERFACE_CONN);
      ResourceMenuItem item = new ResourceMenuItem("Export Connections...", (Resource2) null);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            String path = FileDialogs.selectFileByExtensions(projectView.getWindow(), "Export Connections", new String[] {"tcl"}, "Tcl Files", true);
            if (path == null) {
               return;
            }
            // The extension test ignores case: "net.TCL" is kept as it is, and "net" becomes
            // "net.tcl".
            if (!path.toLowerCase().endsWith(".tcl")) {
               path += ".tcl";
            }
            List<String> lines = new ArrayList<String>();
            for (SelectableObject object : connections) {
               InterfaceConnection connection = (InterfaceConnection) object;
               // Connections missing either end are skipped, so the file can have fewer lines than
               // there are selected connections, or none at all.
               if (connection.getBifA() != null && connection.getBifB() != null) {
                  lines.add("connect_bd_intf_net -intf_net " + connection.getName() + " " + intfQuery(connection.getBifA())
                        + " " + intfQuery(connection.getBifB()));
               }
            }
            try {
               // Files.write with no options creates the file or overwrites it, and writes each
               // line in UTF-8 followed by a line separator.
               Files.write(Paths.get(path), lines);
            } catch (IOException ex) {
               HOptionPane.showTranslated(projectView.getWindow(), "Could not write " + path + ": " + ex.getMessage(), "Export Connections", JOptionPane.WARNING_MESSAGE);
            }
         }
      });
      item.setEnabled(!connections.isEmpty() && !AppEnvironment.isTaskRunning());
      return item;
   }

   /** The Tcl query of an interface endpoint: a port of the top of the design, else a pin. */
   private static String intfQuery(Endpoint endpoint) {
      // A bus endpoint on the top-level container is queried as a port; any other endpoint,
      // including one that is not a BusEndpoint, is queried as a pin. Example: a top port at "/S"
      // gives "[get_bd_intf_ports S]", and an endpoint at "/h/S" gives "[get_bd_intf_pins h/S]".
      boolean port = endpoint instanceof BusEndpoint && ((BusEndpoint) endpoint).getContainer().isTopLevel();
      String path = BlockDesign.getObjectPath(endpoint);
      if (path.startsWith("/")) {
         path = path.substring(1);
      }
      return "[" + (port ? "get_bd_intf_ports " : "get_bd_intf_pins ") + path + "]";
   }

   /** Runs a Tcl file of interface connections, such as the export item writes, on this design. */
   public ResourceMenuItem createConnectionImportItem() {
      ResourceMenuItem item = new ResourceMenuItem("Import Connections...", (Resource2) null);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            String path = FileDialogs.selectFileByExtensions(projectView.getWindow(), "Import Connections", new String[] {"tcl"}, "Tcl Files", false);
            // The file is chosen before writability is checked, so a read-only design returns only
            // after the chooser closes.
            if (path == null || !designView.checkWritable()) {
               return;
            }
            // Makes this design the current one before sourcing, so the commands in the file act
            // on it.
            BlockDesignCommands.setCurrentDesignContext(projectView.getProject(), designView.getBlockDesign());
            TclCommandManager.getInstance().evalAndPrint("source " + FileUtils3.toTclPath(path));
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createRefreshItem() {
      return createCommandItem(CommandId.REFRESH_RSB_BLOCK);
   }

   /**
    * The Create Interface Port item for an item of the signal tree that has an interface of the
    * given type and mode. The port is made at the top of the design; the dialog starts from the
    * selected interface pin, as the canvas item does.
    */
   public ResourceMenuItem createInterfacePortItem(DesignItem item, String interfaceType, String mode) {
      // Delegates with the design's root container as the parent and a null runnable.
      BlockDesign blockDesign = designView.getBlockDesign();
      return createInterfacePortItem(blockDesign, blockDesign.getRootContainer(), null);
   }

   public ResourceMenuItem createConnectItem() {
      return createCommandItem(CommandId.CONNECT_NET);
   }

   public ResourceMenuItem createDisconnectItem() {
      return createCommandItem(CommandId.DISCONNECT_NET);
   }

   /** The properties of the selected signal. */
   public ResourceMenuItem createSignalPropertiesItem() {
      return propertiesItem();
   }

   public ResourceMenuItem createNetDeleteItem() {
      return createCommandItem(CommandId.DELETE_NETS);
   }

   /** Opens the diagram of the selected hierarchical block; null when the view has no such command. */
   public ResourceMenuItem createOpenDiagramItem() {
      return createCommandItem(CommandId.OPEN_HIERARCHY_BLOCK);
   }

   /** Selects the selected objects in the design, by their Tcl objects, as the other object menus do. */
   public ResourceMenuItem createSelectItem() {
      return tclItem("Select", "select_objects");
   }

   public ResourceMenuItem createRegenerateLayoutItem() {
      return createCommandItem(CommandId.REGENERATE_LAYOUT);
   }

   /**
    * Point and invoker place the IP tree popup; the runnable runs after cores are chosen and can
    * read them from getSelectedIps.
    */
   public ResourceMenuItem createAddIpItem(final Point point, final Component invoker, final Runnable runnable) {
      final ResourceMenuItem item = new ResourceMenuItem("Add IP...", Icons.ADD, Strings2.SystemBuilderMenu_ADD_IP);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            addIpDialog(point, invoker, runnable);
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      KeyStroke accelerator = ShortcutManager.getInstance().getKeyStroke(SystemBuilderView.ADD_IP_ACTION);
      if (accelerator != null) {
         item.setAccelerator(accelerator);
      }
      return item;
   }

   /**
    * Opens the module dialog through addModuleToDesign, which checks writability, validation and
    * compile order before anything is added.
    */
   public ResourceMenuItem createAddModuleItem(final BlockDesign blockDesign, final Point point, final Component invoker) {
      ResourceMenuItem item = new ResourceMenuItem("Add Module...", Strings2.SystemBuilderMenu_ADD_MODULE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            addModuleToDesign(point, blockDesign);
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createSearchItem(final Point point, final Component invoker) {
      ResourceMenuItem item = new ResourceMenuItem("Search...", Icons.SEARCH, Strings2.SystemBuilderMenu_SEARCH);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            showSearchPopup(point, invoker);
         }
      });
      // Disabled when the canvas is empty as well as while a task runs.
      item.setEnabled(!AppEnvironment.isTaskRunning() && !blockDesignView.isEmpty());
      KeyStroke accelerator = ShortcutManager.getInstance().getKeyStroke(SystemBuilderView.SEARCH_ACTION);
      if (accelerator != null) {
         item.setAccelerator(accelerator);
      }
      return item;
   }

   /**
    * Lists one item per partition module whose source file is found, labelled "source - module".
    * The default module's item is moved to the front. Example: modules A, B and C with B as
    * default give the items B (default), A, C.
    */
   public Collection<ResourceMenuItem> createPartitionSourceItems(PartitionDefinition definition, PartitionModule defaultModule) {
      ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>();
      ArrayList<PartitionModule> modules = new ArrayList<PartitionModule>();
      PartitionModuleIterator iterator = definition.getModules();
      while (iterator.hasNext()) {
         modules.add(iterator.nextModule());
      }
      for (PartitionModule module : modules) {
         // A module whose source is not found is skipped; each lookup gets its own fresh
         // TaskStatus.
         final SrcFile source = PartitionUtils.findSource(module, new TaskStatus(""), false);
         if (source == null) {
            continue;
         }
         String label = source.getName() + " - " + module.getName();
         // A null default module marks no item as the default.
         boolean isDefault = defaultModule != null && PartitionModule.getKey(defaultModule) == PartitionModule.getKey(module);
         if (isDefault) {
            label = label + " (default)";
         }
         String toolTip = "";
         ResourceMenuItem item = new ResourceMenuItem(label, source.getIcon(), (Resource2) null);
         item.setEnabled(!AppEnvironment.isTaskRunning());
         item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // The source is selected first, so the open-sources command that follows acts on
               // it.
               designView.getSelectionModel().select(source, this);
               designView.findCommand(CommandId.OPEN_SRCS).execute();
            }
         });
         if (isDefault) {
            items.add(0, item);
            continue;
         }
         items.add(item);
      }
      return items;
   }

   /**
    * The dialog exports the given view; its owner is the canvas window when there is a canvas,
    * else frame.
    */
   public ResourceMenuItem createSaveAsPdfItem(final SystemBuilderView view) {
      ResourceMenuItem item = new ResourceMenuItem("Save as PDF File...", Icons.PDF, Strings2.SystemBuilderMenu_SAVE_AS_PDF_FILE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            saveAsPdf(view);
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createRotateLeftItem() {
      return createCommandItem(CommandId.ROTATE_RSB_BLOCK_LEFT);
   }

   public ResourceMenuItem createRotateRightItem() {
      return createCommandItem(CommandId.ROTATE_RSB_BLOCK_RIGHT);
   }

   /**
    * Asks for the name of a new hierarchical cell under parentScope and can move the selected
    * blocks that sit directly in that scope into it. On submit it validates, closes, runs the
    * create or group command in a progress task, and selects the new cell once the task is done.
    */
   public class CreateHierarchyDialog extends StandardDialog2 {

      private ResourceTextField nameField;
      private CheckBox moveBlocksCheck;
      private BlockDesign blockDesign;
      private BlockContainer parentScope;
      private ArrayList<AnchorNode> blocksToMove;

      CreateHierarchyDialog(Component owner, BlockDesign blockDesign, BlockContainer parentScope) {
         super(owner, "Create Hierarchy");
         this.blockDesign = blockDesign;
         this.parentScope = parentScope;
         initDialog();
         // Each time the dialog gains focus the name text is selected and focused, so typing
         // replaces the suggested name.
         addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent e) {
               nameField.selectAll();
               nameField.requestFocus();
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
            }
         });
      }

      @Override
      protected String getTitleText() {
         return "Please specify name of hierarchical cell to create in " + parentScope.getHierBlock().getName() + ". You can also move selected blocks to new hierarchy.";
      }

      @Override
      protected Component createBodyComponent() {
         FormPanel panel = new FormPanel(false, new Insets(10, 5, 10, 5));
         // The scope's generateName produces the suggested name from the base "hier".
         String newName = parentScope.generateName("hier");
         int row = 0;
         nameField = panel.addTextFieldWithLabel(0, row++, "Cell name:", newName,
                                                  Strings2.SystemBuilderMenu_CELL_NAME, true, true);
         nameField.requestFocus();

         ObjectType2[] types = {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK};
         Collection<SelectableObject> objects = projectView.getSelectionModel().getObjectsOfType(types);

         blocksToMove = new ArrayList<AnchorNode>();
         if (objects.size() > 0) {
            for (SelectableObject object : objects) {
               AnchorNode item = (AnchorNode) object;
               // Two filters apply: a hierarchical block whose getParentContainer is the scope is
               // skipped, and so is any block whose getParent is not the scope. Only blocks that
               // pass both are offered for moving.
               if (item instanceof BlockContainerData && ((BlockContainerData) item).getParentContainer().equals(parentScope)) {
                  continue;
               }
               if (!parentScope.equals(item.getParent())) {
                  continue;
               }
               blocksToMove.add(item);
            }
         }

         SelectableObject object = projectView.getSelectionModel().getCurrentObject();
         String toolTip = "Move selected blocks to new hierarchy";
         String checkText = "Move selected blocks to new hierarchy";
         // hasItemsToMove is both the checkbox's initial checked state and a further addCheckBox
         // argument; with no blocks to move the label stays generic.
         boolean hasItemsToMove = blocksToMove.size() > 0;
         if (hasItemsToMove) {
            if (blocksToMove.size() == 1) {
               // With one block the label names that block; with more it gives the count,
               // e.g. "Move '3' selected blocks to new hierarchy".
               checkText = "Move '" + blocksToMove.get(0).getName() + "' selected block to new hierarchy";
            } else {
               checkText = "Move '" + blocksToMove.size() + "' selected blocks to new hierarchy";
            }
         }
         moveBlocksCheck = panel.addCheckBox(0, row, checkText, hasItemsToMove,
                                              Strings2.SystemBuilderMenu_MOVE_SELECTED_BLOCKS_TO_NEW_HIERARCHY, hasItemsToMove, true);
         return panel;
      }

      public String getNewCellName() {
         return nameField.getText();
      }

      public boolean isMoveBlocksSelected() {
         return moveBlocksCheck.isSelected();
      }

      public ArrayList<AnchorNode> getBlocksToMove() {
         return blocksToMove;
      }

      /**
       * The name, block list and checkbox state are copied into final locals before super.submit,
       * and the task uses these copies. An unchecked box creates an empty cell under the scope's
       * hierarchical block; a checked one groups the collected blocks under the new name with no
       * prefix.
       */
      @Override
      public void submit() {
         if (!validateCellName()) {
            return;
         }

         final String cellName = getNewCellName();
         final ArrayList<AnchorNode> blocks = getBlocksToMove();
         final boolean moveBlocks = isMoveBlocksSelected();

         super.submit();

         MessageDialogBase task = new MessageDialogBase(designView.getConsoleFrame()) {
            @Override
            public String getTitle() {
               return "Create Hierarchy";
            }

            @Override
            public String getDescription() {
               return "creating hierarchy";
            }

            @Override
            public void runTask() {
               super.runTask();
               if (!moveBlocks) {
                  BlockDesignCommands.createHierCell(projectView.getProject(), blockDesign, parentScope.getHierBlock(), cellName);
               } else {
                  BlockDesignCommands.groupCells(projectView.getProject(), blockDesign, blocks, "", cellName);
               }
            }

            @Override
            public void taskFinished(int status) {
               super.taskFinished(status);

               // On success the new cell is looked up by path. At the root the parent name is
               // empty, so cell "hier_1" is found as "/hier_1"; under a scope, the scope's full
               // name comes first. A failed lookup leaves the selection unchanged.
               if (status == TaskStatus.STATUS_DONE) {
                  String parentScopeName = !parentScope.isRoot() ? parentScope.getHierBlock().getFullName() : "";
                  AnchorNode item = blockDesign.getChildByName(parentScopeName + "/" + cellName);
                  if (item != null) {
                     projectView.getSelectionModel().select(item, this);
                  }
               }
            }
         };
         // The progress dialog here is owned by frame, not by the canvas.
         new ProgressDialog(frame, task).start();
      }

      /**
       * Checks run in this order, and the first failure shows its message over this dialog and
       * keeps it open: valid name, ASCII only, BlockContainer.checkName (any non-empty result is
       * the error text), legal name, and finally no existing child of the scope with that name.
       */
      private boolean validateCellName() {
         String newName = nameField.getText();

         if (!StringUtils2.isValidName(newName)) {
            HOptionPane.showTranslated(this, "Please enter a valid name for hierarchy cell", productName, JOptionPane.ERROR_MESSAGE);
            return false;
         }

         if (!StringUtils2.isAscii(newName)) {
            ComponentUtils.showNonAsciiWarning(this, productName, "for the hierarchy instance");
            return false;
         }

         String result = BlockContainer.checkName(newName);
         if (result != null && result.length() > 0) {
            HOptionPane.showTranslated(this, result, productName, JOptionPane.ERROR_MESSAGE);
            return false;
         }

         if (!StringUtils2.isLegalName(newName, true)) { // treatAsError = true
            HOptionPane.showTranslated(this, "Invalid name for hierarchy cell", productName, JOptionPane.ERROR_MESSAGE);
            return false;
         }

         if (parentScope.getChildByName(newName) != null) {
            HOptionPane.showTranslated(this, "A cell named '" + newName + "' already exists. Please enter another name.", productName, JOptionPane.ERROR_MESSAGE);
            return false;
         }

         return true;
      }
   }

   /**
    * Names the hierarchy that the given blocks move into, with an optional prefix. Submit calls
    * the group command directly rather than through a progress task, then records the new
    * container in createdHierarchy.
    */
   public class GroupCellsDialog extends StandardDialog2 {

      private ResourceTextField nameField;
      private ResourceTextField prefixField;
      private ArrayList<AnchorNode> blocks;

      public GroupCellsDialog(Component parent, ArrayList<AnchorNode> blocks) {
         super(parent, "Group Cells");
         this.blocks = blocks;
         initDialog();
         // The preferred size is scaled for the screen's resolution.
         getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 200));
      }

      @Override
      protected String getTitleText() {
         // Example: three blocks give "...to move 3 cells.", and one block named u0 gives "...to
         // move 'u0' instance.".
         String text = "Please specify name of hierarchical cell to move ";
         if (blocks.size() > 1) {
            text += blocks.size() + " cells.";
         } else {
            text += "'" + blocks.get(0).getName() + "' instance.";
         }
         return text;
      }

      @Override
      protected Component createBodyComponent() {
         FormPanel panel = new FormPanel(false, new Insets(10, 5, 10, 5));
         int row = 0;

         // The suggestion comes from the first block's parent, which groupCells has made the
         // parent of every block in the list.
         String newName = blocks.iterator().next().getParent().generateName("hier");
         nameField = panel.addTextFieldWithLabel(0, row++, "Cell name:", newName, Strings2.SystemBuilderMenu_CELL_NAME, true, true);

         prefixField = panel.addTextFieldWithLabel(0, row++, "Prefix:", "", Strings2.SystemBuilderMenu_PREFIX, true, true);

         // Enter in the name field submits, so the dialog can be confirmed without leaving the
         // field.
         nameField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
               if (ComponentUtils.isEnterKeyCode(e)) {
                  submit();
               }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
         });

         return panel;
      }

      /**
       * Overrides Component.getName, so the dialog's name reads as the typed cell name.
       */
      @Override
      public String getName() {
         return nameField.getText();
      }

      @Override
      public void submit() {
         if (!validateInput()) {
            return;
         }

         super.submit();
         BlockContainer parent = blocks.iterator().next().getParent();
         BlockDesignCommands.groupCells(projectView.getProject(), projectView.getProjectBase().getBlockDesign(), blocks, prefixField.getText(), nameField.getText());
         // The new container is looked up in the first block's parent after the command runs; it
         // is null when no child has that name.
         createdHierarchy = (BlockContainerData) parent.getChildByName(nameField.getText());
      }

      /**
       * Runs the same name checks as the Create Hierarchy dialog except checkName and the
       * duplicate check. The prefix gets the same three tests, but only when it is not empty.
       */
      private boolean validateInput() {
         String newName = nameField.getText();

         if (!StringUtils2.isValidName(newName)) {
            HOptionPane.showTranslated(this, "Please enter a valid name for hierarchy cell", productName, JOptionPane.ERROR_MESSAGE);
            return false;
         }

         if (!StringUtils2.isAscii(newName)) {
            ComponentUtils.showNonAsciiWarning(this, productName, "for the hierarchy instance");
            return false;
         }

         if (!StringUtils2.isLegalName(newName, true)) { // treatAsError = true
            HOptionPane.showTranslated(this, "Invalid name for hierarchy cell", productName, JOptionPane.ERROR_MESSAGE);
            return false;
         }

        String newPrefix = prefixField.getText();
        if (newPrefix.length() > 0) {
           if (!StringUtils2.isValidName(newPrefix)) {
              HOptionPane.showTranslated(this, "Please enter a valid prefix", productName, JOptionPane.ERROR_MESSAGE);
              return false;
           }
           if (!StringUtils2.isAscii(newPrefix)) {
              ComponentUtils.showNonAsciiWarning(this, productName, "for the hierarchy instance");
              return false;
           }
           if (!StringUtils2.isLegalName(newPrefix, true)) { // treatAsError = true
                 HOptionPane.showTranslated(this, "Invalid prefix", productName, JOptionPane.ERROR_MESSAGE);
                 return false;
           }
        }

         return true;
      }
   }

   /**
    * Lets the user pick one of the block's source files; the list below it shows the other
    * sources. getSelectedSource is read after the dialog finishes.
    */
   public class UpdateBoundaryDialog extends StandardDialog2 {

      private static final String TITLE = "Update Boundary";
      private ResourceComboBox sourceCombo;
      private ArrayList<String> sources;
      private String activeSource;
      private DefaultListModel remainingModel;

      public UpdateBoundaryDialog(Component owner, BlockContainerData block) {
         super(owner, "Update Boundary");
         sources = block.getSourceFiles();
         activeSource = block.getActiveSource();
         init();
      }

      @Override
      protected String getTitleText() {
         return "Select a source to update the boundary of remaining sources.";
      }

      @Override
      protected Component createBodyComponent() {
         JPanel panel = createContentPanel();
         int row = 0;
         FormPanel form = createFormPanel();
         form.addLabel(0, row, "Update boundary from source ");
         sourceCombo = new ResourceComboBox("Sources", sources.toArray(), Strings2.SystemBuilderMenu_SOURCES);
         form.addComponent(1, row++, sourceCombo, false);
         // Starts on the active source when the block lists it, otherwise on the first source.
         if (sources.contains(activeSource)) {
            sourceCombo.setSelectedItem(activeSource);
         } else {
            sourceCombo.setSelectedIndex(0);
         }
         sourceCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               updateRemainingSources();
            }
         });
         TextPanel remainingPanel = createTitledPanel("Remaining Sources");
         remainingModel = new DefaultListModel<>();
         String toolTip = "Remaining Sources";
         FilterableList remainingList = new FilterableList(Strings2.SystemBuilderMenu_REMAINING_SOURCES);
         remainingList.setModel(remainingModel);
         updateRemainingSources();
         remainingPanel.add(new ScrollPane(remainingList));
         form.addComponent(0, row++, remainingPanel, true);
         panel.add(form, BorderLayout.CENTER);
         return panel;
      }

      /**
       * Rebuilt on every combo change, leaving out sources equal to the selection with case
       * ignored. Example: sources a.v, b.v and c.v with b.v selected show a.v and c.v.
       */
      private void updateRemainingSources() {
         ArrayList<String> remaining = new ArrayList<String>();
         for (String source : sources) {
            if (!sourceCombo.getSelectedText().equalsIgnoreCase(source)) {
               remaining.add(source);
            }
         }
         remainingModel.removeAllElements();
         remainingModel.addAll(remaining);
      }

      public String getSelectedSource() {
         return sourceCombo.getSelectedText();
      }
   }

   /**
    * Shows an estimation view for the core keys of the given blocks. Keys whose catalog library is
    * not among the project's estimatable libraries are excluded from the estimate.
    */
   public class ResourcesEstimationDialog extends StandardDialog2 {

      private List<String> blockKeys = new ArrayList<>();
      private ResourceEstimationView estimationView;

      public ResourcesEstimationDialog(Collection<SelectableObject> blocks) {
         super(designView.getDesignPanel2(), "Resources Estimation", OptionType.OK_OPTION);
         // Only AnchorNode blocks contribute keys; any other selected object is ignored.
         for (SelectableObject object : blocks) {
            if (object instanceof AnchorNode) {
               blockKeys.add(((AnchorNode) object).getCoreKey());
            }
         }
         init();
         setPreferredSize(ComponentUtils.scaledDimension(700, 500));
      }

      @Override
      protected String getTitleText() {
         return "Resrouces estimation for selected blocks";
      }

      @Override
      protected Component createBodyComponent() {
         estimationView = new ResourceEstimationView(designView) {
            @Override
            protected String getSummaryText() {
               // estimateLines is cleared on every build, so repeated updates do not pile up entries.
               estimateLines.clear();
               return ProjectManager.estimateResources(blockKeys, estimateLines);
            }
         };
         // Exclusions are computed only when the project and its IP manager exist. A key with no
         // catalog entry, or an entry with no library, stays included.
         if (projectView.getProject() != null && projectView.getProject().getIpMgr() != null) {
            List<?> libraries = projectView.getProject().getEstimatableLibraries();
            List<String> unsupported = new ArrayList<>();
            IpCatalogActions catalog = projectView.getProject().getIpMgr();
            for (String key : blockKeys) {
               CatalogEntry entry = catalog.findEntry(key);
               if (entry != null && entry.getLibrary() != null && !libraries.contains(entry.getLibrary())) {
                  unsupported.add(key);
               }
            }
            estimationView.setExcludedBlocks(unsupported);
         }
         estimationView.setPreferredSize(ComponentUtils.scaledDimension(500, 300));
         estimationView.update();
         return new ScrollPane(estimationView);
      }

      @Override
      public void submit() {
         // The view is cleaned up before the dialog closes.
         estimationView.cleanup();
         super.submit();
      }
   }

   /**
    * After the parent is validated, a task that is not cancellable, shows no progress and does not
    * run in the background calls findInterfaces. Its taskFinished then opens the interface dialog
    * and stores the created name.
    */
   public void openCreateInterfacePortDialog(final BlockDesign blockDesign, final BlockContainer parent, final Runnable runnable) {
      if (!designView.validateBlockAction(parent, "create interface port", projectView.getWindow())) {
         return;
      }

      Task task = new Task() {

         @Override
         public String getTitle() {
            return "Create Interface Port";
         }

         @Override
         public String getDescription() {
            return "Finding interfaces";
         }

         @Override
         public boolean isCancellable() {
            return false;
         }

         @Override
         public void runTask() {
            ComponentLookup.findInterfaces(projectView);
         }

         @Override
         public void taskFinished(int status) {
            // The dialog starts from the first selected bus interface in the inherited dataModel
            // when there is one, otherwise from null.
            BifPort bifPort = null;
            if (SystemBuilderMenus.this.dataModel != null) {
               Collection<?> portColl = SystemBuilderMenus.this.dataModel.getSelectedOfClass(BifPort.class);
               if (portColl.size() > 0) {
                  bifPort = (BifPort) portColl.iterator().next();
               }
            }
            CreateInterfaceDialog dialog = new CreateInterfaceDialog(blockDesignView != null ? blockDesignView.getWindow() : frame, projectView, blockDesign, parent, bifPort, runnable);
            dialog.showCentered();
            if (dialog.isFinished()) {
               createdPortName = dialog.getInterfaceName();
            }
         }

         @Override
         public boolean isShowProgress() {
            return false;
         }

         @Override
         public boolean isRunInBackground() {
            return false;
         }
      };
      new ProgressDialog(blockDesignView, task).start();
   }

   /**
    * The parent must pass validateBlockAction first. A finished dialog stores its port name, which
    * getCreatedPortName returns.
    */
   public void createPort(final BlockDesign blockDesign, final BlockContainer parent, final Runnable runnable) {
      if (!designView.validateBlockAction(parent, "create port", projectView.getWindow())) {
         return;
      }

      CreatePortDialog dialog = new CreatePortDialog(blockDesignView != null ? blockDesignView.getWindow() : frame, designView, blockDesign, parent, runnable);
      dialog.showCentered();
      if (dialog.isFinished()) {
         createdPortName = dialog.getPortName();
      }
   }

   private void saveAsPdf(final SystemBuilderView view) {
      new SaveAsPdfDialog(blockDesignView != null ? blockDesignView.getWindow() : frame, view).showCentered();
   }

   private void showIpPopupStub(final Point location, final Component invoker, final Runnable runnable) {
      JidePopup popup = new JidePopup();
      popup.setMovable(false);

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(ComponentUtils.createEmptyBorder(4, 2, 2, 2));
   }

   /**
    * Shows a popup that cannot be moved or resized, holding a searchable combo of every catalog
    * IP. Enter anywhere inside it hides the popup at once and runs the runnable. The invoker owns
    * the popup and is removed from its excluded components.
    */
   private void showIpNamePopup(final Point location, final Component invoker, final Runnable runnable) {
      final JidePopup popup = new JidePopup();
      popup.setMovable(false);

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(ComponentUtils.createEmptyBorder(4, 2, 2, 2));
      String comboLabel = "Enter IP name";
      JComboBox combo = new ResourceComboBox("", getIpNameChoices(), Strings2.SystemBuilderMenu_ENTER_IP_NAME);
      SearchableUtils.installSearchable(combo);
      JComponent comp = new RecordableLabel("<HTML><B>Enter IP name:</B></HTML>");
      panel.add(comp, BorderLayout.PAGE_START);
      panel.add(combo);
      popup.getContentPane().add(panel);
      popup.setResizable(false);
      popup.setMovable(false);
      popup.setDefaultFocusComponent(combo);
      popup.setOwner(invoker);
      popup.removeExcludedComponent(invoker);

      combo.registerKeyboardAction(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            popup.hidePopupImmediately();
            runnable.run();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      popup.showPopup(location.x, location.y);
   }

   /**
    * Walks the whole IP catalog in iterator order and wraps each core in a new CoreDefinition; the
    * combo shows these objects.
    */
   public Object[] getIpNameChoices() {
      List<CoreDefinition> ips = new ArrayList<CoreDefinition>();

      IpCatalogActions catalog = projectView.getProject().getIpMgr();
      CoregenBlock block = new CoregenBlock(projectView.getProject().getPart());

      CoreIterator iterator = catalog.getCoreIterator();
      // Name choices come from the whole IP catalog
      while (iterator.hasNext()) {
         CoreDefinition def = new CoreDefinition(iterator.nextCore());
         ips.add(def);
      }
      return ips.toArray();
   }

   public Collection<CoreDefinition> getSelectedIps() {
      return selectedIps;
   }

   public String getCreatedPortName() {
      return createdPortName;
   }

   /**
    * Auto-fit of the selection is turned on before the popup shows, so objects picked in the
    * search are brought into view.
    */
   public void showSearchPopup(final Point point, final Component owner) {
      SearchPopupMenu popup = new SearchPopupMenu(designView, blockDesignView);
      popup.setOwner(owner);
      popup.removeExcludedComponent(owner);

      blockDesignView.setAutoFitSelection(true);
      
      popup.showPopup(point.x, point.y, owner);
   }

   /**
    * The action stops at the first failed gate: writability, then validateBlockAction on the open
    * container, then the hierarchy-panel check. The compile-order question asks the user but does
    * not stop the method.
    */
   public void addModuleToDesign(Point point, BlockDesign design) {

      if (!designView.checkWritable()) {
         return;
      }

      if (!designView.validateBlockAction(blockDesignView.getDesign(), "add block HDL IP", projectView.getWindow())) {
         return;
      }

      // In manual compile order the user is asked to switch. Only a result of 0 sets source
      // management to ALL, and the method carries on either way.
      if (projectView.getProject().isManualCompileOrder()) {
         int result = HOptionPane.showMessageOfType(blockDesignView, "Module references are not supported in " +
                                                                                 "manual compile order mode.\n" + "OK to set automatic compile order mode?", 
                                                   "Manual Compile Order", 2, 3);
         if (result == 0) {
            ProjectCommands.setSourceMgmtMode(projectView.getProject(), ProjectManager.SourceMgmtMode.ALL);
         }
      }

      // While hasHierarchyPanelVisible is true, the action ends with a warning before the dialog
      // opens.
      if (projectView.getConsoleFrame().getSourceView().hasHierarchyPanelVisible()) {
         HOptionPane.showTranslated(blockDesignView, "Module references are still updating. Please try again after " +
               "Sources | Hierarchy view is up-to-date.", "Add Module", JOptionPane.WARNING_MESSAGE);
         return;
      }

      // Updates are suspended only after every early return above, and resumed after the
      // dialog closes, so the returns never leave it on.
      projectView.getProject().getDesigns().setSuspended(true);

      AddModuleDialog dialog = new AddModuleDialog(blockDesignView != null ? blockDesignView.getWindow() : frame, designView);
      dialog.showCentered();
      if (dialog.isFinished()) {
         SelectableObject target = dialog.getSelectedModule(); 
         // The chosen module is placed on the canvas at the point where the menu was opened.
         blockDesignView.addItemsAt(point, Collections.singletonList(target));
      }

      projectView.getProject().getDesigns().setSuspended(false);
   }

   /**
    * All project sources except this design's own file.
    */
   private ArrayList<SrcFile> getPartitionChoices() {
      ArrayList<SrcFile> sources = designView.getProject().getDesigns().getAllSources();
      sources.remove(designView.findDesignFile());
      return sources;
   }

   /**
    * Checks writability and validates the open container, warns if no selected core is supported,
    * then opens the IP tree popup at the point. Enter or a double-click in its table confirms the
    * choice.
    */
   public void addIpDialog(final Point point, final Component owner, final Runnable runnable) {
      if (!designView.checkWritable()) {
         return;
      }

      if (!designView.validateBlockAction(blockDesignView.getDesign(), "add IP", blockDesignView != null ? blockDesignView.getWindow() : frame)) {
         return;
      }

      // hasSupport becomes true at the first selected core that is valid and supported by the
      // block design; objects that are not cores are skipped.
      boolean hasSupport = false;
      Collection<SelectableObject> objects = projectView.getSelectionModel().getItems(ObjectType.CORE);
      for (SelectableObject object : objects) {
         if (!(object instanceof CoreDefinition)) {
            continue;
         }
         CoreDefinition core =  (CoreDefinition) object;
         if (core.isValidCore() && projectView.getProjectBase().getBlockDesign().isSupported(core)) {
            hasSupport = true;
            break;
         }
      }

      // The warning does not stop the method, and the popup still opens afterwards. Example: two
      // unsupported cores give the message about '2' selected IPs, and one gives the message
      // naming it.
      if (objects.size() > 0 && !hasSupport) {
         String message = "IP(s) not supported in IP Integrator.";
         String detailedMessage = "The selected IP '" + (objects.iterator().next()).getName() +
                                  "' is not supported in IP Integrator and therefore cannot be added to block design.";
         if (objects.size() > 1) {
            detailedMessage = "'" + objects.size() + "' selected IPs are not supported in IP Integrator and therefore cannot be added to block design.";
         }
         HOptionPane.showTranslated(blockDesignView.getWindow(), detailedMessage, "Add IP", JOptionPane.WARNING_MESSAGE);
      }

      // The predicate is made only in system view mode; otherwise the popup gets null.
      Predicate predicate = null;
      if (AppEnvironment.isSystemViewMode()) {
         predicate = new Predicate() {
            // True when the Tcl validity query fails or reports -1
            public boolean failsValidation(final CoreDefinition core) {
               // Builds "vsi_is_valid_ip <design> <path> <vlnv key>", using "/" as the path at the
               // root. A core passes only when evalSilently returns 0 and the last result is not
               // "-1", and test returns true for a core that fails.
               TclCommandManager commandMgr = TclCommandManager.getInstance();
               String command = "vsi_is_valid_ip " + designView.getBlockDesign().getName() + " ";
               if (blockDesignView.getDesign().isRoot()) {
                  command = command + "/";
               } else {
                  command = command + blockDesignView.getDesign().getHierBlock().getFullName();
               }

               if (commandMgr.evalSilently(command + " " + core.getVLNV().getKey()) == 0 && !commandMgr.getLastResult().equals("-1")) {
                  return false;
               }
               return true;
            }

            @Override
            public boolean test(Object object) {
               return failsValidation((CoreDefinition) object);
            }
         };
      }

      final IpTreePopup popup = new IpTreePopup(projectView, predicate);
      popup.setOwner(owner);
      popup.removeExcludedComponent(owner);

      final ActionListener listener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Each confirm builds a new list; null rows and rows that are not cores are skipped,
            // and the runnable runs only when at least one core was chosen.
            ArrayList<SelectableObject> selected = popup.getTree().getSelectedObjects();
            selectedIps = new ArrayList<CoreDefinition>();
            for (SelectableObject object : selected) {
               if (object != null && object instanceof CoreDefinition) {
                  // The popup is hidden when a core is found, with false passed to
                  // hidePopupImmediately; this happens once per chosen core.
                  popup.hidePopupImmediately(false);
                  selectedIps.add((CoreDefinition) object);
               }
            }
            if (selectedIps.size() > 0) {
               runnable.run();
            }
         }
      };

      // Enter and a left double-click in the tree's table both go through the same listener, with
      // a null event.
      popup.getTree().getTable3().addKeyListener(new KeyAdapter() {
         @Override
         public void keyPressed(KeyEvent e) {
            if (ComponentUtils.isEnterKeyCode(e)) {
               listener.actionPerformed(null);
            }
         }
      });

      popup.getTree().getTable3().addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            if (ComponentUtils.isDoubleLeftClick(e)) {
               listener.actionPerformed(null);
            }
         }
      });

      popup.showPopup(point.x, point.y, owner);
   }

   /**
    * Keeps only selected paths that are valid, unassigned and unlocked, and returns if there are
    * none. Each kept path then gets its own assign command inside one progress task.
    */
   private void assignAddresses() {
      if (designView.isBusy()) {
         return;
      }
      ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
      for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH)) {
         AddressPathData pathData = (AddressPathData) object;
         if (pathData.isValid() && !pathData.isAssigned() && !pathData.isLocked()) {
            objects.add(pathData);
         }
      }
      if (objects.size() == 0) {
         return;
      }
      final ArrayList<SelectableObject> addrPaths = objects;

      // Only the first editor in the collection is refreshed before the task and rebuilt after it;
      // the break stops each loop after one editor.
      final Collection<AddressEditorView> editors = designView.getDesignPanel2().getEditors();
      for (AddressEditorView addrEditor : editors) {
         addrEditor.applyFilters();
         addrEditor.refreshTree();
         break;
      }

      MessageDialogBase task = new MessageDialogBase() {
         @Override
         public String getTitle() {
            return "Assign Address";
         }

         @Override
         public String getDescription() {
            return "Assigning address";
         }

         @Override
         public void runTask() {
            super.runTask();
            for (SelectableObject object : addrPaths) {
               AddressPathData pathData = (AddressPathData) object;
               BlockDesignCommands.assignSegmentAddress(designView.getProject(), designView.getBlockDesign(), pathData.getItem(), pathData.getOwnerKey(), true);
            }
         }

         @Override
         public void taskFinished(int status) {
            for (AddressEditorView addrEditor : editors) {
               addrEditor.rebuildTree();
               break;
            }
         }
      };
      new ProgressDialog(designView.getWindow(), task).start();
   }

   /**
    * Selects the slave blocks that more than one included address path reaches; disabled when
    * there are none.
    */
   public ResourceMenuItem createDuplicatesItem(final Collection<AddressBlock> duplicates) {
      // The selection is replaced with a copy of the given blocks, the collection passed in when
      // the menu is built.
      ResourceMenuItem item = new ResourceMenuItem("Select Duplicate Slave Blocks", (Resource2) null);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            projectView.getSelectionModel().setSelection(new ArrayList<AddressBlock>(duplicates), SystemBuilderMenus.this);
         }
      });
      item.setEnabled(!duplicates.isEmpty());
      return item;
   }

   /**
    * The auto-assign and unassign-address items are plain command items; their handlers decide
    * their state.
    */
   public ResourceMenuItem createAutoAssignAddressItem() {

      return createCommandItem(CommandId.AUTO_ASSIGN_ADDRESS);
   }

   public ResourceMenuItem createUnassignAddressItem() {

      return createCommandItem(CommandId.UNASSIGN_ADDRESS);
   }

   public ResourceMenuItem createAssignItem() {
      ResourceMenuItem item = new ResourceMenuItem("Assign", Strings2.SystemBuilderMenu_ASSIGN);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               assignAddresses();
            }
         }
      });

      // Enabled only when no task runs and some selected path is valid, unassigned and unlocked,
      // the same filter assignAddresses applies at click time.
      boolean hasSelection = false;
      if (!AppEnvironment.isTaskRunning()) {
         for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH)) {
            AddressPathData pathData = (AddressPathData) object;
            if (pathData.isValid() && !pathData.isAssigned() && !pathData.isLocked()) {
               hasSelection = true;
               break;
            }
         }
      }

      item.setEnabled(hasSelection);
      return item;
   }

   /**
    * Unassigns the selected paths that are valid, assigned and not locked; disabled when there is
    * none or a task runs.
    */
   public ResourceMenuItem createUnassignItem() {
      // The paths are captured when the menu is built and stay empty while a task runs, which
      // disables the item.
      final ArrayList<AddressPathData> paths = new ArrayList<AddressPathData>();
      if (!AppEnvironment.isTaskRunning()) {
         for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH)) {
            AddressPathData pathData = (AddressPathData) object;
            if (pathData.isValid() && pathData.isAssigned() && !pathData.isLocked()) {
               paths.add(pathData);
            }
         }
      }

      ResourceMenuItem item = new ResourceMenuItem("Unassign", (Resource2) null);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Runs directly rather than in a progress task, on the paths captured when the menu
            // was built.
            if (designView.checkWritable() && !designView.isBusy()) {
               BlockDesignCommands.unassignAddresses(designView.getProject(), designView.getBlockDesign(), paths);
            }
         }
      });
      item.setEnabled(!paths.isEmpty());
      return item;
   }

   /**
    * Enabled when no task runs and some selected path is unassigned, has a segment, and has an
    * owner key among the given targets.
    */
   public ResourceMenuItem createCopyToMastersItem(final Collection<AddressTarget> targets) {
      final String toolTip = "Copy offset address and range to other address spaces with this slave";
      ResourceMenuItem item = new ResourceMenuItem("Copy to Other Masters", Strings2.SystemBuilderMenu_COPY_OFFSET_ADDRESS_AND_RANGE_TO_OTHER);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               copyAddressToMasters(targets);
            }
         }
      });

      boolean hasSelection = false;
      if (!AppEnvironment.isTaskRunning()) {
         for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH)) {
            AddressPathData pathData = (AddressPathData) object;
            if (!pathData.isAssigned() && pathData.getSegment() != null && targets.contains(pathData.getOwnerKey())) {
               hasSelection = true;
               break;
            }
         }
      }

      item.setEnabled(hasSelection);
      return item;
   }

   /**
    * Collects only the segments whose slave segment is among the targets. The first one whose
    * canMoveTo fails shows its reason and ends the action before any command runs; an empty target
    * collection returns at once.
    */
   private void copyAddressToMasters(Collection<AddressTarget> targets) {
      if (!CollectionUtils.isNotEmpty(targets)) {
         return;
      }

      ArrayList<AddrSegment> segments = new ArrayList<AddrSegment>();
      for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH)) {
         AddressPathData pathData = (AddressPathData) object;
         AddrSegment segment = pathData.getSegment();
         if (segment != null && targets.contains(segment.getSlaveSegment())) {
            StringBuilder sb = new StringBuilder();
            if (!segment.canMoveTo(sb)) {
               HOptionPane.showObject(designView.getWindow(), sb, "Invalid Copy", JOptionPane.WARNING_MESSAGE);
               return;
            }
            segments.add(segment);
         }
      }

      final ArrayList<AddrSegment> addrSegments = segments;
      MessageDialogBase task = new MessageDialogBase(designView.getConsoleFrame()) {
         @Override
         public String getTitle() {
            return "Copy to Other Masters";
         }

         @Override
         public String getDescription() {
            return "Copying offset/range to other address spaces";
         }

         @Override
         public void runTask() {
            super.runTask();
            // A command group wraps the exclude only when more than one segment is copied.
            // taskFinished ends it under the same test, and the segment list does not change in
            // between.
            if (addrSegments.size() > 1) {
               TclCommandManager.getInstance().beginCommandGroup();
            }
            BlockDesignCommands.excludeAddrSegments(designView.getProject(), designView.getBlockDesign(), addrSegments);
         }

         @Override
         public void taskFinished(int status) {
            if (addrSegments.size() > 1) {
               TclCommandManager.getInstance().endCommandGroup();
            }
            TclCommandManager.getInstance().finishSourcing();
            super.taskFinished(status);
         }
      };
      // Sourcing starts on the caller's thread before the task, and finishSourcing runs in
      // taskFinished before super.taskFinished.
      TclCommandManager.getInstance().startSourcing();
      new ProgressDialog(designView.getWindow(), task).start();
   }

   /**
    * The expand, collapse, unmap, exclude and include items are plain command items; the handler
    * for each id sets its state.
    */
   public ResourceMenuItem createExpandItem() {
      ResourceMenuItem item = createCommandItem(CommandId.EXPAND_RSB_BLOCK);
      return item;
   }

   public ResourceMenuItem createCollapseItem() {
      ResourceMenuItem item = createCommandItem(CommandId.COLLAPSE_RSB_BLOCK);
      return item;
   }

   public ResourceMenuItem createExpandAllItem() {
      ResourceMenuItem item = createCommandItem(CommandId.EXPAND_ALL_RSB_BLOCK);
      return item;
   }

   public ResourceMenuItem createCollapseAllItem() {
      ResourceMenuItem item = createCommandItem(CommandId.COLLAPSE_ALL_RSB_BLOCK);
      return item;
   }

   public ResourceMenuItem createUnmapSegmentItem() {
      ResourceMenuItem item = createCommandItem(CommandId.UNMAP_SEGMENT);
      return item;
   }

   public ResourceMenuItem createExcludeFromAddrSpaceItem() {
      ResourceMenuItem item = createCommandItem(CommandId.EXCLUDE_FROM_ADDR_SPACE);
      return item;
   }

   public ResourceMenuItem createIncludeInAddrSpaceItem() {
      ResourceMenuItem item = createCommandItem(CommandId.INCLUDE_IN_ADDR_SPACE);
      return item;
   }

   /**
    * state is only the initial check mark; each toggle runs the runnable, which applies the new
    * grouping.
    */
   public ResourceCheckBoxMenuItem createGroupByMasterItem(boolean state, final Runnable runnable) {
      ResourceCheckBoxMenuItem groupByItem = new ResourceCheckBoxMenuItem("Group by Master Interfaces", state, Strings2.SystemBuilderMenu_GROUP_BY_MASTER_INTERFACES);
      groupByItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            runnable.run();
         }
      });

      return groupByItem;
   }

   public ResourceMenuItem createDisconnectPinItem() {
      return createCommandItem(CommandId.DISCONNECT_RSB_PIN);
   }

   public ResourceMenuItem createDisconnectHierPinItem() {
      return createCommandItem(CommandId.DISCONNECT_RSB_HIER_PIN);
   }

   /**
    * Same command as opening a hierarchy; only the label changes.
    */
   public ResourceMenuItem createOpenInNewTabItem() {
      ResourceMenuItem item = createCommandItem(CommandId.OPEN_HIERARCHY_BLOCK);
      item.setText("Open in new tab");
      return item;
   }

   /**
    * When the command is enabled, the label becomes "Open Block Design" if a selected block
    * reports isInUse, else "View Block Design"; the loop stops at the first block in use. A
    * disabled item keeps the handler's label.
    */
   public ResourceMenuItem createOpenBlockDesignItem() {
      ResourceMenuItem item = createCommandItem(CommandId.OPEN_HIERARCHY_BLOCK);
      if (item.isEnabled()) {
         boolean isInUse = false;
         ArrayList<ReposBlock> blocks = new ArrayList<ReposBlock>();
         for (SelectableObject object : designView.getSelectionModel().getItems(RsbObjectType.RSB_BLOCK)) {
            ReposBlock block = (ReposBlock) object;
            if (block.canOpenDesign()) {
               blocks.add(block);
            }
            if (block.isInUse()) {
               isInUse = true;
               break;
            }
         }
         item.setText(isInUse ? "Open Block Design" : "View Block Design");
         return item;
      }
      return item;
   }

   public ResourceMenuItem createRefreshBlockItem() {
      return createCommandItem(CommandId.REFRESH_RSB_BLOCK);
   }

   public ResourceMenuItem createRunAutomationItem(final DesignItem designItem, final String tabInfo, final String paneName) {
      // An AnchorNode picks block automation, and any other design item picks connection
      // automation, for both the label and the resource.
      final String labelInfo = (designItem instanceof AnchorNode) ? "Run Block Automation" : "Run Connection Automation";
      String tt = "Run Block Automation";
      String ttConn = "Run Connection Automation";
      final Strings2 st = (designItem instanceof AnchorNode) ? Strings2.SystemBuilderMenu_RUN_BLOCK_AUTOMATION : Strings2.SystemBuilderMenu_RUN_CONNECTION_AUTOMATION;
      ResourceMenuItem item = new ResourceMenuItem(labelInfo + "...", Icons.RSB_AUTOMATE_RSB_BLOCK, st);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               // With the direct-automation flag on, automation runs over the whole open container
               // without a dialog; otherwise the dialog starts from the given item and pane.
               if (FeatureFlags.isDirectAutomation()) {
                  runAutomation(designItem instanceof AnchorNode);
               } else {
                  AutomationDialog dialog = new AutomationDialog(blockDesignView != null ? blockDesignView.getWindow() : frame, frame.getProject(), labelInfo, designView.getBlockDesign(), paneName, designItem);
                  dialog.showCentered();
               }
            }
         }
      });
      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   /**
    * This item and the connection automation item below check no writability and set no enabled
    * state; each runs automation over the whole open container.
    */
   public ResourceMenuItem createRunBlockAutomationItem() {
      ResourceMenuItem item = new ResourceMenuItem("Run Block Automation...", Icons.RSB_AUTOMATE_RSB_BLOCK, Strings2.SystemBuilderMenu_RUN_BLOCK_AUTOMATION);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {

            runAutomation(true);
         }
      });
      return item;
   }

   public ResourceMenuItem createRunConnectionAutomationItem() {
      ResourceMenuItem item = new ResourceMenuItem("Run Connection Automation...", Icons.RSB_AUTOMATE_RSB_BLOCK, Strings2.SystemBuilderMenu_RUN_CONNECTION_AUTOMATION);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            runAutomation(false);
         }
      });
      return item;
   }

   /**
    * Enable and Disable are each enabled only when some selected platform interface is not already
    * in the target state.
    */
   public ResourceMenuItem createEnableItem() {
      ResourceMenuItem item = new ResourceMenuItem("Enable", Strings2.SystemBuilderMenu_ENABLE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               setInterfacesEnabled(true);
            }
         }
      });
      item.setEnabled(hasInterfaceStateDiff(true));
      return item;
   }

   public ResourceMenuItem createDisableItem() {
      ResourceMenuItem item = new ResourceMenuItem("Disable", Strings2.SystemBuilderMenu_DISABLE);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (designView.checkWritable()) {
               setInterfacesEnabled(false);
            }
         }
      });
      item.setEnabled(hasInterfaceStateDiff(false));
      return item;
   }

   /**
    * Example: three interfaces, two enabled and one disabled, make both Enable and Disable
    * available; with all three enabled only Disable is.
    */
   private boolean hasInterfaceStateDiff(boolean enable) {
      Collection<SelectableObject> objects = projectView.getSelectionModel().getItems(RsbObjectType.RSB_PLATFORM_INTERFACE);
      for (SelectableObject object : objects) {
         if (((Interface) object).isEnabled() != enable) {
            return true;
         }
      }

      return false;
   }

   /**
    * Only interfaces whose state differs from the target are sent, so the command never touches an
    * interface that is already in that state.
    */
   private void setInterfacesEnabled(final boolean enable) {
      Collection<SelectableObject> objects = projectView.getSelectionModel().getItems(RsbObjectType.RSB_PLATFORM_INTERFACE);

      List<Interface> itemsToChange = new ArrayList<>();
      for (SelectableObject object : objects) {
         Interface lazyInterface = ((Interface) object);
         if (lazyInterface.isEnabled() != enable) {
            itemsToChange.add(lazyInterface);
         }
      }

      applyInterfaceEnabled(projectView.getProject(), projectView.getProjectBase().getBlockDesign(), itemsToChange, enable,
         projectView.getProjectDataJ());
   }

   /**
    * Static so other views can share it. It runs the command in a progress task held by the global
    * command container, then selects the changed interfaces again through the given handler.
    */
   public static void applyInterfaceEnabled(final ProjectManager projectMgr, final BlockDesign blockDeisgn,
                                            final List<Interface> interfaces, final boolean enable,
                                            final ObjectMarkHandler handler) {
      // For more than one interface, sourcing and a command group start on the caller's thread and
      // end in taskFinished under the same test; the list does not change in between.
      if (interfaces.size() > 1) {
         TclCommandManager.getInstance().startSourcing();
         TclCommandManager.getInstance().beginCommandGroup();
      }

      MessageDialogBase task = new MessageDialogBase(GuiActions.getCommandContainer()) {
         @Override
         public String getTitle() {
            return enable ? "Enable Interfaces" : "Disable Interfaces";
         }

         @Override
         public String getDescription() {
            return enable ? "Enabling Interfaces" : "Disabling Interfaces";
         }

         @Override
         public void runTask() {
            super.runTask();

            BlockDesignCommands.setPfmInterfaces(projectMgr, blockDeisgn, interfaces, enable);
         }

         @Override
         public void taskFinished(int status) {
            if (interfaces.size() > 1) {
               TclCommandManager.getInstance().endCommandGroup();
               TclCommandManager.getInstance().finishSourcing();
            }

            // After the command, each interface is looked up again in the design, by reference key
            // when there is one and otherwise by parent path and name, and the ones found are
            // selected. Example: of three interfaces, if one is not found, two are selected.
            List<SelectableObject> objects = new ArrayList<>();
            for (Interface intf : interfaces) {
               Interface itf = intf.getReferenceKey() != null ? blockDeisgn.getInterfaceById(intf.getReferenceKey())
                  : blockDeisgn.getInterfaceByPath(intf.getParentPath(), intf.getName());
               if (itf != null) {
                  objects.add(itf);
               }
            }
            
            handler.selectAll(objects.iterator(), this);

            super.taskFinished(status);
         }
      };
      new ProgressDialog(GuiActions.getCommandContainer().getHolder(), task).start();
   }

   /**
    * The list starts with the container itself, followed by all its descendants from
    * getChildren(true). With a canvas view the container is that view's; without one it is the
    * design's root.
    */
   private void runAutomation(boolean isBlock) {
      ArrayList<DesignItem> itemsToAutomate = new ArrayList<DesignItem>();
      if (blockDesignView != null) {
         itemsToAutomate.addAll(blockDesignView.getDesign().getChildren(true));
         itemsToAutomate.add(0, blockDesignView.getDesign());
      } else {
         itemsToAutomate.addAll(designView.getBlockDesign().getRootContainer().getChildren(true));
         itemsToAutomate.add(0, designView.getBlockDesign().getRootContainer());
      }

      designView.runDesignAutomation(itemsToAutomate, isBlock, blockDesignView != null ? blockDesignView.getWindow() : frame);
   }

   /**
    * No setup is needed; items are built on demand by the create methods.
    */
   @Override
   protected void onInit() {
   }

   /**
    * Validates the parent first. The dialog runs the command itself on submit, so nothing follows
    * showCentered here.
    */
   private void openCreateHierarchyDialog(BlockDesign blockDesign, BlockContainer parent) {
      
      if (!designView.validateBlockAction(parent, "create hierarchy", projectView.getWindow())) {
         return;
      }

      CreateHierarchyDialog dialog = new CreateHierarchyDialog(blockDesignView != null ? blockDesignView.getWindow() : frame, blockDesign, parent);
      dialog.showCentered();
   }

   /**
    * A menu of pin commands for the canvas, shown at the mouse event with separators between the
    * single, all and select groups.
    */
   public void showContextMenu(final MouseEvent e) {
      JPopupMenu menu = new ResourcePopupMenu();
      menu.add(createPinItem());
      menu.add(createUnpinItem());
      menu.addSeparator();
      menu.add(createPinAllItem());
      menu.add(createUnpinAllItem());
      menu.addSeparator();
      menu.add(createSelectPinnedItem());

      ComponentUtils.showPopupAtEvent(menu, e);
   }

   public ResourceMenuItem createPinItem() {
      return createCommandItem(CommandId.PIN_RSB_ON_CANVAS);
   }

   public ResourceMenuItem createUnpinItem() {
      return createCommandItem(CommandId.UNPIN_RSB_ON_CANVAS);
   }

   public ResourceMenuItem createPinAllItem() {
      return createCommandItem(CommandId.PIN_ALL_RSB_ON_CANVAS);
   }

   public ResourceMenuItem createUnpinAllItem() {
      return createCommandItem(CommandId.UNPIN_ALL_RSB_ON_CANVAS);
   }

   public ResourceMenuItem createSelectPinnedItem() {
      // Example: one pinned item gives "Select 1 Pinned Item", three give "Select 3 Pinned Items",
      // and none gives the disabled "Select Pinned Items".
      final int pinnedBlocks = blockDesignView.getSelectedItems().size();
      String menuText = "Select Pinned Item";
      String menuText2 = "Select Pinned Items";
      ResourceMenuItem item = new ResourceMenuItem(pinnedBlocks > 0 ? "Select " + pinnedBlocks + " Pinned Item" + (pinnedBlocks > 1 ? "s" : "") : menuText2, pinnedBlocks > 0 ? Strings2.SystemBuilderMenu_SELECT_PINNED_ITEMS : Strings2.SystemBuilderMenu_SELECT_PINNED_ITEM);
      item.setEnabled(pinnedBlocks > 0);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            designView.getSelectionModel().selectAll(blockDesignView.getSelectedItems().iterator(), this);
         }
      });
      return item;
   }

   public ResourceMenuItem createCustomizeBlockItem() {
      return createCommandItem(CommandId.CUSTOMIZE_RSB_BLOCK);
   }

   public ResourceMenuItem createCustomizePinItem(SelectableObject selectedObject) {
      ResourceMenuItem item = createCommandItem(CommandId.CUSTOMIZE_RSB_PIN);
      // A block port or a bus endpoint gets the "Customize Port..." label and resource instead of
      // the handler's.
      if (selectedObject instanceof BlockPort || selectedObject instanceof BusEndpoint) {
         item.setText("Customize Port...", Strings2.SystemBuilderMenu_CUSTOMIZE_PORT);
      }
      return item;
   }

   public ResourceMenuItem createValidateDesignItem() {
      return createCommandItem(CommandId.VALIDATE_RSB_DESIGN);
   }

   /**
    * The click finds the core by the block's VLNV and returns quietly when there is none. The
    * core's XML path is set on the IP packager handler, which then runs if it is executable.
    */
   public ResourceMenuItem createEditIpMetaDataItem(final AnchorNode blockItem) {

      ResourceMenuItem item = new ResourceMenuItem(new AbstractAction("Edit IP Meta Data") {
         @Override
         public void actionPerformed(ActionEvent e) {
            if (!designView.checkWritable()) {
               return;
            }
            IpCore core = projectView.getProject().getIpMgr().findCore(blockItem.getVlnv());
            if (core == null) {
               return;
            }
            String xmlPath = core.getXmlPath();
            CommandHandler commandHandler = projectView.findCommand(CommandId.IP_PACKAGER);
            if (commandHandler != null) {
               ((IPPackagerHandler) commandHandler).setXmlPath(xmlPath);
               if (commandHandler.isExecutable()) {
                  commandHandler.execute();
               }
            }
         }
      }, Strings2.SystemBuilderMenu_EDIT_IP_META_DATA);

      item.setEnabled(!AppEnvironment.isTaskRunning());
      return item;
   }

   public ResourceMenuItem createEditInIpPackagerItem() {
      return createCommandItem(CommandId.EDIT_IN_IP_PACKAGER);
   }

   public ResourceMenu createDocumentationMenu() {
      ResourceMenuItem item2 = createCommandItem(CommandId.SHOW_DATA_SHEET_SRC);
      ResourceMenuItem item3 = createCommandItem(CommandId.SHOW_PRODUCT_GUIDE_SRC);
      ResourceMenuItem item4 = createCommandItem(CommandId.SHOW_CHANGE_LOG_SRC);
      ResourceMenuItem item5 = createCommandItem(CommandId.SHOW_PRODUCT_WEBPAGE_SRC);
      ResourceMenuItem item6 = createCommandItem(CommandId.SHOW_ANSWER_RECORD_SRC);
      ResourceMenuItem item7 = createCommandItem(CommandId.SHOW_READ_ME_SRC);

      final String toolTip = "IP Documentation";
      ResourceMenu documentationMenu = new ResourceMenu("IP Documentation", Strings2.SystemBuilderMenu_IP_DOCUMENTATION);
      documentationMenu.add(item2);
      documentationMenu.add(item3);
      documentationMenu.add(item4);
      documentationMenu.add(item5);
      documentationMenu.add(item6);
      documentationMenu.add(item7);

      boolean enabled = false;
      // Enabled when any of the six items is visible; each item's handler decides whether it is
      // visible.
      for (int i = 0; i < documentationMenu.getItemCount(); ++i) {
         if (documentationMenu.getItem(i).isVisible()) {
            enabled = true;
         }
      }

      documentationMenu.setEnabled(enabled);
      return documentationMenu;
   }

   // Lock items in Address Editor
   public JideResourceMenu createLockMenu() {
      JideResourceMenu lockMenu = new JideResourceMenu("Lock", (Resource2) null);
      // One item per lock type from AddrSegment; each sets that type on the segments of the
      // selected paths.
      for (final String lockType : AddrSegment.getLockTypes()) {
         ResourceMenuItem item = new ResourceMenuItem(lockType, (Resource2) null);
         item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               lockAddressRanges(lockType);
            }
         });
         lockMenu.add(item);
      }
      // The lock submenu is enabled when a selected path has a segment that can be locked.
      boolean canLock = canLockAddresses();
      // The submenu is disabled, not hidden, when nothing can be locked.
      lockMenu.setEnabled(canLock);
      return lockMenu;
   }

   /**
    * Unlike the lock items, the action clears locks on every path of the design, not only the
    * selected ones.
    */
   public ResourceMenuItem createUnlockAllItem() {
      ResourceMenuItem item = new ResourceMenuItem("Unlock All", (Resource2) null);
      item.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            unlockAllAddressRanges();
         }
      });
      boolean canUnlock = canUnlockAddresses();
      item.setEnabled(canUnlock);
      return item;
   }

   /**
    * The chosen lock type is set on all collected segments in one command.
    */
   public void lockAddressRanges(String lockType) {
      Collection<SelectableObject> selectedItems = designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH);
      final List<AddrSegment> addrSegments = new ArrayList<AddrSegment>();
      if (!selectedItems.isEmpty()) {
         for (SelectableObject selectedItem : selectedItems) {
            AddressPathData pathData = (AddressPathData) selectedItem;
            // Only segments of valid paths are collected; with none, no command runs.
            if (pathData.isValid() && pathData.getSegment() != null) {
               addrSegments.add(pathData.getSegment());
            }
         }
      }

      if (addrSegments.size() > 0) {
         ProjectManager pm = projectView.getProject();
         BlockDesign design = designView.getBlockDesign();
         BlockDesignCommands.setLockType(pm, design, addrSegments, lockType);
      }
   }

   /**
    * Gathers the paths of every space that getSpaces(false) returns. It keeps those whose
    * segment's lock type is not "none" (case ignored) and which are valid and locked, then sets
    * them all to "none" in one command. A null design or no spaces means no command runs.
    */
   public void unlockAllAddressRanges() {
      BlockDesign design = designView.getBlockDesign();
      List<AddressPathData> addressPathLocks = new ArrayList<AddressPathData>();
      List<AddrSegment> addrSegments = new ArrayList<AddrSegment>();
      if (design != null) {
         List<AddressSpace> spaces = design.getAddressSpaceModel().getSpaces(false);
         if (spaces != null && !spaces.isEmpty()) {
            for (AddressSpace space : spaces) {
               addressPathLocks.addAll(space.getPaths());
            }
         }
      }

      for (AddressPathData lockable : addressPathLocks) {
         if (lockable.getSegment() != null &&
             !"none".equalsIgnoreCase(lockable.getSegment().getLockTypeString())) {
            if (lockable.isValid() && lockable.isLocked()) {
               addrSegments.add(lockable.getSegment());
            }
         }
      }

      if (addrSegments.size() > 0) {
         ProjectManager pm = projectView.getProject();
         BlockDesignCommands.setLockType(pm, designView.getBlockDesign(), addrSegments, "none");
      }
   }

   private boolean canLockAddresses() {
      // True at the first selected path that is valid and has a segment, the same test
      // lockAddressRanges uses to collect segments.
      for (SelectableObject selectedItem : designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH)) {
         AddressPathData pathData = (AddressPathData) selectedItem;
         if (pathData.isValid() && pathData.getSegment() != null) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns false as soon as a selected path is excluded or not locked; if every selected path is
    * locked and not excluded, or none is selected, it returns true. Example: one locked path and
    * one unlocked path give false.
    */
   public boolean canUnlockAddresses() {
      Collection<SelectableObject> selectedItems = designView.getSelectionModel().getItems(RsbObjectType.RSB_ADDR_PATH);
      if (!selectedItems.isEmpty()) {
         for (SelectableObject selectedItem : selectedItems) {
            AddressPathData pathData = (AddressPathData) selectedItem;
            if (!pathData.isExcluded() && pathData.isLocked()) {
               continue;
            }
            return false;
         }
      }
      return true;
   }
}
