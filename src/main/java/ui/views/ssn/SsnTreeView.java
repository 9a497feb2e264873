/*
 * Contract for an SSN tree view: expose its model, select, add and remove signals, handle
 * signal-bus events, and expand or collapse every row.
 */
package ui.views.ssn;

import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.ssn.SsnEntry;

public interface SsnTreeView {

    SsnEntry getModel();

    void selectSignal(Signal2 signal);

    void notifyEvent(SignalBus event);

    void expandAll();

    void collapseAll();

    void addSignal(SelectableObject signal);

    void removeSignal(SelectableObject signal);
}
