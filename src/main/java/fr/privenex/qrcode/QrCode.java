/*
 * Encodes a text as a QR symbol and paints it. encode picks the first version whose data capacity
 * holds the UTF-8 bytes and builds the bit stream. It then fills a new symbol in a fixed order:
 * function patterns, then codewords in the free modules, then the mask search, which also rewrites
 * the format bits. buildQrCode only scales and centres the finished grid.
 */
package fr.privenex.qrcode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

/**
 * QR code (ISO/IEC 18004, model 2) of a text, drawn in an image: byte mode (UTF-8), error
 * correction level M, the smallest version from 1 to 10 that holds the text (up to 213 bytes), the
 * mask with the lowest penalty, a quiet zone of 4 modules.
 */
public final class QrCode {

    /**
     * Margin in modules on each side; it is not drawn, since the white fill provides it, but it
     * counts in the scale.
     */
    private static final int QUIET_ZONE = 4;
    /** Error correction codewords per block and number of blocks, level M, versions 1 to 10. */
    private static final int[] ECC_PER_BLOCK = { -1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26 };
    private static final int[] BLOCKS = { -1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5 };
    /** Format bits of level M. */
    private static final int ECL_M_BITS = 0;

    private final int version;
    private final int size;
    private final boolean[][] modules;
    /**
     * Marks the modules of the finder, timing, alignment, format and version patterns; data
     * placement skips them and masks leave them unchanged.
     */
    private final boolean[][] function;

    private QrCode(int version) {
        this.version = version;
        this.size = version * 4 + 17;
        this.modules = new boolean[size][size];
        this.function = new boolean[size][size];
    }

