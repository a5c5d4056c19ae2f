package com.jalleno.sdk;

/**
 * Holds only string constants for event parameter keys. Each key's value, not its Java name, is
 * what ends up in an event, so renaming a constant is harmless but editing a string changes the
 * key. Several names are misspelled (PAYMENT_INFO_AVAILIBLE, LONGTITUDE, REGSITRATION_METHOD)
 * while their values are spelled correctly. Keep the names as they are so existing callers still
 * compile. All values share the "xh_" prefix, and a new key should follow it.
 */
public class JallenoEventParameter {
    /**************************XH EVENT PRAM***************************/

    /**
     * Customer's user ID.
     * &#034;1234567&#034;, &#034;mItjCW&#034;
     */
    public static final String CUSTOMER_USER_ID = "xh_customer_user_id";

    /**
     * Revenue attributable to action.
     * Numeric.
     */
    public static final String REVENUE = "xh_revenue";

    /**
     * Description of content associated with the event. Used when the event
     * has several different types of objects
     * &#034;SAN FRANCISCO&#034;, &#034;SANTA FE&#034;, &#034;NEW YORK CITY&#034;
     */
    public static final String DESCRIPTION = "xh_description";

    /**
     * Country.
     * &#034;US&#034;, &#034;IN&#034;, &#034;GB&#034;
     */
    public static final String COUNTRY = "xh_country";

    /**
     * Currency.
     * &#034;USD&#034;, &#034;GBP&#034;
     */
    public static final String CURRENCY = "xh_currency";

    /**
     * Promo/coupon code.
     * &#034;FLAT30&#034;, &#034;GETSWIFTY3435&#034;
     */
    public static final String COUPON_CODE = "xh_coupon_code";

    /**
     * Level achieved.
     * Numeric.
     */
    public static final String LEVEL = "xh_level";

    /**
     * Search string.
     * &#034;jeans&#034;, &#034;summer dress&#034;, &#034;boating&#034;
     */
    public static final String SEARCH_STRING = "xh_search_string";

    /**
     * Rating.
     * Numeric.
     */
    public static final String RATING_VALUE = "xh_rating_value";

    /**
     * Date A - (typically higher) in event.
     * &#034;27 Jun 2016&#034;, &#034;03 Aug 2016&#034;, &#034;28 Aug 2016&#034;
     */
    public static final String DATE_A = "xh_date_a";

    /**
     * Date B - (typically lower) in event.
     * &#034;27 Jun 2016&#034;, &#034;03 Aug 2016&#034;, &#034;28 Aug 2016&#034;
     */
    public static final String DATE_B = "xh_date_b";

    /**
     * Destination A.
     * &#034;San Diego, US&#034;, &#034;Koasan Beach, TH&#034;, &#034;Nice, FR&#034;
     */
    public static final String DESTINATION_A = "xh_destination_a";

    /**
     * Destination B.
     * &#034;San Diego, US&#034;, &#034;Koasan Beach, TH&#034;, &#034;Nice, FR&#034;
     */
    public static final String DESTINATION_B = "xh_destination_b";

    /**
     * Start date of travel.
     * &#034;01 Jun 2016&#034;, &#034;28 Jun 2016&#034;, &#034;02 Oct
     * 2016&#034;
     */
    public static final String TRAVEL_START = "xh_travel_start";

    /**
     * End date of travel.
     * &#034;22 Jun 2016&#034;, &#034;25 Jun 2016&#034;, &#034;20 Oct 2016&#034;
     */
    public static final String TRAVEL_END = "xh_travel_end";

    /**
     * Whether payment info was available.
     * true, false
     */
    public static final String PAYMENT_INFO_AVAILIBLE = "xh_payment_info_available";

    /**
     * Max. rating value.
     * Numeric.
     */
    public static final String MAX_RATING_VALUE = "xh_max_rating_value";

    /**
     * Is affiliate channel at work?
     * &#034;organic&#034;, &#034;facebook&#034;, &#034;google&#034;, &#034;twitter&#034;,
     * &#034;shutterstock&#034;
     */
    public static final String AF_CHANNEL = "xh_channel";

    /**
     * When a given event is turned from unsuccessful to successful.
     * &#039;&#039;true&#039;&#039;, &#039;&#039;false&#039;&#039;
     */
    public static final String SUCCESS = "xh_success";

    /**
     * Quantity.
     * Numeric.
     */
    public static final String QUANTITY = "xh_quantity";

    /**
     * Class.
     * &#034;Economy&#034;, &#034;Business&#034;
     */
    public static final String CLASS = "xh_class";

