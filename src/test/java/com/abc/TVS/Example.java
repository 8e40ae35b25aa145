/*
 * Runs each TVSHwAPI call once against the stubbed UHF reader and the Robolectric shadow of the HF
 * natives, printing every result and asserting nothing.
 */
package com.abc.TVS;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.uhf.api.cls.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rc663.ShadowTVSHwAPI;

/** The library's example: run it with `mvn -q test -Dtest=Example`. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        byte[] tid = {(byte) 0xE2, (byte) 0x80, 0x11, 0x05, 0x20, 0x00,
                0x75, 0x30, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4};
        // The stub reads and writes only the first tag in the field, so getTID reads this tag's
        // TID and setUHFContent rewrites this EPC; both tags share one TID.
        Reader.field.add(new Reader.Tag("EPC-000000A1".getBytes(UTF_8), tid));
        Reader.field.add(new Reader.Tag("EPC-000000B2".getBytes(UTF_8), tid));
        // getHID prints this UID as the hex string 04A13C7F, as the tests check.
        ShadowTVSHwAPI.card = new byte[] {0x04, (byte) 0xA1, 0x3C, 0x7F};

        System.out.println("OpenDev: " + TVSHwAPI.OpenDev());
        System.out.println("getTID: " + TVSHwAPI.getTID(30, 2) + " TID=" + TVSHwAPI.TID);
        System.out.println("setUHFContent(\"TAG00042\"): " + TVSHwAPI.setUHFContent("TAG00042"));
        System.out.println("getUHFContent: " + TVSHwAPI.getUHFContent());
        TVSHwAPI.CloseDev();
        System.out.println("getHID: " + TVSHwAPI.getHID() + " HID=" + TVSHwAPI.HID);
    }
}
