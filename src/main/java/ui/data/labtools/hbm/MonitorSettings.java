package ui.data.labtools.hbm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jidesoft.chart.model.ChartPoint;

import ui.PlanAheadTab;
import ui.data.labtools.lthwdatai;
import ui.data.labtools.ltcmdsi;
import ui.data.labtools.monitor.TemperatureChannel;
import ui.dlg.monitor.ChannelModel;

/**
 * The settings of the activity monitor of one HBM core: the channels it watches, whether the
 * average, the temperature and the stored activity are shown, and how many samples it keeps and
 * shows. The sample counts live in the core; the rest is kept here. Listeners of the kinds below
 * are told of changes:
 * <ul>
 * <li>{@link UpdateListener}: the data or the channel selection changed,</li>
 * <li>{@link MonitorSettingsListener}: the settings changed,</li>
 * <li>{@link SampleCountObserver} and {@link SampleListener}: the number of samples changed,</li>
 * <li>{@link ValueListener}: new values arrived.</li>
 * </ul>
 */
public class MonitorSettings {
   /** The number of samples a plot shows when no other number was chosen. */
   private static final int DEFAULT_SAMPLES_TO_DISPLAY = 1000;

   private final HbmDevice device;
   private final List<Channel> channels = new ArrayList<Channel>();
   private final List<Object> listeners = new CopyOnWriteArrayList<Object>();
   private ChannelModel channelModel;
   private boolean averageShown = false;
   private boolean temperatureShown = false;
   private boolean activityStored = false;
   private int samplesToDisplay = DEFAULT_SAMPLES_TO_DISPLAY;

   public MonitorSettings(HbmDevice device) {
      this.device = device;
   }

   /** New settings for the activity monitor of a core. */
   public static MonitorSettings create(PlanAheadTab window, HbmDevice device) {
      return device != null ? new MonitorSettings(device) : null;
   }

   public HbmDevice getDevice() {
      return this.device;
   }

   // listeners

   /**
    * Adds a listener; it is told of each kind of change whose listener interface it implements.
    */
   public void addListener(Object listener) {
      if (listener != null && !this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }
   }

   public void removeListener(Object listener) {
      this.listeners.remove(listener);
   }

   /** Tells the settings listeners that the settings changed. */
   public void fireSettingsChanged() {
      for (Object listener: this.listeners) {
         if (listener instanceof MonitorSettingsListener) {
            ((MonitorSettingsListener) listener).refreshState();
         }
      }
   }

   private void fireSampleCountChanged(int count) {
      for (Object listener: this.listeners) {
         if (listener instanceof SampleCountObserver) {
            ((SampleCountObserver) listener).onSampleCountChanged(count);
         }
         if (listener instanceof SampleListener) {
            ((SampleListener) listener).setSampleCount(count);
         }
      }
   }

   /** Tells the listeners that new values arrived. */
   public void refreshData() {
      for (Object listener: this.listeners) {
         if (listener instanceof ValueListener) {
            ((ValueListener) listener).refresh();
         }
         if (listener instanceof UpdateListener) {
            ((UpdateListener) listener).onDataChanged();
         }
      }
   }

   /** Tells the update listeners that the channel selection changed. */
   public void refreshSelection() {
      for (Object listener: this.listeners) {
         if (listener instanceof UpdateListener) {
            ((UpdateListener) listener).onDataChanged();
         }
      }
   }

   /** Reads the sample counts again and tells every listener. */
   public void refresh() {
      fireSampleCountChanged(getMaxSamples());
      fireSettingsChanged();
      refreshData();
   }

   /** Forgets the listeners. */
   public void cleanup() {
      this.listeners.clear();
   }

   // channels

   /** The number of channels the core has. */
   public int getChannelCount() {
      return this.device != null ? this.device.getChannelIds().size() : 0;
   }

   public String[] getChannelNames() {
      return this.device != null ? this.device.getChannelIds().toArray(new String[0]) : new String[0];
   }

   /** The selection model of the channels; null until one is given. */
   public ChannelModel getChannelModel() {
      return this.channelModel;
   }

   /** Puts back a channel model saved before a change that was given up, or gives the first. */
   public void restore(ChannelModel model) {
      this.channelModel = model;
   }

