/*
 * Holds a natively allocated list of board components, created empty and read back through
 * BoardComponentIterator.
 */
package ui.data;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.boardi;

/**
 * BoardComponent vector
 */
@SuppressWarnings("unused")
public class BoardComponentVector extends OwnedWrapper implements Iterable<BoardComponent> {

    public BoardComponentVector() {
        super(boardi.new_BoardComponentVector(), true);
    }

    public BoardComponentIterator createIterator() {
        return new BoardComponentIterator(boardi.BoardComponentVector_createIter(this.handle), this);
    }

    @Override
    public void releaseNative() {
        boardi.delete_BoardComponentVector(this.handle);
    }

    @Override
    public Iterator iterator() {
        // Each call asks the native side for a new cursor, so every for-each over the vector
        // starts from its first element.
        return createIterator();
    }
}
