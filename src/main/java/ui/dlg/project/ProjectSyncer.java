/*
 * Compares a target device and design file set against a primary and a secondary run and pushes
 * any differences to those runs through ExpRunCommands. apply and applyChanges first make each
 * replaced run current (clearStale), then set only the changed values on each run (applyToRuns).
 * The query methods combine a run's state (done, stale or failed) with the device and design
 * comparisons, or with mere existence when allowCreate is set. skipCompare turns off the
 * comparisons for the primary run only.
 */
package ui.dlg.project;

import ui.bdcmd.ExpRunCommands;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.project.ProjectManager;

public class ProjectSyncer {
   private ProjectManager project;
   private Experiment primaryRun;
   private Experiment secondaryRun;
   private DeviceInfo device;
   private FileSet design;
   /**
    * When true, any non-null run counts as existing, which makes its ready, stale and failed
    * checks depend only on its state.
    */
   private boolean allowCreate;
   private boolean skipCompare;

   public ProjectSyncer(ProjectManager project, Experiment primaryRun, Experiment secondaryRun, DeviceInfo device, FileSet design, boolean allowCreate) {
      this.project = project;
      this.primaryRun = primaryRun;
      this.secondaryRun = secondaryRun;
      this.device = device;
      this.design = design;
      this.allowCreate = allowCreate;
   }


   public void setSkipCompare(boolean skip) {
      this.skipCompare = skip;
   }

   public void apply() {
      this.applyChanges(true);
   }

   public void applyChanges(boolean noSecondary) {
      this.clearStale();
      this.applyToRuns(noSecondary);
   }

   private void applyToRuns(boolean noSecondary) {
      // Only a changed value is passed and the other is null; if neither changed, setRun is not
      // called for this run.
      DeviceInfo pdevice = this.primaryDeviceChanged() ? this.device : null;
      FileSet pdesign = this.primaryDesignChanged() ? this.design : null;
      if (pdevice != null || pdesign != null) {
         ExpRunCommands.setRun(this.project, this.primaryRun, null, null, null, null, pdevice, pdesign);
      }

      if (this.secondaryRun == null && noSecondary) {
         // Stored in the field, so later queries and getSecondaryRun see the adopted run.
         this.secondaryRun = this.project.getPrimaryRun();
      }

      DeviceInfo sdevice = this.secondaryDeviceChanged() ? this.device : null;
      FileSet sdesign = this.secondaryDesignChanged() ? this.design : null;
      if (sdevice != null || sdesign != null) {
         ExpRunCommands.setRun(this.project, this.secondaryRun, null, null, null, null, sdevice, sdesign);
      }

   }

   /**
    * The primary counts as replaced when the project's secondary run is non-null and differs from
    * primaryRun, and the secondary counts as replaced when the project's primary run differs from
    * secondaryRun; each replaced run is made current.
    */
   private void clearStale() {
      if (this.primaryReplaced()) {
         ExpRunCommands.setCurrentRun(this.project, this.primaryRun);
      }

      if (this.secondaryReplaced()) {
         ExpRunCommands.setCurrentRun(this.project, this.secondaryRun);
      }

   }

   public boolean hasChanges() {
      return this.hasPrimaryChanges() || this.hasSecondaryChanges();
   }

   public boolean hasPrimaryChanges() {
      return this.primaryReady() || this.primaryFailed() || this.primaryStale();
   }

   public boolean hasSecondaryChanges() {
      return this.secondaryReady() || this.secondaryFailed() || this.secondaryStale();
   }

   /**
    * For example, with allowCreate true a done primary run is ready even when neither its device
    * nor its design differs.
    */
   public boolean primaryReady() {
      return this.primaryRun != null && this.primaryRun.isDone() && (this.primaryDeviceChanged() || this.primaryDesignChanged() || this.primaryExists());
   }

   public boolean secondaryReady() {
      return this.secondaryRun != null && this.secondaryRun.isDone() && (this.secondaryDeviceChanged() || this.secondaryDesignChanged() || this.secondaryExists());
   }

   public boolean primaryStale() {
      return this.primaryRun != null && this.primaryRun.isStale() && (this.primaryDeviceChanged() || this.primaryDesignChanged() || this.primaryExists());
   }

   public boolean secondaryStale() {
      return this.secondaryRun != null && this.secondaryRun.isStale() && (this.secondaryDeviceChanged() || this.secondaryDesignChanged() || this.secondaryExists());
   }

   public boolean hasFailure() {
      return this.primaryFailed() || this.secondaryFailed();
   }

   public boolean primaryFailed() {
      return this.primaryRun != null && this.primaryRun.isFailed() && (this.primaryDeviceChanged() || this.primaryDesignChanged() || this.primaryExists());
   }

   public boolean secondaryFailed() {
      return this.secondaryRun != null && this.secondaryRun.isFailed() && (this.secondaryDeviceChanged() || this.secondaryDesignChanged() || this.secondaryExists());
   }

   public boolean hasReplacement() {
      return this.primaryReplaced() || this.secondaryReplaced();
   }

   public boolean primaryReplaced() {
      Experiment run = this.project.getSecondaryRun();
      return this.primaryRun != null && run != null && !run.equals(this.primaryRun);
   }

   public boolean secondaryReplaced() {
      Experiment run = this.project.getPrimaryRun();
      return this.secondaryRun != null && run != null && !run.equals(this.secondaryRun);
   }

   public boolean primaryDone() {
      return this.primaryRun != null && this.primaryRun.isDone();
   }

   public boolean secondaryDone() {
      return this.secondaryRun != null && this.secondaryRun.isDone();
   }

   public boolean hasDeviceChange() {
      return this.primaryDeviceChanged() || this.secondaryDeviceChanged();
   }

   public boolean hasExistingRun() {
      return this.primaryExists() || this.secondaryExists();
   }

   public boolean primaryExists() {
      return this.allowCreate && this.primaryRun != null;
   }

   public boolean secondaryExists() {
      return this.allowCreate && this.secondaryRun != null;
   }

   /**
    * Unlike secondaryDeviceChanged, this comparison is turned off by skipCompare.
    */
   public boolean primaryDeviceChanged() {
      return this.device != null && this.primaryRun != null && !this.skipCompare && !this.device.equals(this.primaryRun.getDevice());
   }

   public boolean secondaryDeviceChanged() {
      return this.device != null && this.secondaryRun != null && !this.device.equals(this.secondaryRun.getDevice());
   }

   public boolean hasDesignChange() {
      return this.primaryDesignChanged() || this.secondaryDesignChanged();
   }

   public boolean primaryDesignChanged() {
      // Compares against the file set of the run's configuration; like the device check,
      // skipCompare turns it off for the primary run only.
      return this.design != null && this.primaryRun != null && !this.skipCompare && !this.design.equals(this.primaryRun.getConfiguration().getFileSet());
   }

   public boolean secondaryDesignChanged() {
      return this.design != null && this.secondaryRun != null && !this.design.equals(this.secondaryRun.getConfiguration().getFileSet());
   }

   public Experiment getPrimaryRun() {
      return this.primaryRun;
   }

   public void setPrimaryRun(Experiment primaryRun) {
      this.primaryRun = primaryRun;
   }

   public Experiment getSecondaryRun() {
      return this.secondaryRun;
   }

   public void setSecondaryRun(Experiment secondaryRun) {
      this.secondaryRun = secondaryRun;
   }

   public DeviceInfo getDevice() {
      return this.device;
   }

   public FileSet getDesign() {
      return this.design;
   }

   public ProjectManager getProject() {
      return this.project;
   }
}
