/*
 * Single-method callback that receives one input string from its caller.
 */
package rentebex.callback;

public interface TextCallback {
    public void getText(String input);
}
