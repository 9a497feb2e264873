/*
 * Refreshes each waveform view whose executive pointer equals the event key, and ignores events
 * once the host is disposed or not ready.
 */
package ui.views.waveformmenu;

import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.views.waveform.WaveformView;

class ModelEventHandler implements TclEventListener {
    final MenuItemListener listener;

    ModelEventHandler(MenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        if (listener.owner.host.getDisposed() || !listener.owner.host.isViewReady()) {
            return;
        }
        // The key is compared with each executive's native pointer; a match triggers
        // refreshWaveform, no match does nothing.
        long key = event.getKey();
        for (WaveformView wave : listener.owner.host.getParentView().getWaveformManager().getWaveforms()) {
            if (wave.executive.getCPtr() == key) {
                listener.owner.host.getParentView().getWaveformManager().refreshWaveform(wave);
            }
        }
    }
}
