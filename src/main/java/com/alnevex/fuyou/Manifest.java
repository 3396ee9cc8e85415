/*
 * Exposes one custom permission name as a static string constant.
 */
package com.alnevex.fuyou;

public final class Manifest {
  public static final class permission {
    public static final String fuyou="getui.permission.GetuiService.com.boai.fuyou";
  }
}
