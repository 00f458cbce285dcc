/*
 * Ties a transaction to a shared inventory. Each added player gets their own view, clicks in that
 * view go to the subclass, and closing the view removes the player. Once one player or none
 * remain, the transaction ends and every view is closed.
 */
package net.valrenor.spigot.utils.transactions;

import java.util.Collection;

import net.valrenor.spigot.utils.sharedinventory.SharedInventory;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public abstract class InventoryTransaction<D extends TransactionDetails, T extends InventoryTransaction<D, T, S>, S extends Transactions<D, T>>
		extends Transaction<D, T, S>
		implements Listener {

	protected SharedInventory inventory;

	public InventoryTransaction(S service, D details) {
		super(service, details);
	}

	@Override
	public void initiate(Collection<Player> players) {
		// The inventory must exist before super.initiate, because that calls add, which opens the
		// inventory.
		this.inventory = createInventory();
		super.initiate(players);
	}

	protected abstract SharedInventory createInventory();

	@EventHandler
	public void handleInventoryClicked(InventoryClickEvent event) {
		if (event.getWhoClicked() instanceof Player) {
			Player whoClicked = (Player) event.getWhoClicked();

			if (this.contains(whoClicked)) {
				// Only clicks in the top inventory of this player's view count; clicks in the
				// player's own inventory below it are ignored.
				if (this.inventory.getFacade(whoClicked).getTopInventory().equals(event.getClickedInventory())) {
					click(whoClicked, event);
				}
			}
		}
	}

	@EventHandler
	public void handleInventoryClosed(InventoryCloseEvent event) {
		if (event.getPlayer() instanceof Player) {
			Player player = (Player) event.getPlayer();

			if (this.contains(player)) {
				this.remove(player);
			}
		}
	}

	@Override
	public void add(Player player) {
		super.add(player);
		this.inventory.open(player);
	}

	@Override
	public void remove(Player player) {
		super.remove(player);
		// With two players, one leaving drops the count to 1 and ends the transaction for the
		// other.
		if (this.players.size() <= 1) {
			terminate();
		}
	}

	@Override
	public void terminate() {
		super.terminate();
		this.inventory.close();
	}

	public abstract void click(Player player, InventoryClickEvent event);
}
