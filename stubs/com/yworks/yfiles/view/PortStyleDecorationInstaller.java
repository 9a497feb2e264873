// Stand-in for the graph library's port decoration installer: it draws a port decoration with a port style.
package com.yworks.yfiles.view;

import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.styles.I;

public class PortStyleDecorationInstaller implements IDecorationInstaller {

    private I portStyle;
    private cm zoomPolicy = cm.cLh;

    public PortStyleDecorationInstaller() {
    }

    /** Sets the port style. */
    public void c(I style) {
        this.portStyle = style;
    }

    /** Sets the zoom policy. */
    public void a(cm policy) {
        this.zoomPolicy = policy;
    }

    @Override
    public bz decorationFor(dY item) {
        if (!(item instanceof eb) || portStyle == null) {
            return null;
        }
        return portStyle.nr().getVisualCreator((eb) item, portStyle);
    }
}
