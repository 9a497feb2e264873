/*
 * Holds a native vector of design-graph nodes. The vector is either wrapped from an existing
 * pointer or allocated here with new_NodeVector. It is read back through an ElementIter that gets
 * this vector as its owner. DesignGraph.findAddModules fills a new vector natively and then calls
 * toList.
 */
package ui.data.design;

import java.util.ArrayList;

import ui.data.common.NativeStepIterator;
import ui.data.common.filter.NativeVector;
import ui.data.designgraph.designgraphi;

public class ElementVector extends NativeVector<Node2> {

    public ElementVector(long ptr) {
        super(ptr, false);
    }

    public ElementVector() {
        super(designgraphi.new_NodeVector(), true);
    }

    @Override
    public void releaseNative() {
        designgraphi.delete_NodeVector(handle);
    }

    public int size() {
        return designgraphi.NodeVector_size(handle);
    }

    @Override
    public NativeStepIterator createIterator() {
        long nativePointer = designgraphi.NodeVector_createIter(handle);
        // A zero native iterator is reported as null.
        if(nativePointer == 0) {
            return null;
        }
        return new ElementIter(nativePointer, this);
    }

    /**
     * Works in linear time: it checks the index against size() first, then steps a fresh iterator
     * index+1 times. For example, index 2 calls nextElement three times and returns the third
     * node.
     */
    public Node2 getElement(int index) {
        if(index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("DesignGraphNodeVector: Node index "+index+" out of bounds");
        }
        Node2 result = null;
        ElementIter iter = (ElementIter) createIterator();
        for(int i=0; i<=index;i++) {
            result = iter.nextElement();
        }
        return result;
    }

    /**
     * Copies every node, in iterator order, into a new Java list.
     */
    public ArrayList<Node2> toList() {
        ElementIter iter = (ElementIter) createIterator();
        ArrayList<Node2> result = new ArrayList<>();
        while(iter.hasNext()) {
            result.add(iter.nextElement());
        }
        return result;
    }



    public void add(Node2 node) {
        designgraphi.NodeVector_push_back(handle, node.getPointer());
    }
}
