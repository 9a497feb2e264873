package ui.data.ssn;

public class SsnVersions {
}
