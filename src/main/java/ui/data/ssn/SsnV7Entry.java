package ui.data.ssn;

public class SsnV7Entry {
}
