/*
 * Service that builds, starts and tracks ongoing transactions. Subclasses supply create. initiate
 * starts the result and then records it, and remove drops it when it terminates. A player who
 * quits is removed from each transaction holding them.
 */
package net.valrenor.spigot.utils.transactions;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;

import net.valrenor.spigot.utils.Service;
import net.valrenor.spigot.utils.WyPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerQuitEvent;

public abstract class Transactions<D extends TransactionDetails, T extends Transaction<D, T, ? extends Transactions<D, T>>>
		extends Service {

	private Collection<T> ongoingTransactions = new ArrayList<>();

	public Transactions(WyPlugin plugin) {
		super(plugin);
	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		// Iterate over a copy: removing a player may terminate the transaction
		new ArrayList<>(this.ongoingTransactions)
				.stream()
				.filter((t) -> t.contains(event.getPlayer()))
				.forEach((t) -> t.remove(event.getPlayer()));
	}

	public void initiate(D details, Collection<Player> players) {
		Preconditions.checkNotNull(players);
		Preconditions.checkArgument(!players.isEmpty());

		// The transaction is recorded only after its initiate returns, so ending it during
		// initiate would fail the tracking check in remove.
		T transaction = create(details);
		transaction.initiate(players);
		this.ongoingTransactions.add(transaction);
	}

	public void remove(Transaction<D, T, ? extends Transactions<D, T>> transaction) {
		Preconditions.checkNotNull(transaction);
		Preconditions.checkArgument(this.ongoingTransactions.contains(transaction));
		this.ongoingTransactions.remove(transaction);
	}

	public boolean isTransacting(Player player) {
		return get(player) != null;
	}

	/**
	 * Returns the first transaction, in start order, that holds the player, or null if none does.
	 */
	public T get(Player player) {
		for (T transaction : this.ongoingTransactions) {
			if (transaction.contains(player)) {
				return transaction;
			}
		}
		return null;
	}

	public Collection<T> getOngoingTransactions() {
		// The list is a snapshot: transactions started or removed later are not reflected in it.
		return ImmutableList.copyOf(this.ongoingTransactions);
	}

	public abstract T create(D details);

	@Override
	public String name() {
		return "transactions";
	}

	@Override
	public String version() {
		return "1.0";
	}

}
