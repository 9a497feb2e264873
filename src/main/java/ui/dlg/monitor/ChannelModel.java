package ui.dlg.monitor;

/**
 * Channel pairs of a monitor.
 */
public final class ChannelModel {

  private ChannelModel() {
  }

  public static Object copyOf(ui.dlg.monitor.ChannelModel channelModel) {
    return null;
  }
  public static java.util.ArrayList<ui.utils.collections.tuples.Pair2<Integer, Integer>> findChangedPairs(ui.dlg.monitor.ChannelModel channelModel, ui.dlg.monitor.ChannelModel channelModel2) {
    return null;
  }
  public static java.util.ArrayList<ui.utils.collections.tuples.Pair2<Integer, Integer>> findExtraPairs(ui.dlg.monitor.ChannelModel channelModel, ui.dlg.monitor.ChannelModel channelModel2) {
    return null;
  }
  public int getChannelCount() {
    return 0;
  }
  public Object getChannelNames() {
    return null;
  }
  public int getChannelState(int number) {
    return 0;
  }
  public boolean getCount() {
    return false;
  }
  public Object getRowCount() {
    return null;
  }
  public int getSelectedCount() {
    return 0;
  }
  public Object getSelectionTable() {
    return null;
  }
  public boolean isAverageShown() {
    return false;
  }
  public boolean isChannelEnabled(int number) {
    return false;
  }
  public boolean isPseudoChannelSelected(int number, int number2) {
    return false;
  }
  public boolean isTemperatureShown() {
    return false;
  }
  public boolean isTypeSelected(int number, int number2) {
    return false;
  }
  public Object setAverageShown(boolean flag) {
    return null;
  }
  public void setDisplayEnabled(boolean flag) {
  }
  public void setStorageEnabled(boolean flag) {
  }
  public Object setTemperatureShown(boolean flag) {
    return null;
  }
  public Object setTypeSelected(int number, int number2, boolean flag) {
    return null;
  }
}
