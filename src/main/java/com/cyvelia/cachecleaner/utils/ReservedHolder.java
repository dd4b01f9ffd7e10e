/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvelia.cachecleaner.utils;

public class ReservedHolder {
}
