/*
 * Shows one tab per experiment run, each pairing a strategy chooser with a table of that run's
 * option sets, and writes edited option values back to the runs. Any edit in a table fires a
 * property change that re-checks every tab, so Apply is enabled only while some tab holds
 * unapplied changes. On submit the owning view is asked to confirm, and each tab with pending
 * changes then writes them. Each written value goes through ExpRunCommands.configRun with the
 * project and that tab's run.
 */
package ui.dlg.report2;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.experiment.Experiment;
import ui.dlg.OptionPanel;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.BrowsableTextField;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

public class CompileSettingsDialog extends BaseDialog
{
   private ProjectDesignWindow view;
   private ProjectManager project;
   private ResourceTabbedPane tabPane;

   /**
    * expList supplies one tab per run, in iteration order; an empty collection leaves no tabs, so
    * Apply starts disabled.
    */
   public CompileSettingsDialog(ProjectDesignWindow view, Collection<Experiment> expList)
   {
      super(view.getFrame(), "Compile Settings");

      this.view = view;
      this.project = this.view.getProject();
      JPanel upperPanel = new JPanel(new BorderLayout());
      // The tabbed pane must exist before the loop below, because addStrategyTab adds into the
      // tabPane field that this call assigns.
      JPanel theTabPane = createTabbedPanel();
      JPanel buttonPanel = buildButtonPanel();
      okButton.setText("Apply", PAResource.ExpOptionsDialog_APPLY);
      layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[] { getDefaultButton2(), getDismissButton() })));

      for (Experiment exp : expList)
         addStrategyTab(exp);
      
      upperPanel.add(theTabPane, "Center");
      upperPanel.add(buttonPanel, "South");
      // Runs only after all tabs exist, because it scans every tab; after this, the Apply state
      // changes only through the option tables' change listener.
      updateOkEnabled();
      
      setContentPane(upperPanel);
   }
   
   private JPanel createTabbedPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      final String TABBED_PANE = "Tabbed Pane";
      tabPane = new ResourceTabbedPane(PAResource.ExpOptionsDialog_TABBED_PANE);
      tabPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
      // With JIDE's hide-one-tab setting, a single run shows its panel without a tab strip.
      tabPane.setHideOneTab(true); 
      tabPane.setTabPlacement(JTabbedPane.TOP);
      panel.add(tabPane);
      return panel;
   }

   private void addStrategyTab(Experiment Run)
   {
      final String synthesis = "Synthesis";
      final String implementation = "Implementation";
      // The label only tells synthesis runs from implementation runs, so two runs of the same kind
      // get the same tab label.
      String label = Run.isSynthesis() ? synthesis : implementation;

      ExpTabPanel chooserPanel = new ExpTabPanel(Run);
      tabPane.addResourceTab(label, chooserPanel, Run.isSynthesis() ? PAResource.ExpOptionsDialog_SYNTHESIS
            : PAResource.ExpOptionsDialog_IMPLEMENTATION);
   }

   /**
    * Casts every tab's content to ExpTabPanel; this holds because addStrategyTab is the only place
    * in this class that adds tabs.
    */
   private ArrayList<ExpTabPanel> getTabPanels()
   {
      ArrayList<ExpTabPanel> expTabPanels = new ArrayList<ExpTabPanel>();
      for (int index = 0; index < tabPane.getTabCount(); ++index)
         expTabPanels.add((ExpTabPanel) tabPane.getTabContent(index));
      return expTabPanels;
   }

   private void updateOkEnabled()
   {
      okButton.setEnabled(hasPendingChanges());
   }

   private boolean hasPendingChanges()
   {
      for (ExpTabPanel panel : getTabPanels())
         if (panel.hasPendingChanges())
            return true;

      return false;
   }

   @Override
   public void submit()
   {
      // With pending changes, a declined confirmation returns without applying or closing, so the
      // dialog stays open; with no changes the dialog closes at once.
      if (hasPendingChanges())
      {
         if(true == view.confirmChanges())
         {
            for (ExpTabPanel panel : getTabPanels())
            {
               // Only tabs that report pending changes are written, so untouched runs issue no
               // configRun commands.
               if (panel.hasPendingChanges())
                  panel.applyChanges();
            }
   
            super.submit();
         }
      }
      else
      {
         super.submit();
      }
   }
   
   /**
    * Tab content for one run, with the strategy chooser above the option table; both work on the
    * same run.
    */
   private class ExpTabPanel extends JPanel
   {
      private Experiment run;
      private ExperimentEditDialog strategyChooser;
      private OptionPanel optionsTable;
      
      public ExpTabPanel(Experiment Run)
      {
         run = Run;
         setLayout(new BorderLayout());

         JPanel chooser = createChooserPanel();
         JPanel details = createOptionsTablePanel();
         add(chooser, "North");
         add(details, "Center");
      }

      private JPanel createChooserPanel()
      {
         JPanel panel = new JPanel(new BorderLayout());
         
         final String CHOOSER_STRATEGY = "Chooser Strategy";
         strategyChooser = new ExperimentEditDialog(view, run, PAResource.ExpOptionsDialog_CHOOSER_STRATEGY);
         panel.add(strategyChooser);
         strategyChooser.setEditable(run.isStrategyEditable());
         strategyChooser.setBorder(new TitledBorder2("Strategy"));
         
         // The listener reads optionsTable, which the constructor assigns only after this method
         // returns; it fires on a browse end, which comes after construction.
         strategyChooser.setBrowseListener(new BrowsableTextField.BrowseListener()
         {
            @Override
            public void onBrowseStart(BrowsableTextField field)
            {
               // no op
            }

            @Override
            public void onBrowseEnd(BrowsableTextField field)
            {
               // After a new strategy is picked, the table is reloaded from that strategy's option
               // sets with true as the second argument, whatever run.isStrategyEditable() gave at
               // construction.
               Iterator iterator = strategyChooser.getStrategy().getOptionSets();
               optionsTable.loadSettings(iterator, true);
            }
         });

         strategyChooser.setExperiment(run);
         return panel;
      }


      private JPanel createOptionsTablePanel()
      {
         PropertyChangeListener changeListener = new PropertyChangeListener()
         {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
               // An edit in this table re-evaluates Apply across all tabs, not just this one.
               updateOkEnabled();
            }
         };

         final String OPTIONS_TABLE = "Options Table";
         // Every typed write hook forwards to the same configRun call for this run; int and
         // boolean values are boxed first.
         optionsTable = new OptionPanel(changeListener, null, PAResource.ExpOptionsDialog_OPTIONS_TABLE)
         {

            @Override
            protected void writeInt(CommonOptionSet optionSet, CommonOption option, int value)
            {
               ExpRunCommands.configRun(project, run, optionSet, option, Integer.valueOf(value));
            }

            @Override
            protected void writeBoolean(CommonOptionSet optionSet, CommonOption option, boolean value)
            {
               ExpRunCommands.configRun(project, run, optionSet, option, Boolean.valueOf(value));
            }

            @Override
            protected void writeText(CommonOptionSet optionSet, CommonOption option, String value)
            {
               ExpRunCommands.configRun(project, run, optionSet, option, value);
            }

            @Override
            protected void writeName(CommonOptionSet optionSet, CommonOption option, String value)
            {
               ExpRunCommands.configRun(project, run, optionSet, option, value);
            }

            @Override
            protected void writeValue(CommonOptionSet optionSet, CommonOption option, String value)
            {
               ExpRunCommands.configRun(project, run, optionSet, option, value);
            }
         };

         optionsTable.setBorder(new TitledBorder2("Details"));
         Iterator iterator = run.getOptionSets();
         // The initial load passes the run's isStrategyEditable() flag, unlike the reload after a
         // browse.
         optionsTable.loadSettings(iterator, run.isStrategyEditable());

         optionsTable.setPreferredSize(ComponentUtils.scaledDimension(400, 300));
         return optionsTable;
      }

      public void applyChanges()
      {
         // A fresh iterator is fetched on every call, because an Iterator can be walked only once
         // and submit calls hasPendingChanges and applyChanges on the same tab.
         Iterator iterator = run.getOptionSets();
         optionsTable.applyEdits(iterator);
      }

      public boolean hasPendingChanges()
      {
         Iterator iterator = run.getOptionSets();
         return optionsTable.hasModifications(iterator);
      }
   }

}