    /** Image of width x height pixels with the QR code of content centred (black on white). */
    public static BufferedImage buildQrCode(String content, int width, int height) {
        QrCode qr = encode(content == null ? "" : content);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            // Scale is the whole number of pixels per module that lets the symbol plus both quiet
            // zones fit the shorter side, and is at least 1: 200x200 with version 1 gives 29
            // modules, scale 6, and a 126-pixel symbol at x0 = 37.
            int total = qr.size + 2 * QUIET_ZONE;
            int scale = Math.max(1, Math.min(width, height) / total);
            int x0 = (width - qr.size * scale) / 2;
            int y0 = (height - qr.size * scale) / 2;
            g.setColor(Color.BLACK);
            for (int y = 0; y < qr.size; y++) {
                for (int x = 0; x < qr.size; x++) {
                    if (qr.modules[y][x]) {
                        g.fillRect(x0 + x * scale, y0 + y * scale, scale, scale);
                    }
                }
            }
        } finally {
            g.dispose();
        }
        return image;
    }

    /** The modules of the QR code of text (true: dark), indexed [row][column]. */
    static boolean[][] encodeModules(String text) {
        return encode(text).modules;
    }

    private static QrCode encode(String text) {
        // Capacity counts UTF-8 bytes, so a non-ASCII character uses two to four of the 213.
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        for (int version = 1; version <= 10; version++) {
            int capacityBits = dataCodewords(version) * 8;
            int countBits = version <= 9 ? 8 : 16;
            // 4 mode bits, the count field and 8 bits per byte: 14 bytes need 124 of version 1's
            // 128 data bits, while 15 bytes need 132 and take version 2.
            int needed = 4 + countBits + data.length * 8;
            if (needed <= capacityBits) {
                // bit stream: mode, count, bytes, terminator, padding
                BitBuffer bits = new BitBuffer();
                bits.append(0x4, 4);
                bits.append(data.length, countBits);
                for (byte b : data) {
                    bits.append(b & 0xFF, 8);
                }
                bits.append(0, Math.min(4, capacityBits - bits.length));
                bits.append(0, (8 - bits.length % 8) % 8);
                // Filler bytes alternate 0xEC and 0x11, swapped by the XOR; text "hi" fills 32
                // bits after the terminator, then 12 filler bytes reach 128.
                for (int pad = 0xEC; bits.length < capacityBits; pad ^= 0xEC ^ 0x11) {
                    bits.append(pad, 8);
                }
                // Order matters: function modules must be marked before data placement can skip
                // them, and masking comes last since it reads the placed data and rewrites the
                // format bits.
                QrCode qr = new QrCode(version);
                qr.drawFunctionPatterns();
                qr.drawCodewords(qr.addEccAndInterleave(bits.toBytes()));
                qr.applyBestMask();
                return qr;
            }
        }
        throw new IllegalArgumentException("Text too long for a QR code up to version 10: " + data.length + " bytes");
    }

    // ------------------------------------------------------------------ capacities

    private static int rawDataModules(int version) {
        // Modules left for codewords: version 1 gives 144 + 64 = 208; alignment patterns are
        // subtracted from version 2, and the 36 version-information modules from version 7.
        int result = (16 * version + 128) * version + 64;
        if (version >= 2) {
            int numAlign = version / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (version >= 7) {
                result -= 36;
            }
        }
        return result;
    }

    private static int dataCodewords(int version) {
        // Version 1 has 208 / 8 - 10 = 16 data codewords, version 10 has 2768 / 8 - 130 = 216.
        return rawDataModules(version) / 8 - ECC_PER_BLOCK[version] * BLOCKS[version];
    }

    // ------------------------------------------------------------------ function patterns

    private void set(int x, int y, boolean dark) {
        modules[y][x] = dark;
        function[y][x] = true;
    }

    private void drawFunctionPatterns() {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        drawFinder(3, 3);
        drawFinder(size - 4, 3);
        drawFinder(3, size - 4);
        int[] align = alignmentPositions();
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                // The three positions that overlap finders are skipped; each of the others gets a
                // 5x5 pattern with a light ring at distance 1.
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0);
                if (!corner) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // Mask 0 here only reserves the format modules as function; applyBestMask rewrites them
        // with the chosen mask.
        drawFormatBits(0);
        if (version >= 7) {
            // 6 version bits followed by a 12-bit BCH remainder over 0x1F25, computed by
            // shift-and-XOR division.
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            // Bit i goes to column size - 11 + i % 3, row i / 3, left of the top-right finder, and
            // transposed to a block above the bottom-left finder.
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3;
                int b = i / 3;
                set(a, b, bit);
                set(b, a, bit);
            }
        }
    }

    private void drawFinder(int cx, int cy) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int x = cx + dx;
                int y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    set(x, y, dist != 2 && dist != 4);
                }
            }
        }
    }

    private int[] alignmentPositions() {
        if (version == 1) {
            return new int[0];
        }
        int numAlign = version / 7 + 2;
        // Positions step down from size - 7 by an even step, and the first is 6: version 2 (size
        // 25) gives step 12 and positions 6, 18; version 7 (size 45) gives 6, 22, 38.
        int step = (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
        int[] result = new int[numAlign];
        result[0] = 6;
        for (int i = result.length - 1, pos = size - 7; i >= 1; i--, pos -= step) {
            result[i] = pos;
        }
        return result;
    }

    /** Format information (level M, mask) in its two places, and the dark module. */
    private void drawFormatBits(int mask) {
        // ECL_M_BITS sits above the 3 mask bits, then comes a 10-bit BCH remainder over 0x537,
        // then XOR with 0x5412; level M with mask 0 gives 0x5412 itself.
        int data = ECL_M_BITS << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        // First copy, around the top-left finder: bits 0 to 8 run down column 8 and into the
        // corner, skipping timing row 6, and bits 9 to 14 run leftwards along row 8.
        for (int i = 0; i <= 5; i++) {
            set(8, i, bit(bits, i));
        }
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, bit(bits, i));
        }
        // Second copy: bits 0 to 7 run along row 8 from the right edge, and bits 8 to 14 run down
        // column 8 at the bottom.
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, bit(bits, i));
        }
        set(8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    // ------------------------------------------------------------------ error correction

    private byte[] addEccAndInterleave(byte[] data) {
        // When the blocks do not divide the raw codewords evenly, the last blocks get one more
        // data codeword: version 9 splits 292 codewords into 5 blocks, 3 of 58 (36 data, 22 ECC)
        // and 2 of 59.
        int numBlocks = BLOCKS[version];
        int eccLen = ECC_PER_BLOCK[version];
        int rawCodewords = rawDataModules(version) / 8;
        int numShortBlocks = numBlocks - rawCodewords % numBlocks;
        int shortBlockLen = rawCodewords / numBlocks;
        byte[][] blocks = new byte[numBlocks][];
        byte[] divisor = reedSolomonDivisor(eccLen);
        for (int i = 0, k = 0; i < numBlocks; i++) {
            int dataLen = shortBlockLen - eccLen + (i < numShortBlocks ? 0 : 1);
            byte[] dat = java.util.Arrays.copyOfRange(data, k, k + dataLen);
            k += dataLen;
            byte[] block = java.util.Arrays.copyOf(dat, shortBlockLen + 1);
            byte[] ecc = reedSolomonRemainder(dat, divisor);
            System.arraycopy(ecc, 0, block, block.length - eccLen, eccLen);
            blocks[i] = block;
        }
        byte[] result = new byte[rawCodewords];
        // Every block is allocated at long length with its ECC at the end, which leaves an unused
        // slot in each short block; interleaving takes each column across the blocks and skips
        // that slot, so all data codewords come before all ECC codewords.
        for (int i = 0, k = 0; i < blocks[0].length; i++) {
            for (int j = 0; j < blocks.length; j++) {
                if (i != shortBlockLen - eccLen || j >= numShortBlocks) {
                    result[k++] = blocks[j][i];
                }
            }
        }
        return result;
    }

    /**
     * Builds the generator polynomial with roots 2^0 to 2^(degree - 1), coefficients highest first
     * without the leading 1; it starts as the constant 1.
     */
    private static byte[] reedSolomonDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < result.length; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < result.length) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    /**
     * Long division, one data byte at a time: the remainder shifts left and the divisor times the
     * factor is XORed in; the final remainder is the ECC.
     */
    private static byte[] reedSolomonRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    /**
     * Product in GF(2^8) modulo 0x11D, shifting and reducing once per bit of y; x and y must be 0
     * to 255.
     */
    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    // ------------------------------------------------------------------ data and masks

    private void drawCodewords(byte[] data) {
        int i = 0;
        // Fills two-column strips from the right edge in a zigzag; column 6 is timing, so the
        // strip at 6 moves to columns 5 and 4.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    // Bits past the last codeword, such as the 7 remainder modules of version 2,
                    // stay light before masking.
                    if (!function[y][x] && i < data.length * 8) {
                        modules[y][x] = bit(data[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }

    private void applyMask(int mask) {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean invert;
                switch (mask) {
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                modules[y][x] ^= invert & !function[y][x];
            }
        }
    }

    /**
     * Only a strictly lower penalty replaces best, so ties keep the lower mask; format bits are
     * drawn for each trial because the penalty counts them, and reapplying the mask undoes it.
     */
    private void applyBestMask() {
        int best = 0;
        long bestPenalty = Long.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            applyMask(mask);
            drawFormatBits(mask);
            long penalty = penalty();
            if (penalty < bestPenalty) {
                best = mask;
                bestPenalty = penalty;
            }
            applyMask(mask);
        }
        applyMask(best);
        drawFormatBits(best);
    }

    /** Penalty of the current symbol (runs, 2x2 blocks, finder-like patterns, balance). */
    private long penalty() {
        long result = 0;
        // Pass 0 scans rows and pass 1 columns; b runs up to size so that a run ending at the edge
        // is scored. A run of 7 adds 3 + 2 = 5.
        for (int pass = 0; pass < 2; pass++) {
            for (int a = 0; a < size; a++) {
                int run = 1;
                for (int b = 1; b <= size; b++) {
                    boolean same = b < size && dark(pass, a, b) == dark(pass, a, b - 1);
                    if (same) {
                        run++;
                    } else {
                        if (run >= 5) {
                            result += 3 + run - 5;
                        }
                        run = 1;
                    }
                }
                for (int b = 0; b + 11 <= size; b++) {
                    if (finderLike(pass, a, b, true) || finderLike(pass, a, b, false)) {
                        result += 40;
                    }
                }
            }
        }
        int darkCount = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (modules[y][x]) {
                    darkCount++;
                }
                if (x + 1 < size && y + 1 < size && modules[y][x] == modules[y][x + 1] && modules[y][x] == modules[y + 1][x]
                        && modules[y][x] == modules[y + 1][x + 1]) {
                    result += 3;
                }
            }
        }
        int total = size * size;
        // k is the number of whole 5% steps by which the dark share strays from 50%, rounded up,
        // minus one: 441 modules with 150 dark give 1410, then 1850 / 441 = 4, so k = 3 and 30 is
        // added.
        int k = (Math.abs(darkCount * 20 - total * 10) + total - 1) / total - 1;
        return result + Math.max(0, k) * 10L;
    }

    private boolean dark(int pass, int a, int b) {
        return pass == 0 ? modules[a][b] : modules[b][a];
    }

    /**
     * Dark-light 1:1:3:1:1 followed by four light modules; finderLike also reads it reversed, and
     * each match adds 40.
     */
    private static final boolean[] FINDER_LIKE = { true, false, true, true, true, false, true, false, false, false, false };

    private boolean finderLike(int pass, int a, int b, boolean forward) {
        for (int i = 0; i < 11; i++) {
            boolean expected = FINDER_LIKE[forward ? i : 10 - i];
            if (dark(pass, a, b + i) != expected) {
                return false;
            }
        }
        return true;
    }

    /** Growing sequence of bits. */
    private static final class BitBuffer {
        private final java.util.BitSet bits = new java.util.BitSet();
        int length;

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--, length++) {
                bits.set(length, ((value >>> i) & 1) != 0);
            }
        }

        byte[] toBytes() {
            byte[] result = new byte[length / 8];
            for (int i = 0; i < length; i++) {
                if (bits.get(i)) {
                    result[i >>> 3] |= 1 << (7 - (i & 7));
                }
            }
            return result;
        }
    }
}
