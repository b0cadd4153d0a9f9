/*
 * Defines the fixed vocabulary for analytics hits: command and field keys, login-type and web-view
 * labels, numeric custom-dimension and content-group indices, and four enums whose constants carry
 * human-readable display strings. Each enum returns its display string from toString rather than
 * the constant's identifier. getDimensionString maps only some of the dimension indices back to
 * short upper-case names and returns null for every other index. NO_VALUE is the one static field
 * here that is not final.
 */
package com.bellelor.pizzahut.analytics;

public class CMAnalyticsValues {

	// Ecommerce command
	public static final String ECOMMERCE = "ecommerce";
	public static final String PAGE_VIEW = "page_view";
	public static final String SCREEN = "screen";
	public static final String EVENT = "event";
	public static final String CAMPAIGN = "campaign";
	public static final String CUSTOM_DIMENSTIONS = "custom_dimensions";
	public static final String CATEGORY = "category";
	public static final String ACTION = "action";
	public static final String LABEL = "label";
	public static final String VALUE = "value";
	/**
	 * CAMPAIGN_NAME holds the same string as CAMPAIGN, so either constant produces the identical
	 * key "campaign".
	 */
	public static final String CAMPAIGN_NAME = "campaign";
	/**
	 * Sentinel of -1 for a hit with no numeric value; because it is not final, any assignment to
	 * it changes the value every later reader sees.
	 */
	public static long NO_VALUE = -1;

	//Login type
	public static final String GUEST = "Guest";
	/**
	 * Capitalised values; an equals check against "guest" in lower case would not match GUEST.
	 */
	public static final String REGISTERED = "Registered";
	
	/* WEBVIEW SPECIFIC */
	public static final String TERMS_OF_USE = "Terms of use";
	public static final String PRIVACY_POLICY = "Privacy policy";
	public static final String TRACKING_TAGS = "Tracking Tags";
	public static final String NUTRITION = "Nutrition";
	
	/**
	 * Key names for store and user values coming from a web view; unlike the labels above, these
	 * are camelCase identifiers.
	 */
	public static final String STORE_POS_TYPE_FROM_WEBVIEW = "storePosTypeFromWebview";
	public static final String STORE_ID_FROM_WEBVIEW = "storeIdFromWebview"; 
	public static final String STORE_CITY_STATE_FROM_WEBVIEW = "storeCityStateFromWebview";
	public static final String USER_LOGIN_STATUS_FROM_WEBVIEW = "userLoginStatusFromWebview";
	public static final String USER_ID_FROM_WEBVIEW = "userIdFromWebview";

	/**
	 * Dimension indices are not contiguous: 7 is skipped, and KIOSK_ID (50) is numerically below
	 * IS_KIOSK (51) although it is declared after it.
	 */
	public static final int DIMENSION_DMA = 1;
	public static final int DIMENSION_STORE_ID = 2;
	public static final int DIMENSION_POS_TYPE = 3;
	public static final int DIMENSION_USER_TYPE = 4;
	public static final int DIMENSION_FRANCHISEE_CODE = 5;
	public static final int DIMENSION_STORE_CITY_STATE = 6;
	public static final int DIMENSION_OCCASION = 8;	
	public static final int DIMENSION_ALIGNMENT = 9;
	public static final int DIMENSION_IS_KIOSK = 51;
	public static final int DIMENSION_KIOSK_ID = 50;
	
	/**
	 * Promise-time indices 18 and 19 have no case in getDimensionString, so passing either one
	 * returns null.
	 */
	public static final int DIMENSION_DELIVERY_INITIAL_PROMISE_TIME = 18;
	public static final int DIMENSION_CARRYOUT_INITIAL_PROMISE_TIME = 19;
	
	//For HUT_LOVERS_MEMBER
	public static final int DIMENSION_HUT_LOVERS_MEMBER = 10;

	/**
	 * None of these indices (30, 28, 42, 44, 46) is handled by getDimensionString.
	 */
	public static final int DIMENSION_USERID = 30;
	public static final int DIMENSION_GA_UNIQUE_VISITOR_ID = 28;
	public static final int DIMENSION_STORE_ID_HIT_SCOPE = 42;
	public static final int DIMENSION_APP_NAME = 44;
	public static final int DIMENSION_APP_VERSION = 46;

	
	//For Content Group
	public static final int CONTENTGROUP_ONE = 1;
	public static final int CONTENTGROUP_TWO = 2;
	public static final int CONTENTGROUP_THREE = 3;
	public static final int CONTENTGROUP_FOUR = 4;
	
