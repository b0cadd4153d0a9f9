package com.bellelor.pizzahut.networking.pizzahut;

/**
 * Base of the flavor's endpoint constants (PizzaHutApiFlavorConstants); the flavor holds the
 * endpoints themselves.
 */
public class PizzaHutApiConstants {
}
