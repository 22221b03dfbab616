// Small stand-in for the Badge interface of BadgeView (q.rorbin.badgeview), written from this app's calls.
package q.rorbin.badgeview;

public interface Badge {
    /** Where the badge sits over its target, as Gravity flags. */
    Badge setBadgeGravity(int gravity);

    int getBadgeNumber();

    /** Shows the number over the target; 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);
}
