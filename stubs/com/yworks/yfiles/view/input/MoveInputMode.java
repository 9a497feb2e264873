// Stand-in for the graph library's move input mode: settings only; items are not dragged by this stand-in.
package com.yworks.yfiles.view.input;

public class MoveInputMode extends a {

    public MoveInputMode() {
    }
}
