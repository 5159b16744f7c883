/*
 * Stand-in for the outside XH ad SDK, which can't be had here. It has only the members that
 * WebApiImpl calls: with no ad campaign there is no ad game id, so it is "".
 */
package xh.ad;

public class XHADMethod {
    private static final XHADMethod INSTANCE = new XHADMethod();

    public static XHADMethod getInstance() {
        return INSTANCE;
    }

    public String getGameId() {
        return "";
    }
}
