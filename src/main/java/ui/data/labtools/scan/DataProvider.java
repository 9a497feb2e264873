package ui.data.labtools.scan;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ui.data.common.NativeWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps the native source of the data of a real-time scan view, and keeps the chart models that
 * show each of its data sets, by data set and series key.
 */
public class DataProvider extends NativeWrapper {
   private final Map<String, Object> models = new ConcurrentHashMap<String, Object>();

   public DataProvider(long handle) {
      super(handle);
   }

   /**
    * Which samples of a data set are shown; null while the data set has no samples.
    */
   public SweepStats getStats(EyeScanData data) {
      if (data == null) {
         return null;
      }
      int count = ltsiodatai.EyeScanData_getSampleCount(data.getPointer());
      if (count <= 0) {
         return null;
      }
      int first = ltsiodatai.EyeScanData_getFirstSample(data.getPointer());
      int step = ltsiodatai.EyeScanData_getSampleStep(data.getPointer());
      return new SweepStats(first,Math.max(1,step),count);
   }

   /** Keeps the chart model that shows a series of a data set. */
   public void registerModel(EyeScanData data, String key, Object model) {
      this.models.put(data.getPointer()+"/"+key,model);
   }

   /**
    * The samples of a series of a data set, as the charts draw them: the x values first, the y
    * values second.
    */
   public double[][] getSamples(EyeScanData data, String key) {
      return ltsiodatai.EyeScanData_getSamples(data.getPointer(),key);
   }

   /** The chart model registered for a series of a data set; null when there is none. */
   public Object getModel(EyeScanData data, String key) {
      return this.models.get(data.getPointer()+"/"+key);
   }
}
