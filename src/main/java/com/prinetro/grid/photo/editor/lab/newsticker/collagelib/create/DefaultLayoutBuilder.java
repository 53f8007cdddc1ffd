/*
 * Turns a collage template, fed in as a series of build calls, into one LayoutPuzzle holding image
 * cells, sticker cells, divider lines, drag controls and tilt controls. Every build method
 * converts the given layout-unit Rect to screen units in place, so callers see the rewritten
 * values, then wraps it in a layout object and adds it to the shared puzzle. Lines must be built
 * before the image layouts and tilt controls that look them up by name, and bindings must come
 * after the layouts and controls they join. setPuzzleExtras has to run first because it creates
 * the CollageConfig singleton every other method reads, and getResult finishes the build.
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
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ChangeLineHandler;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.HorizontalControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutBase;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LayoutLine;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.LinePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ShapeMaskHolder;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.StickerImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.TiltControlLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.VerticalControlLayout;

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

/**
 * Builder that collects every built piece into a single LayoutPuzzle; it keeps named public and
 * private lines so later calls can refer to them by name.
 */
public class DefaultLayoutBuilder implements LayoutBuilder {

    /**
     * Used to create layouts and to open SVG mask files from the app assets.
     */
    private Context context;
    /**
     * The one puzzle every build call adds to; getResult hands back this same instance.
     */
    private LayoutPuzzle layoutPuzzle;
    /**
     * Lines shared by reference between every layout that names them, so moving one moves it for
     * all of them; stays null until the first buildPublicLine call.
     */
    private List<LayoutLine> publicLines;      //公共线集合
    /**
     * Lines that are cloned for each layout that uses them, so each layout owns its copy; stays
     * null until the first buildPrivateLine call.
     */
    private List<LayoutLine> privateLines;     //私有线集合
    /**
     * Smallest width or height seen across all buildLayout rects, in layout units, starting from
     * CollageConfig.LayoutSize as the upper bound.
     */
    private float minRelativelySize =CollageConfig.LayoutSize;

    /**
     * Creates the empty puzzle once; a new builder is needed for each separate template.
     */
    public DefaultLayoutBuilder(Context context) {
        this.context = context;
        layoutPuzzle = new LayoutPuzzle();
    }

    /**
     * Stores the extras on the puzzle and then creates the CollageConfig singleton, which every
     * build method fetches with getSingleton, so this call must come before any of them.
     */
    @Override
    public void setPuzzleExtras(PuzzleExtras puzzleExtras) {
        layoutPuzzle.setPuzzleExtras(puzzleExtras);

        CollageConfig.CreateSingleton(context);
    }

