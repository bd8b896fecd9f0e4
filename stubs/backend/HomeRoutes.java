// Part of the stand-in for the app's backend (see BackendServer): the home tab: red packets, claiming, grabbing, stealing, records, prizes, coupons.
package backend;

/**
 * Endpoints of the home tab: red packets, claiming, grabbing, stealing, records, prizes, coupons.
 */
class HomeRoutes {

	private final BackendServer s;

	HomeRoutes(BackendServer s) {
		this.s = s;
	}
}
