package com.peltedor.lemiepreghiere.utils;

/**
 * Single entry point for event logging; no event is recorded or sent anywhere.
 */
public class AnalyticsUtil {

	/**
	 * Nessuna registrazione degli eventi: il metodo non fa nulla.
	 * @param txtEvent
	 */
	public static synchronized void _flurryLogEvent(String txtEvent) {
	}

}
