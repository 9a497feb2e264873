/*
 * Represents one row of the experiment tree table, holding a floorplan, an experiment, a common
 * grouping object or a run node, each set by its own constructor. getRawValue turns the row into
 * cell values by asking the owning model which Column an index stands for, then reading experiment
 * or run data. Rows without an experiment show only the name, plus status, progress and statistics
 * while their run is running. Label and value lookups fall through the held objects in a fixed
 * order. Statistic cells require the owning model to be a RunStepTableModel, which maps the column
 * index to a statistic spec.
 */
package ui.dlg.report2;

import java.util.ArrayList;
import java.util.Collection;

import ui.UiAnnotations;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpStat;
import ui.data.experiment.ExpStatSpec;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.ExperimentRegistry;
import ui.data.floorplan.Floorplan;
import ui.project.ProjectManager;
import ui.utils.table.TreeRow;
import ui.views.statemonitor.StaleStatus;

public class ExperimentTreeNode extends TreeRow<ExperimentTreeNode> {
   private Floorplan floorplan;
   private ExperimentRegistry formatter = ExperimentRegistry.getInstance();

   private Experiment experiment;
   private ProjectManager project;
   private NoneObject commonNode;
   private ExpNode run = null;

   // Constructors
   @UiAnnotations.OverrideMarker
   public ExperimentTreeNode(Floorplan floorplan, ExperimentTableModel model) {
      super(model);
      this.floorplan = floorplan;
      // The assertion is checked only with assertions enabled; otherwise a null argument gives a
      // row that holds nothing.
      assert(floorplan != null);
   }

   public ExperimentTreeNode(Experiment experiment, ExperimentTableModel model) {
      super(model);
      this.experiment = experiment;
      assert(experiment != null);
   }

   public ExperimentTreeNode(Experiment experiment, ExperimentTableModel model, ProjectManager proj) {
      super(model);
      this.experiment = experiment;
      project = proj;
      assert(experiment != null);
   }

   public ExperimentTreeNode(NoneObject obj, ExperimentTableModel model) {
      super(model);
      this.commonNode = obj;
      assert(obj != null);
   }

   public ExperimentTreeNode(ExpNode aRun, ExperimentTableModel model) {
      super(model);
      // An inactive run leaves experiment null, so the row is treated as a run-only row.
      if (aRun != null) {
         if (aRun.isActive()) {
            experiment = aRun.getExperiment();
         }

         this.run = aRun;
      }

      assert(aRun != null);

   }

   public boolean hasFloorplan() {
      return (floorplan != null);
   }

   public boolean hasExperiment() {
      return (experiment != null);
   }

   public boolean hasSynthStale() {
      return (experiment != null && experiment.isSynthStale());
   }

   public boolean hasDfxRun() {
      return (experiment != null && experiment.isDfx());
   }

   public boolean hasCommonNode() {
      return (commonNode != null);
   }

   public NoneObject getCommonNode() {
      return commonNode;
   }

   public ExpNode getRun() {
      return run;
   }

   public boolean isRunActive() {
      if (run != null) {
         return run.isActive();
      }
      return false;
   }
   public boolean hasRunInProgress() {
      if (run != null) {
         return run.isRunning();
      }
      return false;
   }
   private ExperimentTableModel getModel() {
      return (ExperimentTableModel) model;
   }

