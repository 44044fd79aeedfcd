/*
 * Numeric result codes for the context package. AdManager compares payment verification results
 * against CODE_SUCCESS, CODE_ALREADY_PAID and CODE_VERIFY_FAILED.
 */
package rentebex.context;

class AdCode {
    public static int ERROR = 2;
    public static int CODE_NONE = 0;
    public static int CODE_CANCEL = 1;
    public static int CODE_SUCCESS = 200;
    public static int CODE_ALREADY_PAID = 402;
    public static int CODE_BAD_REQUEST = 400;
    public static int CODE_UNAUTHORIZED = 401;
    public static int CODE_VERIFY_FAILED = 600;
}