    /**
     * Builds one photo cell, picking its class from the mask flags: special_shape and shape masks
     * load SVG outlines, any other path mask is built from named lines, and no mask gives a plain
     * ImageLayout.
     */
    @Override
    public void buildLayout(String name, Rect rect, ImageExtras imageExtras) {
        ImageLayout imageLayout = null;
        CollageConfig collageConfig = CollageConfig.getSingleton();
        // r is the same object as rect, so the two min steps below read the width and height while
        // they are still in layout units, before rect is rewritten.
        Rect r = rect;
        // Example: with an incoming rect 300 wide and 500 tall and a current minimum above 300,
        // minRelativelySize drops to 300.
        minRelativelySize = Math.min(r.width(), minRelativelySize);
        minRelativelySize = Math.min(r.height(), minRelativelySize);

        if(imageExtras.getPositionType()!=null && imageExtras.getPositionType().equals("center")){
            // Center mode converts all four edges with the width conversion and shifts top and
            // bottom by half the height-width difference; on a 1080 by 1920 screen a is 420, so a
            // rect with top 0 lands at 420.
            float a = (collageConfig.getScreenHeight() - collageConfig.getScreenWidth())/2.0F;
            rect.left = (int)collageConfig.layout2screenW(rect.left);
            rect.right = (int)collageConfig.layout2screenW(rect.right);
            rect.top = (int)a+(int)collageConfig.layout2screenW(rect.top);
            rect.bottom = (int)a+(int)collageConfig.layout2screenW(rect.bottom);
        }else {
            //调整布局
            rect.left = (int)collageConfig.layout2screenW(rect.left);
            rect.right = (int)collageConfig.layout2screenW(rect.right);
            rect.top = (int)collageConfig.layout2screenH(rect.top);
            rect.bottom = (int)collageConfig.layout2screenH(rect.bottom);
        }
        if (imageExtras.isPathMaskFlag()) {
            if ("special_shape".equals(imageExtras.getPathMaskType())) {
                imageLayout = new SpecialShapePathImageLayout(context, 1);
                // parsePathData must add at least one mask holder here, since get(0) below reads
                // the first one.
                parsePathData(imageExtras, (SpecialShapePathImageLayout) imageLayout, rect);
                imageLayout.setName(name);

                //调整特殊布局的整体gravity
                SpecialShapePathImageLayout specialShapePathImageLayout = (SpecialShapePathImageLayout) imageLayout;
                ShapeMaskHolder mh = (ShapeMaskHolder) specialShapePathImageLayout.getMaskHolders().get(0);
                // A CenterLenth of 0 leaves the rect as it is; otherwise the length is converted
                // on both axes and half the gap stretches one edge.
                if(mh.getCenterLenth()!=0){
                    float a;
                    float b;
                    // a is always the conversion along the larger screen side and b the smaller,
                    // so c is the difference between the two; if they gave 180 and 100, c is 80.
                    if((int)collageConfig.getScreenWidth()>(int)collageConfig.getScreenHeight()){
                        a = collageConfig.layout2screenW(mh.getCenterLenth());
                        b = collageConfig.layout2screenH(mh.getCenterLenth());
                    }else {
                        a = collageConfig.layout2screenH(mh.getCenterLenth());
                        b = collageConfig.layout2screenW(mh.getCenterLenth());
                    }
                    float c = a-b;

                    // With gravity2 BOTTOM the bottom moves down by c/2 (40 in that example); with
                    // TOP the top moves up by the same amount, and any other gravity leaves the
                    // rect unchanged.
                    if(mh.getShapeGravity2()==Gravity.BOTTOM){
                        rect.bottom =(int)(rect.bottom+(c/2));
                    }else {
                        if(mh.getShapeGravity2()==Gravity.TOP){
                            rect.top =(int)(rect.top-(c/2));
                        }
                    }
                }
            } else if ("shape".equals(imageExtras.getPathMaskType())) {
                imageLayout = new ShapePathImageLayout(context, 1);
                imageLayout.setName(name);
                parsePathData(imageExtras, (ShapePathImageLayout) imageLayout, rect);
            } else {
                imageLayout = new LinePathImageLayout(context);
                imageLayout.setName(name);
                String linesOrder = imageExtras.getLineOrder();
                // The line order is a comma-separated list of line names; getLineOrder must not be
                // null on this branch.
                String[] lines = linesOrder.split(",");
                List<LayoutLine> list = new ArrayList<>();
                LayoutLine lineTemp;
                for (String line : lines) {
                    int i;
                    // A probe line carrying only the name is used with indexOf, so the match
                    // depends on LayoutLine equality ignoring the coordinates.
                    lineTemp = new LayoutLine(line, 0, 0, 0, 0);
                    // Public lines are checked first and added as the shared object; a name found
                    // only among private lines is cloned, and a name in neither list is skipped.
                    if (publicLines != null && (i = publicLines.indexOf(lineTemp)) != -1) {
                        list.add(publicLines.get(i));
                    } else if (privateLines != null && (i = privateLines.indexOf(lineTemp)) != -1) {
                        try {
                            // If cloning fails the line is left out of this layout and the loop
                            // goes on with the next name.
                            list.add(privateLines.get(i).clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }

                }

                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                // Handlers are parsed before the line list is set; getLineHandlers looks up
                // publicLines and privateLines directly, so any line it names must already be
                // built.
                List<ChangeLineHandler> changeLineHandlers = this.getLineHandlers(linePathImageLayout, imageExtras);
                linePathImageLayout.setLineList(list);
                linePathImageLayout.setHandlers(changeLineHandlers);
                linePathImageLayout.setPaddingOrientation(getPaddingOrientationMap(imageExtras));
            }
        } else {
            imageLayout = new ImageLayout(context);
        }
        // When both the circular and mask flags are set, the MaskDrawExecutor is passed to
        // setLayoutDraw last.
        if (imageExtras.isCircular()) {
            imageLayout.setLayoutDraw(new CircularDrawExecutor(imageLayout));
        }
        //遮罩
        if(imageExtras.isMaskLayout()){
            imageLayout.setLayoutDraw(new MaskDrawExecutor(imageLayout,imageExtras.getMaskPath()));
        }
        // The rect holds screen units by now, including any gravity stretch from the special_shape
        // branch.
        imageLayout.setLocationRect(new RectF(rect));
        // This is the only place a plain ImageLayout receives its name; the masked branches set it
        // again here with the same value.
        imageLayout.setName(name);
        imageLayout.setLayoutPuzzle(layoutPuzzle);
        imageLayout.setImageExtras(imageExtras);
        layoutPuzzle.addImageLayout(imageLayout);
    }

    @Override
    public void buildHorizontalControl(String name, Rect rect) {
        // Pads the strip by 36 layout units above and below before conversion; a control from top
        // 500 to bottom 510 becomes 464 to 546 before scaling.
        int ADJUST = 18*2;
        CollageConfig collageConfig = CollageConfig.getSingleton();

        rect.left = (int)collageConfig.layout2screenW(rect.left);
        rect.right = (int)collageConfig.layout2screenW(rect.right);
        rect.top = (int)collageConfig.layout2screenH(rect.top - ADJUST);
        rect.bottom = (int)collageConfig.layout2screenH(rect.bottom + ADJUST);

        HorizontalControlLayout hcl = new HorizontalControlLayout();
        hcl.setName(name);
        hcl.setLocationRect(new RectF(rect));
        layoutPuzzle.addHorizontalControlLayout(hcl);
    }

    @Override
    public void buildVerticalControl(String name, Rect rect) {
        int ADJUST = 18*2;
        CollageConfig collageConfig = CollageConfig.getSingleton();
        rect.left = (int)collageConfig.layout2screenW(rect.left - ADJUST);
        rect.right = (int)collageConfig.layout2screenW(rect.right + ADJUST);
        rect.top = (int)collageConfig.layout2screenH(rect.top);
        rect.bottom = (int)collageConfig.layout2screenH(rect.bottom);

        VerticalControlLayout vcl = new VerticalControlLayout();
        vcl.setName(name);
        vcl.setLocationRect(new RectF(rect));
        layoutPuzzle.addVerticalControlLayout(vcl);
    }

    @Override
    public void buildTiltControl(String name, Rect rect, String lineName) {
        CollageConfig collageConfig = CollageConfig.getSingleton();
        rect.left = (int)collageConfig.layout2screenW(rect.left);
        rect.right = (int)collageConfig.layout2screenW(rect.right);
        rect.top = (int)collageConfig.layout2screenH(rect.top);
        rect.bottom = (int)collageConfig.layout2screenH(rect.bottom);

        TiltControlLayout tiltControlLayout = new TiltControlLayout(context);
        tiltControlLayout.setName(name);
        tiltControlLayout.setLocationRect(new RectF(rect));
        LayoutLine l = new LayoutLine(lineName, 0, 0, 0, 0);
        int i = publicLines.indexOf(l);
        tiltControlLayout.setLine(publicLines.get(i));
        layoutPuzzle.addTiltControlLayout(tiltControlLayout);
    }

    @Override
    public void buildPublicLine(String name, Rect rect, boolean isThresholdFromY, float minThreshold, float maxThreshold) {
        if (publicLines == null) {
            publicLines = new ArrayList<>();
        }
        CollageConfig collageConfig = CollageConfig.getSingleton();
        rect.left = (int)collageConfig.layout2screenW(rect.left);
        rect.right =(int)collageConfig.layout2screenW(rect.right);
        rect.top = (int)collageConfig.layout2screenH(rect.top);
        rect.bottom = (int)collageConfig.layout2screenH(rect.bottom);

        // The line runs from the converted left-top corner to the converted right-bottom corner.
        LayoutLine layoutLine = new LayoutLine(name, rect.left, rect.top, rect.right, rect.bottom);
        layoutLine.setPublic(true);
        layoutLine.setBorderFromY(isThresholdFromY);
        layoutLine.setMinBorder(isThresholdFromY ? collageConfig.layout2screenH(minThreshold) : collageConfig.layout2screenW(minThreshold));
        layoutLine.setMaxBorder(isThresholdFromY ? collageConfig.layout2screenH(maxThreshold) : collageConfig.layout2screenW(maxThreshold));

        // Kept both in publicLines, for lookup by name within this builder, and in the puzzle's
        // own line list.
        publicLines.add(layoutLine);
        layoutPuzzle.addLayoutLine(layoutLine);
    }

    @Override
    public void buildPrivateLine(String name, Rect rect) {
        if (privateLines == null) {
            privateLines = new ArrayList<>();
        }
        CollageConfig collageConfig = CollageConfig.getSingleton();

        rect.left = (int)collageConfig.layout2screenW(rect.left);
        rect.right = (int)collageConfig.layout2screenW(rect.right);
        rect.top = (int)collageConfig.layout2screenH(rect.top);
        rect.bottom = (int)collageConfig.layout2screenH(rect.bottom);

        LayoutLine layoutLine = new LayoutLine(name, rect.left, rect.top, rect.right, rect.bottom);
        privateLines.add(layoutLine);
        layoutPuzzle.addLayoutLine(layoutLine);
    }


    @Override
    public void buildVerticalBinding(String name, List<String> leftName, List<String> rightName) {
        for (LayoutBase base : layoutPuzzle.getVerControls()) {
            // Names that match nothing are ignored; a name shared by items in several groups binds
            // all of them, and a control named in its own list binds itself.
            if (base.getName().equals(name)) {
                for (String lName : leftName) {
                    for (LayoutBase imageLayout : layoutPuzzle.getImageLayouts()) {
                        if (imageLayout.getName().equals(lName)) {
                            base.addLeftLayout(imageLayout);
                        }
                    }
                    for (LayoutBase horizontalControlLayout : layoutPuzzle.getHorControls()) {
                        if (horizontalControlLayout.getName().equals(lName)) {
                            base.addLeftLayout(horizontalControlLayout);
                        }
                    }
                    for (LayoutBase verticalControlLayout : layoutPuzzle.getVerControls()) {
                        if (verticalControlLayout.getName().equals(lName)) {
                            base.addLeftLayout(verticalControlLayout);
                        }
                    }
                }
                for (String rName : rightName) {
                    for (LayoutBase imageLayout : layoutPuzzle.getImageLayouts()) {
                        if (imageLayout.getName().equals(rName)) {
                            base.addRightLayout(imageLayout);
                        }
                    }
                    for (LayoutBase horizontalControlLayout : layoutPuzzle.getHorControls()) {
                        if (horizontalControlLayout.getName().equals(rName)) {
                            base.addRightLayout(horizontalControlLayout);
                        }
                    }
                    for (LayoutBase verticalControlLayout : layoutPuzzle.getVerControls()) {
                        if (verticalControlLayout.getName().equals(rName)) {
                            base.addRightLayout(verticalControlLayout);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void buildHorizontalBinding(String name, List<String> topName, List<String> bottomName) {
        for (LayoutBase base : layoutPuzzle.getHorControls()) {
            if (base.getName().equals(name)) {
                for (String lName : topName) {
                    for (LayoutBase imageLayout : layoutPuzzle.getImageLayouts()) {
                        if (imageLayout.getName().equals(lName)) {
                            base.addTopLayout(imageLayout);
                        }
                    }
                    for (LayoutBase verticalControlLayout : layoutPuzzle.getVerControls()) {
                        if (verticalControlLayout.getName().equals(lName)) {
                            base.addTopLayout(verticalControlLayout);
                        }
                    }
                    for (LayoutBase horizontalControlLayout : layoutPuzzle.getHorControls()) {
                        if (horizontalControlLayout.getName().equals(lName)) {
                            base.addTopLayout(horizontalControlLayout);
                        }
                    }
                }
                for (String rName : bottomName) {
                    for (LayoutBase imageLayout : layoutPuzzle.getImageLayouts()) {
                        if (imageLayout.getName().equals(rName)) {
                            base.addBottomLayout(imageLayout);
                        }
                    }
                    for (LayoutBase verticalControlLayout : layoutPuzzle.getVerControls()) {
                        if (verticalControlLayout.getName().equals(rName)) {
                            base.addBottomLayout(verticalControlLayout);
                        }
                    }
                    for (LayoutBase horizontalControlLayout : layoutPuzzle.getHorControls()) {
                        if (horizontalControlLayout.getName().equals(rName)) {
                            base.addBottomLayout(horizontalControlLayout);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void buildStickerImageLayout(String name, Rect rect, String imagePathFile) {
        CollageConfig collageConfig = CollageConfig.getSingleton();
        rect.left = (int)collageConfig.layout2screenW(rect.left);
        rect.right = (int)collageConfig.layout2screenW(rect.right);
        rect.top = (int)collageConfig.layout2screenH(rect.top);
        rect.bottom = (int)collageConfig.layout2screenH(rect.bottom);
        StickerImageLayout stickerImageLayout = new StickerImageLayout(context);
        stickerImageLayout.setName(name);
        stickerImageLayout.setImagePathFile(imagePathFile);
        stickerImageLayout.setLocationRect(new RectF(rect));
        layoutPuzzle.addStickerLayout(stickerImageLayout);
    }

    /**
     * Writes the tracked minimum size onto the puzzle before returning it, so call this after all
     * buildLayout calls.
     */
    public LayoutPuzzle getResult() {
        layoutPuzzle.setMinRelativelySize(minRelativelySize);
        return layoutPuzzle;
    }



    /**
     * Reads the mask JSON array and adds one ShapeMaskHolder per entry; each entry names an SVG
     * asset whose first path element supplies the d outline.
     */
    private void parsePathData(ImageExtras imageExtras, SpecialShapePathImageLayout specialShapePathImageLayout, Rect rect) {
        try {
            JSONArray jsonArray = new JSONArray(imageExtras.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String data = null;
                Path path = null;
                // Any failure opening or parsing the asset, or finding the path element or its d
                // attribute, is printed and leaves data null for this entry.
                try {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document;
                    try (InputStream in = context.getAssets().open(jsonObject.getString("PathMaskPath"))) {
                        document = db.parse(in);
                    }
                    Element root = document.getDocumentElement();
                    NodeList nodes = root.getElementsByTagName("path");
                    Node item = nodes.item(0);
                    NamedNodeMap node = item.getAttributes();
                    data = node.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    path = new SvgPathParser().parsePath(data);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scale per layout unit, taken from the conversion of 1000 units; if that
                // conversion gave 1500, temp would be 1.5.
                float temp = CollageConfig.getSingleton().layout2screen(1000) / 1000f;
                ShapeMaskHolder record = new ShapeMaskHolder();
                record.iniPathRecord(path, temp);
                // Gravity strings map to android Gravity constants; any unknown string gives 0,
                // the same as no_gravity.
                if (!jsonObject.isNull("PathMaskGravity")) {
                    String s = jsonObject.getString("PathMaskGravity");
                    int maskGravity = 0;
                    if ("bottom".equals(s)) {
                        maskGravity = Gravity.BOTTOM;
                    } else if ("top".equals(s)) {
                        maskGravity = Gravity.TOP;
                    } else if ("right".equals(s)) {
                        maskGravity = Gravity.RIGHT;
                    } else if ("left".equals(s)) {
                        maskGravity = Gravity.LEFT;
                    } else if ("center".equals(s)) {
                        maskGravity = Gravity.CENTER;
                    }else if ("no_gravity".equals(s)) {
                        maskGravity = 0;
                    }
                    record.setShapeGravity(maskGravity);
                }
                if (!jsonObject.isNull("PathMaskGravity2")) {
                    String s = jsonObject.getString("PathMaskGravity2");
                    int maskGravity2 = 0;
                    if ("bottom".equals(s)) {
                        maskGravity2 = Gravity.BOTTOM;
                    } else if ("top".equals(s)) {
                        maskGravity2 = Gravity.TOP;
                    } else if ("right".equals(s)) {
                        maskGravity2 = Gravity.RIGHT;
                    } else if ("left".equals(s)) {
                        maskGravity2 = Gravity.LEFT;
                    } else if ("center".equals(s)) {
                        maskGravity2 = Gravity.CENTER;
                    }else if ("no_gravity".equals(s)) {
                        maskGravity2 = 0;
                    }
                    record.setShapeGravity2(maskGravity2);
                }
                if (!jsonObject.isNull("PathMaskOnly")) {
                    record.setPathOnly(jsonObject.getBoolean("PathMaskOnly"));
                }
                // CenterLenth is the value buildLayout later reads to stretch the rect.
                if (!jsonObject.isNull("CenterLenth")) {
                    record.setCenterLenth(jsonObject.getInt("CenterLenth"));
                }
                specialShapePathImageLayout.addMaskHolder(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same parsing as the special_shape version, with two differences: PathMaskname sets the shape
     * name, and the center length comes from the PathMaskPart key instead of CenterLenth.
     */
    private void parsePathData(ImageExtras imageExtras, ShapePathImageLayout shapePathImageLayout, Rect rect) {
        try {
            JSONArray jsonArray = new JSONArray(imageExtras.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String data = null;
                Path path = null;
                try {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document;
                    try (InputStream in = context.getAssets().open(jsonObject.getString("PathMaskPath"))) {
                        document = db.parse(in);
                    }
                    Element root = document.getDocumentElement();
                    NodeList nodes = root.getElementsByTagName("path");
                    Node item = nodes.item(0);
                    NamedNodeMap node = item.getAttributes();
                    data = node.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    path = new SvgPathParser().parsePath(data);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                float temp = CollageConfig.getSingleton().layout2screen(1000) / 1000f;
                ShapeMaskHolder record = new ShapeMaskHolder();
                record.iniPathRecord(path, temp);
                if (!jsonObject.isNull("PathMaskGravity")) {
                    String s = jsonObject.getString("PathMaskGravity");
                    int maskGravity = 0;
                    if ("bottom".equals(s)) {
                        maskGravity = Gravity.BOTTOM;
                    } else if ("top".equals(s)) {
                        maskGravity = Gravity.TOP;
                    } else if ("right".equals(s)) {
                        maskGravity = Gravity.RIGHT;
                    } else if ("left".equals(s)) {
                        maskGravity = Gravity.LEFT;
                    } else if ("center".equals(s)) {
                        maskGravity = Gravity.CENTER;
                    }else if ("no_gravity".equals(s)) {
                        maskGravity = 0;
                    }
                    record.setShapeGravity(maskGravity);
                }
                // The name key is spelled PathMaskname with a lower-case n.
                if (!jsonObject.isNull("PathMaskname")) {
                    record.setShapename(jsonObject.getString("PathMaskname"));
                }
                if (!jsonObject.isNull("PathMaskGravity2")) {
                    String s = jsonObject.getString("PathMaskGravity2");
                    int maskGravity2 = 0;
                    if ("bottom".equals(s)) {
                        maskGravity2 = Gravity.BOTTOM;
                    } else if ("top".equals(s)) {
                        maskGravity2 = Gravity.TOP;
                    } else if ("right".equals(s)) {
                        maskGravity2 = Gravity.RIGHT;
                    } else if ("left".equals(s)) {
                        maskGravity2 = Gravity.LEFT;
                    } else if ("center".equals(s)) {
                        maskGravity2 = Gravity.CENTER;
                    }else if ("no_gravity".equals(s)) {
                        maskGravity2 = 0;
                    }
                    record.setShapeGravity2(maskGravity2);
                }
                if (!jsonObject.isNull("PathMaskOnly")) {
                    record.setPathOnly(jsonObject.getBoolean("PathMaskOnly"));
                }
                // PathMaskPart feeds setCenterLenth here; the shape branch of buildLayout does not
                // read it back.
                if (!jsonObject.isNull("PathMaskPart")) {
                    record.setCenterLenth(jsonObject.getInt("PathMaskPart"));
                }
                shapePathImageLayout.addMaskHolder(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 解析封装ChangeLineHandler
     */
    private List<ChangeLineHandler> getLineHandlers(LinePathImageLayout linePathImageLayout, ImageExtras imageExtras) {
        // Builds one ChangeLineHandler per entry in the change-lines JSON; a missing array yields
        // an empty list.
        JSONArray changeLineJSONS = imageExtras.getChangeLinesJSON();
        List<ChangeLineHandler> changeLineHandlers = new ArrayList<>();
        if (changeLineJSONS == null) return changeLineHandlers;
        CollageConfig collageConfig = CollageConfig.getSingleton();
        for (int i = 0; i < changeLineJSONS.length(); i++) {
            try {
                ChangeLineHandler handler = new ChangeLineHandler(); //线条处理者
                handler.setLayout(linePathImageLayout);
                JSONObject changeLineJSON = changeLineJSONS.getJSONObject(i); //获取第i个线处理者信息
                String name = changeLineJSON.getString("name");               //线条的name
                // The move line must be a public line already built, since the lookup assumes a
                // match.
                LayoutLine layoutLine = publicLines.get(publicLines.indexOf(new LayoutLine(name, 0, 0, 0, 0)));  //线条对象
                handler.setMoveLine(layoutLine);
                if (!changeLineJSON.isNull("limit")) {
                    // limit is read as a string and parsed as a decimal integer, so it must look
                    // like "120"; it is converted with the width conversion.
                    int value = Integer.valueOf(changeLineJSON.getString("limit"));
                    handler.setThreshold((int)collageConfig.layout2screenW(value));
                }
                // If both limit and limit_y are present, limit_y is applied second, so its
                // height-converted value and the Y flag win.
                if (!changeLineJSON.isNull("limit_y")) {
                    int value = Integer.valueOf(changeLineJSON.getString("limit_y"));
                    handler.setThreshold((int)collageConfig.layout2screenH(value));
                    handler.setThresholdFromY(true);
                }
                // Only collage_add and del are recognized for greater_than and less_than; any
                // other value leaves the handler's default.
                if (!changeLineJSON.isNull("greater_than")) {  //大于limit 的处理方式
                    String greater_than = changeLineJSON.getString("greater_than");
                    if ("collage_add".equals(greater_than)) handler.setGreaterThan(ChangeLineHandler.ChangeMode.ADD);
                    else if ("del".equals(greater_than)) handler.setGreaterThan(ChangeLineHandler.ChangeMode.DEL);
                }
                if (!changeLineJSON.isNull("less_than")) {//小于limit 的处理方式
                    String less_than = changeLineJSON.getString("less_than");
                    if ("collage_add".equals(less_than)) handler.setLessThan(ChangeLineHandler.ChangeMode.ADD);
                    else if ("del".equals(less_than)) handler.setLessThan(ChangeLineHandler.ChangeMode.DEL);
                }
                // padding_change uses add rather than collage_add for ADD.
                if (!changeLineJSON.isNull("padding_change")) { //add 加框，del 取消框
                    String padding = changeLineJSON.getString("padding_change");
                    if ("add".equals(padding)) handler.setPaddingMode(ChangeLineHandler.ChangeMode.ADD);
                    else if ("del".equals(padding)) handler.setPaddingMode(ChangeLineHandler.ChangeMode.DEL);
                }
                // Each added line is a clone of a named private line, linked to its previous line:
                // a public match is shared, a private match is cloned, and no match leaves the
                // previous line null.
                if (!changeLineJSON.isNull("add_lines")) {
                    JSONArray add_lines = changeLineJSON.getJSONArray("add_lines");
                    List<LayoutLine> layoutLines = new ArrayList<>();
                    LayoutLine temp;
                    for (int j = 0; j < add_lines.length(); j++) {
                        JSONObject jsonObj = add_lines.getJSONObject(j);
                        String lineName = jsonObj.getString("name");
                        temp = privateLines.get(privateLines.indexOf(new LayoutLine(lineName, 0, 0, 0, 0)));
                        try {
                            temp = temp.clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        layoutLine = null;
                        String previousName = jsonObj.getString("previous");
                        LayoutLine t = new LayoutLine(previousName, 0, 0, 0, 0);
                        int k;
                        if ((k = publicLines.indexOf(t)) != -1) {
                            layoutLine = publicLines.get(k);
                        } else if ((k = privateLines.indexOf(t)) != -1) {
                            try {
                                layoutLine = privateLines.get(k).clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                        temp.setPreviousLine(layoutLine);
                        layoutLines.add(temp);
                    }
                    handler.setChangeLine(layoutLines);
                }
                changeLineHandlers.add(handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return changeLineHandlers;
    }

    /**
     * 解析相邻线条的padding方向
     */
    private Map<String,String> getPaddingOrientationMap(ImageExtras imageExtras){
        // Each string is split on dashes into a line name and a direction, so "line1-left" maps
        // line1 to left.
        JSONArray jsonArray = imageExtras.getPaddingOrientationJSON();
        Map<String,String> map = new HashMap<>();
        if(jsonArray!=null){
            try {
                for(int i=0;i<jsonArray.length();i++){
                    String s = jsonArray.getString(i);
                    // Each entry needs at least one dash; with more, such as "a-b-c", only the
                    // first two parts are kept.
                    String[] str = s.split("-");
                    // A repeated key keeps the last direction given.
                    map.put(str[0],str[1]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
