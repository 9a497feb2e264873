/*
 * Runs net-gap auto-routing for one net as a message task that needs no confirmation, then applies
 * the outcome to the route editor. runTask asks the router for routes, using the editor's current
 * candidates. onFinished then either shows the router's error text or installs the new candidates.
 */
package ui.views.assignrouting.dialog;

import java.util.ArrayList;
import javax.swing.JOptionPane;

import ui.data.physdb.PhysSpec;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;
import ui.views.assignrouting.RouteEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.messages.MessageDialogBase;

public class AutoRouteNetGapAction extends MessageDialogBase {
    private final RouteEditor editor;
    private final int netId;
    private final String routeOption;
    private final boolean useDriverSide;

    private Pair2<String, ArrayList<PhysSpec>> routeResult;


    public AutoRouteNetGapAction(RouteEditor editor, int netId, boolean useDriverSide, String routeOption) {
        this.editor = editor;
        this.netId = netId;
        this.useDriverSide = useDriverSide;
        this.routeOption = routeOption;
    }

    @Override
    public String getTitle() {
        return "Auto-Route Net Gap";
    }

    @Override
    public String getDescription() {
        return "Auto-Routing net gap...";
    }

    @Override
    public boolean needsConfirmation() {
        return false;
    }

    @Override
    public void runTask() {
        // The pair's first value is an error text, and its second is the candidate routes.
        // onFinished reads this field, so this method must run first.
        routeResult = editor.owner.router.routeNetGap(netId, useDriverSide, routeOption, editor.getCandidates());
    }

    @Override
    public void onFinished(int result) {
        // A non-empty error text takes priority: it is shown in an error box, and the editor's
        // candidates stay as they were.
        if (StringUtils2.isNotEmpty(routeResult.getFirst())) {
            HOptionPane.showTranslated(editor.owner.getWindow(), routeResult.getFirst(), "Auto-Route Error",
                    JOptionPane.ERROR_MESSAGE);
        } else {
            // On success the new candidates replace the old ones, the selection index is reset to
            // -1 and the selection is cleared, the view is refreshed, and the design's
            // placeability is then checked with the flag set to true.
            editor.setCandidates(routeResult.getSecond(), true, false);
            editor.selectedIndex = -1;
            editor.clearSelection();
            editor.owner.refreshAndRepaint(true);
            FedUtils.isPlaceable(editor.owner.design, true);
        }
    }


}
