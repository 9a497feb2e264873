package ui.views.waveform.config;

/**
 * The sizes, colors and borders of the waveform views, under the name the name and value lists
 * use; the values are those of Theme.
 */
public final class WaveformConstants extends Theme {

    private WaveformConstants() {
    }
}
