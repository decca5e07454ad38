/*
 * Declares a single permission-name string constant inside a nested permission class.
 */
package com.calrara.stallionguide;

public final class Manifest
{
   public static final class permission 
   {
      public static final String MAPS_RECEIVE="com.calrara.stallionguide.permission.MAPS_RECEIVE";
   }
}
