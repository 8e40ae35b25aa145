/*
 * Robolectric shadow standing in for the RC663 HF reader's native libraries (rc663nxp-logi,
 * package-logi, rc663mifare-l) and the reader on /dev/rc663, for the natives that getHID calls.
 * The reader's field holds at most one card: `card` is its UID, null when there is none.
 */
package rc663;

import com.abc.TVS.TVSHwAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TVSHwAPI.class)
public class ShadowTVSHwAPI {
    public static byte[] card = null;
    private static boolean open;

    @Implementation
    protected static int init_dev(String path) {
        open = true;
        return 0;
    }

    @Implementation
    protected static byte[] search_card() {
        return open && card != null ? card.clone() : null;
    }

    @Implementation
    protected static void release_dev() {
        open = false;
    }
}
