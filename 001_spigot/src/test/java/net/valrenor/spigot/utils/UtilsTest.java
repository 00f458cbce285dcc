/*
 * Tests of the shared plugin utilities through the loaded plugin, whose root command is
 * /tictactoe. They cover the command tree's usage, completion and error messages, the per-player
 * view of a shared inventory, and text lookup by locale. start loads the plugin into a temporary
 * data folder and keeps it as a WyPlugin to reach its commands and i18n services. A console sender
 * records the messages it is sent in a list.
 */
package net.valrenor.spigot.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.valrenor.spigot.utils.commands.Commands;
import net.valrenor.spigot.utils.commands.args.CommonArguments;
import net.valrenor.spigot.utils.i18n.Text;
import net.valrenor.spigot.utils.sharedinventory.SharedInventory;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {
    @TempDir
    Path folder;
    Server server;
    WyPlugin plugin;
    List<String> console = new ArrayList<>();
    /**
     * A sender that is not a player, so commands that need a player refuse it. Its messages are
     * recorded in console.
     */
    CommandSender sender = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            console.add(message);
        }

        @Override
        public String getName() {
            return "console";
        }
    };

    void start() throws Exception {
        this.server = new Server(line -> {});
        this.plugin = (WyPlugin) this.server.load(getClass().getClassLoader(), this.folder.toFile());
    }

    @AfterEach
    void stop() {
        this.server.disable();
    }

    String last(Player player) {
        // Throws when the player has no messages, so tests call it only after a reply.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    @Test
    void subCommandsUsageAndCompletion() throws Exception {
        start();
        Player alice = this.server.join("alice", "en_us");
        // No sub-command and an unknown one both get the usage line, which lists the children in
        // the order they were registered.
        this.server.dispatch(alice, "/tictactoe");
        this.server.dispatch(alice, "/tictactoe play");
        assertEquals(List.of("/tictactoe <propose|accept|deny|takeback|list>", "/tictactoe <propose|accept|deny|takeback|list>"), alice.getMessages());
        assertEquals(List.of("propose", "accept", "deny", "takeback", "list"), this.server.tabComplete(alice, "/tictactoe"));
        // Completion keeps only the names that start with the typed prefix.
        assertEquals(List.of("takeback"), this.server.tabComplete(alice, "/tictactoe ta"));
        // list needs a player, so the console gets a refusal instead.
        this.server.dispatch(this.sender, "/tictactoe list");
        assertEquals(List.of("You must in game to perform this command."), this.console);
    }

    @Test
    void argumentAndPrerequisiteErrorsAreFormatted() throws Exception {
        start();
        Commands commands = this.plugin.getCommands();
        List<Object> picked = new ArrayList<>();
        // This tree is registered under the same tictactoe label, and the messages below come from
        // it.
        commands.register(commands.builder()
                .child(commands.builder()
                        .requireArgsLengthGeq(1)
                        .argument(CommonArguments.integerInRange("n", 1, 3))
                        .performer(context -> picked.add(context.args.requireOne("n")))
                        .build(), "pick")
                .child(commands.builder()
                        .performer(context -> {
                            throw new IllegalStateException();
                        })
                        .build(), "fail")
                .build(), "tictactoe");

        // Traced: pick with no argument fails the length check; pick 9 is outside 1 to 3; pick x
        // is not an integer; pick 2 runs the performer; fail's exception is reported by its class
        // name. Four errors reach the console, and picked holds only 2.
        for (String line : new String[] {"pick", "pick 9", "pick x", "pick 2", "fail"}) {
            this.server.dispatch(this.sender, "/tictactoe " + line);
        }
        assertEquals(List.of("Expected a least 1 arguments.", "Number out of range, expected in [1, 3].", "Invalid integer.",
                "Unexpected exception: IllegalStateException."), this.console);
        assertEquals(List.of(2), picked);
    }

    @Test
    void aParentPerformerRunsWhenNoChildMatches() throws Exception {
        start();
        Commands commands = this.plugin.getCommands();
        commands.register(commands.builder()
                .child(commands.builder().performer(context -> this.console.add("child")).build(), "list")
                .performer(context -> this.console.add("parent"))
                .build(), "tictactoe");

        // With no word, or an unknown one, the parent performer runs instead of the usage; list
        // reaches the child.
        for (String line : new String[] {"/tictactoe", "/tictactoe bob", "/tictactoe list"}) {
            this.server.dispatch(this.sender, line);
        }
        assertEquals(List.of("parent", "parent", "child"), this.console);
    }

    @Test
    void anItemSetForOnePlayerShowsInTheirViewOnly() throws Exception {
        start();
        Player alice = this.server.join("alice", "en_us");
        Player bob = this.server.join("bob", "en_us");
        SharedInventory shared = SharedInventory.basic(9, Text.of("Shared"));
        // Both players open the same shared inventory.
        shared.open(alice);
        shared.open(bob);

        // setItem with a player changes only that player's view: bob's slot and the shared
        // contents stay empty.
        shared.setItem(alice, 4, new ItemStack(Material.STICK));
        assertEquals(Material.STICK, alice.getOpenInventory().getTopInventory().getItem(4).getType());
        assertNull(bob.getOpenInventory().getTopInventory().getItem(4));
        assertNull(shared.getItem(4));
    }

    @Test
    void textsComeFromTheLocaleBundleThenTheBaseThenTheCode() throws Exception {
        // The French bundle defines only proposalSent and the base bundle only takeBack. Both are
        // written into the data folder before start loads the plugin.
        File i18n = new File(this.folder.toFile(), "TicTacToe/i18n");
        i18n.mkdirs();
        Files.writeString(new File(i18n, "offers_fr_FR.yml").toPath(), "proposalSent: \"Offre envoyee a ${player}.\"\n");
        Files.writeString(new File(i18n, "offers.yml").toPath(), "takeBack: \"Annuler\"\n");
        start();
        // claude's fr_fr locale selects offers_fr_FR.yml.
        Player claude = this.server.join("claude", "fr_fr");
        Player alice = this.server.join("alice", "en_us");

        this.server.dispatch(claude, "/tictactoe propose alice");
        // The sentence comes from the French bundle and the link label from the base bundle.
        assertEquals("Offre envoyee a alice. [Annuler]", last(claude));
        this.server.dispatch(alice, "/tictactoe list");
        // alice's texts are in neither bundle, so she gets the code's English defaults.
        assertEquals("claude makes you an offer. [Accept] [Deny]", last(alice));
        // For the console sender the lookup returns "Take back", the default passed last, rather
        // than the base bundle's Annuler.
        assertEquals("Take back", Text.ofBundle(this.plugin.getI18n(), "offers", "takeBack", "Take back").string(this.sender));
    }
}
