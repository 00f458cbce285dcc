/*
 * Models a tree of commands in which each node routes on its first raw argument to a child found
 * by alias, runs its own performer, or does both. perform checks a node's prerequisites first,
 * then either descends into a matching child or calls delegateToPerformer. delegateToPerformer
 * parses the declared arguments in order from a shared token stream, runs the context validators,
 * and finally calls the performer. Builder assembles nodes bottom-up and links each child's
 * parent. The Commands service is pushed down the whole tree by registerAsRoot, and it must be in
 * place before any node parses arguments or logs. Tab completion follows the same alias routing as
 * perform.
 */
package net.valrenor.spigot.permbroadcast.utils.commands;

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

import net.valrenor.spigot.permbroadcast.utils.WyPlugin;
import net.valrenor.spigot.permbroadcast.utils.commands.args.Argument;
import net.valrenor.spigot.permbroadcast.utils.commands.args.ParsedArguments;
import net.valrenor.spigot.permbroadcast.utils.commands.args.RawArguments;
import net.valrenor.spigot.permbroadcast.utils.commands.args.Tokens;
import net.valrenor.spigot.permbroadcast.utils.commands.context.ParsedCommandContext;
import net.valrenor.spigot.permbroadcast.utils.commands.context.RawCommandContext;
import net.valrenor.spigot.permbroadcast.utils.commands.prerequisites.PrerequisiteFallback;
import net.valrenor.spigot.permbroadcast.utils.commands.prerequisites.Prerequisites;
import net.valrenor.spigot.permbroadcast.utils.text.Text;
import net.valrenor.spigot.permbroadcast.utils.text.TextHolder;

import org.bukkit.command.CommandSender;

public class Command {

    /**
     * This is null until registerAsRoot propagates it. delegateToPerformer needs it for Tokens and
     * logging.
     */
    private Commands service;
    private CommandPerformer performer;
    /**
     * This is null only for the root. baseCommandLine and buildUsage walk these links upward.
     */
    private Command parent;
    /**
     * For a child, the name is the first alias given to Builder.child. For the root, it is the
     * registered command name. Usage lines print the name, while matching uses all aliases.
     */
    private String name;
    private Collection<String> aliases;
    /**
     * Stored in a HashMap, so several prerequisites are tested in hash order, not insertion order.
     * The first failing one runs its fallback and stops the command.
     */
    private Map<Predicate<RawCommandContext>, Consumer<RawCommandContext>> prerequisites;
    private Map<Predicate<ParsedCommandContext>, Consumer<ParsedCommandContext>> contextValidators;
    /**
     * A null value marks a leaf. Such a node always has a performer, because build enforces it.
     */
    private Collection<Command> children;
    private Collection<Argument> arguments = Collections.emptyList();

    private Command() {
    }

    /**
     * <strong>WARNING:</strong> For framework use only.
     *
     * @param plugin The plugin
     * @param name The root command's name.
     */
    void registerAsRoot(WyPlugin plugin, String name) {
        recursivelySetService(plugin.getCommands());
        this.aliases = ImmutableList.of(name);
        this.name = name;
    }

    /**
     * Children are built before their parent, so the tree is complete by registration time and
     * this reaches every depth.
     */
    private void recursivelySetService(Commands service) {
        this.service = service;
        if (this.children != null) {
            this.children.forEach(child -> child.recursivelySetService(service));
        }
    }

    public boolean isRootCommand() {
        return this.parent == null;
    }

    /**
     * With one raw argument, this suggests each child alias starting with that token; "a" with
     * children "add" and "remove" yields "add", and an empty token matches every alias. With more
     * arguments, it recurses into the child matching the first token through a child context.
     * Performer suggestions are appended in every case, even after alias suggestions.
     */
    public List<String> onTabComplete(RawCommandContext context) {
        final List<String> result = new ArrayList<>();
        // 1. Autocomplete each subcommand when completing the first argument
        if (this.children != null) {
            if (context.rawArgs.values.length == 1) {
                for (Command child : this.children) {
                    for (String childAlias : child.aliases) {
                        if (childAlias.startsWith(context.rawArgs.arg(0))) {
                            result.add(childAlias);
                        }
                    }
                }
            } else if (context.rawArgs.values.length > 1) {
                final Command child = this.getChildByAlias(context.rawArgs.arg(0));
                if (child != null) {
                    final RawCommandContext childContext = context.child();
                    result.addAll(child.onTabComplete(childContext));
                }
            }
        }

        // 2. Command completion. Args and flags are handled here.
        if (this.performer != null) {
            result.addAll(this.performer.onTabComplete(context));
        }
        return result;
    }

    /**
     * This prepends each ancestor's name, starting from a single space. For child "add" under root
     * "perm", the trace is " ", then "add  ", then "perm add  ", giving "/perm add" followed by
     * two spaces.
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
     * This uses the same upward walk but starts empty. A node with children and no performer then
     * gets its children's primary names appended, so root "perm" with children add and remove
     * yields "/perm <add|remove>".
     */
    private String buildUsage() {
        String usage = "";
        Command worker = this;
        while (worker != null) {
            usage = worker.name + " " + usage;
            worker = worker.parent;
        }
        usage = "/" + usage;

        if (this.children != null && this.performer == null) {
            final StringJoiner stringJoiner = new StringJoiner("|");
            for (Command child : this.children) {
                stringJoiner.add(child.name);
            }
            usage += "<" + stringJoiner.toString() + ">";
        }

        return usage;
    }

