package com.zenlanor.elegant.theme.search.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads a CSV file record by record. Fields are split at the separator; a field in double quotes
 * may hold separators, line breaks and doubled quotes ("") standing for one quote.
 */
public class CsvReader {
    private final BufferedReader reader;
    private final char separator;
    private String[] next;

    public CsvReader(String path, char separator, Charset charset) throws IOException {
        this.separator = separator;
        this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
        this.next = parseRecord();
    }

    public boolean hasNext() {
        return next != null;
    }

    /**
     * Returns the next record and reads ahead; null at the end of the file.
     */
    public String[] readNext() throws IOException {
        String[] current = next;
        if (current != null) {
            next = parseRecord();
        }
        return current;
    }

    /** Closes the file; errors while closing are ignored. */
    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            // nothing left to read anyway
        }
    }

    private String[] parseRecord() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            return null;
        }
        ArrayList<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        while (true) {
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (quoted) {
                    if (c == '"') {
                        if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                            field.append('"');
                            i++;
                        } else {
                            quoted = false;
                        }
                    } else {
                        field.append(c);
                    }
                } else if (c == '"') {
                    quoted = true;
                } else if (c == separator) {
                    fields.add(field.toString());
                    field.setLength(0);
                } else {
                    field.append(c);
                }
            }
            if (!quoted) {
                break;
            }
            // A quoted field goes on over the line break.
            String more = reader.readLine();
            if (more == null) {
                break;
            }
            field.append('\n');
            line = more;
        }
        fields.add(field.toString());
        return fields.toArray(new String[fields.size()]);
    }
}
