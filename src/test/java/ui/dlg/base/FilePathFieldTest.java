package ui.dlg.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A path field keeps the letters, digits and punctuation of the path it is given. */
class FilePathFieldTest {

	@Test
	void projectLocationKeepsItsLettersAndDigits() {
		FilePathField field = new FilePathField(null, "Choose project location", "/tmp/try33/home", true, true, null);
		assertEquals("/tmp/try33/home", field.getEditor().getText());
	}
}
