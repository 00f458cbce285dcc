/*
 * Base type for an offer between two players. Each instance gets a random UUID, and its proposer
 * and recipient are fixed when it is built. Subclasses decide what `accepted()` does.
 */
package net.valrenor.spigot.utils.offers;

import java.util.UUID;

import org.bukkit.entity.Player;

public abstract class Offer {

    private final UUID uuid;
    private final Player proposer;
    private final Player recipient;


    public Offer(Player proposer, Player recipient) {
        this.uuid = UUID.randomUUID();
        this.proposer = proposer;
        this.recipient = recipient;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public Player getProposer() {
        return this.proposer;
    }

    public Player getRecipient() {
        return this.recipient;
    }


    /**
     * Players are compared by reference in both directions, so an offer A→B and a later offer B→A
     * count as duplicates.
     */
    public boolean isDuplicate(Offer offer) {
        return (offer.proposer == this.proposer && offer.recipient == this.recipient)
                || (offer.proposer == this.recipient && offer.recipient == this.proposer);
    }

    public abstract void accepted();

}
