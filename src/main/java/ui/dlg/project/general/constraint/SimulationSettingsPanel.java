/*
 * Builds and drives the simulation settings form of a project settings dialog: target simulator
 * and language, simulation set, testbench top module, IP and compiled-library directories, script
 * options, and tabbed option tables for compilation, simulation, netlist and, in preview mode,
 * elaboration. The constructor builds every control, then reload and refreshFields fill them from
 * the project and the selected simulation set while the updating flag keeps those programmatic
 * changes from being reported. User edits reach onSettingsChanged, which sets the changed flag and
 * runs the dialog's change listener. applySettings validates the form and writes the values back
 * through the project command classes, and storeTemporarySettings and restoreSettings carry
 * unapplied edits across a refill. Many branches split on whether the project has preview mode
 * enabled, which decides which table fields exist.
 */
package ui.dlg.project.general.constraint;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.ahier.HierarchyNode;
import ui.data.common.CommonOptionSet;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.design.TopModuleDialog2;
import ui.data.design.FileSet;
import ui.data.rtl.OptionSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.OptionPanel;
import ui.dlg.instprop.CellPickerField;
import ui.dlg.design.ModuleNameComboBox;
import ui.dlg.generics.GenericsDialog;
import ui.dlg.options.systemc.SystemCOptionsDialog;
import ui.dlg.options.verilog.VerilogOptionsDialog;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.project.Simulator;
import ui.project.SimulatorIter;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.messages.MessageDialogBase;
import ui.views.waveform.WaveformView;
import ui.resources.PAResource3;
import ui.resources.help.Descriptions;

public class SimulationSettingsPanel extends TextPanel {
   /**
    * Replaced by the manager's active window on each reload, so instance lookups, hierarchy checks
    * and launches use whichever window was active at the last reload.
    */
   private transient ProjectDesignWindow projectContext;
   private transient MainViewManager projectSession;
   private transient ProjectManager project;

   private ConstraintSetComboBox simulationSetBox;
   private TopModuleDialog2 topModuleField;
   private ResourceTextField simulationSetField;
   private ResourceComboBox targetSimulatorBox;
   private ResourceComboBox simulatorLanguageBox;
   private CellPickerField designInstanceChooser;
   /**
    * These three tables, and the option sets they edit, are created only when preview mode is off;
    * in preview mode they stay null and optionTables holds the tables instead.
    */
   private OptionPanel simulationOptionsTable;
   private OptionPanel compilationOptionsTable;
   private OptionPanel netlistOptionsTable;
   private ResourceTextField designInstanceField;
   /**
    * True when some project window has a non-empty netlist; the design instance is then chosen
    * from a hierarchy with the picker, otherwise it is typed into designInstanceField.
    */
   private boolean usesInstanceChooser;
   private ResourceTabbedPane settingsTabs;
   private GenericsDialog genericsEditor;
   private VerilogOptionsDialog verilogOptionsEditor;
   private SystemCOptionsDialog systemCOptionsEditor;
   private ModuleNameComboBox topLibraryBox;
   /**
    * Simulation set whose values fill the form; refreshFields falls back to the active or the
    * source set when it is null, and runSimulator launches with it.
    */
   private transient FileSet currentSimulationSet;
   private Dialog dialogOwner;
   private transient Runnable changeListener;
   /**
    * Set by user edits through onSettingsChanged and by a simulation set selection, cleared by
    * reload; applyOptionTables returns it.
    */
   private boolean changed = false;
   private transient Runnable changeRunnable;
   /**
    * While true, onSettingsChanged neither sets changed nor calls the listener, so filling
    * controls from the model is not mistaken for an edit.
    */
   private boolean updating = false;
   private boolean simSetHidden;
   private boolean minimalMode;
   private transient CommonOptionSet simulationOptions,
                                     compilationOptions,
                                     netlistOptions;
   private JLabel compiledLibraryLabel;
   private FilePathField compiledLibraryField;
   private CheckBox generateScriptsOnlyBox,
                    guiModeBox;
   private FilePathField ipSimulationFilesField;
   /**
    * Instance name captured by storeTemporarySettings when the picker is in use; an empty value
    * stands for the picker's default selection.
    */
   private String savedInstanceName;
   private transient OptionSet pendingRtlSettings;  // stored by storeTemporarySettings, used by restoreSettings
   private CheckBox includeAllSourcesBox;
   private CheckBox incrementalCompileBox;
   /**
    * Preview mode only: maps each tab key (Simulation, Elaboration, Compilation, Netlist) to the
    * table showing that tab's options; the same keys index optionsByTab, which is how tables and
    * sets are paired.
    */
   private Map<String,OptionPanel> optionTables;
   private transient Map<String,CommonOptionSet> optionsByTab; // option sets per tab in preview mode

   // ActionListener which notifies the change listener when a control changes
   private transient ActionListener defaultActionListener
      = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onSettingsChanged();
         }
      };

/**
 * Order matters: controls are built and filled first and the change listener is stored last, so
 * nothing done while constructing reaches the caller's listener.
 */
