/*
 * Parses a template JSON object and turns each section into calls on a LayoutBuilder, one section
 * after another, so the builder can find by name the pieces sent in earlier sections. Optional
 * sections and fields fall back to defaults through the opt getters. A missing name, rect or
 * required string throws JSONException, which stops the build at that entry. The calls already
 * made stay with the builder.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create;

import android.graphics.Rect;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.ImageExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a template JSON (assets/puzzle/N/K.json, units 0..1000) and feeds it to a LayoutBuilder in
 * the order the builders need: extras (which create the CollageConfig singleton), lines, photo
 * cells, divider controls, tilt controls, bindings, stickers.
 *
 * <pre>
 * { "name": "...",
 *   "extras": {"blur_background": bool, "blur_image_number": int, "image_background": bool, "image_bg_name": str},
 *   "public_lines":  [{"name", "rect": [l,t,r,b], "from_y": bool, "min": n, "max": n}],
 *   "private_lines": [{"name", "rect"}],
 *   "layouts": [{"name", "rect", "circular", "circular_gravity", "flip_horizontal", "flip_vertical",
 *                "image_order", "mask_layout", "mask_path", "path_mask", "path_mask_type",
 *                "path_mask_data": [..], "line_order", "change_lines": [..],
 *                "padding_orientation": [..], "position_type"}],
 *   "horizontal_controls": [{"name", "rect"}], "vertical_controls": [{"name", "rect"}],
 *   "tilt_controls": [{"name", "rect", "line"}],
 *   "horizontal_bindings": [{"name", "top": [..], "bottom": [..]}],
 *   "vertical_bindings": [{"name", "left": [..], "right": [..]}],
 *   "stickers": [{"name", "rect", "image"}] }
 * </pre>
 */
public class LayoutFactory {

    public void buildLayouts(JSONObject template, LayoutBuilder builder) {
        // With a null template or builder nothing is built and no exception is raised.
        if (template == null || builder == null) {
            return;
        }
        try {
            // This call is made even when "extras" is absent, because readPuzzleExtras then
            // returns a PuzzleExtras with its default values; the builder gets extras before any
            // other part.
            builder.setPuzzleExtras(readPuzzleExtras(template.optJSONObject("extras")));

            JSONArray array = template.optJSONArray("public_lines");
            // The null test sits in the loop condition, so a section missing from the JSON runs
            // zero times instead of failing.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // from_y defaults to false; min and max default to 0 and 1000, the whole template
                // range.
                builder.buildPublicLine(o.getString("name"), readRect(o), o.optBoolean("from_y", false),
                        (float) o.optDouble("min", 0), (float) o.optDouble("max", 1000));
            }
            array = template.optJSONArray("private_lines");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildPrivateLine(o.getString("name"), readRect(o));
            }
            array = template.optJSONArray("layouts");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildLayout(o.getString("name"), readRect(o), readImageExtras(o));
            }
            array = template.optJSONArray("horizontal_controls");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildHorizontalControl(o.getString("name"), readRect(o));
            }
            array = template.optJSONArray("vertical_controls");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildVerticalControl(o.getString("name"), readRect(o));
            }
            array = template.optJSONArray("tilt_controls");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildTiltControl(o.getString("name"), readRect(o), o.getString("line"));
            }
            array = template.optJSONArray("horizontal_bindings");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildHorizontalBinding(o.getString("name"), readNames(o, "top"), readNames(o, "bottom"));
            }
            array = template.optJSONArray("vertical_bindings");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildVerticalBinding(o.getString("name"), readNames(o, "left"), readNames(o, "right"));
            }
            array = template.optJSONArray("stickers");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildStickerImageLayout(o.getString("name"), readRect(o), o.getString("image"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * o is null when the template has no extras object; the values of a new PuzzleExtras then
     * stand, and blur_image_number falls back to 1 only when the object exists.
     */
    private PuzzleExtras readPuzzleExtras(JSONObject o) {
        PuzzleExtras extras = new PuzzleExtras();
        if (o != null) {
            extras.setBlurBackground(o.optBoolean("blur_background", false));
            extras.setBlurImageNumber(o.optInt("blur_image_number", 1));
            extras.setImageBackground(o.optBoolean("image_background", false));
            extras.setImageBgName(o.optString("image_bg_name", null));
        }
        return extras;
    }

    /**
     * Reads the per-cell options of one layout entry: image_order defaults to -1, line_order to an
     * empty string and the other string options to null.
     */
    private ImageExtras readImageExtras(JSONObject o) {
        ImageExtras extras = new ImageExtras();
        extras.setCircular(o.optBoolean("circular", false))
                .setFlipHorizontal(o.optBoolean("flip_horizontal", false))
                .setFlipVertical(o.optBoolean("flip_vertical", false))
                .setImageOrder(o.optInt("image_order", -1))
                .setIsMaskLayout(o.optBoolean("mask_layout", false))
                .setMaskPath(o.optString("mask_path", null))
                .setPathMaskFlag(o.optBoolean("path_mask", false))
                .setPathMaskType(o.optString("path_mask_type", null));
        extras.setCircularGravity(o.optString("circular_gravity", null));
        // path_mask_data is stored as the array's JSON text, so [1,2,3] becomes the string
        // "[1,2,3]"; when the key is absent the setter is not called at all.
        JSONArray data = o.optJSONArray("path_mask_data");
        if (data != null) {
            extras.setPathMaskData(data.toString());
        }
        extras.setLineOrder(o.optString("line_order", ""));
        // change_lines and padding_orientation are passed on as JSONArray objects, or as null when
        // absent.
        extras.setChangeLinesJSON(o.optJSONArray("change_lines"));
        extras.setPaddingOrientationJSON(o.optJSONArray("padding_orientation"));
        extras.setPositionType(o.optString("position_type", null));
        return extras;
    }

    /**
     * rect must be an array of at least four numbers, [left, top, right, bottom]; [0,0,500,1000]
     * is the left half of the template. A fifth entry is ignored, and fewer than four throws.
     */
    private Rect readRect(JSONObject o) throws JSONException {
        JSONArray r = o.getJSONArray("rect");
        return new Rect(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3));
    }

    /**
     * A missing key gives an empty list rather than null, so the binding builders always receive a
     * list.
     */
    private List<String> readNames(JSONObject o, String key) throws JSONException {
        List<String> names = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            names.add(array.getString(i));
        }
        return names;
    }
}
