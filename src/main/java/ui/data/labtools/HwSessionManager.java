package ui.data.labtools;

import ui.data.chipscope.DebugProbeManager;
import ui.data.common.NativeWrapper;

/**
 * Wraps the native hardware session of a project: the probes it knows, the ILA data it has
 * captured and the servers it is connected to.
 */
public class HwSessionManager extends NativeWrapper {
   public HwSessionManager(long handle) {
      super(handle);
   }

   /** The probes of the session; null when the session has none. */
   public DebugProbeManager getChipscopeData() {
      long ptr = lthwdatai.HWSessionMgr_getProbeManager(this.handle);
      return ptr != 0 ? new DebugProbeManager(ptr) : null;
   }

   /** The probes of the session; null when the session has none. */
   public DebugProbeManager getProbeProject() {
      return getChipscopeData();
   }

   /** The ILA data the session has captured or imported. */
   public IlaSamples getIlaSamples() {
      return new IlaSamples(lthwdatai.HWSessionMgr_getIlaDataStore(this.handle));
   }

   public IlaSamples getDataStore() {
      return getIlaSamples();
   }

   public HwServerList getServers() {
      return DeviceUtils.getServers();
   }
}
