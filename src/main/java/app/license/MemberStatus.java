/*
 * Membership states; ensureMember switches on their ordinals, so their order matters.
 */
package app.license;

public enum MemberStatus {
    MEMBER,
    NOT_MEMBER,
    DEVICE_BLOCKED,
    UNKNOWN
}
