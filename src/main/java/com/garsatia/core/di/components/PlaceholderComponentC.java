/*
 * Declares an empty abstract class with no members.
 */
package com.garsatia.core.di.components;

public abstract class PlaceholderComponentC {
}
