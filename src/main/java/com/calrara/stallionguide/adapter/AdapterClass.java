/*
 * Declares an empty public class with no fields or methods.
 */
package com.calrara.stallionguide.adapter;

public class AdapterClass {
}