	/**
	 * Content-level dimensions occupy 69–74, and getDimensionString has no case for any of them.
	 */
	public static final int DIMENSION_CONTENT_LEVEL_1 = 69;	
	public static final int DIMENSION_CONTENT_LEVEL_2 = 70;
	public static final int DIMENSION_CONTENT_LEVEL_3 = 71;
	public static final int DIMENSION_CONTENT_LEVEL_4 = 72;
	public static final int DIMENSION_CONTENT_LEVEL_2_BREADCRUMB = 73;
	public static final int DIMENSION_CONTENT_LEVEL_3_AGGREGATION = 74;

	


	/**
	 * Screen names for page-view hits; each string is returned exactly as written, including
	 * HOME_SCREEN's trailing space.
	 */
	public static enum PageView {
		HOME_SCREEN("App: Home "), SIGN_IN("App: Sign In Form"),
		DELIVERY_ADDRESS_TYPE("Delivery Address Type"), DELIVERY("Delivery"), DELIVERY_HOME("Delivery: House"), DELIVERY_APARTMENT("Delivery: Apartment"), DELIVERY_BUSINESS("Delivery: Business"), DELIVERY_CAMPUS("Delivery: Campus Address"),
		DELIVERY_HOTEL("Delivery: Hotel"), DELIVERY_BASE("Delivery: Military Base"), DELIVERY_OTHER("Delivery: Other"), 
		DELIVERY_STORE_DETAIL("Delivery Store Detail"), DELIVERY_STORE_SEARCH_INTRO("App: Localization > Delivery > Store Search Form Intro"), DELIVERY_STORE_SEARCH_RESULT("App: Localization > Delivery > Store Search Result"),
		CARRYOUT_GPS_LOCATOR("Carryout GPS Locator"), CARRYOUT_GPS_LOCATOR_STORE_DETAILS("Carryout GPS Locator Store Details"), CARRYOUT_LIST_STORE_DETAILS(
				"Carryout List Store Details"), CARRYOUT_STORE_SEARCH("App: Localization > Carryout > Store Search Form"), CARRYOUT_STORE_SEARCH_RESULT(
				"App: Localization > Carryout > Store Search Result"),
		DINE_IN_GPS_LOCATOR("Dine In GPS Locator"), DINE_IN_MAP_DETAIL("Dine In Map Detail"), DINE_IN_LIST_STORE_DETAILS("Dine In List Store Details"), DINE_IN_GPS_LOCATOR_STORE_DETAIL(
				"Dine In GPS Locator Store Detail"), DINE_IN_STORE_SEARCH("App: Localization > Dine-In > Store Search Form"), DINE_IN_STORE_SEARCH_RESULT(
				"App: Localization > Dine-In > Store Search Result"), ACCOUNT_FORGOT_PASSWORD("Account Forgot Password"),
		INBOX("App: Inbox"), ACCOUNT("App: My Account"), ACCOUNT_PERSONAL_INFO("App: My Account > Personal Info"), ACCOUNT_CHANGE_PASSWORD(
				"App: My Account > Change Password"), ACCOUNT_SECURITY_QUESTION("App: My Account > Security Questions"), ACCOUNT_SAVED_ADDRESSES(
				"App: My Account > Saved Addresses"),
		NUTRITION("App: Nutrition"),
		POLICY("App: Policies"), PRIVACY_POLICY("App: Policies > Privacy Policy"),TERMS_OF_USE("App: Policies > Terms of Use"), 
		TRACKING_TAGS("App: Policies > Tracking Tags"), REGISTRATION("App: Registration"), GIFT_CARDS("Gift Cards"),
		ADD_CC("App: My Account > Add Credit Card"), EDIT_CC("App: My Account > Edit Credit Card");

		/**
		 * Public and non-final: since each enum constant is a single shared instance, assigning
		 * this field changes what toString returns everywhere that constant is used.
		 */
		public String name;

		private PageView(String name) {
			this.name = name;
		}

