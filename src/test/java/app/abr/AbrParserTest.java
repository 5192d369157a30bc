package app.abr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * A version 2 .abr with one sampled 4×4 brush, its rows PackBits-compressed: the parser hands
 * the tip to the callback and lists the brush with its name, spacing and tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AbrParserTest {

    private static final int[][] ROWS = {
            {0, 64, 128, 255},
            {255, 255, 255, 255},
            {10, 10, 20, 30},
            {0, 0, 0, 0},
    };

    /** Each row packed by hand: literal runs (n, n + 1 bytes) and repeats (-(count - 1), byte). */
    private static final int[][] PACKED = {
            {3, 0, 64, 128, 255},
            {-3, 255},
            {-1, 10, 1, 20, 30},
            {-3, 0},
    };

    public static byte[] abrFile() throws IOException {
        ByteArrayOutputStream brush = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(brush);
        b.writeInt(0);              // misc
        b.writeShort(25);           // spacing, percent
        b.writeInt(4);              // name length in characters, with the trailing NUL
        b.writeChars("Dot\u0000");
        b.writeByte(1);             // antialiasing
        for (int v : new int[]{0, 0, 4, 4}) b.writeShort(v); // bounds as shorts
        for (int v : new int[]{0, 0, 4, 4}) b.writeInt(v);   // bounds as ints
        b.writeShort(8);            // depth
        b.writeByte(1);             // PackBits
        for (int[] row : PACKED) b.writeShort(row.length);
        for (int[] row : PACKED) for (int v : row) b.writeByte(v);
        b.flush();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        f.writeShort(2);            // version
        f.writeShort(1);            // brush count
        f.writeShort(2);            // sampled brush
        f.writeInt(brush.size());
        f.write(brush.toByteArray());
        f.flush();
        return file.toByteArray();
    }

    @Test
    public void readsTheSampledTipOfAVersion2File() throws IOException {
        List<AbrParser.Tip> handed = new ArrayList<>();
        AbrParser.Pack pack = AbrParser.parse(new ByteArrayInputStream(abrFile()), "pack", tip -> {
            handed.add(tip);
            return Unit.INSTANCE;
        });

        assertEquals(1, handed.size());
        AbrParser.Tip tip = handed.get(0);
        assertEquals("0", tip.getName());
        assertEquals(4, tip.getWidth());
        assertEquals(4, tip.getHeight());
        byte[] expected = new byte[16];
        for (int y = 0; y < 4; y++) for (int x = 0; x < 4; x++) expected[y * 4 + x] = (byte) ROWS[y][x];
        assertArrayEquals(expected, tip.getPixels());

        assertEquals(1, pack.getBrushes().size());
        AbrParser.AbrSample brush = pack.getBrushes().get(0);
        assertEquals("Dot", brush.getName());
        assertEquals(0, brush.getTipIndex());
        assertEquals(0.25, brush.getSpacing(), 1e-9);
        assertEquals(4.0, brush.getDiameter(), 1e-9);
        assertEquals(tip, AbrParser.resolveTip(brush, new java.util.HashMap<>(), new java.util.HashMap<>(), pack.getPatterns()));
    }
}
