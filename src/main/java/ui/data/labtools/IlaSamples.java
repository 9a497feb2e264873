package ui.data.labtools;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native store of ILA data of a hardware session: one data set per ILA core, kept
 * under the core's key.
 */
public class IlaSamples extends NativeWrapper {
   public IlaSamples(long handle) {
      super(handle);
   }

   /** The data sets of the store. */
   public List<IlaDataSet> getSamples() {
      List<IlaDataSet> samples = new ArrayList<IlaDataSet>();
      int size = lthwdatai.HWIlaDataStore_size(this.handle);
      for (int i = 0; i < size; i++) {
         long ptr = lthwdatai.HWIlaDataStore_get(this.handle,i);
         if (ptr != 0) {
            samples.add(new IlaDataSet(ptr));
         }
      }
      return samples;
   }

   /** The data set kept under a key, or null. */
   public IlaDataSet lookupIlaData(String key) {
      for (IlaDataSet data: getSamples()) {
         if (data.getKey().equals(key)) {
            return data;
         }
      }
      return null;
   }
}