    /**
     * Start date.This implies 2 dates "start&#034 &#034;end&#034
     * &#034;13 Jun 2016&#034; &#034;02 May 2016&#034;
     */
    public static final String EVENT_START = "xh_event_start";

    /**
     * End date.This implies 2 dates "start&#034 &#034;end&#034
     * &#034;18 Jun 2016&#034; &#034;08 May 2016&#034;
     */
    public static final String EVENT_END = "xh_event_end";

    /**
     * Preferred star ratings, in a comma-separated list.
     * &#034;4,3,5&#034;
     */
    public static final String PREFERRED_STAR_RATINGS = "xh_preferred_star_ratings";

    /**
     * Preferred price range, in a comma-separated list.
     * &#034;100-200&#034;
     */
    public static final String PREFERRED_PRICE_RANGE = "xh_preferred_price_range";

    /**
     * Review text.
     */
    public static final String REVIEW_TEXT = "xh_review_text";

    /**
     * Number of infants.
     * Numeric.
     */
    public static final String NUM_INFANTS = "xh_num_infants";

    /**
     * Number of children.
     * Numeric.
     */
    public static final String NUM_CHILDREN = "xh_num_children";

    /**
     * Number of adults.
     * Numeric.
     */
    public static final String NUM_ADULTS = "xh_num_adults";

    /**
     * Purchase currency.
     * &#034;USD&#034;, &#034;GBP&#034;
     */
    public static final String PURCHASE_CURRENCY = "xh_purchase_currency";

    /**
     * Preferred neighborhoods, in a comma-separated list.
     * &#034;Union Square, Fort Mason, Haight-Ashbury&#034;
     */
    public static final String PREFERRED_NEIGHBORHOODS = "xh_preferred_neighborhoods";

    /**
     * Preferred number of stops.
     * Numeric.
     */
    public static final String PREFERRED_NUM_STOPS = "xh_preferred_num_stops";

    /**
     * Match score for hotel.
     * Numeric.
     */
    public static final String HOTEL_SCORE = "xh_hotel_score";
    /**
     * For event.xh_purchase. If it was validated.
     * &#039;&#039;purchased from Apple Appstore&#039;&#039;, &#039;&#039;purchased from
     * Google Play Store&#039;&#039;.
     */
    public static final String VALIDATED = "xh_validated";

    /**
     * description.
     */
    public static final String CONTENT = "xh_content";

    /**
     * Content ID.
     * &#034;3245543&#034;, &#034;7682345&#034;, &#034;34345&#034;
     */
    public static final String CONTENT_ID = "xh_content_id";

    /**
     * Content Type.
     * &#034;Hotel&#034;, &#034;Cars&#034;, &#034;Flights&#034;
     */
    public static final String CONTENT_TYPE = "xh_content_type";

    /**
     * List of content IDs . Type is <code>String</code>.
     * <p/>
     * For specifying a list of products see {@link #CONTENT_ID }
     */
    public static final String CONTENT_LIST = "xh_content_list";

    /**
     * Score.
     * Numeric.
     */
    public static final String SCORE = "xh_score";

    /**
     * lat.
     * Numeric.
     */
    public static final String LATITUDE = "xh_lat";

    /**
     * long.
     * Numeric.
     */
    public static final String LONGTITUDE = "xh_long";

    /**
     * Post notification / deep link parameter.
     */
    public static final String DEEP_LINK = "xh_deep_link";

    /**
     * For event.xh_purchase. Price per item.
     * Numeric.
     */
    public static final String PRICE = "xh_price";
    /**
     * For event.login/complete_registration.
     * &#039;&#039;google&#039;&#039;, &#039;&#039;email&#039;&#039;, &#039;&#039;facebook&#039;&#039;.
     */
    public static final String REGSITRATION_METHOD = "xh_registration_method";

    /**
     * For event.achievement_unlocked.
     * Numeric.
     */
    public static final String ACHIEVEMENT_ID = "xh_achievement_id";

    /**
     * For event.tutorial_completion.
     * Numeric.
     */
    public static final String TUTORIAL_ID = "xh_tutorial_id";

    /**
     * For event.content_view.
     * Numeric.
     */
    public static final String SUGGESTED_HOTELS = "xh_suggested_hotels";

    /**
     * For event.content_view.
     * Numeric.
     */
    public static final String SUGGESTED_DESTINATIONS = "xh_suggested_destinations";

    /**
     * For event.searchString.
     * Numeric.
     */
    public static final String DESTINATION_LIST = "xh_destination_list";

    /**
     * Returning  Arrival Date.
     * &#034;June 01, 2016&#034;, &#034;Oct 02, 2016&#034;, &#034;Sept 04, 2016&#034;
     */
    public static final String RETURNING_ARRIVAL_DATE = "xh_returning_arrival_date";

