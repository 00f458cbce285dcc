/*
 * Models one node of a command tree built through Command.Builder; a node may hold child
 * subcommands, a performer, or both. perform checks the node's prerequisites, then either descends
 * into the child whose alias matches the first argument or calls delegateToPerformer. That method
 * parses the arguments with the node's Argument list, runs the context validators and finally
 * calls the performer. Children get their name and aliases when added to a parent builder and the
 * root gets its name from registerAsRoot, which is also the only code that sets the Commands
 * service, walking the whole tree.
 */
package net.valrenor.spigot.utils.commands;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Level;

import net.valrenor.spigot.utils.WyPlugin;
import net.valrenor.spigot.utils.commands.args.Argument;
import net.valrenor.spigot.utils.commands.args.ParsedArguments;
import net.valrenor.spigot.utils.commands.args.RawArguments;
import net.valrenor.spigot.utils.commands.args.Tokens;
import net.valrenor.spigot.utils.commands.context.ParsedCommandContext;
import net.valrenor.spigot.utils.commands.context.RawCommandContext;
import net.valrenor.spigot.utils.commands.prerequisites.PrerequisiteFallback;
import net.valrenor.spigot.utils.commands.prerequisites.Prerequisites;
import net.valrenor.spigot.utils.i18n.Text;
import net.valrenor.spigot.utils.i18n.TextHolder;

import org.bukkit.command.CommandSender;

public class Command {

    /**
     * Null until registerAsRoot runs on this node's root; delegateToPerformer reads it.
     */
    private Commands service;
    private CommandPerformer performer;
    /**
     * Set by the parent's build(); null for a root, which isRootCommand relies on.
     */
    private Command parent;
    private String name;
    private Collection<String> aliases;
    /**
     * Each predicate maps to the fallback run when it fails; null when none were declared.
     */
    private Map<Predicate<RawCommandContext>, Consumer<RawCommandContext>> prerequisites;
    private Map<Predicate<ParsedCommandContext>, Consumer<ParsedCommandContext>> contextValidators;

    private Collection<Command> children;
    /**
     * Parsed in the order they were added to the builder, all reading from one shared Tokens
     * stream.
     */
    private Collection<Argument> arguments = Collections.emptyList();

    private Command() {
    }

    void registerAsRoot(WyPlugin plugin, String name) {
        this.recursivelySetService(plugin.getCommands());
        this.aliases = ImmutableList.of(name);
        this.name = name;
    }

    private void recursivelySetService(Commands service) {
        this.service = service;
        if (this.children != null) {
            // Children are built before their parent is registered, so the service is pushed down
            // the tree here rather than at build time.
            this.children.forEach(command -> command.recursivelySetService(service));
        }
    }

    public boolean isRootCommand() {
        return this.parent == null;
    }

    public List<String> onTabComplete(RawCommandContext context) {
        List<String> result = new ArrayList<>();

        if (this.children != null) {
            // With a single argument the user is still typing a subcommand name, so every alias of
            // every child that starts with it is offered.
            if (context.rawArgs.values.length == 1) {
                // We try to find commands
                for (Command child : children) {
                    for (String childAlias : child.aliases) {
                        if (childAlias.startsWith(context.rawArgs.arg(0))) {
                            result.add(childAlias);
                        }
                    }
                }
            } else if (context.rawArgs.values.length > 1) {
                // We forward the call to the matching child
                Command child = getChildByAlias(context.rawArgs.arg(0));
                // Only the child matching the first word gets the call, through a context made by
                // child(); an unknown first word adds no child suggestions.
                if (child != null) {
                    RawCommandContext childContext = context.child();
                    result.addAll(child.onTabComplete(childContext));
                }
            }
        }

        // Performer suggestions are added on top of any child ones, whatever the argument count.
        if (this.performer != null) {
            result.addAll(performer.onTabComplete(context));
        }

        return result;
    }

    /**
     * For node add under root game this yields "/game add" followed by two spaces, because the
     * loop starts from a single space and adds one after each name.
     */
    public String baseCommandLine() {
        String result = " ";

        Command worker = this;
        while (worker != null) {
            result = worker.name + " " + result;
            worker = worker.parent;
        }

        result = "/" + result;
        return result;
    }

