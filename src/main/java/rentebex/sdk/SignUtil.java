/*
 * Builds "key=value&..." query strings from parameter maps and signs them with an MD5 hex digest.
 * Both sign methods follow the same path. filterParams drops empty values and any sign key, and
 * buildQueryString sorts the keys and joins the pairs without encoding. A suffix (apiDomain or the
 * caller's key) is then appended after "&" before hashing.
 */
package rentebex.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数生成签名工具类
 */
public class SignUtil {
    /**
     * These parts are read once, when apiDomain is initialised at class load, so assigning them
     * later does not change apiDomain.
     */
    public static String domainHead="sign",domainMiddle="host",domainTail="example",domainDot=".";
    public static final String SIGN_KEY = "sign";
    public static final String KV_SEPARATOR = "=";
    public static final String PAIR_SEPARATOR = "&";

    // 域名作为签名混编项
    public static String apiDomain = domainHead + domainMiddle + domainDot + domainTail;

    /**
     * Keys are sorted only when signing, so the signed string has a fixed order.
     */
    public static String buildQueryString(Map<String, Object> params, boolean sign, boolean encode) {
        List<String> keys = new ArrayList<String>(params.keySet());
        if (sign) {
            // Natural String order compares UTF-16 code units, so it is case-sensitive and
            // uppercase keys sort before lowercase ones, e.g. "B" before "a".
            Collections.sort(keys);
        }

        StringBuilder param = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // A null value becomes the string "null", which is not blank and is kept.
            String value = String.valueOf(params.get(key));
            // Blank means null, empty or whitespace-only, so a value of "  " is skipped here even
            // though filterParams keeps it.
            if (isBlank(value)) {
                continue;
            }
            if (encode) {
                try {
                    // If encoding fails the value is kept as it is; UTF-8 is always available.
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (i == keys.size() - 1) {
                param.append(key).append(KV_SEPARATOR).append(value);
            } else {
                param.append(key).append(KV_SEPARATOR).append(value).append(PAIR_SEPARATOR);
            }
        }
        return param.toString();
    }

    /**
     * True for null, empty or whitespace-only strings.
     */
    public static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }

        int len = value.length();
        if (len == 0) {
            return true;
        }

        // Character.isWhitespace does not count the no-break space U+00A0, so a value made only of
        // that character is not blank.
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * MD5 hex of the sorted "k=v&k=v" string, followed by "&" and apiDomain. Example: {b=2, a=1,
     * sign=x} signs "a=1&b=2&" + apiDomain.
     */
    public static String sign(Map<String, Object> params) {
        Map<String, Object> filterParams = filterParams(params);
        String queryString = buildQueryString(filterParams, true, false);
        StringBuilder strBuf = new StringBuilder(queryString).append(PAIR_SEPARATOR)
                .append(apiDomain);
        // getBytes() uses the platform default charset, so non-ASCII values are hashed as their
        // bytes in that charset.
        return SdkUtils.md5Hex(strBuf.toString().getBytes());
    }

    /**
     * ApiClient's form: MD5 hex of the sorted "k=v&k=v" string (filtered as in sign(Map)),
     * followed by "&" and key.
     */
    public static String sign(Map<String, String> params, String key) {
        // The String map is copied into an Object map only to reuse filterParams and
        // buildQueryString; the caller's map is left as it was.
        String queryString = buildQueryString(filterParams(new HashMap<String, Object>(params)), true, false);
        return SdkUtils.md5Hex((queryString + PAIR_SEPARATOR + key).getBytes());
    }

    /**
     * Drops empty values and any key equal to "sign" in any case, so an existing signature is
     * never signed. Values are stored as strings.
     */
    public static Map<String, Object> filterParams(Map<String, Object> oldMap) {
        Map<String, Object> filterParameters = new HashMap<String, Object>();
        if (oldMap != null && oldMap.size() > 0) {
            for (String key : oldMap.keySet()) {
                String valueStr = String.valueOf(oldMap.get(key));
                // Only an empty string is dropped here, because String.valueOf turns a null value
                // into "null", which is kept and signed.
                if (valueStr == null || valueStr.equals("")) {
                    continue;
                }
                // Matches "sign", "SIGN" or "Sign", so a map that already carries its signature
                // hashes the same as it did before the signature was added.
                if (key.equalsIgnoreCase(SIGN_KEY)) {
                    continue;
                }
                filterParameters.put(key, valueStr);
            }
        }
        return filterParameters;
    }
}