public SimulationSettingsPanel(Dialog dialogOwner,
                               ProjectDesignWindow projectContext,
                               Runnable changeListener,
                               boolean simSetHidden,
                               boolean minimalMode) {
      this.projectContext = projectContext;
      this.projectSession = projectContext.getViewManager();
      this.dialogOwner = dialogOwner;
      this.project = projectContext.getProject();
      this.simSetHidden = simSetHidden;
      this.minimalMode = minimalMode;
      // Initial value from the given window only; reload widens the search to every project
      // window.
      usesInstanceChooser = !projectContext.getNetlist().isEmpty();

      changeRunnable = new Runnable() {
         @Override public void run() {
            onSettingsChanged();
         }
      };

      buildUi();
      reload(projectSession);

      this.changeListener = changeListener;
   }

   public ConstraintSetComboBox getSimulationSetBox() {
      return simulationSetBox;
   }

   public ResourceTextField getSimulationSetField() {
      return simulationSetField;
   }

   public TopModuleDialog2 getTopModuleField() {
      return topModuleField;
   }

   /**
    * Number of option tabs built in preview mode; the switch statements that use it handle indices
    * 0 to 3, one per key in optionTables.
    */
   private int getTabCount() {
      return 4;
   }

   /**
    * Commits any in-progress cell edit in every preview table so the typed value reaches the table
    * model before it is saved; does nothing when preview mode is off.
    */
   public void saveOptionTables() {
      if (project.isPreviewEnabled()) {
         for (String key : optionTables.keySet()) {
            optionTables.get(key).stopCellEditing3();
         }
      }
   }

   /**
    * Commits pending cell edits in whichever tables exist for the current mode, then reports
    * whether any setting changed since the last reload.
    */
   public boolean applyOptionTables() {
      if (project.isPreviewEnabled()) {
         saveOptionTables();
      } else {
         simulationOptionsTable.stopCellEditing3();
         compilationOptionsTable.stopCellEditing3();
         netlistOptionsTable.stopCellEditing3();
      }
      return changed;
   }

   /**
    * Lays out the form top to bottom with a running row index. Some rows hold two alternative
    * components in one cell whose visibility is switched later, and the option tables and tabs are
    * built in one of two layouts depending on preview mode.
    */
   private void buildUi() {
      FormPanel form = new FormPanel(true);
      int row = 0;

      targetSimulatorBox = createTargetSimulatorField(form, row++);

      simulatorLanguageBox = createSimulatorLanguageField(form, row++);

      // Simulation Set

      simulationSetBox = new SimulationSetComboBox(PAResource3.ProjectSettingsSimulationPanel_SIMULATION_SET);
      simulationSetField = new ResourceTextField(PAResource3.ProjectSettingsSimulationPanel_SIMULATION_SET);
      simulationSetField.addKeyListener(new KeyAdapter() {
         @Override public void keyReleased(KeyEvent e) {
            onSettingsChanged();
         }
      });

      // The label's target is chosen once here from whether simulation sets exist; refreshFields
      // re-points the visible component's label whenever it toggles which one is shown.
      boolean hasSimSets = project.getDesigns().getSimulationSets().size() > 0;
      JLabel label = form.addLabelFor(0, row, "Simulation set:", hasSimSets ? (JComponent)simulationSetBox
                                  : (JComponent)simulationSetField,
                                   'u');
      // The combo and the free-text field share one cell; refreshFields shows only one of them,
      // the text field when the project has no simulation sets yet so a new set can be named.
      if (!simSetHidden) {
         form.place(1, row, simulationSetBox, true);
         form.place(1, row, simulationSetField, true);
      }
      row++;

      // Top Module
      JLabel label1 = form.addLabel(0, row, "Simulation top module name:");
      // The module chooser starts scoped to the set selected at build time; updateTopModule and
      // storeTemporarySettings reset its scope later.
      topModuleField = new TopModuleDialog2(  project, dialogOwner,
                                              getSimulationSet(),
                                              null,
                                              "",
                                              PAResource3.ProjectSettingsSimulationPanel_SELECT_TESTBENCH_TOP_MODULE);
      label1.setLabelFor(topModuleField);
      String topModuleTitle = "Select testbench top module";
      form.place(1, row, topModuleField, true);

      topModuleField.addBrowseListener(new BrowsableTextField.BrowseListener() {
         @Override public void onBrowseStart(BrowsableTextField field) {}

         @Override public void onBrowseEnd(BrowsableTextField field) {
            onSettingsChanged();
         }
      });

      // Typing reports a change on every key release, in addition to the report on browse
      // completion above.
      topModuleField.getTextField().addKeyListener(new KeyAdapter() {
         @Override public void keyReleased(KeyEvent e) {
            onSettingsChanged();
         }
      });

      // IP Simulation files
      row++;
      String ipSimDir = project.getProjSimExportDir();
      ipSimulationFilesField =
         new FilePathField(
            dialogOwner,
            "Choose IP simulation files location",
            ipSimDir,
            false,
            true,
            PAResource3.ProjectSettingsSimulationPanel_CHOOSE_IP_SIMULATION_FILES_LOCATION);

      String ipSimTooltip = "IP simulation files are stored at this location";
      ipSimulationFilesField.getTextField().setToolTipText(
            Descriptions.describe(PAResource3.ProjectSettingsSimulationPanel_IP_SIMULATION_FILES_STORED));
      ipSimulationFilesField.setToolTipText(ipSimTooltip);
      ipSimulationFilesField.addBrowseListener(new BrowsableTextField.BrowseListener() {
         @Override public void onBrowseStart(BrowsableTextField field) {}
         // A browse counts as a change only when the chosen path differs from the project's
         // current IP export directory.
         @Override public void onBrowseEnd(BrowsableTextField field) {
            if (!ipSimulationFilesField.getPath().equals(
                    project.getProjSimExportDir())) {
               onSettingsChanged();
            }
         }
      });

      // Compiled library location
      String removeRunDirNote = "Remove the simulation run directory files prior to launching the simulator";
      compiledLibraryLabel = new RecordableLabel("Compiled library location: ");
      String compiledLibDir;
      // In preview mode the directory is stored per simulator, so the selected description is
      // mapped to a simulator name first; otherwise the project's single compiled library path is
      // used.
      if (project.isPreviewEnabled()) {
         String name = SimulatorUtils.findSimulator(project, targetSimulatorBox.getSelectedText()).getName();
         compiledLibDir = project.getCompiledLibDirPathFor(name);
      } else {
         compiledLibDir = project.getCompiledLibDirPath();
      }

      compiledLibraryField =
         new FilePathField(
            dialogOwner,
            "Choose compiled library location",
            compiledLibDir,
            false,
            true,
            PAResource3.ProjectSettingsSimulationPanel_CHOOSE_COMPILED_LIBRARY_LOCATION);

      String compiledLibTooltip =
         "Compiled libraries for QuestaSim/ModelSim is stored at this location";
      compiledLibraryField.getTextField().setToolTipText(
            PAResource3.ProjectSettingsSimulationPanel_COMPILED_LIBRARIES_FOR_QUESTASIM_MODELSIM.getDescription());
      compiledLibraryLabel.setToolTipText(compiledLibTooltip);
      compiledLibraryLabel.setLabelFor(compiledLibraryField);
      compiledLibraryField.addBrowseListener(new BrowsableTextField.BrowseListener() {
         @Override public void onBrowseStart(BrowsableTextField field) {}

         // Compares against the stored path for the currently selected simulator, so choosing the
         // same directory again is not reported.
         @Override public void onBrowseEnd(BrowsableTextField field) {
            String name = SimulatorUtils.findSimulator(project, targetSimulatorBox.getSelectedText()).getName();
            if (!compiledLibraryField.getPath().equals(project.getCompiledLibDirPathFor(name))) {
               onSettingsChanged();
            }
         }
      });

      form.place(0, row, compiledLibraryLabel, false);
      form.place(1, row, compiledLibraryField, true);

      // Generate simulation scripts only
      boolean generateScriptsOnly = ExpRunCommands.isScriptsOnly();
      row++;
      generateScriptsOnlyBox = form.addCheckBox(0, row,"Generate simulation scripts only", generateScriptsOnly,
               PAResource3.ProjectSettingsSimulationPanel_GENERATE_SIMULATION_SCRIPTS_ONLY,
               true, true);
      generateScriptsOnlyBox.addActionListener(defaultActionListener);

      //Configure script to run simulator in GUI mode
      boolean guiMode = DesignActions.isGuiMode();
      row++;
      guiModeBox = form.addCheckBox(0, row, "Configure script to run simulator in GUI mode", guiMode, null,
               true, true);
      // Indents the GUI-mode box under the scripts-only box; onSettingsChanged enables it only
      // while scripts-only is selected.
      Insets insets = new Insets(0, ComponentUtils.scaleFloat(20.0F), 0, 0);
      guiModeBox.setMargin(insets);
      guiModeBox.addActionListener(defaultActionListener);

      // Shows or hides the compiled library row for the current target simulator and seeds its
      // path.
      updateCompiledLibraryVisibility(true);

      // Design instance

      row++;
      form.addSeparator(0, row);

      String designInstanceTitle = "Select a specific design instance for timing simulation";

      designInstanceChooser = new CellPickerField( projectContext, dialogOwner,
                                                   PAResource3.ProjectSettingsSimulationPanel_SELECT_SPECIFIC_DESIGN_INSTANCE,
                                                   null, true, false
         );

      // Picking a cell reports a change through the shared runnable.
      designInstanceChooser.setOnSelected(changeRunnable);

      designInstanceField = new ResourceTextField(PAResource3.ProjectSettingsSimulationPanel_SELECT_SPECIFIC_DESIGN_INSTANCE);
      designInstanceField.addKeyListener(new KeyAdapter() {
         @Override public void keyReleased(KeyEvent e) {
            onSettingsChanged();
         }
      });

      row++;
      JLabel label2 = form.addLabel(0, row, "Top module (design under test):");
      form.place(1, row, designInstanceChooser, true);
      form.place(1, row, designInstanceField, true);
      // One listener shared by every option table, reporting a property edit as a settings change.
      PropertyChangeListener propertyListener = new PropertyChangeListener() {
         @Override public void propertyChange(PropertyChangeEvent e) {
            onSettingsChanged();
         }
      };

      // Preview layout: one table per tab index from getTabCount, each loaded with the option set
      // fetched for the selected simulation set, and both table and set stored under the tab's key
      // so later code can pair them by key.
      if (project.isPreviewEnabled()) {
         optionTables = new HashMap<>();
         optionsByTab = new HashMap<>();
         int tabCount = getTabCount();
         OptionPanel table;
         String optionsTableName = "Options Table";
         for (int i = 0; i < tabCount; i++) {
               table = new OptionPanel(propertyListener, null, PAResource3.ProjectSettingsSimulationPanel_OPTIONS_TABLE) {
                  @Override public void onEditingChanged() {
                     onSettingsChanged();
                  }
               };
            CommonOptionSet set;

            switch (i) {
               case 0:
                  set = ExpRunCommands.getSimulationOptions(project, getSimulationSet(), false);
                  // Each table is loaded from a one-element iterator over its option set;
                  // saveOptions later writes the edited values back into that same set object.
                  table.loadOptions(Collections.singletonList(set).iterator(), true);
                  optionTables.put("Simulation", table);
                  optionsByTab.put("Simulation", set);
                  break;
               case 1:
                  set = ExpRunCommands.getElaborationOptions(project, getSimulationSet());
                  table.loadOptions(Collections.singletonList(set).iterator(), true);
                  optionTables.put("Elaboration", table);
                  optionsByTab.put("Elaboration", set);
                  break;
               case 2:
                  set = ExpRunCommands.getCompilationOptions(project, getSimulationSet(), !minimalMode);
                  table.loadOptions(Collections.singletonList(set).iterator(), true);
                  optionTables.put("Compilation", table);
                  optionsByTab.put("Compilation", set);
                  break;
               case 3:
                  set = ExpRunCommands.getNetlistOptions(getSimulationSet());
                  table.loadOptions(Collections.singletonList(set).iterator(), true);
                  optionTables.put("Netlist", table);
                  optionsByTab.put("Netlist", set);
                  break;
               default:
                  break;
            }
            table.setBorder(ComponentUtils.createEmptyInsetsBorder(
                                                        5, 5, 5, 5));
         }

         String tabbedPaneName = "Tabbed Pane";
         settingsTabs = new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, PAResource3.ProjectSettingsSimulationPanel_TABBED_PANE);
         settingsTabs.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

         final JPanel panel = new JPanel(new BorderLayout(0, 5));
         panel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));

         // The Compilation tab stacks the Verilog, SystemC and generics editors above the
         // compilation property table inside one scroll pane, with the table's description area
         // pinned below the scroll pane.
         final JPanel compilePanel = buildCompileOptionsPanel();
         final JPanel optionsPanel = new JPanel(new BorderLayout());
         optionsPanel.add(compilePanel, BorderLayout.NORTH);
         table = optionTables.get("Compilation");
         table.getPropertyTable().setMarginBackground(table.getPropertyTable().getBackground());
         optionsPanel.add(table.getPropertyTable());
         final JScrollPane scrollPane = new JScrollPane(optionsPanel);
         panel.add(scrollPane);
         panel.add(table.getDescriptionComponent(), BorderLayout.SOUTH);
         // Keeps the scrolled panel at least as large as the viewport and at least its own minimum
         // size: with a 400x300 viewport and a 500x200 minimum the preferred size becomes 500x300,
         // so only a horizontal scroll bar appears and the height fills the view.
         final Runnable resizeRunnable = new Runnable() {
            @Override public void run() {
               Dimension minsize = optionsPanel.getMinimumSize();
               Dimension vpsize = optionsPanel.getParent().getSize();
               int paneWidth = Math.max(vpsize.width, minsize.width);
               int paneHeight = Math.max(vpsize.height, minsize.height);
               optionsPanel.setPreferredSize(
                  new Dimension(
                              paneWidth,
                              paneHeight
                          ));
               scrollPane.revalidate();
               scrollPane.repaint();
            }
         };

         // Recomputed on every scroll pane resize, because the viewport size feeds the
         // calculation.
         scrollPane.addComponentListener(new ComponentAdapter() {
            @Override public void componentResized(ComponentEvent e) {
               resizeRunnable.run();
            }
         });

         // Tab order in preview mode is Compilation, Elaboration, Simulation, Netlist, Advanced;
         // in minimal mode the Netlist tab is left out although its table is still built and
         // loaded.
         settingsTabs.addResourceTabWithIcon("Compilation", null, panel, PAResource3.ProjectSettingsSimulationPanel_COMPILATION);
         settingsTabs.addResourceTab("Elaboration", optionTables.get("Elaboration"), PAResource3.ProjectSettingsSimulationPanel_ELABORATION);
         settingsTabs.addResourceTab("Simulation", optionTables.get("Simulation"), PAResource3.ProjectSettingsSimulationPanel_SIMULATION);
         if ( ! minimalMode) {
            settingsTabs.addResourceTabWithIcon("Netlist", null, optionTables.get("Netlist"), PAResource3.ProjectSettingsSimulationPanel_NETLIST);
         }

         settingsTabs.addResourceTabWithIcon("Advanced", null, buildAdvancedPanel(), PAResource3.ProjectSettingsSimulationPanel_ADVANCED);
      } else {
         String optionsTableName = "Options Table";
         simulationOptionsTable = new OptionPanel(propertyListener, null, PAResource3.ProjectSettingsSimulationPanel_OPTIONS_TABLE) {
            @Override public void onEditingChanged() {
               onSettingsChanged();
            }
         };
         simulationOptions = ExpRunCommands.getSimulationOptions(project, getSimulationSet(), !minimalMode);
         Iterator<CommonOptionSet> commonIter = Collections.singletonList(simulationOptions).iterator();
         simulationOptionsTable.loadOptions(commonIter, true);

         String compilationTableName = "Compilation Options Table";
         compilationOptionsTable = new OptionPanel(propertyListener, null, PAResource3.ProjectSettingsSimulationPanel_COMPILATION_OPTIONS_TABLE) {
            @Override public void onEditingChanged() {
               onSettingsChanged();
            }
         };
         compilationOptions = ExpRunCommands.getCompilationOptions(project, getSimulationSet(), !minimalMode);
         commonIter = Collections.singletonList(compilationOptions).iterator();
         compilationOptionsTable.loadOptions(commonIter, true);

         String netlistTableName = "Netlist Options Table";
         netlistOptionsTable = new OptionPanel(propertyListener, null, PAResource3.ProjectSettingsSimulationPanel_NETLIST_OPTIONS_TABLE) {
            @Override public void onEditingChanged() {
               onSettingsChanged();
            }
         };
         netlistOptions = ExpRunCommands.getNetlistOptions(getSimulationSet());
         commonIter = Collections.singletonList(netlistOptions).iterator();
         netlistOptionsTable.loadOptions(commonIter, true);

         String tabbedPaneName1 = "Tabbed Pane";
         settingsTabs = new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, PAResource3.ProjectSettingsSimulationPanel_TABBED_PANE);
         settingsTabs.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

         final JPanel panel = new JPanel(new BorderLayout(0, 5));
         panel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));

         final JPanel compilePanel = buildCompileOptionsPanel();
         final JPanel optionsPanel = new JPanel(new BorderLayout());
         optionsPanel.add(compilePanel, BorderLayout.NORTH);
         optionsPanel.add(compilationOptionsTable.getPropertyTable());
         final JScrollPane scrollPane = new JScrollPane(optionsPanel);
         panel.add(scrollPane);
         panel.add(compilationOptionsTable.getDescriptionComponent(), BorderLayout.SOUTH);
         final Runnable resizeRunnable = new Runnable() {
            @Override public void run() {
               Dimension minsize = optionsPanel.getMinimumSize();
               Dimension vpsize = optionsPanel.getParent().getSize();
               int paneWidth = Math.max(vpsize.width, minsize.width);
               int paneHeight = Math.max(vpsize.height, minsize.height);
               optionsPanel.setPreferredSize(
                  new Dimension(
                              paneWidth,
                              paneHeight
                          ));
               scrollPane.revalidate();
               scrollPane.repaint();
            }
         };

         scrollPane.addComponentListener(new ComponentAdapter() {
            @Override public void componentResized(ComponentEvent e) {
               resizeRunnable.run();
            }
         });

         // Tab order here is Compilation, Simulation, Netlist (left out in minimal mode),
         // Advanced.
         settingsTabs.addResourceTabWithIcon("Compilation", null, panel, PAResource3.ProjectSettingsSimulationPanel_COMPILATION);
         settingsTabs.addResourceTab("Simulation", simulationOptionsTable, PAResource3.ProjectSettingsSimulationPanel_SIMULATION);
         if ( ! minimalMode) {
            settingsTabs.addResourceTabWithIcon("Netlist", null, netlistOptionsTable, PAResource3.ProjectSettingsSimulationPanel_NETLIST);
         }

         settingsTabs.addResourceTabWithIcon("Advanced", null, buildAdvancedPanel(), PAResource3.ProjectSettingsSimulationPanel_ADVANCED);
      }

      // With simSetHidden the set combo and text field were never placed; here their label and the
      // top module label are hidden too, while the top module field itself stays.
      if (simSetHidden) {
         label.setVisible(false);
         label1.setVisible(false);
      }

      if (minimalMode) {
         label2.setVisible(false);
         designInstanceChooser.setVisible(false);
         designInstanceField.setVisible(false);
      }

      // When both flags are set the form is not added to this panel at all, so the panel stays
      // empty.
      if ( ! (simSetHidden && minimalMode)) {
         form.addFill(settingsTabs);
         setLayout(new BorderLayout());
         add(form, BorderLayout.CENTER);
      }

      // The design instance row is hidden after layout in every mode; reload and refreshFields
      // hide it again.
      label2.setVisible(false);
      designInstanceChooser.setVisible(false);
      designInstanceField.setVisible(false);
   }

   public JideTabbedPane getTabbedPane() {
      return settingsTabs;
   }

   /**
    * Builds the compile-options form that heads the Compilation tab. All editors share one
    * OptionSet copied from the selected set's source options, or from the project's source set
    * when no simulation set is selected, so edits stay off the model until applied.
    */
   private JPanel buildCompileOptionsPanel() {
      FormPanel form = new FormPanel();

      int row = 0;

      FileSet set = getSimulationSet();
      if (set == null) {
         set = project.getDesigns().getSourceSet();
      }

      OptionSet rtlSettings = new OptionSet();
      rtlSettings.copyFrom(set.getSrcOptions(), true);

      verilogOptionsEditor = new VerilogOptionsDialog(dialogOwner, rtlSettings, true);
      verilogOptionsEditor.setApplyListener(changeRunnable);

      genericsEditor = new GenericsDialog(dialogOwner, rtlSettings);
      genericsEditor.setApplyListener(changeRunnable);

      JLabel label;

      form.place(0, row, label = new RecordableLabel("Verilog options: "), false);
      form.place(1, row++, verilogOptionsEditor, true);
      label.setLabelFor(verilogOptionsEditor.getTextField());
      label.setDisplayedMnemonic('V');

      // The SystemC row exists only when the feature flag is enabled; otherwise
      // systemCOptionsEditor stays null.
      if (FeatureFlags.getEnabledFeatures().contains("enableSystemCOptions")) {
         systemCOptionsEditor = new SystemCOptionsDialog(dialogOwner, rtlSettings, true);
         systemCOptionsEditor.setApplyListener(changeRunnable);

         String systemCTitle = "Set options for SystemC";

         form.place(0, row, label = new RecordableLabel("SystemC options: "), false);
         form.place(1, row++, systemCOptionsEditor, true);
         label.setLabelFor(systemCOptionsEditor.getTextField());
         label.setDisplayedMnemonic('C');
      }

      form.place(0, row, label = new RecordableLabel("Generics/Parameters options: "), false);
      form.place(1, row++, genericsEditor, true);
      label.setLabelFor(genericsEditor.getTextField());
      label.setDisplayedMnemonic('G');

      // The top library combo is filled from the source set and kept hidden, yet its selection
      // still feeds the top library used by storeTemporarySettings, updateTopModule and
      // applySettings.
      String topLibraryTitle = "Top Library";
      topLibraryBox = new ModuleNameComboBox(PAResource3.ProjectSettingsSimulationPanel_TOP_LIBRARY);
      topLibraryBox.addActionListener(defaultActionListener);
      JLabel label2 = form.addLabelFor(0, row, "Top library: ", topLibraryBox, null);
      form.place(1, row, topLibraryBox, true);
      topLibraryBox.loadNames(project.getDesigns().getSourceSet());
      topLibraryBox.setSelectedItem(rtlSettings.getTopLibrary());

      label2.setVisible(false);
      topLibraryBox.setVisible(false);

      return form;
   }

   /**
    * Builds the target simulator combo. In preview mode its items are the descriptions of every
    * simulator the project's simulator manager returns; otherwise two fixed items. The selection
    * starts at the project's current target, falling back to the first fixed item when the stored
    * name is not in the list.
    */
   private ResourceComboBox createTargetSimulatorField(FormPanel form, int row) {
      String SIM_VIVADO = SimulatorUtils.VIVADO_SIMULATOR;
      String SIM_MODELSIM = "QuestaSim/ModelSim";
      String[] items = {SIM_VIVADO, SIM_MODELSIM};
      List<String> list;

      if (project.isPreviewEnabled()) {
         SimulatorIter iter = project.getSimMgr().getSimulators();
         ArrayList<String> liststr = new ArrayList<>();
         while (iter.hasNext()) {
            liststr.add(iter.next().getDescription());
         }
         list = liststr;
      } else {
         list = Arrays.asList(items);
      }

      ResourceComboBox box = form.addComboBox(0, row, "Target simulator:", PAResource3.ProjectSettingsSimulationPanel_TARGET_SIMULATOR, list.iterator(), false, true);

      if (project.isPreviewEnabled()) {
         Simulator sim = SimulatorUtils.getTargetSimulator(project);
         if (sim != null) {
            box.setSelectedItem(sim.getDescription());
         }
      } else {
         if (box.containsItemValue(project.getTargetSimGui())) {
            box.setSelectedItem(project.getTargetSimGui());
         } else {
            box.setSelectedItem(SIM_VIVADO);
         }
      }

      // Handles a user pick in steps: ignore a pick equal to the current target, revert if a
      // running simulation is not settled or the application is busy, then on a later event
      // confirm and switch. Each revert selects the current target again, which fires this
      // listener once more and returns at the first check.
      box.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ev) {
            if (project.isPreviewEnabled()) {
               // In preview mode a pick counts as a change when its description differs from the
               // current target's, or whenever no target is set.
               if (SimulatorUtils.getTargetSimulator(project) == null || !box.getSelectedItem().equals(SimulatorUtils.getTargetSimulator(project).getDescription())) {
               } else {
                  return;
               }
            } else {
               if (box.getSelectedItem().equals(project.getTargetSimGui())) {
                  return;
               }
            }

            if (!checkRunningSimulations()) {
               if (project.isPreviewEnabled()) {
                  box.setSelectedItem(SimulatorUtils.getTargetSimulator(project).getDescription());
               } else {
                  box.setSelectedItem(project.getTargetSimGui());
               }
               return;
            }
           
            if (AppEnvironment.warnIfBusy(dialogOwner)) {
               if (project.isPreviewEnabled()) {
                  box.setSelectedItem(SimulatorUtils.getTargetSimulator(project).getDescription());
               } else {
                  box.setSelectedItem(project.getTargetSimGui());
               }
               return;
            }

            // Deferred so the combo's own event finishes before a modal dialog opens; a warning
            // left empty means no confirmation is shown.
            SwingUtilities.invokeLater( () -> {
               String warning ="";
               if ((box.getSelectedText()).startsWith("Vivado")) {
                  /* Change to Vivado */
                  warning = "OK to change your target simulator to 'Vivado Simulator'?";
               } else if (box.getSelectedText().startsWith("Titan")) {
                  warning = "OK to change your target simulator to 'Titan Simulator'?";
               } else {
                  // For other choices in preview mode the matching simulator decides: one needing
                  // precompiled libraries gets the library warning and a confirmation, one that
                  // does not is switched at once without asking.
                  if (project.isPreviewEnabled()) {
                     SimulatorIter iter = project.getSimMgr().getSimulators();
                     while (iter.hasNext()) {
                        Simulator sim = iter.next();
                        if (sim.getDescription().equals(box.getSelectedText())) {
                           if (sim.needsPrecompiledLibraries()) {
                              warning = buildXilinxWarning(box.getSelectedText());
                           } else {
                              switchTargetSimulator(box.getSelectedText());
                           }
                           break;
                        }
                     }
                  } else {
                     warning = "QuestaSim/ModelSim requires that Xilinx libraries are pre-compiled. You can compile Xilinx simulation libraries by going to tools menu and clicking on compile simulation libraries. Make sure that the compiled library location in simulation settings menu is pointing to the correct Modelsim.ini file. To confirm the status of the compiled libraries run report_simlib_info Tcl command.\nOK to change your target simulator to '" + SIM_MODELSIM + "'?";
                  }
               }
   
               if (!warning.isEmpty()) {
                  int result = HOptionPane.showMessage(dialogOwner, warning, "Target Simulator",  JOptionPane.YES_NO_OPTION);
                  // The busy check is repeated after the dialog, since work may have started while
                  // it was open; a yes then counts as no and the selection is reverted.
                  if (result == JOptionPane.YES_OPTION && AppEnvironment.warnIfBusy(dialogOwner)) {
                     result = JOptionPane.NO_OPTION;
                  }
   
                  if (result == JOptionPane.YES_OPTION) {
                     switchTargetSimulator(box.getSelectedText());
                  } else {
                     if (project.isPreviewEnabled()) {
                        box.setSelectedItem(SimulatorUtils.getTargetSimulator(project).getDescription());
                     } else {
                        box.setSelectedItem(project.getTargetSimGui());
                     }
                  }
               }
            });
         }
      });

      // Read-only projects cannot change the simulator; reload applies the same rule each time.
      if (project.isReadOnlyProject()) {
         box.setEnabled(false);
      }

      return box;
   }

   /**
    * Builds the confirmation text for a simulator needing precompiled libraries, naming the
    * initialization file the library location must point at; on Windows it appends a note for
    * three simulator families detected by substring in the description.
    */
   private String buildXilinxWarning(String selectedText) {
      String warning = selectedText + " requires that Xilinx libraries are pre-compiled. You can compile Xilinx simulation libraries by going to tools menu and clicking on compile simulation libraries. Make sure that the compiled library location in simulation settings menu is pointing to the correct "+SimulatorUtils.getLibraryIniName(project, selectedText)+" file. To confirm the status of the compiled libraries run report_simlib_info Tcl command.\nOK to change your target simulator to '" + selectedText + "'?";
      if ( (selectedText.contains("IES") || selectedText.contains("Xcelium") || selectedText.contains("VCS"))
               && AppEnvironment.isWindows() ) {
         warning += "\n  Note: " + selectedText + " is not supported/available on the windows platform. You will only be able to generate simulation scripts, not simulate.";
      }
      return warning;
   }

   /**
    * Applies a new target simulator under a blocking progress dialog, then reloads the panel. The
    * language selection is saved first and restored afterwards, because reload resets the language
    * combo from the project and would drop an unapplied language choice.
    */
   private void switchTargetSimulator(final String sim) {
      String simLang = simulatorLanguageBox.getSelectedText();
      MessageDialogBase msgdlg = new MessageDialogBase() {
         @Override public String getTitle() {
            return "Set Target Simulator";
         }

         @Override public String getMessage() {
            return "Setting target simulator...";
         }

         @Override public boolean isBlocking() {
            return true;
         }

         @Override public void runTask() {
            super.runTask();
            if (project.isPreviewEnabled()) {
               // The project command expects a simulator name in preview mode, so the description
               // shown in the combo is mapped to its simulator first.
               ProjectCommands.setTargetSimulator(project, SimulatorUtils.findSimulator(project, sim).getName());
            } else {
               ProjectCommands.setTargetSimulator(project, sim);
            }
         }
      };
      new ProgressDialog(msgdlg, false).start();
      reload(projectSession);
      simulatorLanguageBox.setSelectedItem(simLang);
      SimulatorUtils.refreshSimulatorSettings( project.isModelsimSim(),
                        projectContext.getProject()
         );
   }

   /**
    * Items come from SrcFile by index 0 to count minus 1, and the selection starts at the
    * project's current language name.
    */
   private ResourceComboBox createSimulatorLanguageField(FormPanel form, int row) {
      ArrayList<String> list = new ArrayList<>();
      for (int i = 0; i < SrcFile.getSimulatorLanguageTypeCount(); i++) {
         list.add(SrcFile.getSimulatorLanguageName(i));
      }
      ResourceComboBox box = form.addComboBox(0, row, "Simulator language:", PAResource3.ProjectSettingsSimulationPanel_SIMULATOR_LANGUAGE, list.iterator(), false, true);
      box.setSelectedItem(project.getSimulatorLangName());
      box.addActionListener(defaultActionListener);
      return box;
   }

   /**
    * The Advanced tab: two check boxes read from project-level settings (a null set is passed),
    * each followed by an explanatory note.
    */
   private JPanel buildAdvancedPanel() {
      FormPanel form = new FormPanel(false, new Insets(7, 7, 0, 7));

      int row = 0;
      boolean includeDesign = DesignActions.isIncrementalCompile(project, null);
      incrementalCompileBox = form.addCheckBox(0, row++, "Enable incremental compilation", includeDesign,
                                     PAResource3.ProjectSettingsSimulationPanel_ENABLE_INCREMENTAL_COMPILATION, true, false);
      incrementalCompileBox.addActionListener(defaultActionListener);
      JComponent component = LayoutUtils.createNote("Enables incremental compilation and preserves "
                                                   + "simulation files during successive simulation "
                                                   + "runs."
            );
      form.place(0, row++, component, true);

      includeDesign = DesignActions.isIncludeAllSources(project, null);
      includeAllSourcesBox = form.addCheckBox(0, row, "Include all design sources for simulation", includeDesign,
                                    PAResource3.ProjectSettingsSimulationPanel_INCLUDE_ALL_DESIGN_SOURCES_FOR_SIMULATION,
                                    true, true);
      includeAllSourcesBox.addActionListener(defaultActionListener);
      row++;
      form.place(0, row, LayoutUtils.createNote(  "Selecting this option will ensure that all files from design "
                                             + "sources - along with all files from the current simulation set - will "
                                             + "automatically be used for simulation. If files are re-ordered, "
                                             + "enabled/disabled or changed in any way in design sources, "
                                             + "the same changes will automatically be picked up when launching "
                                             + "behavioral simulation."), true);
      return form;
   }

   /**
    * Refills the whole panel from the project and ends with changed cleared, so a reload never
    * counts as an edit; the session's active window becomes the context.
    */
   public void reload(MainViewManager session) {
      updating = true;
      changed = false;
      projectContext = session.getActiveWindow();

      if (project.isPreviewEnabled()) {
         Simulator sim = SimulatorUtils.getTargetSimulator(project);
         if (sim != null) {
            targetSimulatorBox.setSelectedItem(sim.getDescription());
         }
      } else {
         targetSimulatorBox.setSelectedItem(project.getTargetSimGui());
      }
      targetSimulatorBox.setEnabled(!project.isReadOnlyProject());

      // If the active window has no netlist every project window is scanned; the loop does not
      // stop at the first match, so the last window with a netlist becomes the picker's source.
      usesInstanceChooser = ! projectContext.getNetlist().isEmpty();

      if (usesInstanceChooser) {
         designInstanceChooser.setSource(projectContext);
      }
      else {
        for (ProjectDesignWindow view : projectContext.getViewManager().getProjectWindows()) {
           if ( ! view.getNetlist().isEmpty()) {
              designInstanceChooser.setSource(view);
              usesInstanceChooser = true;
           }
        }
      }
      simulationSetBox.refresh();
      FileSet simSetDesign = project.getActiveSimSetDesign();
      if (simSetDesign != null) {
         updating = true;
         simulationSetBox.setSelectedConstraintSet(simSetDesign);
         // The combo's listener lowers the flag, so it is raised again for the updates below.
         updating = true;
      }
      // Caches the selected set before refreshFields, which may replace it with the active or
      // source set when nothing is selected.
      currentSimulationSet = getSimulationSet();
      simulatorLanguageBox.setSelectedItem(project.getSimulatorLangName());
      refreshFields();
      updating = false;
      changed = false;

      // The instance row stays hidden, and the compiled library row is reset for the current
      // target after the fields are filled.
      designInstanceChooser.setVisible(false);
      designInstanceField.setVisible(false);

      updateCompiledLibraryVisibility(true);
   }

   /**
    * Returns false after showing a warning for the first failing check. The instance check runs
    * only when asked and the picker is not at its default, and needs the name to exist in the
    * context window's hierarchy. The top module check runs only for saves; text is trimmed, so a
    * field holding only spaces fails.
    */
   public boolean validateInputs(boolean isSaveRequested, boolean checkInstanceName) {
      if (checkInstanceName) {
         if (!designInstanceChooser.isDefaultSelected()) {
            String instanceName = designInstanceChooser.getTextField().getText();
            HierarchyNode cell = projectContext.getHierarchy().findInstance(instanceName);
            if (cell == null) {
               HOptionPane.showTranslated(  SimulationSettingsPanel.this,
                                    "'" + instanceName + "' instance not found",
                                    "Simulation Settings",
                                    JOptionPane.WARNING_MESSAGE
                  );
               return false;
            }
         }
      }
      if (isSaveRequested) {
         String topModule = topModuleField.getTextField().getText().trim();
         if (topModule.isEmpty()) {
            HOptionPane.showTranslated(  SimulationSettingsPanel.this,
                                 "Testbench top module cannot be empty",
                                 "Simulation Settings",
                                 JOptionPane.WARNING_MESSAGE
               );
            return false;
         }
      }

      return true;
   }

   /**
    * Fills every field from the current simulation set, falling back to the project's active set
    * when none is held. The OptionSet are read before that fallback, so they stay null when no
    * set was held and the instance name is then left untouched.
    */
   public void refreshFields() {
      FileSet set = currentSimulationSet;
      // The include-all-sources box further down also depends on this value, so a form with no
      // held set keeps that box selected.
      OptionSet settings = set!=null ? set.getSimOptions() : null;

      // Each link is null-checked, so a project without designs behaves as one with no simulation
      // sets.
      boolean hasSimSets = project!=null && project.getDesigns()!=null
                           && project.getDesigns().getSimulationSets()!=null
                              && project.getDesigns().getSimulationSets().size()>0;

      simulationSetBox.setVisible(hasSimSets);
      simulationSetField.setVisible(!hasSimSets);

      if (hasSimSets) {
         if (simulationSetBox.getLabel() instanceof JLabel) {
            ((JLabel)simulationSetBox.getLabel()).setLabelFor(simulationSetBox);
         }
      }
      else {
         if (simulationSetField.getLabelComponent() instanceof JLabel) {
            ((JLabel)simulationSetField.getLabelComponent()).setLabelFor(simulationSetField);
         }
      }

      // With no sets to choose from, the text field is prefilled with the name the project
      // proposes for a new set.
      if (!hasSimSets) {
         simulationSetField.setText(project.getDesigns().getNewSimSetName());
      }

      if (currentSimulationSet == null) {
         currentSimulationSet = project.getActiveSimSetDesign();
      }
      // With no active simulation set either, the source set's options seed the editors.
      if (currentSimulationSet == null) {
         currentSimulationSet = project.getDesigns().getSourceSet();
      }
      // Editors get a copy of the source options, so their edits do not touch the set until
      // applied.
      OptionSet rtlSettings = new OptionSet();
      rtlSettings.copyFrom(currentSimulationSet.getSrcOptions(), true);
      verilogOptionsEditor.setOptions(rtlSettings);
      genericsEditor.setOptions(rtlSettings);
      topLibraryBox.setSelectedItem(rtlSettings.getTopLibrary());

      if (!minimalMode) {
         designInstanceChooser.setVisible(false);
         designInstanceField.setVisible(false);
      }

      if (settings != null) {
         if (!minimalMode) {
            String instanceName = settings.getDesignInstance();

            // An empty stored name resets the picker to no cell; otherwise the name is only
            // written into its text field, not resolved against the hierarchy.
            if (usesInstanceChooser) {
               if (instanceName.isEmpty()) {
                  designInstanceChooser.setCell(null);
               } else {
                  designInstanceChooser.getTextField().setText(instanceName);
               }
            } else {
               designInstanceField.setText(instanceName);
            }
         }
      }

      // Preview mode reloads every tab from freshly fetched option sets and replaces the sets kept
      // in optionsByTab, so values not yet pushed into the old sets are dropped from the tables.
      if (project.isPreviewEnabled()) {
         int tabsCount = getTabCount();
         CommonOptionSet set_tmp;
         OptionPanel optionPanel;
         for (int i = 0; i < tabsCount; i++) {
            switch (i) {
               case 0:
                  optionPanel = optionTables.get("Simulation");
                  set_tmp = ExpRunCommands.getSimulationOptions(project, getSimulationSet(), false);
                  optionPanel.loadOptions(Collections.singletonList(set_tmp).iterator(), true);
                  optionsByTab.put("Simulation", set_tmp);
                  break;
               case 1:
                  optionPanel = optionTables.get("Elaboration");
                  set_tmp = ExpRunCommands.getElaborationOptions(project, getSimulationSet());
                  optionPanel.loadOptions(Collections.singletonList(set_tmp).iterator(), true);
                  optionsByTab.put("Elaboration", set_tmp);
                  break;
               case 2:
                  optionPanel = optionTables.get("Compilation");
                  set_tmp = ExpRunCommands.getCompilationOptions(project, getSimulationSet(), false);
                  optionPanel.loadOptions(Collections.singletonList(set_tmp).iterator(), true);
                  optionsByTab.put("Compilation", set_tmp);
                  break;
               case 3:
                  optionPanel = optionTables.get("Netlist");
                  set_tmp = ExpRunCommands.getNetlistOptions(getSimulationSet());
                  optionPanel.loadOptions(Collections.singletonList(set_tmp).iterator(), true);
                  optionsByTab.put("Netlist", set_tmp);
                  break;
               default:
                  break;
            }
         }
      } else {
         simulationOptions = ExpRunCommands.getSimulationOptions(project, getSimulationSet(), !minimalMode);
         Iterator<CommonOptionSet> commonIter = Collections.singletonList(simulationOptions).iterator();
         simulationOptionsTable.loadOptions(commonIter, true);

         compilationOptions = ExpRunCommands.getCompilationOptions(project, getSimulationSet(), !minimalMode);
         commonIter = Collections.singletonList(compilationOptions).iterator();
         compilationOptionsTable.loadOptions(commonIter, true);

         netlistOptions = ExpRunCommands.getNetlistOptions(getSimulationSet());
         commonIter = Collections.singletonList(netlistOptions).iterator();
         netlistOptionsTable.loadOptions(commonIter, true);
      }
      updateTopModule();

      // The box is selected by default and cleared only when a held set reports no included
      // sources.
      if (includeAllSourcesBox != null) {
         includeAllSourcesBox.setSelected(true);
      }
      if (includeAllSourcesBox != null
          && settings != null
             && settings.getIncludedSources().isEmpty()) {
         includeAllSourcesBox.setSelected(false);
      }

      updateCompiledLibraryVisibility(true);
      // After a refresh the IP directory field shows the project's stored directory.
      ipSimulationFilesField.setPath(project.getProjSimExportDir());
   }

   /**
    * Shows the set's top module and sets where the chooser searches: for the source set the scope
    * is cleared; for any other set a temporary OptionSet carries the top library, Verilog options
    * and generics as currently edited, so the search uses unapplied values.
    */
   private void updateTopModule() {
      OptionSet rtlSettings = currentSimulationSet.getSrcOptions();
      topModuleField.setModuleName(rtlSettings.getTopModule());
      // the source set leaves the module search scope blank
      if (currentSimulationSet.equals(project.getDesigns().getSourceSet())) {
         topModuleField.setSearchScope(null, null);
      } else {
         Object topLibrary = topLibraryBox.getSelectedItem();
         OptionSet tempSettings = new OptionSet();
         if (topLibrary != null) {
            tempSettings.setTopLibrary(topLibrary.toString());
         } else {
            tempSettings.setTopLibrary("");
         }
         tempSettings.setVerilogOptions(verilogOptionsEditor.getOptions(), true);
         tempSettings.setGenerics(genericsEditor.getOptions());
         topModuleField.setSearchScope(currentSimulationSet, tempSettings);
      }
   }

   /**
    * Free text is trimmed; the picker's text is taken as is.
    */
   private String getDesignInstanceName() {
      String instanceName;
      if ( ! usesInstanceChooser) {
            instanceName = designInstanceField.getText().trim();
       } else {
            instanceName = designInstanceChooser.getTextField().getText();
       }
      return instanceName;
   }

   public void saveTables() {
      if (project.isPreviewEnabled()) {
         saveOptionTables();
      } else {
         simulationOptionsTable.stopCellEditing3();
         compilationOptionsTable.stopCellEditing3();
         netlistOptionsTable.stopCellEditing3();
      }
   }

   /**
    * Snapshots unapplied edits so restoreSettings can put them back after the form is refilled.
    * Tables are committed first, then the instance name (picker only), then the RTL options, and
    * last the table values are saved into the option sets they were loaded from.
    */
   public void storeTemporarySettings() {
      saveTables();

      if (usesInstanceChooser) {
         if (designInstanceChooser.isDefaultSelected()) {
            savedInstanceName = "";
         } else {
            savedInstanceName = getDesignInstanceName();
         }
      }

      Object topLibrary = topLibraryBox.getSelectedItem();
      pendingRtlSettings = new OptionSet();
      if (topLibrary != null) {
         pendingRtlSettings.setTopLibrary(topLibrary.toString());
      }
      else {
         pendingRtlSettings.setTopLibrary("");
      }
      pendingRtlSettings.setVerilogOptions(verilogOptionsEditor.getOptions(), true);
      pendingRtlSettings.setGenerics(genericsEditor.getOptions());
      // The chooser scope follows the edited values, matching what updateTopModule does.
      topModuleField.setSearchScope(getSimulationSet(), pendingRtlSettings);

      if (project.isPreviewEnabled()) {
         pushTableSettings();
      } else {
         Iterator<CommonOptionSet> commonIter = Collections.singletonList(simulationOptions).iterator();
         simulationOptionsTable.saveOptions(commonIter);

         commonIter = Collections.singletonList(compilationOptions).iterator();
         compilationOptionsTable.saveOptions(commonIter);

         commonIter = Collections.singletonList(netlistOptions).iterator();
         netlistOptionsTable.saveOptions(commonIter);
      }
   }

   /**
    * Writes each preview table's values into the option set stored under the same key;
    * writeSettings still has to write those sets to a file set.
    */
   public void pushTableSettings() {
      if (project.isPreviewEnabled()) {
         for (String key : optionTables.keySet()) {
            optionTables.get(key).saveOptions(Collections.singletonList(optionsByTab.get(key)).iterator());
         }
      }
   }

   /**
    * Preview mode only: writes the four option sets kept in optionsByTab to the given file set,
    * one setter per tab key; nothing is written when preview mode is off.
    */
   public void writeSettings(FileSet set) {
      if (project.isPreviewEnabled()) {
         int tabsCount = getTabCount();
         CommonOptionSet set_tmp;
         for (int i = 0; i < tabsCount; i++) {
            switch (i) {
               case 0:
                  set_tmp = optionsByTab.get("Simulation");
                  ExpRunCommands.setSimulationOptions(project, set, set_tmp);
                  break;
               case 1:
                  set_tmp = optionsByTab.get("Elaboration");
                  ExpRunCommands.setElaborationOptions(project, set, set_tmp);
                  break;
               case 2:
                  set_tmp =optionsByTab.get("Compilation");
                  ExpRunCommands.setCompilationOptions(project, set, set_tmp);
                  break;
               case 3:
                  set_tmp = optionsByTab.get("Netlist");
                  ExpRunCommands.setNetlistOptions(project, set, set_tmp);
                  break;
               default:
                  break;
            }
         }
      }
   }

   /**
    * Puts back what storeTemporarySettings captured. Tables are reloaded from the option sets that
    * received the saved values, so they show the stored edits.
    */
   public void restoreSettings() {
      if (pendingRtlSettings == null) {
         return;  // nothing stored yet
      }

      if (usesInstanceChooser) {
         if (savedInstanceName.isEmpty()) {
            designInstanceChooser.setCell(null);
         } else {
            // The stored name is resolved against the context window's hierarchy and the lookup
            // result, which may be null, goes to the picker.
            designInstanceChooser.setCell(projectContext.getHierarchy().findInstance(savedInstanceName));
         }
      }

      if (project.isPreviewEnabled()) {
         refreshTableSettings();
      } else {
         //Restore simulation options
         Iterator<CommonOptionSet> commonIter = Collections.singletonList(simulationOptions).iterator();
         simulationOptionsTable.loadOptions(commonIter, true);

         commonIter = Collections.singletonList(compilationOptions).iterator();
         compilationOptionsTable.loadOptions(commonIter, true);

         commonIter = Collections.singletonList(netlistOptions).iterator();
         netlistOptionsTable.loadOptions(commonIter, true);
      }

      //Restore rtl settings
      topLibraryBox.setSelectedItem(pendingRtlSettings.getTopLibrary());
      verilogOptionsEditor.setOptions(pendingRtlSettings);
      genericsEditor.setOptions(pendingRtlSettings);
   }

   /**
    * Reloads each preview table from the option set already stored under its key, without fetching
    * new sets; putting the same set back leaves the map unchanged.
    */
   public void refreshTableSettings() {
      if (project.isPreviewEnabled()) {
         CommonOptionSet set;
         OptionPanel optionPanel;
         for (String key : optionTables.keySet()) {
            optionPanel = optionTables.get(key);
            set = optionsByTab.get(key);
            optionPanel.loadOptions(Collections.singletonList(set).iterator(), true);
            optionsByTab.put(key, set);
         }
      }

   }

   /**
    * Returns whether a change may go ahead given a running simulation of the active set. It is
    * allowed with no active set or no simulation tab, when no snapshot name is found, when the
    * running tab has nothing unsaved, or when saving succeeds; it is refused when the user
    * declines or a save fails.
    */
   private boolean checkRunningSimulations() {
      FileSet simSet = projectSession.getProject().getActiveSimSetDesign();
      if (simSet == null || projectSession.getSimulationTabs().size() == 0) {
         return true;
      }

      String snapshotName = "";
      String runType = "";
      String runFlavor = "";
      // Pairs are tried in this order and the first yielding a non-empty snapshot name wins: if
      // behavioral yields nothing and post-synthesis functional yields a name, the loop stops
      // there and the timing variants are never queried.
      ArrayList<Pair2> pairList = new ArrayList<>();
      pairList.add(new Pair2("behavioral", ""));
      pairList.add(new Pair2("post-synthesis", "functional"));
      pairList.add(new Pair2("post-synthesis", "timing"));
      pairList.add(new Pair2("post-implementation", "functional"));
      pairList.add(new Pair2("post-implementation", "timing"));

      for (Pair2 pair : pairList) {
         runType = (String) pair.getFirst();
         runFlavor = (String) pair.getSecond();
         try {
            snapshotName = ExpRunCommands.getSnapshotName(projectSession.getProject(), simSet, runType, runFlavor);
         } catch(Exception e) {
            AppEnvironment.printLine(e.getMessage());
            return true;
         }
         if (StringUtils2.hasText(snapshotName)) {
            break;
         }
      }

      if (StringUtils2.hasText(snapshotName) && findRunningSimulation(snapshotName) != null) {
         SimulationTab simview = findRunningSimulation(snapshotName);
         final ArrayList modifiedEditors = simview.getModifiedEditors();
         final ArrayList<WaveformView> modifiedWaveformViews = new ArrayList<>();
         for (WaveformView ww : simview.getDocumentArea().getWaveformViews()) {
            if (ww.isModified()) {
               modifiedWaveformViews.add(ww);
            }
         }
         if (modifiedEditors.isEmpty() && modifiedWaveformViews.isEmpty()) {
            return true;
         }

         String topName = SimulatorUtils.getTopName(snapshotName);
         // The behavioral pair has an empty flavor, so the message calls it functional.
         if (!StringUtils2.hasText(runFlavor)) {
            runFlavor = "functional";
         }
         String runTypeString = StringUtils2.capitalize(runType);
         String simulationName = simSet.getName();
         String message = runTypeString + " "
                  + runFlavor + " simulation for simset '"
                  + simulationName + "' and top '"
                  + topName + "' is already running. Do you "
                  + "want save before applying the changes?";
         int returnValue = HOptionPane.showMessageOfType(
                              projectSession.getFrame(),
                              message,
                              "Simulation is Already Running",
                              JOptionPane.YES_NO_OPTION,
                              JOptionPane.QUESTION_MESSAGE);
         // Index 1 is the No answer of a yes/no dialog; declining stops the change without saving.
         if (returnValue == 1) {
            return false;
         } else if (simview != null) {
            if (!simview.saveEditors("before closing")) {
               return false;
            }
            if (!simview.getDocumentArea().saveModified()) {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Returns the first simulation tab whose snapshot name equals the given one, or null.
    */
   private SimulationTab findRunningSimulation(String snapshotName) {
      Iterator<SimulationTab> iter = projectSession.getSimulationTabs().iterator();
      while (iter.hasNext()) {
         SimulationTab tab = iter.next();
         if (tab.getSnapshotName().equals(snapshotName)) {
            return tab;
         }
      }
      return null;
   }

   /**
    * Commits the form to the project and returns the simulation set written, or null when a check
    * fails or the user cancels. Steps run in order and several writes are skipped when the value
    * matches the project's; a later failure leaves earlier writes in place.
    */
   public FileSet applySettings() {
      saveTables();
      if (!checkRunningSimulations()) {
          return null;
      }

      // An invalid top module aborts before anything is written.
      if (topModuleField.isModuleValid() == false) {
         return null;
      }

      FileSet simSet = getSimulationSet();
      boolean isSimSetCreated = false;
      if (simSet == null) {
         // No set selected: the new set's name comes from the combo, or from the text field when
         // the combo holds only the create entry. The set is created if the name is unknown, then
         // looked up again by name.
         String simSetName = (String)simulationSetBox.getSelectedItem();
         if (simulationSetBox.getItemCount() == 1) {
            simSetName = simulationSetField.getText().trim();
         }
         if (project.getDesigns().findFileSet(simSetName)==null) {
            DesignActions.createSimulationSet(project, simSetName);
            isSimSetCreated = true;
         }
         simSet = project.getDesigns().findFileSet(simSetName);
         currentSimulationSet = simSet;
         // The set resolved here includes all design sources unless the box exists and is cleared.
         if (includeAllSourcesBox == null
             || (includeAllSourcesBox != null && includeAllSourcesBox.isSelected())) {
            DesignActions.setIncludeAllSources(project, simSet, true);
         }
      } else {
         // For an already selected set the same flag marks that it differs from the active set, so
         // the activation prompt below appears for a new set and for a switch alike.
         if (project.getActiveSimSetDesign() != null) {
            isSimSetCreated = !project.getActiveSimSetDesign().equals(simSet);
         }
      }

      if (isSimSetCreated) {
         String question = "OK to make simulation set: '"
                     + simSet.getName() + "' active?";
         FileSet newSimSet = simSet;
         int result = HOptionPane.showMessage(  dialogOwner, question,
                                       "Simulation Set",
                                       JOptionPane.YES_NO_OPTION
            );
         if (result == JOptionPane.YES_OPTION) {
            project.revealDesign(newSimSet);
         }
      }

      // The trimmed top module is written only when it differs from the set's current one.
      String currentTop = simSet.getSrcOptions().getTopModule();
      String simSetTopModule = topModuleField.getModuleName().trim();
      if (!simSetTopModule.equals(currentTop)) {
         DesignActions.setTopModule( project, simSet, simSetTopModule);
      }

      OptionSet simSettings = simSet.getSimOptions();
      boolean includeDesign = DesignActions.isIncludeAllSources(project, simSet);
      if (includeAllSourcesBox != null && includeDesign != includeAllSourcesBox.isSelected()) {
         DesignActions.setIncludeAllSources(project, simSet, includeAllSourcesBox.isSelected());
      }

      boolean incrComp = DesignActions.isIncrementalCompile(project, simSet);
      if (incrementalCompileBox != null && incrComp != incrementalCompileBox.isSelected()) {
            DesignActions.setIncrementalCompile(project, simSet, incrementalCompileBox.isSelected());
      }

      String currInstanceName = simSettings.getDesignInstance();
      String newInstanceName = getDesignInstanceName();

      // With the picker, a default selection clears a stored name and any other selection is
      // written when it differs; with the text field any difference is written, including an
      // emptied field.
      if (usesInstanceChooser) {
         if ( ! currInstanceName.isEmpty() && designInstanceChooser.isDefaultSelected()) {
            DesignActions.setDesignInstance(project, simSet, "");
         } else if (!designInstanceChooser.isDefaultSelected() && !currInstanceName.equals(newInstanceName)) {
            DesignActions.setDesignInstance(project, simSet, newInstanceName);
         }
      } else {
         if (!newInstanceName.equals(currInstanceName)) {
            DesignActions.setDesignInstance(project, simSet, newInstanceName);
         }
      }

      Object topLibrary = topLibraryBox.getSelectedItem();
      OptionSet rtlSettings = new OptionSet();
      if (topLibrary != null) {
         rtlSettings.setTopLibrary(topLibrary.toString());
      } else {
         rtlSettings.setTopLibrary("");
      }
      rtlSettings.setVerilogOptions(verilogOptionsEditor.getOptions(), true);
      rtlSettings.setGenerics(genericsEditor.getOptions());
      DesignActions.setRtlOptions(project, simSet, rtlSettings);

      // The compiled library location is checked and written only while its row is visible. A
      // non-empty path must exist; an empty one is written as an empty setting for the target
      // simulator.
      if (compiledLibraryField.isVisible()) {
         String name = SimulatorUtils.findSimulator(project, targetSimulatorBox.getSelectedText()).getName();
         String currentCompiledLib = project.getCompiledLibDirPathFor(name);
         String newCompiledLib = compiledLibraryField.getPath();
         if (StringUtils2.hasText(newCompiledLib)) {
            File file = new File(newCompiledLib);
            if (!file.exists()) {
               String errorMessage = "The compiled library directory: '"
                                           + FileUtils3.getDisplayPath(file)
                                           + "' does not exist.\nPlease specify a valid directory name.";
               HOptionPane.showTranslated(  dialogOwner,
                                    errorMessage,
                                    "Compiled Library Location",
                                    JOptionPane.ERROR_MESSAGE
                  );
               return null;
            }
          }
         if ( ! currentCompiledLib.equals( newCompiledLib)) {
           if (!StringUtils2.hasText(newCompiledLib)) {
             ProjectCommands.setCompiledLibDir(project, "", name);
           } else {
             ProjectCommands.setCompiledLibDir(project, newCompiledLib, name);
           }
         }
      }
      boolean generateScriptsOnly = ExpRunCommands.isScriptsOnly();
      if ( generateScriptsOnly != generateScriptsOnlyBox.isSelected()) {
          ExpRunCommands.setScriptsOnly(generateScriptsOnlyBox.isSelected());
      }

      boolean guiMode = DesignActions.isGuiMode();
      if ( guiMode != guiModeBox.isSelected()) {
          DesignActions.setGuiMode(guiModeBox.isSelected());
      }

      String currentIpSimDir = project.getProjSimExportDir();
      String newIpSimDir = ipSimulationFilesField.getPath();
      // The IP directory must be a valid name, is created after a prompt if absent, and must be
      // writable if it exists; any failure aborts with null.
      if (!FileUtils3.isValidDirName(newIpSimDir)) {
         String errorMessage = "Invalid directory name: " + newIpSimDir
                                    + ".\nPlease specify a valid location for IP simulation files directory.";
         HOptionPane.showTranslated(dialogOwner,
                                    errorMessage,
                                    "IP simulation files Location",
                                    JOptionPane.ERROR_MESSAGE
         );
         return null;
      }
      if (!FileDialogs.createDirectoryWithPrompt(newIpSimDir, false, true, this)) {
         return null;
      }
      File newIpSimFile = new File(newIpSimDir);
      if (newIpSimFile.exists() && !newIpSimFile.canWrite()) {
         String message = "Directory '" + newIpSimDir
                            + "' is not writable. Please choose another location.";
         HOptionPane.showTranslated(dialogOwner,
                                    message,
                                    "Directory Not Writable",
                                    JOptionPane.ERROR_MESSAGE
                  );
         return null;
      }
      if ( ! currentIpSimDir.equals( newIpSimDir)) {
         if (!StringUtils2.hasText(newIpSimDir)) {
            ProjectCommands.setIpSimDir(project, "");
         } else {
            ProjectCommands.setIpSimDir(project, newIpSimDir);
         }
      }

      // Preview mode pushes tables into optionsByTab and then writes all four sets; otherwise the
      // three tables are saved into their option sets, which are then written to the set.
      if (project.isPreviewEnabled()) {
         pushTableSettings();
         writeSettings(simSet);
      } else {
         Iterator<CommonOptionSet> commonIter = Collections.singletonList(simulationOptions).iterator();
         simulationOptionsTable.saveOptions(commonIter);
         commonIter = Collections.singletonList(compilationOptions).iterator();
         compilationOptionsTable.saveOptions(commonIter);
         commonIter = Collections.singletonList(netlistOptions).iterator();
         netlistOptionsTable.saveOptions(commonIter);

         ExpRunCommands.setSimulationOptions(project, simSet, simulationOptions);
         ExpRunCommands.setCompilationOptions(project, simSet, compilationOptions);
         ExpRunCommands.setNetlistOptions(project, simSet, netlistOptions);
      }

      // The language is written only when it is non-empty and differs from the project's.
      String simLang = simulatorLanguageBox.getSelectedItem().toString();
      if (StringUtils2.hasText(simLang) && ! simLang.equals(project.getSimulatorLangName())) {
         ProjectCommands.setSimulatorLanguage(project, simLang);
      }
      return simSet;
   }

   /**
    * Runs the launch as a project-aware command that records the action and runs the task under a
    * progress dialog on the context window's frame.
    */
   public void launchSimulator(final boolean isFunctionalSim) {
       new ProjectAwareCommand(projectContext) {
         @Override protected void run() {
            getRecorder().record("Launch Simulator");
            LaunchSimulatorTask task = new LaunchSimulatorTask(isFunctionalSim);
            new ProgressDialog(projectContext.getFrame(), task).start();
         }

         @Override protected boolean isAvailable() { return true; }

         @Override public String getHandlerName() {
            return "SimLauncher";
         }

      }.execute();
   }

   /**
    * Picks the run type: behavioral for a functional launch, otherwise timing when the context
    * netlist has timing data and functional when it has none. The launch uses
    * currentSimulationSet, not the combo selection.
    */
   private void runSimulator(boolean isFunctionalSim) {
      String simType = "behavioral";

      if (!isFunctionalSim) {
         simType = projectContext.getNetlist().hasTimingData() ?
                        "timing" :
                        "functional";
      }

      ExpRunCommands.launchSimulation(projectContext.getProject(), currentSimulationSet, simType, "", false);
   }

   /**
    * Change hook for every control. The flag and listener are skipped during updates or before the
    * listener is stored, but the GUI-mode rule always runs: GUI mode can be set only while
    * scripts-only is selected, and clearing scripts-only also clears GUI mode.
    */
   private void onSettingsChanged() {
      if (updating == false &&
          changeListener != null) {
         changed = true;
         changeListener.run();
      }
      if (generateScriptsOnlyBox.isSelected()) {
         guiModeBox.setEnabled(true);
      } else {
         guiModeBox.setSelected(false);
         guiModeBox.setEnabled(false);
      }
   }

   /**
    * May be null, which callers treat as no set selected.
    */
   public FileSet getSimulationSet() {
      return simulationSetBox.getSelectedConstraintSet();
   }

   /**
    * Returns the selected set's simulation options, or null when no set is selected.
    */
   public OptionSet getRtlSettings() {
      FileSet set = getSimulationSet();
      return (set == null) ? null : set.getSimOptions();
   }

   /**
    * return TRUE if no simulation set is selected or its
    * simulation options are read-only.
    */
   public boolean isOptionEditingDisabled() {
      if (getSimulationSet()==null) {
          return true;
      }
      return getRtlSettings().isReadOnly();
   }

   /**
    * False with no set selected; otherwise whether the set's simulation options hold any options.
    */
   public boolean hasRtlOptions() {
      if (getSimulationSet()==null) {
          return false;
      }
      return getRtlSettings().hasOptions();
   }

   public void focusDefaultField() {
      if (simulatorLanguageBox != null) {
         simulatorLanguageBox.requestFocusInWindow();
      }
   }

   /**
    * Updates the visibility of the compiled library location
    * and, if requested, resets its path for the target simulator.
    */
   public void updateCompiledLibraryVisibility(boolean force) {
      // Preview mode hides the row when isVivadoOrXsim is true; otherwise the row shows only for
      // the ModelSim-type target. With force the path is also reset from the project for the
      // selected simulator.
      if (project.isPreviewEnabled()) {
         boolean isVivado = project.isVivadoOrXsim();
         compiledLibraryLabel.setVisible( !isVivado);
         compiledLibraryField.setVisible( !isVivado);
         if (force) {
            if (project.isPreviewEnabled()) {
               String name = SimulatorUtils.findSimulator(project, targetSimulatorBox.getSelectedText()).getName();
               compiledLibraryField.setPath( project.getCompiledLibDirPathFor(name));
            } else {
               compiledLibraryField.setPath( project.getCompiledLibDirPath());
            }
         }
      } else {
         boolean isQuesta = project.isModelsimSim();
         compiledLibraryLabel.setVisible( isQuesta);
         compiledLibraryField.setVisible( isQuesta);
         if (force) {
            if (isQuesta) {
               // Non-preview mode reads the path under a fixed simulator key.
               compiledLibraryField.setPath( project.getCompiledLibDirPathFor("modelsim"));
            } else {
               compiledLibraryField.setPath( project.getCompiledLibDirPath());
            }
         }
      }
   }

   /**
    * Simulation set combo box whose last item lets the user
    * create a new simulation set.
    */
   private class SimulationSetComboBox
                           extends ConstraintSetComboBox
                           implements ActionListener {
      /**
       * Text of the last item; selecting it starts the create-set flow instead of choosing a set.
       */
      private final static String CREATE_SET_LABEL = "Create Simulation Set...";
      private final static String CREATE_SET_ACTION_TEXT
            = "Create Simulation Set...";

      /**
       * init registers this combo as its own action listener and installs the separator renderer.
       */
      private SimulationSetComboBox(Resource2 resource) {
         super(projectContext.getProject(), resource);

         init();
      }

      private void init() {
         addActionListener(this);

         setRenderer(
               new ComboBoxUtils.SeparatorCellRenderer(getRenderer()) {
                  // Marks the item just before the create entry, setting the real sets apart from
                  // it: for sim_1, sim_2 and the create entry the count is 3 and the item at index
                  // 1, sim_2, matches; with only the create entry none does.
                  @Override protected boolean needsSeparator(JList list,
                                                                      Object value,
                                                                      int index) {
                     if (getItemCount() > 1) {
                        return getItemAt(getItemCount()-2).equals(value);
                     }
                     return false;
                  }
               });
      }

      /**
       * The listener is detached while items are rebuilt, so repopulating does not run the
       * selection handler and refresh the fields; the create entry is then appended last.
       */
      @Override public void refresh() {
         removeActionListener(this);

         super.refresh();
         addItem(CREATE_SET_LABEL);

         addActionListener(this);
      }

      @Override protected ArrayList<FileSet> getSortedConstraintSets() {
         return project.getDesigns().getSimulationSets();
      }

      /**
       * Runs the create-set flow when the create entry is selected, otherwise adopts the newly
       * selected set and refreshes the form.
       */
      @Override public void actionPerformed(ActionEvent e) {
         if (getSelectedItem() instanceof String &&
             ((String)getSelectedItem()).equalsIgnoreCase(CREATE_SET_LABEL)) {

            // If the application is busy, the selection returns to the active set and no set is
            // created.
            if (AppEnvironment.warnIfBusy(dialogOwner)) {
                FileSet simSet = project.getActiveSimSetDesign();
                if (simSet != null) {
                   simulationSetBox.setSelectedConstraintSet(simSet);
                }
                return;
            }

            SwingUtilities.invokeLater(() -> {

               String name = (String)HOptionPane.showInput(
                                 dialogOwner,
                                 "Enter Simulation Set Name",
                                 PAResource3.ProjectSettingsSimulationPanel_ENTER_SIMULATION_SET_NAME,
                                 "Create Simulation Set",
                                 JOptionPane.PLAIN_MESSAGE, null,
                                 null, project.getDesigns().getNewSimSetName()
                  );

               // Cancel or a blank name selects the first item.
               if (name == null || name.trim().length() == 0) {
                  setSelectedIndex(0);
                  return;
               }

               name = name.trim();

               FileSet simSet = project.getDesigns().findFileSet(name);
              if (simSet != null) {
                  String errorMessage = "Simulation Set: '" + name
                                            + "' is already defined";
                  HOptionPane.showTranslated(  dialogOwner,
                                       errorMessage,
                                       "Simulation Set Already Defined",
                                       JOptionPane.ERROR_MESSAGE
                     );

                  // The create entry is still selected, so calling the handler again reopens the
                  // name prompt; the same happens after an invalid name below.
                  simulationSetBox.actionPerformed(null);
                  return;
               }

               // A valid name becomes a String item placed before the create entry and is
               // selected; a String already in that slot is taken as an earlier pending name and
               // removed first, so a second valid name replaces the first.
               if (TclUtils.checkFileName(name, null)) {
                  int numItems = getItemCount();
                  if (getItemAt(numItems-2) instanceof String) {
                     removeItemAt(numItems-2);
                  }
                  insertItemAt(name, getItemCount() - 1);
                  setSelectedItem(name);
                  onSettingsChanged();
                  return;
               }

               String errorMessage = "'" + name + "' is not a valid "
                                             + "simulation set name";
               HOptionPane.showTranslated(  dialogOwner,
                                    errorMessage,
                                    "Invalid Simulation Set Name",
                                    JOptionPane.ERROR_MESSAGE
                  );

               simulationSetBox.actionPerformed(null);
            });
         }
         else {
            // A real selection becomes the current set; fields refresh under the updating flag,
            // then the selection itself is reported as a change.
            currentSimulationSet = super.getSelectedConstraintSet();
            updating = true;
            refreshFields();
            updating = false;
            changed = true;
            onSettingsChanged();
         }
      }
   }

   /**
    * Blocking, non-cancelable task with no progress display whose body is runSimulator.
    */
   private class LaunchSimulatorTask extends MessageDialogBase {
      private boolean functional;

      private LaunchSimulatorTask(boolean isFunctionalSim) {
         super();

         this.functional = isFunctionalSim;
      }

      @Override public String getTitle() {
         return "Launch Simulator";
      }

      @Override public String getMessage() {
         return "Launching simulator...";
      }

      @Override public boolean isCancelable() {
         return false;
      }

      @Override public void runTask() {
         runSimulator(functional);
      }

      @Override public void setProgress(int index) {}

      @Override public boolean showsProgress() {
         return false;
      }

      @Override public boolean isBlocking() { return true; }
   }
}
