/*
 * Constant event names for analytics logging; three of them end with a trailing space.
 */
package com.peltedor.lemiepreghiere.analytics;

public class FlurryData {
	
	public static final String EVENT_SHOW_INTERSTITIAL = "show interstitial";
	public static final String EVENT_SHOW_LEVITACTION = "show levitaction";
	public static final String EVENT_MENU_SELECTION = "menu selezione ";
	public static final String EVENT_VISUALIZZA_DETTAGLIO = "visualizza dettaglio ";
	public static final String EVENT_ASCOLTA_NAZIONE = "ascolta nazione ";

}
