/*
 * Lazily created shared instance that wraps a native GUI utility object, used to fetch a traffic
 * spec record and to decode data strings.
 */
package ui.data.guiutils;

import ui.data.common.OwnedWrapper;
import ui.data.traffic.PathRecord;
import ui.data.ndpautils.ndpautilsi;

/**
 * Proxy to NDPAGuiUtils
 */
public class NdpGuiManager extends OwnedWrapper {

  private static NdpGuiManager instance;

  public NdpGuiManager() {
    super(ndpautilsi.new_NDPAGuiUtils());
  }

  @Override
  public void releaseNative() {
    ndpautilsi.delete_NDPAGuiUtils(handle);
  }

  public static NdpGuiManager getInstance() {
    // Created on the first call, then reused by every later call.
    if (instance == null) {
      instance = new NdpGuiManager();
    }
    return instance;
  }

  public PathRecord getTrafficSpec() {
    long pointer = ndpautilsi.NDPAGuiUtils_getTrafficSpec(handle);
    return new PathRecord(pointer);
  }

  public String decodeData(String data) {
    // Passes the data string to the native protobuf decoder and returns its result as text.
    return ndpautilsi.NDPAGuiUtils_decodeProtobuf(handle, data);
  }
}
