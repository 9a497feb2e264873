package ui.dlg.monitor;

import java.util.ArrayList;
import java.util.Arrays;

import ui.utils.collections.tuples.Pair2;

/**
 * The memory channels a monitor can read and, for each, which of its two pseudo channels are
 * selected; with whether the temperature and the average are shown and whether readings are
 * displayed and stored. A channel's state is 0 with no pseudo channel selected, 1 with one and 2
 * with both.
 */
public final class ChannelModel {

  private static final int PSEUDO_CHANNELS = 2;

  private final String[] channelNames;
  private final boolean[] channelEnabled;
  private final boolean[][] selected;
  private boolean temperatureShown;
  private boolean averageShown;
  private boolean displayEnabled = true;
  private boolean storageEnabled = true;

  public ChannelModel(String[] channelNames, boolean[] channelEnabled) {
    this.channelNames = channelNames.clone();
    this.channelEnabled = channelEnabled.clone();
    this.selected = new boolean[channelNames.length][PSEUDO_CHANNELS];
  }

  /** A copy whose later changes do not reach the model. */
  public static ChannelModel copyOf(ChannelModel model) {
    ChannelModel copy = new ChannelModel(model.channelNames, model.channelEnabled);
    for (int i = 0; i < model.selected.length; i++) {
      copy.selected[i] = model.selected[i].clone();
    }
    copy.temperatureShown = model.temperatureShown;
    copy.averageShown = model.averageShown;
    copy.displayEnabled = model.displayEnabled;
    copy.storageEnabled = model.storageEnabled;
    return copy;
  }

  /** The channel and pseudo channel of every selection that differs between the two models. */
  public static ArrayList<Pair2<Integer, Integer>> findChangedPairs(ChannelModel before, ChannelModel after) {
    ArrayList<Pair2<Integer, Integer>> pairs = new ArrayList<>();
    int count = Math.min(before.selected.length, after.selected.length);
    for (int channel = 0; channel < count; channel++) {
      for (int type = 0; type < PSEUDO_CHANNELS; type++) {
        if (before.selected[channel][type] != after.selected[channel][type]) {
          pairs.add(new Pair2<>(channel, type));
        }
      }
    }
    return pairs;
  }

  /** The channel and pseudo channel of every selection the second model has and the first lacks. */
  public static ArrayList<Pair2<Integer, Integer>> findExtraPairs(ChannelModel before, ChannelModel after) {
    ArrayList<Pair2<Integer, Integer>> pairs = new ArrayList<>();
    for (int channel = 0; channel < after.selected.length; channel++) {
      for (int type = 0; type < PSEUDO_CHANNELS; type++) {
        boolean had = channel < before.selected.length && before.selected[channel][type];
        if (after.selected[channel][type] && !had) {
          pairs.add(new Pair2<>(channel, type));
        }
      }
    }
    return pairs;
  }

  public int getChannelCount() {
    return channelNames.length;
  }

  public String[] getChannelNames() {
    return channelNames.clone();
  }

  /** The rows of a channel table: one per channel. */
  public int getRowCount() {
    return channelNames.length;
  }

  public boolean isChannelEnabled(int channel) {
    return channelEnabled[channel];
  }

  public boolean isTypeSelected(int channel, int type) {
    return selected[channel][type];
  }

  public boolean isPseudoChannelSelected(int channel, int type) {
    return isTypeSelected(channel, type);
  }

  /** Selects or deselects the pseudo channel; true when that changed the selection. */
  public boolean setTypeSelected(int channel, int type, boolean value) {
    if (selected[channel][type] == value) {
      return false;
    }
    selected[channel][type] = value;
    return true;
  }

  /** 0 with no pseudo channel of the channel selected, 1 with one, 2 with both. */
  public int getChannelState(int channel) {
    int state = 0;
    for (boolean value : selected[channel]) {
      if (value) {
        state++;
      }
    }
    return state;
  }

  /** The number of channels with a pseudo channel selected. */
  public int getSelectedCount() {
    int count = 0;
    for (int channel = 0; channel < selected.length; channel++) {
      if (getChannelState(channel) > 0) {
        count++;
      }
    }
    return count;
  }

  /** The number of pseudo channels selected. */
  public int getCount() {
    int count = 0;
    for (int channel = 0; channel < selected.length; channel++) {
      count += getChannelState(channel);
    }
    return count;
  }

  /** The selection of every pseudo channel, by channel and type; a copy. */
  public boolean[][] getSelectionTable() {
    boolean[][] table = new boolean[selected.length][];
    for (int i = 0; i < selected.length; i++) {
      table[i] = Arrays.copyOf(selected[i], PSEUDO_CHANNELS);
    }
    return table;
  }

  public boolean isTemperatureShown() {
    return temperatureShown;
  }

  /** True when that changed the setting. */
  public boolean setTemperatureShown(boolean shown) {
    boolean changed = temperatureShown != shown;
    temperatureShown = shown;
    return changed;
  }

  public boolean isAverageShown() {
    return averageShown;
  }

  /** True when that changed the setting. */
  public boolean setAverageShown(boolean shown) {
    boolean changed = averageShown != shown;
    averageShown = shown;
    return changed;
  }

  public boolean isDisplayEnabled() {
    return displayEnabled;
  }

  public void setDisplayEnabled(boolean enabled) {
    this.displayEnabled = enabled;
  }

  public boolean isStorageEnabled() {
    return storageEnabled;
  }

  public void setStorageEnabled(boolean enabled) {
    this.storageEnabled = enabled;
  }
}
