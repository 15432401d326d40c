/*
 * Empty checked exception, thrown by sign-in when no network connection is reported.
 */
package com.peltedor.lemiepreghiere.exceptions;

public class InternetException extends Exception {}
