/*
 * Unit tests of Board on its own: moves are played as x, y pairs for two named players, and the
 * result of the last move is checked.
 */
package net.valrenor.spigot.tictactoe.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BoardTest {
    // Plays x then o in turn; returns the result of the last move
    Board.PlayResult play(Board board, int... cells) {
        Board.PlayResult result = null;
        // Cells come in x, y pairs and i steps by 2, so i % 4 gives x for the 1st, 3rd, 5th… pair
        // and o for the others.
        for (int i = 0; i < cells.length; i += 2) {
            result = board.play(cells[i], cells[i + 1], i % 4 == 0 ? "x" : "o");
        }
        return result;
    }

    @Test
    void columnsAndBothDiagonalsWin() {
        // Traced: o wins column x = 1 with (1,0), (1,1), (1,2); x wins the diagonal (0,0), (1,1),
        // (2,2); and x wins the other diagonal (2,0), (1,1), (0,2).
        assertEquals("o", ((Board.PlayerWon) play(new Board(3, 3, 3), 0, 0, 1, 0, 2, 2, 1, 1, 0, 1, 1, 2)).player);
        assertEquals("x", ((Board.PlayerWon) play(new Board(3, 3, 3), 0, 0, 1, 0, 1, 1, 2, 0, 2, 2)).player);
        assertEquals("x", ((Board.PlayerWon) play(new Board(3, 3, 3), 2, 0, 0, 0, 1, 1, 1, 0, 0, 2)).player);
    }

    @Test
    void fewerThanTheAlignmentContinuesAndCellsArePlayedOnce() {
        Board board = new Board(4, 3, 4);
        // x gets three in a row along y = 0, fewer than this board's alignment, so the result is
        // CONTINUE.
        assertSame(Board.PlayResult.CONTINUE, play(board, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1));
        // Playing an occupied cell throws instead of being ignored.
        assertThrows(IllegalArgumentException.class, () -> board.play(0, 0, "x"));
    }
}