		/**
		 * Overridden so that string concatenation and String.valueOf yield the display text;
		 * name() still gives the identifier, e.g. SIGN_IN.name() is "SIGN_IN" while toString() is
		 * "App: Sign In Form".
		 */
		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Event categories. Several constants (GIFT_CARDS, ACCOUNT, INBOX, ACCOUNT_FORGOT_PASSWORD)
	 * share an identifier with a PageView, Action or Label constant but live in a separate enum,
	 * so they are distinct values.
	 */
	public static enum Category {
		// Top Nav
		GIFT_CARDS("Gift Cards"), SETTINGS("Settings"), ACCOUNT("Account"), REORDER("ReOrder"), DELIVERY("Delivery"), DELIVERY_LOCALIZATION_DETAIL(
				"Delivery Localization Detail"), CARRYOUT("Carryout"), CARRYOUT_STORE_DETAIL("Carryout: Store Detail"), CARRYOUT_LIST_STORE_DETAILS(
				"Carryout List: Store Details"), DINE_IN("Dine In"), DINE_IN_LIST_STORE_DETAILS("Dine In List: Store Details"), DINE_IN_STORE_DETAIL(
				"Dine In: Store Detail"),
		// Inbox
		INBOX("Inbox"),
		// Account
		ACCOUNT_SIGN_IN("Account: Sign In"), ACCOUNT_MENU("Account: Menu"), ACCOUNT_PERSONAL_INFO("Personal Info"), ACCOUNT_CHANGE_PASSWORD(
				"Account Change Password"), ACCOUNT_SECURITY_QUESTION("Account Security Question"), ACCOUNT_SAVED_ADDRESSES("Account Saved Addresses"),
		// Registration
		SIGN_IN_SIGN_UP("Sign In/Sign Up"), TOP_NAV("Top Nav"), ERROR_MESSAGES("Error Messages"), CREATE_ACCOUNT_FORM("Create Account: Form"), CREATE_ACCOUNT_TERMS(
				"Create Account: Terms"), CREATE_ACCOUNT_FINALIZE("Create Account: Finalize"), CREATE_ACCOUNT_DEALS("Create Account: Deals"), 
				ACCOUNT_FORGOT_PASSWORD("Account Forgot Password");

		/**
		 * Same public mutable field pattern as PageView, with the same effect on toString.
		 */
		public String name;

