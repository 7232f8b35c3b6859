/*
 * Holds the custom permission name string declared for this application package.
 */
package com.talmerix.cloudproperty;

public final class Manifest {
  public static final class permission {
    public static final String cloudproperty = "getui.permission.GetuiService.com.talmerix.cloudproperty";
  }
}
