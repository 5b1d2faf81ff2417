/*
 * Fixed values shared across the app: ad unit IDs, a tracking GUID, share text and link, the app
 * name, and the notification channel ID.
 */
package games.spearmint.blockkitty;

public class Constants {
    static final String GAD_BANNER = "YOUR_GAD_BANNER_UNIT_ID";
    static final String GAD_INTERSTITIAL_BIDDING = "YOUR_GAD_INTERSTITIAL_UNIT_ID";
    static final String GAD_REWARDED_BIDDING = "YOUR_GAD_REWARDED_UNIT_ID";
    public static final String KOCHAVA_GUID = "YOUR_KOCHAVA_GUID";
    public static final String SHARE_LINK = "https://share.example/app";
    public static final String SHARE_MESSAGE = "Block Puzzle is pretty cool. Check it out on Google Play. See if you can beat my high score!";


    public static final String APP_NAME = "Block Puzzle";

    /**
     * Used both when registering the channel and when building notifications, so the two must
     * match.
     */
    public static final String NOTIF_CHANNEL_ID = "general_notif";
}
