/*
 * Assembles one LayoutPuzzle from a sequence of builder callbacks. buildPublicLine and
 * buildPrivateLine collect divider lines into two lists. buildLayout then makes one image layout
 * per call and adds it to the puzzle that getResult returns. The layout kind comes from the
 * ImageExtras flags, and a line-path layout is given lines looked up by name in those two lists.
 * Every build method converts its Rect to screen space through
 * CollageConfig.getSingleton().layout2screen with showLayoutSize, and setPuzzleExtras sets that
 * instance up through CreateSingleton. Lines are looked up when buildLayout runs, so a line is
 * only found if it was built before the layouts that name it.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CircularDrawExecutor;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.ImageExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.MaskDrawExecutor;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.SvgPathParser;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutLine;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ShapeMaskHolder;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.SpecialShapePathImageLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SampleLayoutBuilder implements LayoutBuilder {
    /**
     * The one puzzle that receives every layout built here. It is what getResult hands back. Its
     * touch and adjust flags are switched off in the constructor.
     */
    private LayoutPuzzle layoutPuzzle;

    private Context mContext;

    /**
     * Target size passed as the second argument of every layout2screen call, so cells, lines and
     * mask paths all scale against the same size.
     */
    private int     showLayoutSize;

    /**
     * Starts with an empty puzzle whose touch and adjust flags are off, so layouts built here come
     * out fixed.
     */
    public SampleLayoutBuilder(Context mContext, int size) {
        layoutPuzzle = new LayoutPuzzle();
        layoutPuzzle.setTouchLayoutFlag(false);
        layoutPuzzle.setAdjustLayoutFlag(false);

        this.mContext = mContext;
        showLayoutSize=size;
    }

    @Override
    public void setPuzzleExtras(PuzzleExtras puzzleExtras) {
        layoutPuzzle.setPuzzleExtras(puzzleExtras);
        CollageConfig.CreateSingleton(mContext);
    }

    @Override
    public void buildLayout(String path, Rect dstRect, ImageExtras layoutExtras) {
        ImageLayout layout ;
        CollageConfig collageConfig = CollageConfig.getSingleton();
        // Each edge of the caller's Rect is overwritten in place, and the (int) cast drops any
        // fraction. For example, a converted edge of 270.9 is stored as 270. Passing the same Rect
        // object twice would convert it twice.
        dstRect.left=(int) collageConfig.layout2screen(dstRect.left,showLayoutSize);
        dstRect.right=(int) collageConfig.layout2screen(dstRect.right,showLayoutSize);
        dstRect.top=(int) collageConfig.layout2screen(dstRect.top,showLayoutSize);
        dstRect.bottom=(int) collageConfig.layout2screen(dstRect.bottom,showLayoutSize);
        if (layoutExtras.isPathMaskFlag()) {
            if ("special_shape".equals(layoutExtras.getPathMaskType())){
                layout = new SpecialShapePathImageLayout(mContext, 0);
                parsePathData(layoutExtras, (SpecialShapePathImageLayout) layout, dstRect);
                layout.setName(path);

            } else {
                if ("shape".equals(layoutExtras.getPathMaskType())){
                    layout = new ShapePathImageLayout(mContext, 0);
                    parsePathData(layoutExtras, (ShapePathImageLayout) layout, dstRect);
                    layout.setName(path);
                } else {
                    layout = new LinePathImageLayout(mContext);
                    layout.setName(path);
                    // The line order is a comma-separated list of line names. For example, "a,b"
                    // asks for line a and then line b, and lineList keeps that order.
                    String[] lineOrder = layoutExtras.getLineOrder().split(",");
                    List<LayoutLine> lineList = new ArrayList<>();
                    for (String order : lineOrder) {
                        // The probe carries only the name, with zero coordinates, so finding a
                        // line depends on how LayoutLine defines equality.
                        LayoutLine innerLayoutLine = new LayoutLine(order, 0f, 0f, 0f, 0f);
                        // Public lines are checked first and added as the same objects, so layouts
                        // naming the same public line share one instance. Private lines are
                        // cloned, so each layout gets its own copy. A name found in neither list,
                        // or whose clone throws, adds nothing.
                        int index = publicLines == null ? -1 : publicLines.indexOf(innerLayoutLine); {
                            if (index != -1) {
                                lineList.add(publicLines.get(index));
                            } else {
                                index = privateLines == null ? -1 : privateLines.indexOf(innerLayoutLine);
                                if (index != -1) {
                                    try {
                                        lineList.add(privateLines.get(index).clone());
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    ((LinePathImageLayout) layout).setLineList(lineList);
                    ((LinePathImageLayout) layout).setPaddingOrientation(getPaddingOrientationMap(layoutExtras));
                }
            }

        } else {
            layout = new ImageLayout(mContext);
        }
        // Circular drawing is attached before the mask check, so when both flags are set the mask
        // executor is the one passed to setLayoutDraw last.
        if (layoutExtras.isCircular()) {
            layout.setLayoutDraw(new CircularDrawExecutor(layout));
        }

        if (layoutExtras.isMaskLayout()){
            layout.setLayoutDraw(new MaskDrawExecutor(layout,layoutExtras.getMaskPath()));
        }

        // Uses the Rect already converted to screen space above.
        layout.setLocationRect(new RectF(dstRect));

        layout.setName(path);
        layout.setLayoutPuzzle(layoutPuzzle);
        layout.setImageExtras(layoutExtras);
        // Layouts are appended in call order.
        layoutPuzzle.addImageLayout(layout);
    }

    /**
     * Filled by buildPrivateLine. Matches found here are cloned before use.
     */
    private List<LayoutLine> privateLines;
    /**
     * Filled by buildPublicLine. Matches found here are added as shared instances.
     */
    private List<LayoutLine> publicLines;
    @Override
    public void buildPublicLine(String type,Rect dstRect,boolean isPlus, float offset1, float offset) {
        if (publicLines == null) {
            publicLines = new ArrayList<LayoutLine>();
        }
        CollageConfig collageConfig = CollageConfig.getSingleton();
        dstRect.left=(int) collageConfig.layout2screen(dstRect.left,showLayoutSize);
        dstRect.right=(int) collageConfig.layout2screen(dstRect.right,showLayoutSize);
        dstRect.top=(int) collageConfig.layout2screen(dstRect.top,showLayoutSize);
        dstRect.bottom=(int) collageConfig.layout2screen(dstRect.bottom,showLayoutSize);

        // The line keeps the converted coordinates in the order left, top, right, bottom.
        LayoutLine lineRect = new LayoutLine(type,dstRect.left,dstRect.top,dstRect.right,dstRect.bottom);
        publicLines.add(lineRect);
    }

    @Override
    public void buildHorizontalControl(String path, Rect rect) {

    }

    @Override
    public void buildVerticalControl(String path, Rect rect) {

    }


    @Override
    public void buildHorizontalBinding(String path, List<String> template, List<String> edit) {

    }

    @Override
    public void buildVerticalBinding(String path, List<String> template, List<String> edit) {

    }

    @Override
    public void buildPrivateLine(String type, Rect dstRect) {
        if (privateLines == null) {
            privateLines = new ArrayList<LayoutLine>();
        }
        CollageConfig collageConfig = CollageConfig.getSingleton();
        dstRect.left=(int) collageConfig.layout2screen(dstRect.left,showLayoutSize);
        dstRect.right=(int) collageConfig.layout2screen(dstRect.right,showLayoutSize);
        dstRect.top=(int) collageConfig.layout2screen(dstRect.top,showLayoutSize);
        dstRect.bottom=(int) collageConfig.layout2screen(dstRect.bottom,showLayoutSize);

        LayoutLine lineRect = new LayoutLine(type,dstRect.left,dstRect.top,dstRect.right,dstRect.bottom);
        privateLines.add(lineRect);
    }

    @Override
    public void buildStickerImageLayout(String path, Rect dstRect,String maskPath) {

    }

    @Override
    public void buildTiltControl(String path, Rect rect,String mask) {

    }

    /**
     * Returns the live puzzle rather than a copy, so layouts built after this call still show up
     * in it.
     */
    public LayoutPuzzle getResult() {
        return layoutPuzzle;
    }

    /**
     * Reads a JSON array of mask entries. Each entry names an SVG asset, whose first path is
     * parsed, scaled to screen space and wrapped in a ShapeMaskHolder together with the entry's
     * gravity, name, path-only and part settings. An asset or XML error is printed and that entry
     * continues with no path data. A JSONException ends the loop, so later entries are never
     * added.
     */
    private void parsePathData(ImageExtras layoutExtras, SpecialShapePathImageLayout layout, Rect dstRect) {

        try {
            JSONArray jsonArray = new JSONArray(layoutExtras.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                InputStream svgInputStream = null;
                String svgPathData = null;

                try {
                    // optString returns "" for a missing key, so an entry without
                    // PathMaskPathSmall falls back to PathMaskPath. A missing PathMaskPath makes
                    // getString throw, which ends the whole loop.
                    if (mJsonObject.optString("PathMaskPathSmall").equals("")) {
                        svgInputStream = mContext.getAssets().open(mJsonObject.getString("PathMaskPath"));

                    } else {
                        svgInputStream = mContext.getAssets().open(mJsonObject.optString("PathMaskPathSmall"));
                    }

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(svgInputStream);
                    Element root = document.getDocumentElement();
                    NodeList nodeList = root.getElementsByTagName("path");
                    // Only the d attribute of the first path element in the file is used; later
                    // paths are not read.
                    Node pathAttribute = nodeList.item(0);
                    NamedNodeMap att = pathAttribute.getAttributes();
                    Node d = att.getNamedItem("d");
                    svgPathData = d.getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally so it is released whether or not parsing
                    // succeeded.
                    if (svgInputStream != null) {
                        try {
                            svgInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                SvgPathParser parser = new SvgPathParser();
                Path srcPath = null;
                try {
                    srcPath = parser.parsePath(svgPathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                float svgMaxWidth = 1000f;

                // scale from the 1000-unit SVG space to screen space
                CollageConfig config = CollageConfig.getSingleton();
                // Worked example: if layout2screen(1000, showLayoutSize) returns 540, scale is 0.54, and an SVG
                // coordinate of 500 lands at 270.
                float scale = config.layout2screen(svgMaxWidth, showLayoutSize) / svgMaxWidth;
                ShapeMaskHolder maskHolder = new ShapeMaskHolder();

                // Repeats the asset check, so a mask loaded from the small asset is recorded with
                // iniSmallPathRecord and a full one with iniPathRecord.
                if (mJsonObject.optString("PathMaskPathSmall").equals(""))
                    maskHolder.iniPathRecord(srcPath, scale);
                else
                    maskHolder.iniSmallPathRecord(srcPath, scale);

                // isNull is true both for a missing key and for JSON null, so either case leaves
                // the holder's own default gravity. An unrecognised string maps to NO_GRAVITY.
                if (!mJsonObject.isNull("PathMaskGravity")) {
                    String gtype = mJsonObject.getString("PathMaskGravity");
                    int gravity;
                    if ("bottom".equals(gtype)) {
                        gravity = Gravity.BOTTOM;
                    } else if ("top".equals(gtype)) {
                        gravity = Gravity.TOP;
                    } else if ("right".equals(gtype)) {
                        gravity = Gravity.RIGHT;
                    } else if ("left".equals(gtype)) {
                        gravity = Gravity.LEFT;
                    } else if ("center".equals(gtype)) {
                        gravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gtype)) {
                        gravity = Gravity.NO_GRAVITY;
                    } else {
                        gravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setShapeGravity(gravity);
                }

                // Name is copied only when present and not null.
                if (!mJsonObject.isNull("PathMaskname")) {
                    String name = mJsonObject.getString("PathMaskname");
                    maskHolder.setShapename(name);
                }
                if (!mJsonObject.isNull("PathMaskGravity2")) {
                    String gtype = mJsonObject.getString("PathMaskGravity2");
                    // The CENTER start value is overwritten in every branch, so an unknown string
                    // still ends up as NO_GRAVITY, as with the first gravity.
                    int gravity = Gravity.CENTER;
                    if ("bottom".equals(gtype)) {
                        gravity = Gravity.BOTTOM;
                    } else if ("top".equals(gtype)) {
                        gravity = Gravity.TOP;
                    } else if ("right".equals(gtype)) {
                        gravity = Gravity.RIGHT;
                    } else if ("left".equals(gtype)) {
                        gravity = Gravity.LEFT;
                    } else if ("center".equals(gtype)) {
                        gravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gtype)) {
                        gravity = Gravity.NO_GRAVITY;
                    } else {
                        gravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setShapeGravity2(gravity);
                }

                if (!mJsonObject.isNull("PathMaskOnly")) {
                    // getBoolean throws for a value it cannot read as a boolean, and that
                    // JSONException ends parsing of all remaining entries.
                    boolean v = mJsonObject.getBoolean("PathMaskOnly");
                    maskHolder.setPathOnly(v);
                }
                if (!mJsonObject.isNull("PathMaskPart")) {
                    // PathMaskPart must be numeric, or getInt throws and stops the loop.
                    int v = mJsonObject.getInt("PathMaskPart");
                    maskHolder.setCenterLenth(v);
                }

                // Holders are added in array order.
                layout.addMaskHolder(maskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Simpler shape version of the loop above. It always loads PathMaskPath, always records with
     * iniPathRecord, and reads only gravity and PathMaskOnly.
     */
    private void parsePathData(ImageExtras layoutExtras, ShapePathImageLayout layout, Rect dstRect) {

        try {
            JSONArray jsonArray = new JSONArray(layoutExtras.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                InputStream svgInputStream = null;
                String svgPathData = null;

                try {
                    svgInputStream = mContext.getAssets().open(mJsonObject.getString("PathMaskPath"));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(svgInputStream);
                    Element root = document.getDocumentElement();
                    NodeList nodeList = root.getElementsByTagName("path");
                    Node pathAttribute = nodeList.item(0);
                    NamedNodeMap att = pathAttribute.getAttributes();
                    Node d = att.getNamedItem("d");
                    svgPathData = d.getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (svgInputStream != null) {
                        try {
                            svgInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                SvgPathParser parser = new SvgPathParser();
                Path srcPath = null;
                try {
                    srcPath = parser.parsePath(svgPathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                float svgMaxWidth = 1000f;

                // scale from the 1000-unit SVG space to screen space
                CollageConfig config = CollageConfig.getSingleton();
                // Computed once per entry, and it depends only on showLayoutSize, so every entry
                // gets the same value.
                float scale = config.layout2screen(svgMaxWidth, showLayoutSize) / svgMaxWidth;
                ShapeMaskHolder maskHolder = new ShapeMaskHolder();
                maskHolder.iniPathRecord(srcPath, scale);

                // Unknown strings map to NO_GRAVITY, and a missing or null key leaves the holder's
                // default.
                if (!mJsonObject.isNull("PathMaskGravity")) {
                    String gtype = mJsonObject.getString("PathMaskGravity");
                    int gravity;
                    if ("bottom".equals(gtype)) {
                        gravity = Gravity.BOTTOM;
                    } else if ("top".equals(gtype)) {
                        gravity = Gravity.TOP;
                    } else if ("right".equals(gtype)) {
                        gravity = Gravity.RIGHT;
                    } else if ("left".equals(gtype)) {
                        gravity = Gravity.LEFT;
                    } else if ("center".equals(gtype)) {
                        gravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gtype)) {
                        gravity = Gravity.NO_GRAVITY;
                    } else {
                        gravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setShapeGravity(gravity);
                }

                if (!mJsonObject.isNull("PathMaskOnly")) {
                    boolean v = mJsonObject.getBoolean("PathMaskOnly");
                    maskHolder.setPathOnly(v);
                }

                layout.addMaskHolder(maskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns entries such as "left-top" into the pair left to top by splitting on '-'. A third
     * part, as in "a-b-c", is dropped. A repeated key keeps its last value, because HashMap.put
     * replaces it. Each entry needs a '-', since element 1 is read directly, and only
     * JSONException is caught per entry.
     */
    private Map<String, String> getPaddingOrientationMap(ImageExtras layoutExtras) {
        JSONArray Array = layoutExtras.getPaddingOrientationJSON();
        Map<String, String> paddingOrientationMap = new HashMap<>();
        if (Array != null) {
            for (int i = 0; i < Array.length(); i++) {
                try {
                    String[] line_orientation = Array.getString(i).split("-");
                    paddingOrientationMap.put(line_orientation[0], line_orientation[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns an empty map, not null, when no orientation array is set.
        return paddingOrientationMap;
    }
}
