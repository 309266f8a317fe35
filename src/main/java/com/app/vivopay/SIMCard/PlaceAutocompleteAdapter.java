/*
 * Declares an empty class with no fields or methods.
 */
package com.app.vivopay.SIMCard;

public class PlaceAutocompleteAdapter {

}
