package ui.data.device.board;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.boardi;

/**
 * A native list of the bus interfaces of a board component.
 */
public class BoardBusVector extends OwnedWrapper {

    public BoardBusVector() {
        super(boardi.new_BoardBusVector(), true);
    }

    @Override
    public void releaseNative() {
        boardi.delete_BoardBusVector(handle);
    }

    public int size() {
        return boardi.BoardBusVector_size(handle);
    }

    /** The item at the index, or null when the native list holds none there. */
    public BoardBusIf get(int index) {
        long h = boardi.BoardBusVector_get(handle, index);
        return h != 0 ? new BoardBusIf(h) : null;
    }

    /** A new list of the items, in order. */
    public ArrayList<BoardBusIf> toList() {
        ArrayList<BoardBusIf> items = new ArrayList<BoardBusIf>(size());
        for (int i = 0, n = size(); i < n; i++) {
            BoardBusIf item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** A native iterator over the interfaces. */
    public BoardBusIterator createIterator() {
        return new BoardBusIterator(boardi.BoardBusVector_createIter(handle));
    }
}
