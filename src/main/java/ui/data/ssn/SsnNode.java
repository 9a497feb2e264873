package ui.data.ssn;

public class SsnNode {

    public enum Kind {
    }
}