   @Override
   public Object getRawValue(int columnIndex) {
      ExperimentTableModel.Column column = getModel().getColumn(columnIndex);

      // The name cell holds the node itself, matching the ExperimentTreeNode value class of that
      // column.
      if (column == ExperimentTableModel.Column.NAME) {
         return this;
      }
      // Past this check, experiment is non-null except for a running run in the STATUS, PROGRESS
      // and STAT columns. Each of those cases returns from its running branch before touching
      // experiment.
      if (!hasExperiment()) {
         if (run == null) {
            return null;
         }
         if (run.isRunning() == true) {
            if ((column != ExperimentTableModel.Column.STATUS) && (column != ExperimentTableModel.Column.PROGRESS) && (column != ExperimentTableModel.Column.STAT)) {
               return null;
            }
         } else {
            return null;
         }
      }

      // At this point only experiment columns should be passed on
      switch(column) {
         case CONFIG:
            String config = experiment.getConfig().getConfigName();
            return (config != null) ? config : "";

         case RM_INSTANCE:
            return experiment.getConfig().getRmInstance();

         case PROGRESS:
            if( run != null && run.isRunning() == true) {
                int total = (int)run.getTotalSteps();
                int done = (int)run.getCompletedSteps();
                if (total > 0) {
                    // Gives a truncated integer percentage: 3 of 8 steps gives 37. A zero total
                    // gives an empty cell instead of dividing by zero.
                    return done * 100 / total;
                } else {
                    return null;
                }  
            } else {
                TaskStatus ts = experiment.getTaskStatus();
                // When the run is not running, falls back to the experiment's stored task
                // progress, cast to int.
                return (ts != null) ? (int) ts.getPercentComplete() : null;
            }
         case DFX_MODE: 
            // Custom experiments and non-DFX experiments show an empty mode.
            return experiment.isDfx() && !experiment.isCustom() ?
                  experiment.getConfig().getDfxMode() : "";
   
         case STRATEGY:
            return formatter.getStrategyName(experiment);
   
         case REPORT_STRATEGY: 
            return formatter.getReportStrategyName(experiment);
            
         case PART:
            return experiment.getPart().getName();
            
         case STATUS:
            String status = null;
            if(run != null && run.isRunning() == true) {
                return run.getStatusMessage();
            } else {
                TaskStatus ts = experiment.getTaskStatus();
                status = (ts != null) ? ts.getStatusMessage() : null;
            }

            // Replace with stale indication
            if (experiment != null && experiment.isStale()) {
               if ((experiment != null) && (experiment.isSynthStale())) {
                  status = StaleStatus.SYNTH_STALE.getText();
               }
               else {
                  status = StaleStatus.IMPL_STALE.getText();
               }
            }

            return status;

         case CONSTRAINTS:
            ExperimentConfig config2 = experiment.getConfig();
            // Custom experiments whose configuration has no constraints show an empty cell.
            return (experiment.isCustom() && config2 != null && !config2.hasConstraints()) ? "" : experiment.getConstraints();

         case HOST:
            StringList hosts = new StringList();
            // checkHostname fills hosts; on false the cell is empty, otherwise the first host is
            // shown.
            if (ExperimentJobs.checkHostname(experiment, hosts) == false) {
               return "";
            }
            return hosts.getFirst(); 

         case DESCRIPTION:
            return experiment.getDescription();

         case INCREMENTAL:
            return experiment.isIncremental();

         case STAT:
            // This cast requires the owning model to be a RunStepTableModel.
            RunStepTableModel rmodel = (RunStepTableModel) getModel();
            ExpStatSpec report = rmodel.getReport(columnIndex);
            if (report == null) {
               return null;
            }
            int type = report.getStatType();
            // A running run supplies only date-stamp and time statistics; other statistic types
            // stay empty until the run stops.
            if( run != null && run.isRunning() == true) {
                if (type ==  ExpStatSpec.TYPE_DTSTAMP) {
                    return run.getDateVal();
                } else if (type == ExpStatSpec.TYPE_TIME) {
                    return run.getTimeVal();
                }
                return null;
            }
            ExpStat stat = experiment.getStat(report);
            // Unavailable statistics show empty and NA ones show the text "NA". Other values are
            // returned in the type the spec names, and an unknown type gives null.
            if (!stat.isAvailable()) {
               return null;
            }
            if (stat.isNA()) {
               return "NA";
            }
            if (type == ExpStatSpec.TYPE_DTSTAMP) {
               return stat.getDateVal();
            }
            else if (type == ExpStatSpec.TYPE_TIME) {
               return stat.getTimeVal();
            }
            else if (type == ExpStatSpec.TYPE_LONG) {
               return stat.getLongVal();
            }
            else if (type == ExpStatSpec.TYPE_STRING) {
               return stat.getStringVal();
            }
            else if (type == ExpStatSpec.TYPE_DOUBLE) {
               return stat.getDoubleVal();
            }
            return null;

         default:
            return null;
      }
   }

   /**
    * Only statistic columns have tooltips, taken from the spec the model maps to the column.
    */
   public String getTooltipAt(int columnIndex) {
      ExperimentTableModel.Column column = getModel().getColumn(columnIndex);
      switch (column) {
         case STAT:
            RunStepTableModel rmodel = (RunStepTableModel) getModel();
            ExpStatSpec report = rmodel.getReport(columnIndex);
            if (report == null) {
               return null;
            }
            return report.getTooltip();
         default:
            return null;
      }
   }

   @Override
   public String getLabel(boolean truncate) {
      // The label order is experiment name, then a running run's name, then floorplan, then common
      // object. A run that is neither active nor running has no label.
      if (hasExperiment()) {
         return experiment.getName();
      } else if(hasRunInProgress()) {
         return run.getName();
      } else if (hasFloorplan()) {
         return floorplan.getName();
      } else if (hasCommonNode()) {
         return commonNode.toString();
      } else {
         return null;
      }
   }

   public Experiment getExperiment() {
      return experiment;
   }

   public Floorplan getFloorplan() {
      return floorplan;
   }

   @Override
   public SelectableObject getValue2() {
      // The order differs from getLabel: floorplan and common object come before the experiment,
      // and a run is returned even when it is not running. The last branch returns null.
      if (hasFloorplan()) {
         return getFloorplan();
      } else if (hasCommonNode()) {
         return getCommonNode();
      } else if (experiment != null) {
         return experiment;
      } else if (run != null) {
         return run;
      } else {
         return getExperiment();
      }
   }

   /**
    * Collects only direct children that hold an experiment; deeper rows are not visited.
    */
   public Collection<ExperimentTreeNode> getExperimentChildren() {
      ArrayList<ExperimentTreeNode> experiments = new ArrayList<>();
      for (ExperimentTreeNode child : getChildren()) {
         if (child.hasExperiment()) {
            experiments.add(child);
         }
      }
      return experiments;
   }

   @Override
   public boolean isFullSpan() {
      // Rows for a common object span the full width.
      return hasCommonNode();
   }
}
