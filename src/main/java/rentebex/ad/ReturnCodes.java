/*
 * Shared status codes: 0, 1 and 2 for none, success and error; HTTP-style 200, 400, 401 and 402;
 * and 600 for a timeout.
 */
package rentebex.ad;

public class ReturnCodes {

    public static int CODE_NONE = 0;
    public static int CODE_SUCCESS = 1;
    public static int ERROR = 2;

    public static int CODE_OK = 200;

    public static int CODE_PAYMENT_REQUIRED = 402;
    public static int CODE_BAD_REQUEST = 400;
    public static int CODE_UNAUTHORIZED = 401;
    public static int CODE_TIMEOUT = 600;

}
