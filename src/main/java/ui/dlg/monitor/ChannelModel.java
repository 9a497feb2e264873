package ui.dlg.monitor;

/**
 * Channel pairs of a monitor.
 */
public final class ChannelModel {

  private ChannelModel() {
  }
}
