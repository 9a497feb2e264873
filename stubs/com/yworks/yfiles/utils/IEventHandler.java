// Stand-in for the graph library's typed event handler: one method taking the sender and the event
// arguments of the handler's type.
package com.yworks.yfiles.utils;

@FunctionalInterface
public interface IEventHandler<T> {

    void onEvent(Object source, T args);
}