    /**
     * Returning  Departure  Date.
     * &#034;June 01, 2016&#034;, &#034;Oct 02, 2016&#034;, &#034;Sept 04, 2016&#034;
     */
    public static final String RETURNING_DEPARTURE_DATE = "xh_returning_departure_date";

    /**
     * Departing  Arrival Date.
     * &#034;June 01, 2016&#034;, &#034;Oct 02, 2016&#034;, &#034;Sept 04, 2016&#034;
     */
    public static final String DEPARTING_ARRIVAL_DATE = "xh_departing_arrival_date";

    /**
     * Departing  Departure  Date.
     * &#034;June 01, 2016&#034;, &#034;Oct 02, 2016&#034;, &#034;Sept 04, 2016&#034;
     */
    public static final String DEPARTING_DEPARTURE_DATE = "xh_departing_departure_date";

    /**
     * City.
     * &#034;San Diego&#034;, &#034;Melbourne&#034;, &#034;Mumbai&#034;, &#034;Tokyo&#034;.
     */
    public static final String CITY = "xh_city";

    /**
     * Region.
     * &#034;San Diego&#034;, &#034;Melbourne&#034;, &#034;Mumbai&#034;, &#034;Tokyo&#034;.
     */
    public static final String REGION = "xh_region";

    /**
     * New version.
     */
    public static final String NEW_VERSION = "xh_new_version";







    /**************************OTHER VAR***************************/

    public static final String AD_REVENUE_AD_SIZE = "xh_adrev_ad_size";
    /**
     * The ad revenue keys all share the "xh_adrev_" prefix, which sets them apart from the general
     * keys above. AD_REVENUE_AD_SIZE belongs to the same group.
     */
    public static final String AD_REVENUE_AD_TYPE = "xh_adrev_ad_type";
    /**
     * The mediated network name is a separate key from the network name below, so the two can
     * carry different values in the same event.
     */
    public static final String AD_REVENUE_MEDIATED_NETWORK_NAME = "xh_adrev_mediated_network_name";
    /**
     * This is the network name key for ad revenue, kept distinct from the mediated network name
     * above.
     */
    public static final String AD_REVENUE_NETWORK_NAME = "xh_adrev_network_name";
    /**
     * This is the placement ID key for ad revenue. Its value is a string, like every key in this
     * class.
     */
    public static final String AD_REVENUE_PLACEMENT_ID = "xh_adrev_placement_id";

    /**
     * This is a key separate from REVENUE ("xh_revenue"), so projected and actual revenue can
     * appear side by side without overwriting each other.
     */
    public static final String PROJECTED_REVENUE = "xh_projected_revenue";

    /**
     * This is the receipt ID key. It is not the same as the ORDER_ID event name in
     * JallenoEventType, which is "xh_order_id".
     */
    public static final String RECEIPT_ID = "xh_receipt_id";

    /**
     * This pairs with NEW_VERSION ("xh_new_version") above, so an event can carry both the old and
     * the new value.
     */
    public static final String OLD_VERSION = "xh_old_version";

    /**
     * PARAM_1 through PARAM_10 are numbered generic slots with no fixed meaning in this class.
     * Each suffix from 1 to 10 appears exactly once. A new slot should keep the same "xh_param_N"
     * pattern.
     */
    public static final String PARAM_1 = "xh_param_1";
    /**
     * This is the second generic slot. Its value differs from PARAM_1 only by its number suffix.
     */
    public static final String PARAM_2 = "xh_param_2";
    /**
     * This is the third generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_3 = "xh_param_3";
    /**
     * This is the fourth generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_4 = "xh_param_4";
    /**
     * This is the fifth generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_5 = "xh_param_5";
    /**
     * This is the sixth generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_6 = "xh_param_6";
    /**
     * This is the seventh generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_7 = "xh_param_7";
    /**
     * This is the eighth generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_8 = "xh_param_8";
    /**
     * This is the ninth generic slot, following the "xh_param_N" pattern.
     */
    public static final String PARAM_9 = "xh_param_9";
    /**
     * This is the last numbered slot. The suffix uses no zero padding, so it is "xh_param_10" and
     * not "xh_param_010".
     */
    public static final String PARAM_10 = "xh_param_10";

    /**
     * This is the name of a virtual currency. It is a different key from CURRENCY ("xh_currency")
     * and PURCHASE_CURRENCY ("xh_purchase_currency").
     */
    public static final String VIRTUAL_CURRENCY_NAME = "xh_virtual_currency_name";

}
