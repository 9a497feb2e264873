// Stand-in for the graph library's canvas object group: a layer of a canvas to which visual creators are added (a).
package com.yworks.yfiles.view;

public interface ICanvasObjectGroup {

    bk a(bz creator, bl descriptor);
}
