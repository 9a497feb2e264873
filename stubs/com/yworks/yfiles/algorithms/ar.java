// Stand-in for the graph library's node list: nodes in order, walked with a cursor (bp).
package com.yworks.yfiles.algorithms;

import java.util.ArrayList;

public class ar extends ArrayList<ap> {

    private static final long serialVersionUID = 1L;

    public ar() {
    }

    /** A cursor over the nodes. */
    public W bp() {
        return new W() {
            private int index;

            @Override
            public boolean E() {
                return index < size();
            }

            @Override
            public ap M() {
                return get(index);
            }

            @Override
            public void next() {
                index++;
            }
        };
    }
}
