/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.sku.photosuit.helper;

public class FrameHelper {
}
