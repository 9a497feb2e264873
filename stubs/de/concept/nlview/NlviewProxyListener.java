// Stand-in for the schematic viewer's proxy listener: it passes every event it gets on to its
// own listeners on the event dispatch thread.
package de.concept.nlview;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class NlviewProxyListener implements NlviewListener {

    private final List<NlviewListener> listeners = new CopyOnWriteArrayList<NlviewListener>();

    public void addNlviewListener(NlviewListener l) {
        listeners.add(l);
    }

    public void removeNlviewListener(NlviewListener l) {
        listeners.remove(l);
    }

    private void forward(Consumer<NlviewListener> call) {
        Runnable r = () -> {
            for (NlviewListener l : listeners) {
                call.accept(l);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    @Override
    public void pageNotify(NlviewPageNotifyEvent event) {
        forward(l -> l.pageNotify(event));
    }

    @Override
    public void selectionNotify(NlviewSelectionNotifyEvent event) {
        forward(l -> l.selectionNotify(event));
    }

    @Override
    public void hierarchyUp(NlviewEvent event) {
        forward(l -> l.hierarchyUp(event));
    }

    @Override
    public void hierarchyDown(NlviewHierDownEvent event) {
        forward(l -> l.hierarchyDown(event));
    }

    @Override
    public void bindCallback(NlviewBindCallbackEvent event) {
        forward(l -> l.bindCallback(event));
    }

    @Override
    public void progressNotify(NlviewProgressNotifyEvent event) {
        forward(l -> l.progressNotify(event));
    }

    @Override
    public void viewportNotify(NlviewViewportNotifyEvent event) {
        forward(l -> l.viewportNotify(event));
    }

    @Override
    public void messageOutput(NlviewMsgEvent event) {
        forward(l -> l.messageOutput(event));
    }
}
