package app.core.net;

/**
 * Network types as bits of an allowed-types mask; code and msgValue carry the same bit.
 */
public enum NetworkType {
    /**
     * Single bits, so types combine by OR: WIFI with 4G is 9.
     */
    NETWORK_WIFI(1),
    NETWORK_2G(2),
    NETWORK_3G(4),
    NETWORK_4G(8);

    public final int code;
    public final int msgValue;

    NetworkType(int bit) {
        this.code = bit;
        this.msgValue = bit;
    }
}
