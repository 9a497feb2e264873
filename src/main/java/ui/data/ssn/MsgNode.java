package ui.data.ssn;

public abstract class MsgNode<T> {
}
