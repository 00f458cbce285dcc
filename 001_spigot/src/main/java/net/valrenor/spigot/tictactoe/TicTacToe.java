/*
 * Enables the tic-tac-toe plugin: after the base plugin's own setup it enables the games service,
 * reads the board size from config.yml, enables the offers manager built on both, and registers
 * /tictactoe with propose, accept, deny, takeback and list subcommands.
 */
package net.valrenor.spigot.tictactoe;

import net.valrenor.spigot.utils.WyPlugin;

public class TicTacToe extends WyPlugin {

    @Override
    public void onEnable() {
        super.onEnable();
        this.saveDefaultConfig();

        Games games = this.enable(new Games(this));
        // A missing width or height key reads as 0.
        GameDetails details = new GameDetails(this.getConfig().getInt("width"), this.getConfig().getInt("height"));
        GameOffers offers = this.enable(new GameOffers(this, games, details));

        this.commands.register(this.commands.builder()
                .child(offers.buildProposeCommand(), "propose")
                .child(offers.buildAcceptCommand(), "accept")
                .child(offers.buildDenyCommand(), "deny")
                .child(offers.buildTakeBackCommand(), "takeback")
                .child(offers.buildListCommand(), "list")
                .build(), "tictactoe");
    }
}