    public void perform(RawCommandContext rawCommandContext) {
        final CommandSender sender = rawCommandContext.source;

        // Prerequisites:
        if (this.prerequisites != null) {
            // Prerequisites run before routing, so a failing prerequisite on a parent also blocks
            // all of its subcommands.
            for (Map.Entry<Predicate<RawCommandContext>, Consumer<RawCommandContext>> entry : this.prerequisites.entrySet()) {
                if (!entry.getKey().test(rawCommandContext)) {
                    entry.getValue().accept(rawCommandContext);
                    return;
                }
            }
        }


        if (this.children == null) {
            this.delegateToPerformer(rawCommandContext);
        } else {
            // Get the command from its alias
            final RawArguments rawArguments = rawCommandContext.rawArgs;

            // With no arguments, a hybrid node runs its performer, while a pure group node prints
            // its usage line.
            if (rawArguments.values.length == 0) {
                if (this.performer != null) {
                    this.delegateToPerformer(rawCommandContext);
                } else {
                    sender.sendMessage(this.buildUsage());
                }
            } else {
                final String firstArg = rawArguments.values[0];
                final Command child = this.getChildByAlias(firstArg);
                // An unknown first token goes to this node's performer with the context unchanged.
                // The performer's first argument parser therefore sees that token, so a hybrid
                // node can accept free input.
                if (child == null) {
                    if (this.performer != null) {
                        this.delegateToPerformer(rawCommandContext);
                    } else {
                        sender.sendMessage(this.buildUsage());
                    }
                } else {
                    child.perform(rawCommandContext.child());
                }
            }
        }
    }

    /**
     * This is reached only when a performer exists: leaves are guaranteed one by build, and the
     * hybrid branches check for null first.
     */
    private void delegateToPerformer(RawCommandContext rawCommandContext) {
        final ParsedArguments parsedArguments = new ParsedArguments();

        // Parse arguments:
        final Tokens tokens = new Tokens(Arrays.asList(rawCommandContext.rawArgs.values), this.service);
        // Arguments parse in the order they were added to the builder, each consuming from the
        // same Tokens.
        for (Argument element : this.arguments) {
            try {
                element.parse(rawCommandContext.source, tokens, parsedArguments);
            } catch (Exception ex) {
                // A parse exception that is a TextHolder carries a message, which is sent to the
                // sender. Other exceptions are only logged, and the sender sees nothing from here.
                // Parsing stops at the first failure either way.
                if (ex instanceof TextHolder) {
                    final TextHolder textHolder = (TextHolder) ex;
                    textHolder.getText().send(rawCommandContext.source);
                } else {
                    this.service.getPlugin().getLogger().log(Level.SEVERE, "Unable to parse argument", ex);
                }
                return;
            }
        }

        // Context validation:
        final ParsedCommandContext parsedCommandContext = new ParsedCommandContext(rawCommandContext.source, rawCommandContext.command, parsedArguments);
        if (this.contextValidators != null) {
            // Validators see the parsed arguments and iterate in HashMap order. The first failing
            // one runs its fallback, and the performer does not run.
            for (Map.Entry<Predicate<ParsedCommandContext>, Consumer<ParsedCommandContext>> entry : this.contextValidators.entrySet()) {
                if (!entry.getKey().test(parsedCommandContext)) {
                    entry.getValue().accept(parsedCommandContext);
                    return;
                }
            }
        }

        // Launch performer
        this.performer.perform(parsedCommandContext);
    }

    /**
     * The search is linear, in the order children were added. It uses exact, case-sensitive String
     * matching, so if two children share an alias, the earlier one wins.
     */
    private Command getChildByAlias(String alias) {
        for (Command child : this.children) {
            if (child.aliases.contains(alias)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Collects configuration for one node. build hands over the builder's own collections rather
     * than copies, so changing the builder after build also changes the built command.
     */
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
         * At least one alias is required, or IllegalArgumentException is thrown. The child passed
         * in is modified directly: the first alias becomes its name, and all aliases become
         * matchable.
         */
        public Builder child(Command child, String... aliases) {
            Preconditions.checkArgument(aliases.length > 0);
            if (this.childCommands == null) {
                this.childCommands = new ArrayList<>();
            }
            child.name = aliases[0];
            child.aliases = ImmutableList.copyOf(aliases);
            this.childCommands.add(child);
            return this;
        }

        public Builder requireSenderToBePlayer() {
            // This reads service.texts, which is only set in Commands.onEnable, so it must be
            // called after that service is enabled.
            return this.require(Prerequisites.senderIsPlayer(), PrerequisiteFallback.text(service.texts.youMustBeIngame));
        }

        public Builder require(Predicate<RawCommandContext> prerequisite) {
            // The fallback does nothing, so a failed check ends the command without any message.
            return this.require(prerequisite, rawCommandContext -> {
            });
        }

        public Builder require(Predicate<RawCommandContext> prerequisite, Text text) {
            return this.require(prerequisite, PrerequisiteFallback.text(text));
        }

        /**
         * Entries are keyed by predicate instance, so passing the same predicate twice replaces
         * its earlier fallback.
         */
        public Builder require(Predicate<RawCommandContext> prerequisite, Consumer<RawCommandContext> fallback) {
            Preconditions.checkNotNull(prerequisite);
            Preconditions.checkNotNull(fallback);
            if (this.prerequisites == null) {
                this.prerequisites = new HashMap<>();
            }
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
         * A node with no children must have a performer, or build throws IllegalStateException. A
         * node with children may have a performer, which then handles input that matches no child.
         */
        public Command build() {
            final Command result = new Command();
            if (this.childCommands == null) {
                // Assume there are no sub-commands. Thus a performer is required.
                Preconditions.checkState(this.performer != null);
                result.children = null;
            } else {
                // Assume there are sub-commands. The builder's performer, if any, runs when no sub-command matches.
                result.children = this.childCommands;
                // Parent links are set here. A child added to two builders keeps the parent of
                // whichever was built last.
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
