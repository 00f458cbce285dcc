/*
 * Lets players offer each other a tic-tac-toe game and starts the game once an offer is accepted.
 * The offers manager asks createOffer for a GameOffer per proposal, and accepting it passes the
 * one shared board size and both players to Games.
 */
package net.valrenor.spigot.tictactoe;

import java.util.Arrays;

import net.valrenor.spigot.utils.WyPlugin;
import net.valrenor.spigot.utils.offers.Offer;
import net.valrenor.spigot.utils.offers.OffersManager;

import org.bukkit.entity.Player;

public class GameOffers extends OffersManager<GameOffers.GameOffer> {
    private final Games games;
    private final GameDetails details;

    public GameOffers(WyPlugin plugin, Games games, GameDetails details) {
        super(plugin);
        this.games = games;
        this.details = details;
    }

    @Override
    protected GameOffer createOffer(Player proposer, Player recipient) {
        return new GameOffer(proposer, recipient);
    }

    /**
     * Not static, so accepted() can reach this manager's games and details.
     */
    public class GameOffer extends Offer {
        public GameOffer(Player proposer, Player recipient) {
            super(proposer, recipient);
        }

        @Override
        public void accepted() {
            // The proposer plays first
            games.initiate(details, Arrays.asList(this.getProposer(), this.getRecipient()));
        }
    }
}
