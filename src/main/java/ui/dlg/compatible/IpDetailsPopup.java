/*
 * A movable popup that shows IpDetailsPanel for one core at a time, with its preferred size
 * restored from the ColorScheme setting IP_DETAILS_POPUP_SIZE. Closing it records
 * IP_DETAILS_POPUP_CLOSED, which IpTreePopup reads before showing details again.
 */
package ui.dlg.compatible;

import com.jidesoft.popup.JidePopup;

import java.util.ArrayList;

import ui.data.coregen.CoreDefinition;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.popup.Popup2;
import ui.views.ProjectDesignWindow;
import ui.views.catalog.IpDetailsPanel;

/**
 * Popup showing the details of an IP core.
 */
public class IpDetailsPopup extends Popup2 {

    private ProjectDesignWindow projectView;
    private IpDetailsPanel popupContent;

    public IpDetailsPopup(ProjectDesignWindow p, JidePopup owner) {
        super("IP Details", owner);
        projectView = p;
        setMovable(true);

        // load size
        ArrayList<String> strings = StringUtils2.splitTokens(ColorScheme.getInstance().getStringOr(
                "IP_DETAILS_POPUP_SIZE", "400 300"), " ");
        // A stored value is used only if it has exactly two integers, each strictly between 50 and
        // 1000, such as "400 300"; otherwise the popup keeps its default size.
        if (strings.size() == 2) {
            try {
                int x = Integer.parseInt(strings.get(0)), y = Integer.parseInt(strings.get(1));
                if (x > 50 && y > 50 && x < 1000 && y < 1000) {
                    setPreferredWidth(x);
                    setPreferredHeight(y);
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        init();
    }

    @Override
    public void close() {
        // Recording the close keeps selection changes in the IP tree from reopening the popup
        // automatically.
        ColorScheme.getInstance().setBooleanValue("IP_DETAILS_POPUP_CLOSED", true);
        super.close();
    }

    public void updateSubject(CoreDefinition def) {
        // Valid only after init has created popupContent, which the constructor does.
        popupContent.showIp(def);
    }

    void init() {
        popupContent = new IpDetailsPanel(projectView, true);
        popupContent.setOpaque(false);
        setFocusable(false);
        setContent(popupContent);  // parent method
    }
}
