package ui.views.graph.aie.spec;

/**
 * The kind of interface tile a graph instance is placed on.
 */
public enum ShimKind {
    PLIOSHIM,
    IOSHIM,
    SHIM_DMA
}
