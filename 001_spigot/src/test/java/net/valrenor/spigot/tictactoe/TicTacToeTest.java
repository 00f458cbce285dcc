/*
 * End-to-end tests of the tic-tac-toe plugin on a test server. Each test loads the plugin into a
 * temporary data folder, joins alice and bob, and drives them through commands, chat-link clicks
 * and board clicks. play sends an offer from alice and has bob accept it, which opens the shared
 * board. click asserts that each board click is cancelled, at reads a slot's material from one
 * player's view, and last reads the newest chat line. The tests cover wins, draws, ignored clicks,
 * game end on close or quit, padded boards from a config file, and offer messages and errors.
 */
package net.valrenor.spigot.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TicTacToeTest {
    @TempDir
    Path folder;
    Server server;
    Player alice, bob;

    /**
     * Must run after any config file is written, since load reads the data folder. The server's
     * log sink discards every line.
     */
    void start() throws Exception {
        this.server = new Server(line -> {});
        this.server.load(getClass().getClassLoader(), this.folder.toFile());
        this.alice = this.server.join("alice", "en_us");
        this.bob = this.server.join("bob", "en_us");
    }

    /**
     * Disables the plugin after each test. Every test calls start first, because this method uses
     * server.
     */
    @AfterEach
    void stop() {
        this.server.disable();
    }

    /**
     * alice proposes to bob, then bob clicks the Accept link in his chat. chatClick returning true
     * means a link with that text was found.
     */
    void play() {
        this.server.dispatch(this.alice, "/tictactoe propose bob");
        assertTrue(this.server.chatClick(this.bob, "Accept"));
    }

    void click(Player player, int... slots) {
        for (int slot : slots) {
            // Every board click must come back cancelled, whether or not it counts as a move, so
            // items cannot be taken out of the board.
            assertTrue(this.server.click(player, slot, ClickType.LEFT).isCancelled());
        }
    }

    Material at(Player player, int slot) {
        ItemStack item = player.getOpenInventory().getTopInventory().getItem(slot);
        // Returns null for an empty slot, so tests can assert that a cell is free.
        return item == null ? null : item.getType();
    }

    String last(Player player) {
        List<String> messages = player.getMessages();
        // Returns null when the player has not received a message yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    void aRowWinsAndEndsTheGame() throws Exception {
        start();
        play();
        assertEquals("You sent an offer to bob. [Take back]", this.alice.getMessages().get(0));
        assertEquals("alice makes you an offer. [Accept] [Deny]", this.bob.getMessages().get(0));
        // A 3 by 3 board uses the 9-slot dispenser inventory.
        Inventory board = this.alice.getOpenInventory().getTopInventory();
        assertEquals(InventoryType.DISPENSER, board.getType());
        assertEquals("Tic-tac-toe", board.getTitle());

        // alice places black wool along the top row (0, 1) while bob places white wool in the
        // middle row (3, 4).
        click(this.alice, 0);
        click(this.bob, 3);
        click(this.alice, 1);
        click(this.bob, 4);
        // Each move is read from the other player's view, which shows that both players see the
        // same board.
        assertEquals(Material.BLACK_WOOL, at(this.bob, 1));
        assertEquals(Material.WHITE_WOOL, at(this.alice, 4));
        // Slot 2 completes slots 0, 1 and 2 for alice.
        click(this.alice, 2);

        assertEquals("You won!", last(this.alice));
        assertEquals("alice won!", last(this.bob));
        // The board closes for both players when the game ends.
        assertNull(this.alice.getOpenInventory());
        assertNull(this.bob.getOpenInventory());

        // The game is gone: a new one starts on an empty board
        play();
        assertNull(at(this.alice, 0));
        click(this.alice, 0);
        assertEquals(Material.BLACK_WOOL, at(this.bob, 0));
    }

    @Test
    void aFullBoardIsADraw() throws Exception {
        start();
        play();
        // alice plays the even indices and bob the odd ones. The board fills with X at 0, 2, 3, 7,
        // 8 and O at 1, 4, 5, 6, leaving no three in a line, and alice's move at 8 fills the last
        // cell.
        int[] moves = {0, 1, 2, 4, 3, 5, 7, 6, 8};
        for (int i = 0; i < moves.length; i++) {
            click(i % 2 == 0 ? this.alice : this.bob, moves[i]);
        }
        assertEquals("Draw!", last(this.alice));
        assertEquals("Draw!", last(this.bob));
        assertNull(this.alice.getOpenInventory());
    }

    @Test
    void clicksOutOfTurnOnTakenCellsOrNotLeftAreIgnored() throws Exception {
        start();
        play();
        // bob clicks before his turn; the click is still cancelled but places nothing.
        click(this.bob, 0);
        // A right click by the player whose turn it is is ignored as well.
        assertTrue(this.server.click(this.alice, 0, ClickType.RIGHT).isCancelled());
        assertNull(at(this.alice, 0));
        click(this.alice, 0);
        // alice clicking again before bob has moved is ignored.
        click(this.alice, 1);
        // bob clicking alice's taken cell does not use up his turn, so slot 1 is still free and
        // his next click on it is accepted.
        click(this.bob, 0);
        assertNull(at(this.alice, 1));
        assertEquals(Material.BLACK_WOOL, at(this.alice, 0));
        click(this.bob, 1);
        assertEquals(Material.WHITE_WOOL, at(this.alice, 1));
    }

    @Test
    void closingTheBoardOrQuittingEndsTheGame() throws Exception {
        start();
        play();
        // Closing the board on one side ends the game and closes the other player's view.
        this.alice.closeInventory();
        assertNull(this.bob.getOpenInventory());

        play();
        // Quitting ends the game in the same way.
        this.server.quit(this.bob);
        assertNull(this.alice.getOpenInventory());
    }

    @Test
    void otherSizesArePaddedChests() throws Exception {
        // The config goes into the plugin's data folder before start, so load reads a 5 by 3
        // board.
        File config = new File(this.folder.toFile(), "TicTacToe/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "width: 5\nheight: 3\n");
        start();
        play();
        Inventory board = this.alice.getOpenInventory().getTopInventory();
        // A board this size is shown in a 27-slot chest: 3 rows of 9 slots.
        assertEquals(27, board.getSize());
        // The unused columns are filled with sticks. With 5 of 9 columns in use, columns 0–1 and
        // 7–8 of each row are padding, so board cell (x, y) sits at slot 9y + 2 + x.
        for (int slot : new int[] {0, 1, 7, 8, 9, 10, 16, 17, 18, 19, 25, 26}) {
            assertEquals(Material.STICK, at(this.alice, slot));
        }
        // Clicking padding places nothing, and the stick stays.
        click(this.alice, 0);
        assertEquals(Material.STICK, at(this.alice, 0));

        // Five in a row win on a 5 wide board: cells (0..4, 0) are slots 2 to 6
        for (int x = 0; x < 4; x++) {
            click(this.alice, 2 + x);
            click(this.bob, 11 + x);
        }
        // Four in a row do not end the game on this board.
        assertNotNull(this.alice.getOpenInventory());
        // The fifth cell, slot 6, completes the row.
        click(this.alice, 6);
        assertEquals("You won!", last(this.alice));
    }

    /**
     * Finds the part of the player's last message whose text contains the link label, and returns
     * the command that clicking it runs, so a test can replay the link as another player.
     */
    String offerCommand(Player player, String link) {
        for (BaseComponent part : player.getLastMessage()[0].getExtra()) {
            if (part.toPlainText().contains(link)) {
                return part.getClickEvent().getValue();
            }
        }
        return null;
    }

    @Test
    void offersAreDeniedTakenBackListedAndDroppedOnQuit() throws Exception {
        start();
        this.server.dispatch(this.alice, "/tictactoe propose bob");
        // list shows bob the pending offer again with its links; Deny then notifies both players.
        this.server.dispatch(this.bob, "/tictactoe list");
        assertEquals("alice makes you an offer. [Accept] [Deny]", last(this.bob));
        assertTrue(this.server.chatClick(this.bob, "Deny"));
        assertEquals("You denied alice's offer.", last(this.bob));
        assertEquals("bob denied your offer.", last(this.alice));

        this.server.dispatch(this.alice, "/tictactoe propose bob");
        // Each command is taken from the message of the player it was meant for.
        String accept = offerCommand(this.bob, "Accept");
        String takeBack = offerCommand(this.alice, "Take back");
        // Each command checks who runs it: alice cannot accept her own offer, and bob cannot take
        // it back.
        this.server.dispatch(this.alice, accept);
        assertEquals("You're not the recipient of this offer.", last(this.alice));
        this.server.dispatch(this.bob, takeBack);
        assertEquals("You're not the owner of this offer.", last(this.bob));
        // The takeback command typed by hand with the offer id, which is the last word of the
        // accept command, works like the link.
        this.server.dispatch(this.alice, "/tictactoe takeback " + accept.substring(accept.lastIndexOf(' ') + 1));
        assertEquals("You took back you offer to bob.", last(this.alice));
        assertEquals("alice took back his/her offer.", last(this.bob));
        // Once taken back, the id no longer names an offer.
        this.server.dispatch(this.bob, accept);
        assertEquals("Invalid offer id.", last(this.bob));

        this.server.dispatch(this.alice, "/tictactoe propose bob");
        // An offer is dropped when its sender quits, so bob has none left and no link to click.
        this.server.quit(this.alice);
        this.server.dispatch(this.bob, "/tictactoe list");
        assertEquals("You have no pending offers.", last(this.bob));
        assertFalse(this.server.chatClick(this.bob, "Nothing"));
    }

    @Test
    void offerErrors() throws Exception {
        start();
        this.server.dispatch(this.alice, "/tictactoe propose alice");
        assertEquals("Dude seriously? You cannot make yourself an offer.", last(this.alice));
        this.server.dispatch(this.alice, "/tictactoe propose carol");
        assertEquals("Player not found.", last(this.alice));
        this.server.dispatch(this.alice, "/tictactoe propose bob");
        // bob's offer back to alice is refused while alice's offer to him is pending.
        this.server.dispatch(this.bob, "/tictactoe propose alice");
        assertEquals("You already proposed alice.", last(this.bob));
        // Offer ids are parsed as UUIDs, so 42 is rejected as malformed.
        this.server.dispatch(this.bob, "/tictactoe accept 42");
        assertEquals("Malformed UUID.", last(this.bob));
    }
}
