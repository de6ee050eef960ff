/*
 * Declares an empty public class with no members.
 */
package com.elnodex;

public class BitmapUtil {
}
