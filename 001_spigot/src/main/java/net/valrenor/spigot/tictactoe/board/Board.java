/*
 * Holds a grid of player names and judges each move: it wins when a row, column or diagonal
 * through the played cell has at least alignment equal cells, draws when every cell is taken, and
 * otherwise continues.
 */
package net.valrenor.spigot.tictactoe.board;

import com.google.common.base.Preconditions;

public class Board {
    private final int width;
    private final int height;
    private final int alignment;
    private final String[][] cells;
    private int played = 0;

    public Board(int width, int height, int alignment) {
        this.width = width;
        this.height = height;
        this.alignment = alignment;
        this.cells = new String[width][height];
    }

    /**
     * Indices outside the board throw from the array; a taken cell fails before anything changes.
     */
    public PlayResult play(int x, int y, String player) {
        Preconditions.checkArgument(this.cells[x][y] == null, "Cell already played");
        this.cells[x][y] = player;
        this.played++;

        if (this.aligned(x, y, 1, 0) || this.aligned(x, y, 0, 1) || this.aligned(x, y, 1, 1) || this.aligned(x, y, 1, -1)) {
            return new PlayerWon(player);
        }
        // Tested after the win check, so filling the last cell with a winning line counts as a
        // win.
        return this.played == this.width * this.height ? PlayResult.DRAW : PlayResult.CONTINUE;
    }

    // The line through the cell, both ways, counts the cell once
    private boolean aligned(int x, int y, int dx, int dy) {
        // E.g. alignment 3, A holds (0,0) and (1,0) and plays (2,0): forward counts 1, backward 3,
        // and 1 + 3 - 1 = 3 wins.
        return this.count(x, y, dx, dy) + this.count(x, y, -dx, -dy) - 1 >= this.alignment;
    }

    private int count(int x, int y, int dx, int dy) {
        String player = this.cells[x][y];
        int count = 0;
        while (x >= 0 && x < this.width && y >= 0 && y < this.height && player.equals(this.cells[x][y])) {
            count++;
            x += dx;
            y += dy;
        }
        return count;
    }

    public static class PlayResult {
        public static final PlayResult CONTINUE = new PlayResult();
        public static final PlayResult DRAW = new PlayResult();

        protected PlayResult() {
        }
    }

    public static class PlayerWon extends PlayResult {
        public final String player;

        public PlayerWon(String player) {
            this.player = player;
        }
    }
}
