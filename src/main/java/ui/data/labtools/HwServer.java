package ui.data.labtools;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;

/**
 * Wraps a native hardware server: the connection to a server process that reaches the cables
 * and targets of one host. Every getter reads through to the native object.
 */
public class HwServer extends HwObject {
   public HwServer(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SERVER;
   }

   /**
    * The connected server of the given name or address, or null when none matches.
    */
   public static HwServer lookup(String serverName) {
      ServerIterator servers = DeviceUtils.getServers().serverIterator();
      while (servers.hasNext()) {
         HwServer server = servers.nextServer();
         if (server.getServerName().equals(serverName) || server.getUrl().equals(serverName) || server.getHost().equals(serverName)) {
            return server;
         }
      }
      return null;
   }

   /**
    * The entry of the recent server list for a server address: the address itself, with the
    * default port added when it names none.
    */
   public static String getServerLabel(String server) {
      if (server == null || server.isEmpty()) {
         return server;
      }
      return server.indexOf(':') < 0 ? server+":"+DEFAULT_PORT : server;
   }

   /**
    * The server part of a recent target entry: with hardware URLs enabled, the hardware URL of the
    * connected server of that address (empty when none is connected) and the server label,
    * comma-separated; otherwise the label alone.
    */
   public static String getServerInfo(String server) {
      String label = getServerLabel(server);
      if (!AppEnvironment.isHwUrlEnabled()) {
         return label;
      }
      HwServer connected = lookup(server);
      String hwUrl = connected != null && !connected.getHwHost().isEmpty() ? connected.getHwHost()+":"+connected.getHwPort() : "";
      return hwUrl+","+label;
   }

   /** The port a server address without one is reached on. */
   private static final String DEFAULT_PORT = "3121";

   public String getServerName() {
      return lthwdatai.HWServer_getServerName(this.handle);
   }

   public String getUrl() {
      return lthwdatai.HWServer_getUrl(this.handle);
   }

   public String getHost() {
      return lthwdatai.HWServer_getHost(this.handle);
   }

   public int getPort() {
      return lthwdatai.HWServer_getPort(this.handle);
   }

   public String getServerKey() {
      return lthwdatai.HWServer_getServerKey(this.handle);
   }

   public String getKey() {
      return getServerKey();
   }

   public String getVersion() {
      return lthwdatai.HWServer_getVersion(this.handle);
   }

   public String getHwHost() {
      return lthwdatai.HWServer_getHwHost(this.handle);
   }

   public String getHwPort() {
      return lthwdatai.HWServer_getHwPort(this.handle);
   }

   /** The host of the server's virtual cable proxy. */
   public String getVcseHost() {
      return lthwdatai.HWServer_getVcseHost(this.handle);
   }

   public String getStatus() {
      return lthwdatai.HWServer_getStatus(this.handle);
   }

   public boolean needsSmartLynqUpdate() {
      return lthwdatai.HWServer_needsSmartLynqUpdate(this.handle);
   }

   /**
    * A new cursor over the server's targets; also iterable once.
    */
   public LinkIterator targetIterator() {
      return new LinkIterator(lthwdatai.HWServer_createTargetIter(this.handle),null);
   }

   public LinkIterator getTargets() {
      return targetIterator();
   }

   public LinkIterator getLinks() {
      return targetIterator();
   }

   public int getTargetCount() {
      int count = 0;
      for (LinkIterator it = targetIterator(); it.hasNext(); it.next()) {
         count++;
      }
      return count;
   }

   /**
    * The devices on all targets of the server.
    */
   public int getDeviceCount() {
      int count = 0;
      for (HwTarget target: getTargets()) {
         count += target.getDeviceCount();
      }
      return count;
   }

   /**
    * Asks the server what it knows of a part: its ID code, IR length and ID code mask, or null
    * when the part is unknown.
    */
   public Triple<String, Integer, String> findPartInfo(long target, String partName) {
      String idCode = lthwdatai.HWServer_getPartIdCode(this.handle,target,partName);
      if (idCode == null || idCode.isEmpty()) {
         return null;
      }
      int irLength = lthwdatai.HWServer_getPartIrLength(this.handle,target,partName);
      String mask = lthwdatai.HWServer_getPartMask(this.handle,target,partName);
      return new Triple<String, Integer, String>(idCode,irLength,mask);
   }

   /**
    * Checks the values of a user-defined device. On failure the reason is appended to message.
    */
   public boolean validateUserDevice(long target, String partName, String idCode, String irLength, String mask, StringBuilder message) {
      String reason = lthwdatai.HWServer_validateUserDevice(this.handle,target,partName,idCode,irLength,mask);
      if (reason != null && !reason.isEmpty()) {
         message.append(reason);
         return false;
      }
      return true;
   }
}