    /**
     * Same upward walk as baseCommandLine but starting from an empty string: for node game with
     * children start and stop and no performer the result is "/game <start|stop>".
     */
    private String buildUsage() {
        String usage = "";

        Command worker = this;
        while (worker != null) {
            usage = worker.name + " " + usage;
            worker = worker.parent;
        }

        usage = "/" + usage;

        // If we don't have a performer but children, we append a "|" seperated list of children
        if (this.children != null && this.performer == null) {
            StringJoiner stringJoiner = new StringJoiner("|");

            for (Command child : this.children) {
                stringJoiner.add(child.name);
            }

            usage = usage + "<" + stringJoiner.toString() + ">";
        }

        return usage;
    }

    public void perform(RawCommandContext rawCommandContext) {
        CommandSender sender = rawCommandContext.source;

        // We verify the prerequisites
        if (this.prerequisites != null) {
            // HashMap iteration order is unspecified, so when several prerequisites fail only one
            // fallback runs, and which one is not fixed.
            for (Map.Entry<Predicate<RawCommandContext>, Consumer<RawCommandContext>> entry : this.prerequisites.entrySet()) {
                if (!entry.getKey().test(rawCommandContext)) {
                    entry.getValue().accept(rawCommandContext);
                    return;
                }
            }
        }

        if (this.children == null) {
            // Leaf command, we delegate
            this.delegateToPerformer(rawCommandContext);
        } else {
            // Non-leaf command, we will try to figure out who to delegate to
            // We need to very the args
            RawArguments rawArguments = rawCommandContext.rawArgs;

            // A node with children but no arguments runs its performer if it has one, otherwise
            // prints usage.
            if (rawArguments.values.length == 0) {
                // If we have a performer, we can just use his logic
                if (this.performer != null) {
                    this.delegateToPerformer(rawCommandContext);
                } else {
                    // We have an empty command of a non leaf command, so we display usage
                    sender.sendMessage(this.buildUsage());
                }
            } else {
                // We try to find a matching subcommand
                String firstArg = rawArguments.values[0];

                Command child = this.getChildByAlias(firstArg);

                // An unknown first word is not an error when a performer exists: the performer
                // receives all arguments, including that word.
                if (child == null) {
                    // We didn't find any matching command
                    if (this.performer != null) {
                        // If we have a performer, we just perform with the arguments
                        this.delegateToPerformer(rawCommandContext);
                    } else {
                        // Wrong argument, we need to display usage
                        sender.sendMessage(this.buildUsage());
                    }
                } else {
                    // We found a matching command
                    RawCommandContext childContext = rawCommandContext.child();
                    // The child repeats the whole check on its own context, its prerequisites
                    // first.
                    child.perform(childContext);
                }
            }
        }
    }

    private void delegateToPerformer(RawCommandContext rawCommandContext) {
        // We parse the arguments
        ParsedArguments parsedArguments = new ParsedArguments();
        // All raw arguments of this node's context feed one token stream shared by every Argument.
        Tokens tokens = new Tokens(Arrays.asList(rawCommandContext.rawArgs.values), service);

        for (Argument element : this.arguments) {
            try {
                element.parse(rawCommandContext.source, tokens, parsedArguments);
            } catch (Exception ex) {
                // Parse errors that carry a Text are shown to the sender; any other exception is
                // only logged, and the sender gets no message.
                if (ex instanceof TextHolder) {
                    TextHolder textHolder = (TextHolder) ex;
                    textHolder.getText().send(rawCommandContext.source, textHolder.formats(rawCommandContext.source));
                } else {
                    this.service.getPlugin()
                            .getLogger()
                            .log(Level.SEVERE, "Unable to parse argument", ex);
                }

                // A failed argument stops the command: later arguments, validators and the
                // performer are all skipped.
                return;
            }
        }

        // performer is non-null here: a node without children cannot be built without one, and a
        // node with children calls this method only after checking it.
        ParsedCommandContext parsedCommandContext = new ParsedCommandContext(rawCommandContext.source, rawCommandContext.command, parsedArguments);

        // We validate the parsed context
        if (this.contextValidators != null) {
            // Validators see the parsed arguments; as with prerequisites, the first failing one in
            // HashMap order runs its fallback and ends the command.
            for (Map.Entry<Predicate<ParsedCommandContext>, Consumer<ParsedCommandContext>> entry : this.contextValidators.entrySet()) {
                if (!entry.getKey().test(parsedCommandContext)) {
                    entry.getValue().accept(parsedCommandContext);
                    return;
                }
            }
        }

        // We forward the this ro the performer
        // We plainly forward what the child parsed
        this.performer.perform(parsedCommandContext);
    }

