package ui.views.waveform.namevalue;

import ui.views.waveform.WaveformView;

/**
 * The name column of a waveform: the tree of the waveform's objects (signals, groups, dividers,
 * virtual buses) beside the value column.
 */
@SuppressWarnings("serial")
public class WaveformNameTree extends WaveformNameTreePanel {

    public WaveformNameTree(WaveformView waveform, NameValuePanel filterPanel) {
        super(waveform, filterPanel);
    }
}
