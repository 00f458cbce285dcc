/*
 * Tracks the players in one transaction and its lifecycle. initiate registers the object for
 * events if it is a Listener and then adds each player. terminate removes it from its owning
 * service and unregisters it from events.
 */
package net.valrenor.spigot.utils.transactions;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Transaction<D extends TransactionDetails, T extends Transaction<D, T, S>, S extends Transactions<D, T>> {

	protected final S service;
	protected final D details;
	protected Collection<Player> players;

	public Transaction(S service, D details) {
		this.service = service;
		this.details = details;
		this.players = new ArrayList<>();
	}

	public void initiate(Collection<Player> players) {
		Preconditions.checkNotNull(players);
		Preconditions.checkArgument(!players.isEmpty());

		if (this instanceof Listener) {
			service.getPlugin().registerEvents((Listener) this);
		}

		players.forEach(this::add);
	}

	public void add(Player player) {
		// Each player may be added once; adding the same player again fails this check.
		Preconditions.checkArgument(!contains(player));
		this.players.add(player);
	}

	public void remove(Player player) {
		Preconditions.checkArgument(contains(player));
		this.players.remove(player);
	}

	public void terminate() {
		// The service requires the transaction to be tracked, so a second call to terminate fails
		// here.
		service.remove(this);
		if (this instanceof Listener) {
			service.getPlugin().unregisterEvents((Listener) this);
		}
	}

	public boolean contains(Player player) {
		return this.players.contains(player);
	}
}
