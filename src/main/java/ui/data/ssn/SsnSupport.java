package ui.data.ssn;

public class SsnSupport {
}
