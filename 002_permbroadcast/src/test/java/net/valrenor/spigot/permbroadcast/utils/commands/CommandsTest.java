/*
 * Tests of the commands service. Before each test, a tree of four sub-commands is registered under
 * permbroadcast and alice joins. Each test then dispatches command lines or completion requests
 * and compares the replies. The sub-commands cover a ranged integer, an online-player lookup, a
 * player-only check and a performer that throws.
 */
package net.valrenor.spigot.permbroadcast.utils.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.valrenor.spigot.permbroadcast.PluginTest;
import net.valrenor.spigot.permbroadcast.utils.commands.args.CommonArguments;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {
    private Player alice;
    private Commands commands;

    @BeforeEach
    void registerSubCommands() throws Exception {
        // Registering under permbroadcast makes this tree answer that label in every test.
        commands = load().getCommands();
        Command root = commands.builder()
                .child(commands.builder()
                        .argument(CommonArguments.integerInRange("n", 1, 3))
                        .performer(c -> c.source.sendMessage("n=" + c.args.requireOne("n")))
                        .build(), "count")
                .child(commands.builder()
                        .argument(CommonArguments.onlinePlayer("player"))
                        .performer(c -> c.source.sendMessage("found " + c.args.<Player>requireOne("player").getName()))
                        .build(), "find")
                .child(commands.builder()
                        .requireSenderToBePlayer()
                        .performer(c -> c.source.sendMessage("in game"))
                        .build(), "self")
                .child(commands.builder()
                        .performer(c -> {
                            throw new IllegalStateException();
                        })
                        .build(), "fail", "crash")
                .build();
        commands.register(root, "permbroadcast");
        alice = server.join("alice", "en_us");
    }

    @Test
    void answersTheUsageForAMissingOrUnknownSubCommand() {
        server.dispatch(alice, "/permbroadcast");
        server.dispatch(alice, "/permbroadcast nope");
        // The usage lists each child by its first name only, so the alias crash is absent.
        assertEquals(List.of("/permbroadcast <count|find|self|fail>", "/permbroadcast <count|find|self|fail>"), alice.getMessages());
    }

    @Test
    void aParentPerformerRunsWhenNoSubCommandMatches() {
        // This tree now answers the label, so an empty line and nope both reach the parent
        // performer.
        commands.register(commands.builder()
                .child(commands.builder().performer(c -> c.source.sendMessage("child")).build(), "self")
                .performer(c -> c.source.sendMessage("parent"))
                .build(), "permbroadcast");
        server.dispatch(alice, "/permbroadcast");
        server.dispatch(alice, "/permbroadcast nope");
        server.dispatch(alice, "/permbroadcast self");
        assertEquals(List.of("parent", "parent", "child"), alice.getMessages());
    }

    @Test
    void tabCompletesSubCommandNamesAndAliasesByPrefix() {
        // Both names of the failing command are completed; with the prefix c, only count and crash
        // match.
        assertEquals(List.of("count", "find", "self", "fail", "crash"), server.tabComplete(alice, "/permbroadcast "));
        assertEquals(List.of("count", "crash"), server.tabComplete(alice, "/permbroadcast c"));
    }

    @Test
    void parsesArgumentsOrAnswersTheirError() {
        server.dispatch(alice, "/permbroadcast count 2");
        server.dispatch(alice, "/permbroadcast count 9");
        server.dispatch(alice, "/permbroadcast count x");
        // find matches ALICE to alice regardless of case and replies with the player's own name.
        server.dispatch(alice, "/permbroadcast find ALICE");
        server.dispatch(alice, "/permbroadcast find zoe");
        assertEquals(List.of("n=2", "Number out of range, expected in [1, 3].", "Invalid integer.",
                "found alice", "Player not found."), alice.getMessages());
    }

    @Test
    void refusesTheConsoleWhereAPlayerIsRequired() {
        // self refuses the console before its performer runs.
        server.dispatch(console, "/permbroadcast self");
        server.dispatch(alice, "/permbroadcast self");
        assertEquals(List.of("You must in game to perform this command."), consoleMessages);
        assertEquals(List.of("in game"), alice.getMessages());
    }

    @Test
    void answersAnExceptionOfThePerformer() {
        // crash runs the throwing performer; its exception is caught and reported to the sender by
        // its simple class name.
        server.dispatch(console, "/permbroadcast crash");
        assertEquals(List.of("Unexpected exception: IllegalStateException."), consoleMessages);
    }
}
