/*
 * Parses a UTF-8 CSV asset line by line with a small state machine. A quoted flag decides whether
 * a comma or a line end closes a field or belongs to it. Characters build up in one StringBuilder
 * and fields in a list. A row is emitted only when a line ends outside quotes.
 */
package com.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CSV asset into rows of fields. A field in double quotes may hold commas, line breaks
 * and doubled quotes ("").
 */
public class CSVFile {

    public static List<String[]> readAll(Context context, String assetName) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
        try {
            List<String> fields = new ArrayList<String>();
            StringBuilder field = new StringBuilder();
            boolean quoted = false;
            String line;
            while ((line = reader.readLine()) != null) {
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (quoted) {
                        // Inside quotes, a doubled quote yields one literal quote and skips its
                        // partner, so "a""b" gives a"b.
                        if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                            field.append('"');
                            i++;
                        } else if (c == '"') {
                            quoted = false;
                        } else {
                            field.append(c);
                        }
                    } else if (c == '"') {
                        quoted = true;
                    } else if (c == ',') {
                        fields.add(field.toString());
                        field.setLength(0);
                    } else {
                        field.append(c);
                    }
                }
                // The line ended inside quotes, so the newline that readLine stripped is put back.
                // The row stays open for the next line.
                if (quoted) {
                    field.append('\n');
                    continue;
                }
                fields.add(field.toString());
                field.setLength(0);
                rows.add(fields.toArray(new String[fields.size()]));
                fields.clear();
            }
        } finally {
            // Closing in finally releases the asset stream even when a read throws. The
            // IOException still reaches the caller.
            reader.close();
        }
        return rows;
    }
}
