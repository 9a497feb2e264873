/*
 * Walks native design-graph nodes forward and wraps each pointer as a Node2. The class is its own
 * Iterable: iterator() returns the same cursor, so a for-each loop shares and uses up its
 * position.
 */
package ui.data.design;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.designgraph.designgraphi;

/**
 * Forward iterator over design graph nodes.
 */
public class ElementIter extends NativeCursor<Node2> implements Iterable<Node2> {

    public ElementIter(long objectPtr, OwnedWrapper owner) {
        super(objectPtr, owner);
    }

    public ElementIter(long objectPtr)  {
        super(objectPtr, null);
    }

    @Override
    public void releaseNative() {
        designgraphi.delete_NodeIter(handle);
    }

    @Override
    public boolean hasNext() {
        return designgraphi.NodeIter_hasNext(handle);
    }

    public Node2 nextElement() {
        // Does not check hasNext; callers test hasNext first, as the loops in this package do.
        long nativePointer = designgraphi.NodeIter_next(handle);
        return new Node2(nativePointer);
    }

    @Override
    public Node2 next() {
        return nextElement();
    }

    /** The iterator itself, so that a for-each loop walks it once. */
    @Override
    public java.util.Iterator<Node2> iterator() {
        // A second for-each over the same object continues from where the first one stopped.
        return this;
    }
}
