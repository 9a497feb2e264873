// Stand-in for the graph library's input mode controller: the token an input mode is installed with (may be null).
package com.yworks.yfiles.view.input;

public class U {

    public U() {
    }
}
