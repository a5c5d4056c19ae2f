package com.jalleno.sdk;

/**
 * Constants used for Jalleno event name.
 */
public class JallenoEventType {
    /**
     * achievement unlocked.
     */
    public static final String ACHIEVEMENT_UNLOCKED = "xh_achievement_unlocked";

    /**
     * add Payment info.
     */
    public static final String ADD_PAYMENT_INFO = "xh_add_payment_info";

    /**
     * Event.Add_To_Cart.
     */
    public static final String ADD_TO_CART = "xh_add_to_cart";

    /**
     * Event.Add_To_Wishlist.
     */
    public static final String ADD_TO_WISH_LIST = "xh_add_to_wishlist";

    /**
     * Event ad click.
     */
    public static final String AD_CLICK = "xh_ad_click";

    /**
     * Event ad View.
     */
    public static final String AD_VIEW = "xh_ad_view";

    /**
     * Event complete Registration.
     */
    public static final String COMPLETE_REGISTRATION = "xh_complete_registration";

    /**
     * Event content View.
     */
    public static final String CONTENT_VIEW = "xh_content_view";

    /**
     * Event customer segment.
     */
    public static final String CUSTOMER_SEGMENT = "xh_customer_segment";

    /**
     * Event initiated checkout.
     */
    public static final String INITIATED_CHECKOUT = "xh_initiated_checkout";

    /**
     * Event. Invite.
     */
    public static final String INVITE = "xh_invite";

    /**
     * level achieved.
     */
    public static final String LEVEL_ACHIEVED = "xh_level_achieved";

    /**
     * Event. Location changed.
     */
    public static final String LOCATION_CHANGED = "xh_location_changed";

    /**
     * Event. Location co-ordinates.
     */
    public static final String LOCATION_COORDINATES = "xh_location_coordinates";

    /**
     * Event login.
     */
    public static final String LOGIN = "xh_login";

    /**
     * Event. Opened from push notification.
     */
    public static final String OPENED_FROM_PUSH_NOTIFICATION = "xh_opened_from_push_notification";

    /**
     * Event. Order ID.
     */
    public static final String ORDER_ID = "xh_order_id";

    /**
     * Event. Purchase.
     */
    public static final String PURCHASE = "xh_purchase";

    /**
     * Event .Rate.
     */
    public static final String RATE = "xh_rate";

    /**
     * Event Re-engage.
     */
    public static final String RE_ENGAGE = "xh_re_engage";

    /**
     * Event Search.
     */
    public static final String SEARCH = "xh_search";

    /**
     * Event. Share.
     */
    public static final String SHARE = "xh_share";

    /**
     * Event Spent Credit.
     */
    public static final String SPENT_CREDIT = "xh_spent_credits";

    /**
     * Event. Start Trial.
     */
    public static final String START_TRIAL = "xh_start_trial";

    /**
     * Event. Subscribe.
     */
    public static final String SUBSCRIBE = "xh_subscribe";

    /**
     * Event. Travel Booking.
     */
    public static final String TRAVEL_BOOKING = "xh_travel_booking";

    /**
     * Event. Tutorial Completion.
     */
    public static final String TUTORIAL_COMPLETION = "xh_tutorial_completion";

    /**
     * Event. Update.
     */
    public static final String UPDATE = "xh_update";
}
