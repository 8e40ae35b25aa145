/*
 * Stand-in for the handheld's power switch of the UHF module, with only the members that
 * TVSHwAPI calls. There is no module to power here, so PowerUp always succeeds.
 */
package com.pow.api.cls;

public class RfidPower {
    public enum PDATYPE {
        HANDHELD_19(19);

        private final int code;

        PDATYPE(int code) {
            this.code = code;
        }

        public static PDATYPE valueOf(int code) {
            for (PDATYPE type : values()) {
                if (type.code == code) return type;
            }
            throw new IllegalArgumentException("unknown PDA type " + code);
        }
    }

    public RfidPower(PDATYPE type) {
    }

    public boolean PowerUp() {
        return true;
    }

    public boolean PowerDown() {
        return true;
    }
}
