package ui.data.ssn;

public abstract class CountNode {
}
