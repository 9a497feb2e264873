/*
 * Stand-in for the HDL language server's project file model: the facts about a project file, a
 * plain data class.
 */
package com.sigasi.hdt.project.schema;

import java.time.OffsetDateTime;

/**
 * The format and date of a project file and the defaults for its files.
 */
public class Metadata {

  private Long fileFormat;
  private String date;
  private String defaultEncoding;
  private WhiteSpace defaultWhiteSpace;
  private ValidationLevel defaultValidationLevel;

  public void setFileFormat(Long fileFormat) {
    this.fileFormat = fileFormat;
  }

  public void setDate(OffsetDateTime date) {
    this.date = date != null ? date.toString() : null;
  }

  public void setDefaultEncoding(String defaultEncoding) {
    this.defaultEncoding = defaultEncoding;
  }

  public void setDefaultWhiteSpace(WhiteSpace defaultWhiteSpace) {
    this.defaultWhiteSpace = defaultWhiteSpace;
  }

  public void setDefaultValidationLevel(ValidationLevel defaultValidationLevel) {
    this.defaultValidationLevel = defaultValidationLevel;
  }
}
