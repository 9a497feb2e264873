package ui.views.systembuilder;

import ui.data.addr.Endpoint;

/**
 * The connect mode of a block design canvas: the first endpoint picked starts a connection, the
 * second one completes it through the connection automation of the design, after which the view
 * is refreshed. Cancelling forgets the first endpoint.
 */
public class ConnectionController {

    private final SystemBuilderView view;
    private Endpoint start;

    public ConnectionController(SystemBuilderView view) {
        this.view = view;
    }

    /** Whether a first endpoint has been picked and the connection awaits its second end. */
    public boolean isConnecting() {
        return start != null;
    }

    public Endpoint getStart() {
        return start;
    }

    /** Picks the first endpoint of a connection. */
    public void start(Endpoint endpoint) {
        start = endpoint;
    }

    /**
     * Connects the first endpoint to the given one. Returns whether a connection was offered; the
     * pending connection ends either way.
     */
    public boolean complete(Endpoint end) {
        Endpoint first = start;
        start = null;
        if (first == null || end == null || first.equals(end)) {
            return false;
        }
        return ConnectPinsDialog.connectPins(view.getContext(), first, end, new Runnable() {
            @Override
            public void run() {
                view.refreshIfShowing(true);
            }
        });
    }

    /** Forgets the pending connection. */
    public void cancel() {
        start = null;
    }
}
