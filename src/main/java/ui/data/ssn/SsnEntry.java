package ui.data.ssn;

public class SsnEntry {
}