   /**
    * The channels watched, followed by the average, the temperature and the stored activity when
    * they are shown.
    */
   public List<Channel> getChannels() {
      List<Channel> result = new ArrayList<Channel>(this.channels);
      if (this.averageShown) {
         result.add(new AverageChannel(this.device));
      }
      if (this.temperatureShown) {
         result.add(new TemperatureChannel(this.device));
      }
      if (this.activityStored) {
         result.add(new ActivityChannel(this.device));
      }
      return result;
   }

   /** The channels the plots show. */
   public Collection<Channel> getSelectedItems() {
      return getChannels();
   }

   public boolean hasDisplayChannels() {
      return this.averageShown || !this.channels.isEmpty();
   }

   public boolean hasStorageChannels() {
      return this.activityStored;
   }

   public boolean isAverageShown() {
      return this.averageShown;
   }

   public boolean isTemperatureShown() {
      return this.temperatureShown;
   }

   public void clearChannels() {
      this.channels.clear();
      this.averageShown = false;
      this.temperatureShown = false;
      this.activityStored = false;
   }

   /**
    * Adds the given channels that are not watched and stops watching those that are; the
    * average (display) and stored activity (storage) are switched the same way when flagged.
    */
   public void applyChannelChange(boolean hasChanges, ArrayList<Channel> changed, boolean display, boolean storage) {
      if (!hasChanges) {
         return;
      }
      for (Channel channel: changed) {
         if (!this.channels.remove(channel)) {
            this.channels.add(channel);
         }
      }
      if (display) {
         this.averageShown = !this.averageShown;
      }
      if (storage) {
         this.activityStored = !this.activityStored;
      }
      fireSettingsChanged();
      refreshSelection();
   }

   /**
    * Makes the requested channels the watched ones, with the temperature and average shown or
    * not.
    */
   public void applySettings(boolean hasSelection, Collection<Channel> requests, boolean temperature, boolean average) {
      this.channels.clear();
      if (hasSelection) {
         for (Channel channel: requests) {
            if (!(channel instanceof AverageChannel) && !(channel instanceof TemperatureChannel) && !(channel instanceof ActivityChannel)) {
               this.channels.add(channel);
            }
         }
      }
      this.temperatureShown = temperature;
      this.averageShown = average;
      fireSettingsChanged();
      refreshSelection();
   }

   /** The same as applySettings, for a change made while the selection is edited. */
   public void settingsChanged(Object selection, Collection<Channel> requests, boolean temperature, boolean average) {
      applySettings(!requests.isEmpty(),requests,temperature,average);
   }

   // samples

   /** The number of samples the monitor has collected. */
   public int getSampleCount() {
      return this.device != null ? lthwdatai.HWHBM_getSampleCount(this.device.getPointer()) : 0;
   }

   /** The number of samples the monitor keeps. */
   public int getMaxSamples() {
      return this.device != null ? lthwdatai.HWHBM_getMaxSamples(this.device.getPointer()) : 0;
   }

   public void setMaxSamples(int count) {
      if (this.device != null) {
         ltcmdsi.LTTTCommands_setHbmMaxSamples(this.device.getPointer(),count);
      }
      this.samplesToDisplay = count;
      fireSampleCountChanged(count);
   }

   /** The number of samples a plot shows. */
   public int getSamplesToDisplay() {
      return this.samplesToDisplay;
   }

   /** The time between two samples, in seconds. */
   public double getSamplePeriod() {
      return this.device != null ? lthwdatai.HWHBM_getSamplePeriod(this.device.getPointer()) : 0;
   }

   /** The time of the latest sample. */
   public double getCurrentTime() {
      return getSampleCount()*getSamplePeriod();
   }

   /** Redraws a plot after its view was moved to a point. */
   public void seekTo(ChartPoint point, ValueListener chart) {
      if (chart != null && point != null) {
         chart.refresh();
      }
   }

   /** Starts the activity monitor of the core. */
   public void startAmon() {
      if (this.device != null) {
         ltcmdsi.LTTTCommands_startHbmAmon(this.device.getPointer());
      }
   }
}
