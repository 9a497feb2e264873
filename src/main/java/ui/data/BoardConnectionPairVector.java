/*
 * Collects board connection pairs in a native vector. addPair builds a new pair from two
 * components and pushes its pointer, and the vector is read back through
 * BoardConnectionPairIterator.
 */
package ui.data;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.project.projecti;

/**
 * Board Connection Pair vector
 */
@SuppressWarnings("unused")
public class BoardConnectionPairVector extends OwnedWrapper implements Iterable<BoardConnectionPair> {

    public BoardConnectionPairVector() {
        super(projecti.new_BoardConnectionPairVec(), true);
    }

    public void addPair(BoardComponent comp1, BoardComponent comp2) {
        // Either component may be null, and the pair then holds handle 0 in that slot.
        this.add(new BoardConnectionPair(comp1, comp2));
    }

    public void add(BoardConnectionPair el) {
        projecti.BoardConnectionPairVec_push_back(this.handle, el.getPointer());
    }

    public BoardConnectionPairIterator createIterator() {
        return new BoardConnectionPairIterator(projecti.BoardConnectionPairVec_createIter(this.handle), this);
    }

    public int size() {
        return projecti.BoardConnectionPairVec_size(this.handle);
    }

    public boolean isEmpty() {
        // The size comes from the native vector, so isEmpty reflects the pairs pushed through add
        // or addPair.
        return size() == 0;
    }

    @Override
    public void releaseNative() {
        projecti.delete_BoardConnectionPairVec(this.handle);
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }
}