		private Category(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Event actions. A few display strings are format templates rather than final text.
	 */
	public static enum Action {
		CHECK_BALANCE("Check Balance"), MESSAGE("Message"), ACCOUNT("Account"), FACEBOOK("Facebook"), TWITTER("Twitter"), SEARCH_HOME_PIZZA_HUT(
				"Search Home Store"), SEARCH_NEARBY("Search Nearby"), SEARCH_FAVORITE_PIZZA_HUT("Search Favorite Stores"), 
				ENTER_ZIP("Enter Zip"), ENTER_CITY_STATE("Enter City/State"), 
				CALL_STORE("Call Store"), ADD_FAVORITE("Add Favorite"), ADD_HOME("Add Home"), ORDER_NOW("Order Now"), CALL_FAVORITE("Call Favorite"), CALL_HOME("Call Home"), ORDER_FAVORITE("Order Favorite"), ORDER_HOME("Order Home"), 
				SEND_ME_DEALS("Send Me Deals"), 
				TAP("Tap"), AGREE_TAP("Agree Tap"), 
				SIGN_IN("Sign In"),
				/**
				 * ADDRESS_FORM_FIELD_INTERACTION and FORM_CONTINUE contain a %s placeholder, so
				 * their toString output must go through String.format. For example,
				 * String.format(FORM_CONTINUE.toString(), "Delivery") gives "Delivery Address".
				 */
				DELIVERY_ADDRESS_TYPE_TAP("Delivery Address Type Tap"), ADDRESS_FORM_FIELD_INTERACTION("%s Address: field interaction"), FORM_CONTINUE("%s Address"), OCCASION_SELECTION_INITIAL_PROMISE_TIME("Occasion Selection & Initial Promise Time"), VIEW("View"),
				STORE_SELECTED("Store Selected"), NO_SEARCH_RESULTS("No Search Results"), 
				OPEN_MESSAGE("Open Message"), 
				SIGN_IN_SIGN_UP("Sign in/Sign Up"),
				FORM_FILL("Form Fill"), DISPLAYED("Displayed");

		/**
		 * Public and non-final, as in the other enums.
		 */
		public String name;

		private Action(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Event labels, covering button taps, navigation targets and form field names.
	 */
	public static enum Label {
		NONE("None"), SUCCESS("Success"), FAILURE("Failure"), 
				CALL_NOW("Call Now"), STORE_ADDRESS("Store Address"), OPEN_NOW("Open Now"), APP_HOME_SCREEN_BUTTON("App Homescreen Button"), 
				REMEMBER_ME("Remember Me"), FORGOT_PASSWORD("Forgot Password"), SUBMIT("Submit"), DONT_HAVE_ACCOUNT_SIGN_UP("Don\u2019t Have An Account? Sign Up"),
				CONTINUE("Continue"), LIST("List"),MAP("Map"), SEARCH_LOCATION_MAP("Search Location (Map)"),SEARCH_LOCATION_LIST("Search Location (List)"), MAP_PIN_TAP("Map Pin Tap"),
				PERSONAL_INFO("Personal Info"), PASSWORD("Password"), SECURITY_QUESTIONS("Security Questions"), SAVED_ADDRESSES(
						"Saved Addresses"), SAVE("Save Changes"),
				HOME("Home"), REORDER("ReOrder"), INBOX("Inbox"), GIFT_CARDS("Gift Cards"), CHECK_ANOTHER_TAP("Check Another Card Tap"), ACCOUNT(
						"Account"), SIGN_IN("Sign In"), SIGN_OUT("Sign Out"),
				FIRST_NAME_FIELD("First Name"), LAST_NAME_FIELD("Last Name"), BIRTHDAY_FIELD("Birthday"), EMAIL_ADDRESS_FIELD("Email Address"), ADDRESS_NICKNAME_FIELD("Address Nickname"), REENTER_PASSWORD_FIELD("Re-enter Password"), TERMS_OF_USE("Terms of Use"), PRIVACY_POLICY("Privacy Policy"), AGREE("Agree"), CREATE_ACCOUNT_TAP("Create Account Tap"), EMAIL_ONLY("Email Only"), TEXT_MESSAGE("Text Message"), SECURITY_QUESTION("Security Question"), SECURITY_QUESTION_ANSWER("Security Question Answer"),
				EXTRA_INFO_FIELD("Extra Info"), STREET_ADDRESS_FIELD("Street Address"), APT_BUILDING_FIELD("Apartment Building"), CITY_FIELD("City"), STATE_FIELD("State"), ZIP_CODE_FIELD("Zip Code"), PHONE_NUMBER_FIELD("Phone Number"), SPECIAL_INSTRUCTIONS_FIELD("Special Instructions"),
				ENHANCED_LOCALIZATION_DEAL("Enhanced Localization Deal");

		/**
		 * Public and non-final, as in the other enums.
		 */
		public String name;

		private Label(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
	
	/**
	 * Reverse lookup from a dimension index to a short name by switching on the DIMENSION_
	 * constants. Only 11 indices are covered: 1, 2, 3, 4, 5, 6, 8, 9, 10, 50 and 51. Because the
	 * case labels must be distinct compile-time constants, giving two DIMENSION_ fields the same
	 * value while both have cases would stop compilation.
	 */
	public static String getDimensionString(int index){
		// Starts as null, so any index without a matching case, such as 18 or 0, falls through and
		// returns null.
		String dimensionString = null;
		switch(index){
		case DIMENSION_DMA:
			dimensionString = "DMA";
			break;
		case DIMENSION_STORE_ID:
			dimensionString = "STORE_ID";
			break;
		case DIMENSION_POS_TYPE:
			dimensionString = "POS_TYPE";
			break;
		case DIMENSION_USER_TYPE:
			dimensionString = "USER_TYPE";
			break;
		case DIMENSION_FRANCHISEE_CODE:
			dimensionString = "FRANCHISEE_CODE";
			break;
		case DIMENSION_STORE_CITY_STATE:
			dimensionString = "STORE_CITY_STATE";
			break;
		case DIMENSION_OCCASION:
			dimensionString = "OCCASION";
			break;
		case DIMENSION_ALIGNMENT:
			dimensionString = "ALIGNMENT";
			break;
		// Case order has no effect: each case assigns one name and breaks, so 51 gives "IS_KIOSK"
		// and 50 gives "KIOSK_ID".
		case DIMENSION_IS_KIOSK:
			dimensionString = "IS_KIOSK";
			break;
		case DIMENSION_KIOSK_ID:
			dimensionString = "KIOSK_ID";
			break; 
		case DIMENSION_HUT_LOVERS_MEMBER:
			dimensionString = "HUT_LOVERS_MEMBER";
			break;
		}
		// Callers must handle null for unmapped indices, including every content-level and
		// hit-scope dimension.
		return dimensionString;
	}

}