    /**
     * Returns the first child listing the alias, or null; both callers reach it only on nodes
     * whose children are non-null.
     */
    private Command getChildByAlias(String alias) {
        for (Command child : this.children) {
            if (child.aliases.contains(alias)) {
                return child;
            }
        }

        return null;
    }

    public static class Builder {

        private final Commands service;
        private Collection<Command> childCommands;
        private Collection<Argument> arguments = new ArrayList<>();
        private Map<Predicate<RawCommandContext>, Consumer<RawCommandContext>> prerequisites;
        private Map<Predicate<ParsedCommandContext>, Consumer<ParsedCommandContext>> contextValidators;
        private CommandPerformer performer;

        Builder(Commands service) {
            this.service = service;
        }

        public Builder performer(CommandPerformer performer) {
            Preconditions.checkNotNull(performer);
            this.performer = performer;
            return this;
        }

        /**
         * Sets name and aliases on the given command itself: the first alias becomes its name for
         * usage lines, and every alias is matched by perform and tab completion.
         */
        public Builder child(Command command, String... aliases) {
            Preconditions.checkArgument(aliases.length > 0);

            if (this.childCommands == null) {
                this.childCommands = new ArrayList<>();
            }

            command.name = aliases[0];
            command.aliases = ImmutableList.copyOf(aliases);
            this.childCommands.add(command);

            return this;
        }

        public Builder requireSenderToBePlayer() {
            return this.require(Prerequisites.senderIsPlayer(), PrerequisiteFallback.text(this.service.texts.youMustBeIngame));
        }

        public Builder requireArgsLengthGeq(int count) {
            // The fallback text receives the count under the placeholder name count.
            return this.require(Prerequisites.argLengthGeq(count), PrerequisiteFallback.text(this.service.texts.expectedAtLeastXargs, "count", count));
        }

        /**
         * With the empty fallback, a failing prerequisite stops the command without any message.
         */
        public Builder require(Predicate<RawCommandContext> prerequisite) {
            return this.require(prerequisite, rawCommandContext -> {});
        }

        public Builder require(Predicate<RawCommandContext> prerequisite, Text text, Object... formats) {
            return this.require(prerequisite, PrerequisiteFallback.text(text, formats));
        }

        public Builder require(Predicate<RawCommandContext> prerequisite, Consumer<RawCommandContext> fallback) {
            Preconditions.checkNotNull(prerequisite);
            Preconditions.checkNotNull(fallback);
            if (this.prerequisites == null) {
                this.prerequisites = new HashMap<>();
            }
            // The predicate object is the key, so adding the same predicate again replaces its
            // fallback.
            this.prerequisites.put(prerequisite, fallback);
            return this;
        }

        public Builder argument(Argument argument) {
            Preconditions.checkNotNull(argument);
            this.arguments.add(argument);
            return this;
        }

        public Builder validate(Predicate<ParsedCommandContext> validator, Consumer<ParsedCommandContext> fallback) {
            Preconditions.checkNotNull(validator);
            Preconditions.checkNotNull(fallback);
            if (this.contextValidators == null) {
                this.contextValidators = new HashMap<>();
            }
            this.contextValidators.put(validator, fallback);
            return this;
        }

        /**
         * A node without children must have a performer; a node with children may lack one and
         * then prints usage instead. The builder's collections are passed to the command as they
         * are, so the two share them.
         */
        public Command build() {
            Command result = new Command();

            if (this.childCommands == null) {
                // Leaf command
                Preconditions.checkState(this.performer != null);
                result.children = null;
            } else {
                // Other
                result.children = this.childCommands;
                // Only at this point do children learn their parent, which baseCommandLine and
                // buildUsage walk upward.
                result.children.forEach(child -> child.parent = result);
            }

            result.performer = this.performer;
            result.prerequisites = this.prerequisites;
            result.arguments = this.arguments;
            result.contextValidators = this.contextValidators;

            return result;
        }
    }
}
