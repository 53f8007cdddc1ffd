/*
 * Walks the string once with the cursor pos, keeping the current point, the sub path start and the
 * last control point as locals, and reads each coordinate through number(), which skips separators
 * on both sides. A letter sets the command, and a number with no letter before it repeats the
 * previous command, with a repeated move turned into a line. The text and cursor are instance
 * fields, so each call resets them.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Path;

import java.text.ParseException;

/**
 * Turns the d attribute of an SVG path element into an android Path. Supports the move, line,
 * horizontal, vertical, cubic, smooth cubic, quadratic, smooth quadratic and close commands in
 * absolute and relative form; an arc is drawn as a straight line to its end point.
 */
public class SvgPathParser {

    private String data;
    private int pos;

    public Path parsePath(String d) throws ParseException {
        if (d == null) {
            throw new ParseException("no path data", 0);
        }
        data = d;
        pos = 0;
        Path path = new Path();
        float x = 0, y = 0;          // current point
        float startX = 0, startY = 0; // start of the sub path
        float ctrlX = 0, ctrlY = 0;   // last control point for S and T
        char command = 0;
        char last = 0;
        skipSeparators();
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isLetter(c)) {
                command = c;
                pos++;
            } else if (command == 0) {
                throw new ParseException("path must start with a command", pos);
            } else if (command == 'M') {
                command = 'L';
            } else if (command == 'm') {
                command = 'l';
            }
            boolean relative = Character.isLowerCase(command);
            // Relative commands add the current point: with the point at (20, 30), "l 10 5" goes
            // to (30, 35). Every value is absolute after this step, including the stored control
            // points.
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = ox + number();
                    y = oy + number();
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = ox + number();
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + number();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + number(), y1 = oy + number();
                    float x2 = ox + number(), y2 = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    // The second control point is kept so that a following S can mirror it.
                    ctrlX = x2;
                    ctrlY = y2;
                    break;
                }
                case 'S': {
                    float x1 = x, y1 = y;
                    // The last control point is mirrored through the current point: point (10, 10)
                    // and control (6, 8) give (14, 12). After any other command the first control
                    // point is the current point.
                    if (last == 'C' || last == 'S') {
                        x1 = 2 * x - ctrlX;
                        y1 = 2 * y - ctrlY;
                    }
                    float x2 = ox + number(), y2 = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    ctrlX = x2;
                    ctrlY = y2;
                    break;
                }
                case 'Q': {
                    float x1 = ox + number(), y1 = oy + number();
                    x = ox + number();
                    y = oy + number();
                    path.quadTo(x1, y1, x, y);
                    ctrlX = x1;
                    ctrlY = y1;
                    break;
                }
                case 'T': {
                    float x1 = x, y1 = y;
                    if (last == 'Q' || last == 'T') {
                        x1 = 2 * x - ctrlX;
                        y1 = 2 * y - ctrlY;
                    }
                    x = ox + number();
                    y = oy + number();
                    path.quadTo(x1, y1, x, y);
                    // The reflected point is stored, so a chain of T commands keeps mirroring.
                    ctrlX = x1;
                    ctrlY = y1;
                    break;
                }
                case 'A':
                    // The two radii, the rotation and both flags are read and dropped; only the
                    // end point is used.
                    number();
                    number();
                    number();
                    number();
                    number();
                    x = ox + number();
                    y = oy + number();
                    path.lineTo(x, y);
                    break;
                case 'Z':
                    path.close();
                    // Closing returns the current point to the sub path start, so a relative
                    // command after Z counts from there.
                    x = startX;
                    y = startY;
                    break;
                default:
                    throw new ParseException("unknown path command " + command, pos);
            }
            // Stored in upper case, so S and T reflect after both relative and absolute curves.
            last = Character.toUpperCase(command);
            skipSeparators();
        }
        return path;
    }

    private void skipSeparators() {
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (c == ' ' || c == ',' || c == '\n' || c == '\r' || c == '\t') {
                pos++;
            } else {
                break;
            }
        }
    }

    private float number() throws ParseException {
        skipSeparators();
        int start = pos;
        if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        boolean dot = false;
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (Character.isDigit(c)) {
                pos++;
            } else if (c == '.' && !dot) {
                dot = true;
                pos++;
            } else if ((c == 'e' || c == 'E') && pos + 1 < data.length()) {
                pos++;
                if (data.charAt(pos) == '-' || data.charAt(pos) == '+') {
                    pos++;
                }
            } else {
                break;
            }
        }
        // Nothing numeric at the cursor, such as a letter where a coordinate was due.
        if (start == pos) {
            throw new ParseException("number expected", pos);
        }
        try {
            float value = Float.parseFloat(data.substring(start, pos));
            skipSeparators();
            return value;
        } catch (NumberFormatException e) {
            throw new ParseException("bad number " + data.substring(start, pos), start);
        }
    }
}
