/*
 * The four access tiers a MembershipSnapshot can carry as its kind.
 */
package app.ui;

public enum AccessTier {
    TRIAL,
    MEMBER,
    EXPIRED,
    HIDDEN
}
