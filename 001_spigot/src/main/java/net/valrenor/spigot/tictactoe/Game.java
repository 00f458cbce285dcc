/*
 * Runs one tic-tac-toe match between two players inside a shared inventory GUI. createInventory
 * uses a dispenser grid for a 3x3 board; other sizes get a 9-wide grid of the board's height, with
 * sticks in the unused columns so the board sits centred. click maps a slot to board coordinates,
 * enforces turn order and passes the move to Board, ending the match on a win or a draw. initiate
 * must run before any click, since it fixes who is first (x, black wool) and who is second (o,
 * white wool).
 */
package net.valrenor.spigot.tictactoe;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Iterator;

import net.valrenor.spigot.tictactoe.board.Board;
import net.valrenor.spigot.utils.sharedinventory.SharedInventory;
import net.valrenor.spigot.utils.transactions.InventoryTransaction;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Game extends InventoryTransaction<GameDetails, Game, Games> {
    private Board board;
    private Player first;
    private Player second;
    /**
     * 0 while the first player moves, 1 while the second does.
     */
    private int turn = 0;
    private int inventoryWidth;
    private int padding;

    public Game(Games games, GameDetails details) {
        super(games, details);

        this.board = new Board(details.width, details.height, details.width);
    }

    @Override
    protected SharedInventory createInventory() {
        if (this.details.width == 3 && this.details.height == 3) {
            this.padding = 0;
            this.inventoryWidth = 3;
            return SharedInventory.dispenser(this.service.texts.boardTitle);
        } else {
            SharedInventory inventory = SharedInventory.basic(this.details.height * 9, this.service.texts.boardTitle);
            this.inventoryWidth = 9;
            // Centres the board: for width 5, padding is (9 - 5) / 2 = 2, so sticks fill columns
            // 0-1 and 7-8 and the board uses columns 2-6.
            this.padding = (9 - this.details.width) / 2 ;

            // Padding
            int x = 0, y = 0;
            ItemStack filler = new ItemStack(Material.STICK);
            inventory.fillRect(x, y, this.padding, this.details.height, filler);
            x = this.padding + this.details.width;
            y = 0;
            inventory.fillRect(x, y, 9 - x, this.details.height, filler);
            return inventory;
        }
    }

    @Override
    public void click(Player whoClicked, InventoryClickEvent event) {
        int slot = event.getSlot();
        if (slot == InventoryView.OUTSIDE) return;
        // Cancelled before any other check, so no click moves items, even one that is then
        // rejected.
        event.setCancelled(true);

        if (turn == 0 && whoClicked == second || turn == 1 && whoClicked == first) return;
        if (event.getClick() != ClickType.LEFT) return;
        // Occupied slots, including the padding sticks, are ignored, so only empty board cells
        // accept a move.
        if (this.inventory.getItem(slot) != null) return;

        // On a 9-wide grid with padding 2, slot 12 gives x = 12 % 9 - 2 = 1 and y = 12 / 9 = 1.
        int x = slot % this.inventoryWidth - this.padding;
        int y = slot / this.inventoryWidth;
        String ch = whoClicked == first ? "x" : "o";
        ItemStack item = new ItemStack(whoClicked == first ? Material.BLACK_WOOL : Material.WHITE_WOOL);
        Board.PlayResult result = this.board.play(x, y, ch);
        // The wool is placed and the turn flips only on a continuing move; a winning or drawing
        // move ends the match without placing its piece.
        if (result == Board.PlayResult.CONTINUE) {
            this.inventory.setItem(slot, item);
            this.turn = (this.turn + 1) % 2;
        } else if (result == Board.PlayResult.DRAW) {
            this.service.texts.draw.send(first);
            this.service.texts.draw.send(second);
            this.terminate();
        } else if (result instanceof Board.PlayerWon) {
            Board.PlayerWon won = ((Board.PlayerWon) result);
            if (won.player.equals("x")) {
                this.service.texts.youWon.send(first);
                this.service.texts.otherWon.send(second, "player", first.getDisplayName());
            } else {
                this.service.texts.youWon.send(second);
                this.service.texts.otherWon.send(first, "player", second.getDisplayName());
            }
            this.terminate();
        }
    }

    @Override
    public void initiate(Collection<Player> players) {
        // Exactly two players; the collection's iteration order decides who plays x.
        Preconditions.checkArgument(players.size() == 2);

        super.initiate(players);

        Iterator<Player> playerIterator = players.iterator();
        this.first = playerIterator.next();
        this.second = playerIterator.next();
    }

    public Player getFirst() {
        return first;
    }

    public Player getSecond() {
        return second;
    }
}
