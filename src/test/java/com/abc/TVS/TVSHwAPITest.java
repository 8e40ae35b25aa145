/*
 * Tests TVSHwAPI under Robolectric by putting tags in the static Reader.field list or a UID in
 * ShadowTVSHwAPI.card, calling the API, and checking its results, its static TID and HID strings
 * and what the reader stub recorded. Each test starts with the device opened and ends with it
 * closed.
 */
package com.abc.TVS;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uhf.api.cls.Reader;
import com.uhf.api.cls.Reader.AntPowerConf;
import com.uhf.api.cls.Reader.Mtr_Param;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rc663.ShadowTVSHwAPI;

@RunWith(RobolectricTestRunner.class)
public class TVSHwAPITest {
    /**
     * As uppercase hex these bytes read E280110520007530A1B2C3D4, the TID the first test expects.
     */
    private static final byte[] TID = {(byte) 0xE2, (byte) 0x80, 0x11, 0x05, 0x20, 0x00,
            0x75, 0x30, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4};

    private static Reader.Tag tag(String epc) {
        return new Reader.Tag(epc.getBytes(UTF_8), TID);
    }

    @Before
    public void open() {
        assertTrue(TVSHwAPI.OpenDev());
    }

    @After
    public void close() {
        TVSHwAPI.CloseDev();
        // The tag list and the card are static and outlive a test, so clearing them keeps one
        // test's tags from becoming the first tag the next test reads.
        Reader.field.clear();
        ShadowTVSHwAPI.card = null;
    }

    @Test
    public void getTIDSetsPowerAndReadsTheTidBank() {
        Reader.field.add(tag("ABCD1234"));
        assertTrue(TVSHwAPI.getTID(30, 2));
        assertEquals("E280110520007530A1B2C3D4", TVSHwAPI.TID);
        AntPowerConf conf = (AntPowerConf) Reader.params.get(Mtr_Param.MTR_PARAM_RF_ANTPOWER);
        assertEquals(1, conf.antcnt);
        // A power of 30 arrives as 3000, that is 30 × 100, for both reading and writing on the
        // single antenna.
        assertEquals(3000, conf.Powers[0].readPower);
        assertEquals(3000, conf.Powers[0].writePower);
    }

    @Test
    public void getTIDFailsWithNoTagOrAClosedReader() {
        // The reader is open but the field is empty, so the stub answers MT_NO_TAG_ERR; after
        // CloseDev it answers MT_IO_ERR even with a tag present.
        assertFalse(TVSHwAPI.getTID(30, 2));
        Reader.field.add(tag("ABCD1234"));
        TVSHwAPI.CloseDev();
        assertFalse(TVSHwAPI.getTID(30, 2));
    }

    @Test
    public void setUHFContentWritesTheEpc() {
        assertFalse(TVSHwAPI.setUHFContent("NEW12345"));
        Reader.field.add(tag("OLD"));
        assertTrue(TVSHwAPI.setUHFContent("NEW12345"));
        assertArrayEquals("NEW12345".getBytes(UTF_8), Reader.field.get(0).epc);
        assertFalse(TVSHwAPI.setUHFContent(null));
    }

    @Test
    public void getUHFContentReturnsTheLastEightCharacterEpc() {
        Reader.field.add(tag("FIRST001"));
        Reader.field.add(tag("SECOND02"));
        // Fourteen characters long, so it is passed over: the inventory gives EPCs in field order
        // and only eight-character ones count, which leaves SECOND02 as the last.
        Reader.field.add(tag("E2801105200075"));
        assertEquals("SECOND02", TVSHwAPI.getUHFContent());
    }

    @Test
    public void getUHFContentIsEmptyWithNoTagOrAClosedReader() {
        assertEquals("", TVSHwAPI.getUHFContent());
        Reader.field.add(tag("FIRST001"));
        TVSHwAPI.CloseDev();
        assertEquals("", TVSHwAPI.getUHFContent());
    }

    @Test
    public void getHIDReadsTheCardUidAsHex() {
        ShadowTVSHwAPI.card = new byte[] {0x04, (byte) 0xA1, 0x3C, 0x7F};
        assertTrue(TVSHwAPI.getHID());
        assertEquals("04A13C7F", TVSHwAPI.HID);
        ShadowTVSHwAPI.card = null;
        assertFalse(TVSHwAPI.getHID());
    }
}
