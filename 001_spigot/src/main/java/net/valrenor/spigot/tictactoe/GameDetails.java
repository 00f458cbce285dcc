/*
 * Holds the board size of a game; TicTacToe builds one from config.yml and every accepted offer
 * passes that same object to Games.
 */
package net.valrenor.spigot.tictactoe;

import net.valrenor.spigot.utils.transactions.TransactionDetails;

public class GameDetails extends TransactionDetails {
    public final int width;
    public final int height;

    public GameDetails(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
