/*
 * Stand-in for the HDL language server's project file writer: writes a project as JSON, a small
 * working replacement on Gson. It checks the project against no schema.
 */
package com.sigasi.hdt.project.marshalling;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.sigasi.hdt.project.schema.Project;

/**
 * Turns projects into project file text.
 */
public class Marshalling {

  private Marshalling() {
  }

  /**
   * @return the project as JSON: the fields of the project model, nulls left out; fields that
   *     subclasses outside the model add are left out too
   */
  public static String toJsonAndValidateProject(Project project) {
    return new GsonBuilder()
        .setPrettyPrinting()
        .setExclusionStrategies(new ExclusionStrategy() {
          @Override
          public boolean shouldSkipField(FieldAttributes f) {
            return !f.getDeclaringClass().getPackageName().equals(Project.class.getPackageName());
          }

          @Override
          public boolean shouldSkipClass(Class<?> c) {
            return false;
          }
        })
        .create()
        .toJson(project);
  }
}
