// Stand-in for the graph library's overview input mode: the client property key of the viewport template.
package com.yworks.yfiles.view.input;

public class OverviewInputMode extends a {

    /** Key of the client property that holds the template the viewport frame is drawn with. */
    public static final String VIEWPORT_TEMPLATE_KEY = "OverviewInputMode.ViewportTemplate";

    public OverviewInputMode() {
    }
}
