/*
 * Steps through a native connection iterator by its handle, wrapping each next entry as a
 * PblockConnection tied to the list it came from.
 */
package ui.views.floorplan;

/**
 * Walks the connections of a connection list.
 */
public class ConnectionIterator {

    private final long iterator;
    /**
     * Handed to every connection this iterator makes.
     */
    private final ConnectionList owner;

    ConnectionIterator(long iterator, ConnectionList owner) {
        this.iterator = iterator;
        this.owner = owner;
    }

    public boolean hasNext() {
        return netdraweri.HANDConnectionIterator_hasNext(iterator);
    }

    public PblockConnection nextConnection() {
        return new PblockConnection(netdraweri.HANDConnectionIterator_next(iterator), owner);
    }
}
