/*
 * Provides a browsable text field that shows and changes the run strategy of one experiment. It
 * keeps two settings panels: an embedded edit panel, one row high, that holds only the strategy
 * tree combo, and a main panel whose validator selection supplies the displayed text. The main
 * panel is replaced by the settings panel of a RunSettingsDialog when the user browses. Choices
 * from either path update the shared strategy field and then call resetText, so the text comes
 * from getObjectName. The dialog opened by browsing is kept between browses until the edit panel's
 * setModified override discards it.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import ui.UiAnnotations;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.runsettings.RunSettingsDialog;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.dlg.strategy.StrategyTreeComboBox;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

public class ExperimentEditDialog extends BrowsableTextField {
   private Experiment experiment;
   private ProjectDesignWindow host;
   private ProjectManager project;

   private ExpStrategy strategy;
   public int selectedIndex;
   private RunSettingsPanel mainPanel;
   private RunSettingsPanel editPanel;
   private RunSettingsDialog strategyDialog;
   /**
    * Set when a strategy change arrives through the embedded edit panel; nothing here resets it.
    */
   public boolean edited = false;

   @UiAnnotations.OverrideMarker
   public ExperimentEditDialog(ProjectDesignWindow host, Resource2 resource) {
      super(host.getFrame(), resource, false);
      this.host = host;
      this.project = host.getProject();
      // Uses the project's primary run and leaves both panels editable; the other constructor
      // takes a given experiment and makes both panels read-only.
      experiment = project.getPrimaryRun();
      strategy = experiment.getStrategy();
      createPanels();
      mainPanel.setReadOnly(false);
      editPanel.setReadOnly(false);
   }

   public ExperimentEditDialog(ProjectDesignWindow host, Experiment anExperiment, Resource2 resource) {
      super(host.getFrame(), resource, false);
      this.host = host;
      this.project = host.getProject();
      experiment = anExperiment;
      strategy = experiment.getStrategy();
      createPanels();
      mainPanel.setReadOnly(true);
      editPanel.setReadOnly(true);
   }
   
   public void setExperiment(Experiment exp) {
      experiment = exp; 
      if(experiment != null) {
          strategy = experiment.getStrategy();
          // A null experiment only refreshes the text; the panels and strategy keep their previous
          // values.
          selectedIndex = exp.getConfig().getStrategyIndex();
          editPanel.setRunOptions(strategy, false);
          mainPanel.selectStrategy(strategy);
          mainPanel.getValidator().applyStrategy(strategy, true, true, true);
      }
      resetText(); 
   }

   public void setStrategy(ExpStrategy key) {
      strategy = key;
      selectedIndex = key.getConfig().getStrategyIndex();
      editPanel.selectStrategy(strategy);
      mainPanel.selectStrategy(strategy);
      mainPanel.getValidator().applyStrategy(strategy, true, true, false);
      // Choosing a strategy directly always makes both panels editable again, even after the
      // read-only constructor.
      mainPanel.setReadOnly(false); 
      editPanel.setReadOnly(false);
      resetText();
   }

   public void setStrategyById(Experiment2 aName) {
      setStrategy(ExperimentRegistry.getInstance().getStrategy(aName));
   }

   private void createPanels() {
      if (experiment != null) {
         mainPanel = new RunSettingsPanel(host.getConsoleFrame(), experiment, strategy, false, true, true, true);

         editPanel = new RunSettingsPanel(host.getConsoleFrame(), experiment, strategy, false, true, true, true) {

            @Override
            public Dimension getPreferredSize() {
               Dimension prefSize = super.getPreferredSize();
               // Fixes the embedded panel's height at 22 scaled units so it fits in a text-field
               // row; the width is kept.
               prefSize.height = ComponentUtils.scaleFloat(22.0F);
               return prefSize;
            }

            @Override
            public Insets getInsets() {
               return ComponentUtils.createZeroInsets();
            }

            // Serves as the change hook of the embedded panel. Its selected strategy becomes the
            // current one and is pushed into the main panel's validator, then the text is
            // refreshed and the edit is recorded.
            @Override
            public void clearListeners() {
               ExpStrategy currentStrategy = ExperimentEditDialog.this.editPanel.getSelectedStrategy();
               ExperimentEditDialog.this.setCurrentStrategy(currentStrategy);
               ExperimentEditDialog.this.mainPanel.getValidator().applyStrategy(ExperimentEditDialog.this.strategy, true, true, true);
               ExperimentEditDialog.this.resetText();
               ExperimentEditDialog.this.edited = true;
            }

            @Override
            public boolean isModified() {
               // Always reports that the panel is modified.
               return true;
            }

            @Override
            public void setModified(boolean modified) {
               // Dropping the cached dialog makes the next browse build a new one from the current
               // strategy.
               ExperimentEditDialog.this.strategyDialog = null;
               super.setModified(modified);
            }
         };

         // Strips the panel down to its strategy tree combo before placing it in the field.
         editPanel.removeAll();
         editPanel.addComponent(editPanel.getValidator());
         editPanel.revalidate();
         add(editPanel, BorderLayout.CENTER);
      }
   }

   @Override
   protected boolean isBrowseAccepted() {
      // On the first browse, or after the cache was dropped, this builds the dialog, adopts its
      // settings panel as mainPanel, and preselects the current strategy when it differs.
      if (strategyDialog == null) {
         strategyDialog = new RunSettingsDialog(host.getConsoleFrame(), experiment, false);
         mainPanel = strategyDialog.getSettingsPanel();
         if (!mainPanel.getSelectedStrategy().isSameAs(strategy)) {
            mainPanel.setRunOptions(strategy, true);
         }
      }
      strategyDialog.showCentered();

      ExpStrategy option = strategyDialog.getRunOptions();
      // Accepted only when the dialog finished and returned a strategy; otherwise the dialog is
      // discarded and false is returned.
      if (option != null && strategyDialog.isFinished()) {
         // Persist the strategy dialog
         RunSettingsDialog stored = strategyDialog;
         setCurrentStrategy(option);
         if (editPanel != null) {
            ExpStrategy editPanelStrategy = editPanel.getSelectedStrategy();
            if (!editPanelStrategy.isSameAs(strategy)) {
               editPanel.selectStrategy(strategy);
            }
         }
         // Restores the dialog reference after the calls above, so it stays cached for the next
         // browse even if one of those calls cleared the field.
         strategyDialog = stored;
      } else {
         strategyDialog = null;
      }
      return (strategyDialog != null);
   }

   @Override
   protected String getObjectName() {
      // The text comes from the main panel's validator selection when there is a strategy. Without
      // a strategy it is the registry's strategy name for the experiment, and without either it is
      // null.
      if (strategy != null) {
         if (mainPanel != null) {
            return mainPanel.getValidator().getSelectedItem().toString();
         } else { 
            return strategy.getDisplayName();
         }
      } else if(experiment != null) { 
         return ExperimentRegistry.getInstance().getStrategyName(experiment);
      } else { 
         return null;
      }
   }

   protected void setCurrentStrategy(ExpStrategy _strategy) {
      strategy = _strategy;
   }
   
   public void setReadOnly(boolean b) {
      mainPanel.setReadOnly(b); 
      editPanel.setReadOnly(b);
   }
   public RunSettingsPanel getMainPanel() {
      return mainPanel;
  }

  public RunSettingsPanel getEditPanel() {
      return editPanel;
  }

  public StrategyTreeComboBox getTable() {
      return editPanel.getValidator();
  }
  public ExpStrategy getStrategy() { 
     return strategy; 
 }
}
