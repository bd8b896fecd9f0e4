// Part of the stand-in for the app's backend (see BackendServer): the wallet and mine tabs: balance, withdrawals, recharge, consumption, profile.
package backend;

/**
 * Endpoints of the wallet and mine tabs: balance, withdrawals, recharge, consumption, profile.
 */
class WalletRoutes {

	private final BackendServer s;

	WalletRoutes(BackendServer s) {
		this.s = s;
	}
}
