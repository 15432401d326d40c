/*
 * Empty checked exception with no fields or message; callers must catch or declare it.
 */
package com.peltedor.lemiepreghiere.exceptions;

public class ColorSetExistsException extends Exception {}
