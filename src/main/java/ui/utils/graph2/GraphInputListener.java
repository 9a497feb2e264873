/*
 * Adapts a library event listener to a MultiSelectionInputMode: each event reaching onEvent is
 * cast to bI and handed to dispatch, which calls the handler's clicked, pressed, dragged or
 * released method for the first of cI.dhd, dgW, dhi and dhe that matches, and drops the event when
 * none does.
 */
package ui.utils.graph2;

import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.utils.z;
import com.yworks.yfiles.view.bI;
import com.yworks.yfiles.view.input.cI;

import ui.utils.inputmodes.MultiSelectionInputMode;

public class GraphInputListener implements A<bI> {
    private MultiSelectionInputMode handler;

    public GraphInputListener(MultiSelectionInputMode handler) {
        this.handler = handler;
    }

    // forwards the recognized mouse event kinds to the input mode
    public void dispatch(Object source, bI event) {
        if (cI.dhd.u(source, event)) {
            this.handler.onMouse2DClicked(source, event);
        } else if (cI.dgW.u(source, event)) {
            this.handler.onMouse2DPressed(source, event);
        } else if (cI.dhi.u(source, event)) {
            this.handler.onMouse2DDragged(source, event);
        } else if (cI.dhe.u(source, event)) {
            this.handler.onMouse2DReleased(source, event);
        }

    }

    @Override
    public void onEvent(Object source, z event) {
        this.dispatch(source, (bI) event);
    }
}
