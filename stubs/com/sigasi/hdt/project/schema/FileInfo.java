/*
 * Stand-in for the HDL language server's project file model: where a source file is and how it is
 * read, a plain data class.
 */
package com.sigasi.hdt.project.schema;

/**
 * A source file of the project: its location, library, encoding, indentation and checking.
 */
public class FileInfo {

  private String uri;
  private String library;
  private String encoding;
  private WhiteSpace whiteSpace;
  private ValidationLevel validationLevel;

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public void setLibrary(String library) {
    this.library = library;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public void setWhiteSpace(WhiteSpace whiteSpace) {
    this.whiteSpace = whiteSpace;
  }

  public void setValidationLevel(ValidationLevel validationLevel) {
    this.validationLevel = validationLevel;
  }
}
