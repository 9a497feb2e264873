// Stand-in for the graph library's event listener: one method taking the sender and the event
// arguments. The nested class a binds a listener to its owner and event key.
package com.yworks.yfiles.utils;

@FunctionalInterface
public interface A<T extends z> {

    void onEvent(Object source, z event);

    /** A listener bound to an owner and an event key; it passes events on to the listener. */
    class a<T extends z> implements A<T> {

        private final Object owner;
        private final U key;
        private final A<T> listener;

        public a(Object owner, U key, A<T> listener) {
            this.owner = owner;
            this.key = key;
            this.listener = listener;
        }

        @Override
        public void onEvent(Object source, z event) {
            listener.onEvent(source, event);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof a && ((a<?>) o).listener == listener && ((a<?>) o).owner == owner
                    && ((a<?>) o).key == key;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }
}
