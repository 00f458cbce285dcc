/*
 * Keeps a map of pending two-player offers keyed by UUID. It validates new offers, sends chat
 * messages with clickable buttons, and settles each offer by accept, deny, take-back or player
 * quit. `post` stores an offer, then sends the proposer a take-back button and the recipient
 * accept and deny buttons. Each button runs one of the prebuilt commands with the offer UUID
 * appended. That command resolves the UUID through `pendingOffer`, checks that the sender has the
 * right role, and calls `accept`, `deny` or `takeBack`, each of which removes the entry.
 * `onEnable` must run before the commands are built, and the accept, deny and take-back commands
 * must be built before any offer is posted, because both the validators and the buttons read these
 * fields.
 */
package net.valrenor.spigot.utils.offers;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.valrenor.spigot.utils.Service;
import net.valrenor.spigot.utils.WyPlugin;
import net.valrenor.spigot.utils.commands.Command;
import net.valrenor.spigot.utils.commands.args.Argument;
import net.valrenor.spigot.utils.commands.args.CommonArguments;
import net.valrenor.spigot.utils.commands.args.Tokens;
import net.valrenor.spigot.utils.commands.prerequisites.ValidatorFallback;
import net.valrenor.spigot.utils.i18n.I18n;
import net.valrenor.spigot.utils.i18n.Text;
import net.valrenor.spigot.utils.i18n.TextsRegistry;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public abstract class OffersManager<O extends Offer> extends Service implements Listener {

    /**
     * Keyed by `Offer.getUuid()`, the same id the clickable buttons carry. An entry leaves the map
     * on accept, deny, take-back or when either player quits.
     */
    private final Map<UUID, O> pending = new HashMap<>();
    /**
     * Null until `onEnable` runs. The build methods read `texts.notOwner` and `texts.notRecipient`
     * when they are called, not when the command runs.
     */
    protected OffersManager<O>.Texts texts;

    /**
     * `accept`, `deny` and `takeback` are set by their build methods. The button builders call
     * `baseCommandLine()` on them, so a missing command makes the button build throw a
     * `NullPointerException`.
     */
    protected Command accept, deny, takeback, list;
    /**
     * When false, `post` rejects any offer whose two players already share a pending offer, in
     * either direction.
     */
    protected boolean allowDuplicates = false;

    public OffersManager(WyPlugin plugin) {
        super(plugin);
    }

    @Override
    public void onEnable() {
        this.texts = new Texts(plugin.getI18n(), "offers");
    }


    @Override
    public String name() {
        return "offers";
    }

    @Override
    public String version() {
        return "1.0";
    }

    /**
     * Called by the propose command to wrap the sender and the target player in a concrete offer.
     */
    protected abstract O createOffer(Player proposer, Player recipient);

    //By default drops every pending offer involving the leaving player.
    //Subclasses may override this to handle the departure differently.
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        // `removeIf` on the entry set edits the map in place. The other player in each dropped
        // offer gets no message.
        this.pending.entrySet().removeIf(es -> es.getValue().getRecipient() == e.getPlayer() || es.getValue().getProposer() == e.getPlayer());
    }

    /*
    PREBUILT COMMANDS
     */
    public Command buildProposeCommand() {
        // The `Player` cast depends on `requireSenderToBePlayer`. The self-offer and duplicate
        // checks happen in `post`, not here.
        return plugin.getCommands().builder()
                .requireSenderToBePlayer()
                .argument(CommonArguments.onlinePlayer("player"))
                .performer((context) -> {
                    Player proposer = (Player) context.source;
                    Player proposed = context.args.requireOne("player");
                    this.post(createOffer(proposer, proposed));
                })
                .build();
    }

    public Command buildAcceptCommand() {
        // The command is kept in the `accept` field so accept buttons can build their command
        // line. The validator lets only the offer's recipient run it; anyone else gets the
        // `notRecipient` error.
        return this.accept = plugin.getCommands().builder()
                .requireSenderToBePlayer()
                .argument(pendingOffer("offer"))
                .validate((context) -> context.args.<O>requireOne("offer").getRecipient().equals(context.source), ValidatorFallback.text(texts.notRecipient))
                .performer((context) -> {
                    O offer = context.args.requireOne("offer");
                    this.accept(offer);
                })
                .build();
    }

    public Command buildDenyCommand() {
        // Same shape as the accept command: only the recipient may deny. It is stored in `deny`
        // for the deny buttons.
        return this.deny = plugin.getCommands().builder()
                .requireSenderToBePlayer()
                .argument(pendingOffer("offer"))
                .validate((context) -> context.args.<O>requireOne("offer").getRecipient().equals(context.source), ValidatorFallback.text(texts.notRecipient))
                .performer((context) -> {
                    O offer = context.args.requireOne("offer");
                    this.deny(offer);
                })
                .build();
    }

    public Command buildTakeBackCommand() {
        // Only the proposer may take an offer back; anyone else gets `notOwner`. It is stored in
        // `takeback` for the take-back buttons.
        return takeback = plugin.getCommands().builder()
                .requireSenderToBePlayer()
                .argument(pendingOffer("offer"))
                .validate((context) -> context.args.<O>requireOne("offer").getProposer().equals(context.source), ValidatorFallback.text(texts.notOwner))
                .performer((context) -> {
                    O offer = context.args.requireOne("offer");
                    this.takeBack(offer);
                })
                .build();
    }

    public Command buildListCommand() {
        // Pending offers are resent with their buttons: first those the player made, then those
        // the player received. Each message reaches this player, because the player is the
        // proposer or recipient of every listed offer.
        return list = plugin.getCommands().builder()
                .requireSenderToBePlayer()
                .performer((context) -> {
                    Player player = (Player) context.source;
                    if (this.hasPending(player)) {
                        for (O offer : this.getByProposer(player))
                            sendYouOfferedText(offer);
                        for (O offer : this.getByRecipient(player))
                            sendOfferedYouText(offer);
                    } else sendYouHaveNoPendingOffersText(player);
                })
                .build();
    }


    /*
    ARGUMENT
     */

    private Argument pendingOffer(String key) {
        // Reads one token and resolves it to a live pending offer. A token that is not a UUID
        // gives the shared `malformedUuid` error. A well-formed UUID that is no longer pending,
        // for example from a button clicked after the offer was accepted, gives `invalidOfferId`.
        return new Argument(key) {
            @Override
            protected Object parseValue(CommandSender source, Tokens tokens) {
                String token = tokens.next();

                UUID uuid;
                try {
                    uuid = UUID.fromString(token);
                } catch (IllegalArgumentException ex) {
                    throw tokens.createError(tokens.service.texts.malformedUuid);
                }

                if (pending.containsKey(uuid)) {
                    return pending.get(uuid);
                }

                throw tokens.createError(texts.invalidOfferId);
            }
        };
    }


    /*
    MANAGER LOGIC
     */

    public void post(O offer) {
        Player proposer = offer.getProposer();
        Player proposed = offer.getRecipient();

        // This is a reference check. If the sender named themselves, the offer is never stored.
        if (proposer == proposed) {
            this.sendCannotProposeYourselfText(offer);
            return;
        }

        // Example: if A→B is pending and B posts to A, `isDuplicate` is true. With
        // `allowDuplicates` false, B gets `alreadyProposed` and nothing is stored.
        if (this.hasDuplicate(offer) && !this.allowDuplicates) {
            this.sendAlreadyProposedText(offer);
            return;
        }

        // The offer is stored first, then the proposer's message goes out, then the recipient's.
        this.pending.put(offer.getUuid(), offer);
        this.sendYouOfferedText(offer);
        this.sendOfferedYouText(offer);
    }

    protected void sendYouHaveNoPendingOffersText(Player player) {
        this.texts.youHaveNoPendingOffers.send(player);
    }

    protected void sendAlreadyProposedText(O offer) {
        this.texts.alreadyProposed.send(offer.getProposer(), "player", offer.getRecipient().getDisplayName());
    }

    protected void sendCannotProposeYourselfText(O offer) {
        this.texts.youCannotProposeYourself.send(offer.getProposer());
    }

    protected void sendYouOfferedText(O offer) {
        Player proposer = offer.getProposer();
        proposer.spigot().sendMessage(this.buildYouOfferedText(proposer, offer));
    }

    protected void sendOfferedYouText(O offer) {
        Player proposed = offer.getRecipient();
        proposed.spigot().sendMessage(this.buildOfferedYouText(proposed, offer));
    }

    /**
     * This is a linear scan over every pending offer, using `Offer.isDuplicate` in both
     * directions.
     */
    public boolean hasDuplicate(O offer) {
        for (O pending : this.pending.values())
            if (pending.isDuplicate(offer))
                return true;
        return false;
    }

    protected TextComponent buildYouOfferedText(Player proposer, O offer) {
        Player proposed = offer.getRecipient();
        // The gray localized sentence is the base component, with the take-back button appended as
        // an extra.
        TextComponent message = new TextComponent(ChatColor.GRAY + texts.proposalSent.string(proposer, "player", proposed.getDisplayName()));
        message.addExtra(buildTakeBackText(proposer, offer));
        return message;
    }

    /**
     * The recipient's line carries the accept button followed by the deny button.
     */
    protected TextComponent buildOfferedYouText(Player proposed, O offer) {
        Player proposer = offer.getProposer();
        TextComponent message = new TextComponent(ChatColor.GRAY + texts.proposedYou.string(proposed, "player", proposer.getDisplayName()));
        message.addExtra(buildAcceptText(proposed, offer));
        message.addExtra(buildDenyText(proposed, offer));
        return message;
    }

    protected TextComponent buildTakeBackText(Player player, O offer) {
        TextComponent takeBack = new TextComponent(ChatColor.GRAY + " [" + ChatColor.DARK_RED + texts.takeBack.string(player) + ChatColor.GRAY + "]");
        // The click runs the take-back command's base line with the UUID appended. That UUID is
        // then parsed back by `pendingOffer`.
        takeBack.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, this.takeback.baseCommandLine() + offer.getUuid().toString()));
        return takeBack;
    }

    protected TextComponent buildAcceptText(Player player, O offer) {
        TextComponent accept = new TextComponent(ChatColor.GRAY + " [" + ChatColor.DARK_GREEN + texts.accept.string(player) + ChatColor.GRAY + "]");
        // This reads the `accept` field, so `buildAcceptCommand` must have run before any offer
        // reaches the recipient.
        accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, this.accept.baseCommandLine() + offer.getUuid().toString()));
        return accept;
    }

    protected TextComponent buildDenyText(Player player, O offer) {
        TextComponent deny = new TextComponent(ChatColor.GRAY + " [" + ChatColor.DARK_RED + texts.deny.string(player) + ChatColor.GRAY + "]");
        // This reads the `deny` field, so `buildDenyCommand` must have run first.
        deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, this.deny.baseCommandLine() + offer.getUuid().toString()));
        return deny;
    }

    public void accept(O pending) {
        // Throws `IllegalArgumentException` if the offer is no longer pending, for example on a
        // second accept. Both players are told first, then the entry is removed, and only then is
        // `accepted()` called, so the callback runs with the offer already out of the map.
        Preconditions.checkArgument(this.pending.containsKey(pending.getUuid()));
        Player proposer = pending.getProposer();
        Player proposed = pending.getRecipient();

        this.texts.youAccepted.send(proposed, "player", proposer.getDisplayName());
        this.texts.otherAccepted.send(proposer, "player", proposed.getDisplayName());

        this.pending.remove(pending.getUuid());
        pending.accepted();
    }

    public void takeBack(O pending) {
        // Same precondition as `accept`. The entry is removed without calling `accepted()`.
        Preconditions.checkArgument(this.pending.containsKey(pending.getUuid()));
        Player proposer = pending.getProposer();
        Player proposed = pending.getRecipient();

        this.texts.youTookBack.send(proposer, "player", proposed.getDisplayName());
        this.texts.otherTookBack.send(proposed, "player", proposer.getDisplayName());

        this.pending.remove(pending.getUuid());
    }

    public void deny(O pending) {
        // Same precondition as `accept`. The recipient and proposer are notified, then the entry
        // is removed, and no callback runs.
        Preconditions.checkArgument(this.pending.containsKey(pending.getUuid()));
        Player proposer = pending.getProposer();
        Player proposed = pending.getRecipient();

        this.texts.youDenied.send(proposed, "player", proposer.getDisplayName());
        this.texts.otherDenied.send(proposer, "player", proposed.getDisplayName());

        this.pending.remove(pending.getUuid());
    }

    /**
     * Returns null for an unknown or already settled UUID.
     */
    public O getPending(UUID uuid) {
        return this.pending.get(uuid);
    }


    public List<O> getByProposer(Player proposer) {
        // Builds a new list by `equals` on the proposer. The list is empty if the player proposed
        // nothing.
        List<O> result = new ArrayList<>();

        for (O pending : this.pending.values())
            if (pending.getProposer().equals(proposer))
                result.add(pending);

        return result;
    }


    public List<O> getByRecipient(Player recipient) {
        // Builds a new list by `equals` on the recipient. The list is empty if nothing is
        // addressed to the player.
        List<O> result = new ArrayList<>();

        for (O pending : this.pending.values())
            if (pending.getRecipient().equals(recipient))
                result.add(pending);

        return result;
    }


    public O getByPlayerPairNoOrder(Player a, Player b) {
        // Returns the first offer between `a` and `b` in either direction, or null if none exists.
        // With `allowDuplicates` true, several may match, and which one is returned depends on
        // `HashMap` iteration order.
        for (O pending : this.pending.values())
            if (pending.getProposer().equals(a) && pending.getRecipient().equals(b)
                    || pending.getProposer().equals(b) && pending.getRecipient().equals(a))
                return pending;
        return null;
    }


    public boolean hasPending(Player player) {
        // True as soon as any pending offer has the player on either side. The list command uses
        // this to choose between listing and the "no pending offers" text.
        for (O offer : this.pending.values())
            if (offer.getProposer().equals(player)
                    || offer.getRecipient().equals(player))
                return true;
        return false;
    }

    /**
     * Localized messages for this service, loaded from the bundle named in `onEnable`. Each field
     * is looked up by key with an English default.
     */
    protected class Texts extends TextsRegistry {

        public Text alreadyProposed, accept, deny, takeBack, proposalSent, proposedYou, notOwner, notRecipient, invalidOfferId, youAccepted, otherAccepted, youDenied,
                otherDenied, youTookBack, otherTookBack, pendingOffers, youHaveNoPendingOffers, youCannotProposeYourself;

        public Texts(I18n i18n, String defaultBundle) {
            super(i18n, defaultBundle);
        }

        @Override
        public void load() {
            // `${player}` is filled from the value passed under the "player" key, which callers
            // set to a display name. `asError` and `asInformation` mark the message style.
            alreadyProposed = this.get("alreadyProposed", "You already proposed ${player}.").asError();
            accept = this.get("accept", "Accept");
            deny = this.get("deny", "Deny");
            takeBack = this.get("takeBack", "Take back");
            proposalSent = this.get("proposalSent", "You sent an offer to ${player}.").asInformation();
            proposedYou = this.get("proposedYou", "${player} makes you an offer.").asInformation();
            notOwner = this.get("notOwner", "You're not the owner of this offer.").asError();
            notRecipient = this.get("notRecipient", "You're not the recipient of this offer.").asError();
            invalidOfferId = this.get("invalidOfferId", "Invalid offer id.").asError();
            youAccepted = this.get("youAccepted", "You accepted ${player}'s offer.").asInformation();
            otherAccepted = this.get("otherAccepted", "${player} accepted your offer.").asInformation();
            youDenied = this.get("youDenied", "You denied ${player}'s offer.").asInformation();
            otherDenied = this.get("otherDenied", "${player} denied your offer.").asInformation();
            youTookBack = this.get("youTookBack", "You took back you offer to ${player}.").asInformation();
            otherTookBack = this.get("otherTookBack", "${player} took back his/her offer.").asInformation();
            pendingOffers = this.get("pendingOffers", "Pending offers.").asInformation();
            youHaveNoPendingOffers = this.get("youHaveNoPendingOffers", "You have no pending offers.").asInformation();
            youCannotProposeYourself = this.get("youCannotProposeYourself", "Dude seriously? You cannot make yourself an offer.").asError();
        }
    }
}
