package ui.data.issues;

public abstract class CountNode {

    public enum Type {
    }
}
