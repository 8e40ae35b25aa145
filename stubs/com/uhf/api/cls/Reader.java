/*
 * Stand-in for the handheld's UHF reader module on its serial port, with only the members that
 * TVSHwAPI calls. The antenna's field is the public static list `field`, filled by the example
 * and the tests; `params` keeps what ParamSet was given.
 */
package com.uhf.api.cls;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Simulates a UHF reader: ParamSet, tag reads, EPC writes and inventory return MT_IO_ERR unless
 * InitReader_Notype has opened the reader since the last CloseReader. Tag reads and EPC writes act
 * only on the first tag of the static field list. TagInventory_Raw copies every tag's EPC into a
 * queue, which GetNextTag then hands out one at a time.
 */
public class Reader {
    public enum READER_ERR { MT_OK_ERR, MT_IO_ERR, MT_NO_TAG_ERR, MT_PARAM_ERR }

    public enum Mtr_Param { MTR_PARAM_RF_ANTPOWER }

    public class AntPower {
        public int antid;
        public short readPower;
        public short writePower;
    }

    public class AntPowerConf {
        public int antcnt;
        public AntPower[] Powers = new AntPower[16];
    }

    public class TAGINFO {
        public byte[] EpcId;
    }

    /** A tag in the antenna's field. */
    public static class Tag {
        public byte[] epc;
        public byte[] tid;

        public Tag(byte[] epc, byte[] tid) {
            this.epc = epc;
            this.tid = tid;
        }
    }

    public static final List<Tag> field = new ArrayList<>();
    public static final Map<Mtr_Param, Object> params = new EnumMap<>(Mtr_Param.class);

    private boolean open;
    private final ArrayDeque<byte[]> inventory = new ArrayDeque<>();

    public READER_ERR InitReader_Notype(String port, int antcnt) {
        open = true;
        return READER_ERR.MT_OK_ERR;
    }

    public void CloseReader() {
        open = false;
        inventory.clear();
    }

    public READER_ERR ParamSet(Mtr_Param key, Object val) {
        if (!open) return READER_ERR.MT_IO_ERR;
        params.put(key, val);
        return READER_ERR.MT_OK_ERR;
    }

    public READER_ERR GetTagData(int ant, char bank, int address, int blkcnt, byte[] data,
                                 byte[] accesspasswd, short timeout) {
        if (!open) return READER_ERR.MT_IO_ERR;
        if (field.isEmpty()) return READER_ERR.MT_NO_TAG_ERR;
        Tag tag = field.get(0);
        byte[] mem = bank == 1 ? tag.epc : bank == 2 ? tag.tid : null;
        int from = address * 2, count = blkcnt * 2;
        if (mem == null || from + count > mem.length) return READER_ERR.MT_PARAM_ERR;
        System.arraycopy(mem, from, data, 0, count);
        return READER_ERR.MT_OK_ERR;
    }

    public READER_ERR WriteTagEpcEx(int ant, byte[] data, int len, byte[] accesspasswd, short timeout) {
        if (!open) return READER_ERR.MT_IO_ERR;
        if (field.isEmpty()) return READER_ERR.MT_NO_TAG_ERR;
        field.get(0).epc = Arrays.copyOf(data, len);
        return READER_ERR.MT_OK_ERR;
    }

    public READER_ERR TagInventory_Raw(int[] ants, int antcnt, short timeout, int[] tagcnt) {
        if (!open) return READER_ERR.MT_IO_ERR;
        inventory.clear();
        for (Tag tag : field) inventory.add(tag.epc.clone());
        tagcnt[0] = inventory.size();
        return READER_ERR.MT_OK_ERR;
    }

    public READER_ERR GetNextTag(TAGINFO info) {
        if (!open) return READER_ERR.MT_IO_ERR;
        if (inventory.isEmpty()) return READER_ERR.MT_NO_TAG_ERR;
        info.EpcId = inventory.poll();
        return READER_ERR.MT_OK_ERR;
    }

    /** Turns hex text into bytes, two characters a byte; an odd last character is left out. */
    public void Str2Hex(String buf, int len, byte[] hexbuf) {
        for (int i = 0; i < len / 2; i++) {
            hexbuf[i] = (byte) Integer.parseInt(buf.substring(2 * i, 2 * i + 2), 16);
        }
    }

    /** Writes two uppercase hex characters a byte. */
    public void Hex2Str(byte[] buf, int len, char[] out) {
        for (int i = 0; i < len; i++) {
            String hex = String.format("%02X", buf[i]);
            out[2 * i] = hex.charAt(0);
            out[2 * i + 1] = hex.charAt(1);
        }
    }
}
