package jalrotro.module.social.vote.event;

/**
 * The vote attached to the post being written was removed.
 */
public class VoteDelEvent {
}
