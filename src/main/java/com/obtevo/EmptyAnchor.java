/*
 * Declares an empty final class with no fields or methods.
 */
package com.obtevo;

public final class EmptyAnchor {
}
