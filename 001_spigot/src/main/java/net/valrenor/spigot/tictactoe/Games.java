/*
 * Creates each Game from the shared GameDetails, handing it this service, and holds the games'
 * localized texts. The texts field stays null until onEnable has run the superclass's enabling and
 * then built a Texts from the plugin's I18n, so nothing should read it earlier.
 */
package net.valrenor.spigot.tictactoe;

import net.valrenor.spigot.utils.WyPlugin;
import net.valrenor.spigot.utils.i18n.I18n;
import net.valrenor.spigot.utils.i18n.Text;
import net.valrenor.spigot.utils.i18n.TextsRegistry;
import net.valrenor.spigot.utils.transactions.Transactions;

import org.bukkit.event.Listener;

public class Games extends Transactions<GameDetails, Game> implements Listener {
    public Texts texts;

    public Games(WyPlugin plugin) {
        super(plugin);
    }

    @Override
    public void onEnable() throws Exception {
        super.onEnable();
        this.texts = new Texts(this.plugin.getI18n());
    }

    @Override
    public Game create(GameDetails details) {
        return new Game(this, details);
    }

    public class Texts extends TextsRegistry {
        public Text boardTitle, draw, youWon, otherWon;

        public Texts(I18n i18n) {
            super(i18n, "games");
        }

        @Override
        public void load() {
            boardTitle = this.get("boardTitle", "Tic-tac-toe");
            draw = this.get("draw", "Draw!").asInformation();
            youWon = this.get("youWon", "You won!").asInformation();
            // The default keeps a ${player} placeholder, the only one among these four texts.
            otherWon = this.get("otherWon", "${player} won!").asInformation();
        }
    }
}
