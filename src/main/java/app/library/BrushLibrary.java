package app.library;

import android.content.Context;

import app.brush11.BrushPresetCodec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * The brush library: a CSV of brush rows plus a text file of preset sections, both in
 * filesDir/kp_brushes. Builtin rows come from the same CSV name under the assets.
 */
public final class BrushLibrary {
    private static final String DIR = "kp_brushes";
    private static final String ROWS_FILE = "brush_library.csv";
    private static final String PRESETS_FILE = "brush_presets.txt";

    /** One section of the presets file: its name and its whole text. */
    public static final class SettingRow {
        public final String name;
        public final String text;

        public SettingRow(String name, String text) {
            this.name = name;
            this.text = text;
        }
    }

    private BrushLibrary() {
    }

    private static File rowsFile(Context context) {
        return new File(new File(context.getFilesDir(), DIR), ROWS_FILE);
    }

    public static File presetsFile(Context context) {
        return new File(new File(context.getFilesDir(), DIR), PRESETS_FILE);
    }

    /** The user rows; a missing or unreadable file gives an empty list. */
    public static List<BrushPresetCodec.Row> loadRows(Context context) {
        return BrushPresetCodec.INSTANCE.parseRows(readText(rowsFile(context)));
    }

    /** The rows bundled in the assets; a missing asset gives an empty list. */
    public static List<BrushPresetCodec.Row> loadBuiltinRows(Context context) {
        try (InputStream in = context.getAssets().open(DIR + "/" + ROWS_FILE)) {
            return BrushPresetCodec.INSTANCE.parseRows(new String(ByteStreamsKt.readBytes(in), Charsets.UTF_8));
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    /** The sections of the presets file, in file order. */
    public static List<SettingRow> loadSettingRows(Context context) {
        ArrayList<SettingRow> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : BrushPresetCodec.INSTANCE.splitSections(readText(presetsFile(context))).entrySet()) {
            rows.add(new SettingRow(e.getKey(), e.getValue()));
        }
        return rows;
    }

    /**
     * Adds rows and preset sections to the stored ones. A new row or section replaces a stored one
     * with the same name.
     */
    public static void saveRows(Context context, List<BrushPresetCodec.Row> newRows, List<String> newSettings) {
        LinkedHashMap<String, BrushPresetCodec.Row> rows = new LinkedHashMap<>();
        for (BrushPresetCodec.Row row : loadRows(context)) {
            rows.put(row.name, row);
        }
        for (BrushPresetCodec.Row row : newRows) {
            rows.put(row.name, row);
        }
        LinkedHashMap<String, String> sections = BrushPresetCodec.INSTANCE.splitSections(readText(presetsFile(context)));
        for (String text : newSettings) {
            sections.putAll(BrushPresetCodec.INSTANCE.splitSections(text));
        }
        save(context, new ArrayList<>(rows.values()), new ArrayList<>(sections.values()));
    }

    /** Replaces the stored rows and preset sections with the given ones. */
    public static void save(Context context, List<BrushPresetCodec.Row> rows, List<String> sections) {
        File rowsFile = rowsFile(context);
        rowsFile.getParentFile().mkdirs();
        FilesKt.writeText(rowsFile, BrushPresetCodec.INSTANCE.toCsv(rows), Charsets.UTF_8);
        StringBuilder text = new StringBuilder();
        for (String section : sections) {
            text.append(section);
            if (!section.endsWith("\n")) {
                text.append('\n');
            }
        }
        FilesKt.writeText(presetsFile(context), text.toString(), Charsets.UTF_8);
    }

    private static String readText(File file) {
        try {
            return FilesKt.readText(file, Charsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
