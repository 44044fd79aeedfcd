/*
 * Validates ID numbers in two layouts, 18 characters with an ISO 7064 check character or 15 digits
 * with none, and for both requires the embedded birth date to be a real day that isn't in the
 * future.
 */
package rentebex.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验：18位（含校验位，X可用）或旧的15位。
 */
public class IdCardValidator {
    // ISO 7064 MOD 11-2 weights of the first 17 digits, and the check character for each remainder.
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 wants '1', 2 wants 'X', 10 wants '2'.
     */
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * True when the number has the right form and check character and its birth date exists and
     * is not in the future; null or empty is false.
     *
     * @throws ParseException declared for the callers, which catch it; a date that doesn't parse
     *         gives false instead, so they show their "wrong number" toast
     */
    public static boolean isValidIdCard(String idCard) throws ParseException {
        if (idCard == null) {
            return false;
        }
        String birth;
        if (idCard.matches("\\d{17}[\\dXx]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // Upper-casing lets a lower-case x match.
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CHARS.charAt(sum % 11)) {
                return false;
            }
            // Characters 7 to 14 hold yyyyMMdd.
            birth = idCard.substring(6, 14);
        } else if (idCard.matches("\\d{15}")) {
            // Old numbers carry yyMMdd at the same offset and are always read as 19yy.
            birth = "19" + idCard.substring(6, 12);
        } else {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birth);
        } catch (ParseException e) {
            // No such day, e.g. 19900230.
            return false;
        }
        // A birth date equal to today parses to midnight and still passes.
        return !date.after(new Date());
    }
}
