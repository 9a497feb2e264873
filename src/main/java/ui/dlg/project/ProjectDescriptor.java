/*
 * Holds the settings gathered for a project around one Experiment: a name, a description, a
 * device, a design file set, strategy settings and a list of source items. The Experiment is fixed
 * at construction; the other values each have a setter. hasAnySetting tells whether any of those
 * other values has been given.
 */
package ui.dlg.project;

import java.util.ArrayList;

import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpStrategy;
import ui.utils.hints.property.ExperimentItem;

public class ProjectDescriptor {
   private Experiment experiment;
   private String m_name;
   private String description;
   private DeviceInfo device;
   private FileSet design;
   private ExpStrategy settings;
   private ArrayList<ExperimentItem> sources;

   public ProjectDescriptor(Experiment exp, String name, String descr, DeviceInfo ldevice, FileSet design, ExpStrategy settings, ArrayList<ExperimentItem> sources) {
      this.experiment = exp;
      this.m_name = name;
      this.description = descr;
      this.device = ldevice;
      this.design = design;
      this.settings = settings;
      this.sources = sources;
   }

   /**
    * Only the experiment is set here, so hasAnySetting stays false until a setter stores a
    * non-null value.
    */
   public ProjectDescriptor(Experiment exp) {
      this(exp, null, null, null, null, null, null);
   }

   public FileSet getDesign() {
      return this.design;
   }

   public void setDesign(FileSet design) {
      this.design = design;
   }

   public String getDescription() {
      return this.description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getName() {
      return this.m_name;
   }

   public void setName(String name) {
      this.m_name = name;
   }

   public DeviceInfo getDevice() {
      return this.device;
   }

   public void setDevice(DeviceInfo driver) {
      this.device = driver;
   }

   /**
    * Returns the stored list itself, so changes a caller makes to it are seen through this
    * descriptor.
    */
   public ArrayList<ExperimentItem> getSources() {
      return this.sources;
   }

   public void setSources(ArrayList<ExperimentItem> sources) {
      this.sources = sources;
   }

   public Experiment getExperiment() {
      return this.experiment;
   }

   public ExpStrategy getSettings() {
      return this.settings;
   }

   public void setSettings(ExpStrategy settings) {
      this.settings = settings;
   }

   /**
    * The experiment is left out of this check; only the six settable values count.
    */
   public boolean hasAnySetting() {
      return this.m_name != null || this.description != null || this.device != null || this.design != null || this.settings != null || this.sources != null;
   }
}
