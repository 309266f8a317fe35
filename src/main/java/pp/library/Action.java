package pp.library;

/**
 * Action strings of the app's local broadcasts. Receivers test intent.getAction().endsWith(X), so
 * no value is the end of another.
 */
public class Action {

    public static final String ACTION_FINISH_WELCOME_SCREEN = "pp.library.action.FINISH_WELCOME_SCREEN";

    public static final String TOKEN_INVALID_ACTION = "pp.library.action.TOKEN_INVALID";

    public static final String ACTION_RECEIVE_OTP = "pp.library.action.RECEIVE_OTP";

    public static final String ACTION_RECEIVE_FCM = "pp.library.action.RECEIVE_FCM";

    public static final String ACTION_UPDATE_USER_INFO = "pp.library.action.UPDATE_USER_INFO";

    private Action() {}
}
