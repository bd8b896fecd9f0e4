// Part of the stand-in for the app's backend (see BackendServer): shops: detail, rankings, paying a shop, opening a shop, the owner's screens.
package backend;

/**
 * Endpoints of shops: detail, rankings, paying a shop, opening a shop, the owner's screens.
 */
class ShopRoutes {

	private final BackendServer s;

	ShopRoutes(BackendServer s) {
		this.s = s;
	}
}
