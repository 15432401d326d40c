/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.peltedor.lemiepreghiere;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.peltedor.lemiepreghiere.permission.C2D_MESSAGE";
  }
}
