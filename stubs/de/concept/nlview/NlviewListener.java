// Stand-in for the schematic viewer's listener interface: the events the viewer raises.
package de.concept.nlview;

import java.util.EventListener;

public interface NlviewListener extends EventListener {

    void pageNotify(NlviewPageNotifyEvent event);

    void selectionNotify(NlviewSelectionNotifyEvent event);

    void hierarchyUp(NlviewEvent event);

    void hierarchyDown(NlviewHierDownEvent event);

    void bindCallback(NlviewBindCallbackEvent event);

    void progressNotify(NlviewProgressNotifyEvent event);

    void viewportNotify(NlviewViewportNotifyEvent event);

    void messageOutput(NlviewMsgEvent event);
}
