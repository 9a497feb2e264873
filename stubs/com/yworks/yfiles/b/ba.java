// Stand-in for the graph library's layout finished event arguments.
package com.yworks.yfiles.b;

import com.yworks.yfiles.utils.z;

public class ba extends z {

    public ba() {
    }
}
