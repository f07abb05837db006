package codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW encoder for indexed pixel data, written as length-prefixed data blocks.
 */
class LzwEncoder {

    /**
     * Twelve-bit codes give at most 4096 table entries, codes 0 to 4095.
     */
    int maxBits = 12; // max # bits/code
    int maxMaxCode = 1 << maxBits; // should NEVER generate this code

    /**
     * 5003 is a prime above 4096 and is used as the hash table size.
     */
    int htab[] = new int[5003];
    int codetab[] = new int[5003];
    int hsize = 5003; // for 12 bits

    int freeEnt = 0; // first unused entry

    // block compression parameters -- after all codes are used up,
    // start over.
    boolean clearFlag = false;

    // Algorithm : use open addressing double hashing (no chaining)
    // on the prefix code / next character combination.

    int curAccum = 0;
    int curBits = 0;
    int[] masks = {
            0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF
    };

    // initial # bits/code
    int initBits;

    // current # bits/code
    int nBits;
    int maxCode;

    // special markers
    int clearCode;

    int eofCode;
    byte[] accum = new byte[256];
    int aCount;
    private int codeSize;
    private int pixelCount;
    private byte[] pixels;
    private int remaining;
    private int curPixel;
    private int initCodeSize;

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        // codeSize holds the width and pixelCount holds the height; start() multiplies them to get
        // the pixel count.
        codeSize = width;
        pixelCount = height;
        this.pixels = pixels;
        // The minimum code size is 2 even for 1-bit images.
        initCodeSize = Math.max(2, colorDepth);
    }

    private int readPixel() {
        if (remaining == 0) {
            return -1;
        } else {
            --remaining;
            byte pixel = pixels[curPixel++];
            return pixel & 0xff;
        }
    }

    void addCharAndFlush(byte c, OutputStream outs) throws IOException {
        accum[aCount++] = c;

        // Blocks hold at most 255 bytes; flushing at 254 keeps each length prefix within one byte.
        if (aCount >= 254) {
            flushChars(outs);
        }
    }

    /**
     * Clear out the hash table and emit the clear code
     */
    void resetAndEmit(OutputStream outs) throws IOException {
        clearTable(hsize);
        // The first free code comes after the clear and EOF codes, for example 258 when clearCode
        // is 256.
        freeEnt = clearCode + 2;
        clearFlag = true;

        output(clearCode, outs);
    }

    void encode(int initCodeSize, OutputStream outs) throws IOException {
        this.initBits = initCodeSize;
        clearFlag = false;
        nBits = this.initBits;
        maxCode = maxCodeFor(nBits);
        // For 8-bit pixels encode receives 9, so clearCode is 256 and eofCode is 257.
        clearCode = 1 << (initCodeSize - 1);
        eofCode = clearCode + 1;
        freeEnt = clearCode + 2;
        aCount = 0;

        int ent = readPixel();

        int hshift = 0;
        // hsize 5003 doubles to 80048 after 4 steps, so hshift becomes 4.
        for (int fcode = hsize; fcode < 65536; fcode *= 2) {
            ++hshift;
        }

        // set hash code range
        hshift = 8 - hshift;
        // hash table size
        int hsizeReg = hsize;

        clearTable(hsizeReg);
        output(clearCode, outs);
        int disp;
        outer_loop:
        while (true) {
            int c = readPixel();
            if (c == -1) {
                break;
            }
            // XOR hashing
            int fcode = (c << maxBits) + ent;
            // The slot index is (c << 4) ^ ent, which stays below 5003 because ent is under 4096
            // and c is at most 255.
            int i = (c << hshift) ^ ent;

            if (htab[i] == fcode) {
                ent = codetab[i];
                continue;
            } else if (htab[i] >= 0) {
                // non-empty slot
                disp = hsizeReg - i;
                if (i == 0) {
                    disp = 1;
                }
                do {
                    if ((i -= disp) < 0) {
                        i += hsizeReg;
                    }
                    if (htab[i] == fcode) {
                        ent = codetab[i];
                        continue outer_loop;
                    }
                } while (htab[i] >= 0);
            }
            output(ent, outs);
            ent = c;
            // When all 4096 codes are used, the table is cleared instead of adding an entry.
            if (freeEnt < maxMaxCode) {
                codetab[i] = freeEnt++;
                // code -> hashtable
                htab[i] = fcode;
            } else {
                resetAndEmit(outs);
            }
        }

        // Put out the final code.
        output(ent, outs);
        output(eofCode, outs);
    }

    void start(OutputStream outs) throws IOException {
        outs.write(initCodeSize); // write "initial code size" byte

        // The pixel count is width times height; readPixel returns -1 after that many.
        remaining = codeSize * pixelCount; // reset navigation variables
        curPixel = 0;

        // The code width starts one bit above the written code size to leave room for the clear
        // and EOF codes.
        encode(initCodeSize + 1, outs); // compress and write the pixel data

        outs.write(0); // write block terminator
    }

    /**
     * Flush the packet to the stream, and reset the accumulator
     */
    void flushChars(OutputStream outs) throws IOException {
        if (aCount > 0) {
            outs.write(aCount);
            outs.write(accum, 0, aCount);
            aCount = 0;
        }
    }

    final int maxCodeFor(int n_bits) {
        return (1 << n_bits) - 1;
    }

    /**
     * Write a code of the current bit width to the stream
     */
    void output(int code, OutputStream outs) throws IOException {
        // Keeps only the bits still waiting in the buffer before new code bits are added above
        // them.
        curAccum &= masks[curBits];

        if (curBits > 0) {
            curAccum |= (code << curBits);
        } else {
            curAccum = code;
        }

        curBits += nBits;

        while (curBits >= 8) {
            addCharAndFlush((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }

        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.
        if (freeEnt > maxCode || clearFlag) {
            if (clearFlag) {
                nBits = initBits;
                maxCode = maxCodeFor(nBits);
                clearFlag = false;
            } else {
                ++nBits;
                if (nBits == maxBits) {
                    // At 12 bits maxCode becomes 4096, so the width never grows past 12.
                    maxCode = maxMaxCode;
                } else {
                    maxCode = maxCodeFor(nBits);
                }
            }
        }

        if (code == eofCode) {
            // At EOF, write the rest of the buffer.
            while (curBits > 0) {
                addCharAndFlush((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }

            flushChars(outs);
        }
    }

    void clearTable(int hsize) {
        for (int i = 0; i < hsize; ++i) {
            // -1 marks an empty slot for probing.
            htab[i] = -1;
        }
    }
}
