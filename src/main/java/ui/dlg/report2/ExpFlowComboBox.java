/*
 * Fills a non-editable drop-down with the registered experiments that support one flow id and are
 * also enabled, not hidden and available. setExpFlow rebuilds the list whenever the flow changes.
 */
package ui.dlg.report2;

import java.util.ArrayList;

import ui.data.experiment.ExpIterator;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentRegistry;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.combo.ResourceComboBox;

public class ExpFlowComboBox extends ResourceComboBox
{
   private int expFlowId;
   public ExpFlowComboBox(int expFlowId)
   {
      super("Exp Flow", PAResource.ExpFlowComboBox_EXP_FLOW);
      setExpFlow(expFlowId);
      setEditable(false);
      setMaximumRowCount(10);
   }
   
   public ExpFlowComboBox(Experiment2 run, Resource2 resArgs)
   {
      this(run.getExpFlowId());
      // The list for the run's flow is filled first, so the run can be matched against those
      // entries.
      setSelectedItem(run);
   }
   
   public ExpFlowComboBox(Resource2 resArgs)
   {
      // Without a run, the list defaults to the synthesis flow.
      this(ExperimentConfig.SYNTHESIS);
   }
   
   public void setExpFlow(int expFlowId)
   {
      this.expFlowId = expFlowId;
      // Clearing first keeps entries from two flows from mixing; if nothing passes the filter the
      // combo is empty and getSelectedExp returns null.
      removeAllItems();
      ArrayList<Experiment2> availableExps = loadAvailableExps();
      for(Experiment2 e : availableExps)
         addItem(e);
      setMaximumRowCount(10);
   }
   
   private ArrayList<Experiment2> loadAvailableExps()
   {
      ArrayList<Experiment2> availableExps = new ArrayList<>();
      ExpIterator I = ExperimentRegistry.getInstance().getExperiments();
      while(I.hasNext())
      {
         Experiment2 exp = I.nextExperiment();
         if(exp.supportsFlow(expFlowId) && exp.isEnabled() && ! exp.isHidden() && exp.isAvailable())
            availableExps.add(exp);
      }
      return availableExps;
   }
   
   public Experiment2 getSelectedExp()
   {
      return (Experiment2)getSelectedItem();
   }

   public int getExpFlowId()
   {
      return expFlowId;
   }
}
