package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of the text editor. Position i here is position i of InstaTextView.getTfList():
 * 0 is the system default, bundled fonts are asset files "fonts/<file>", an online font is
 * fetched as "text_fonts/<file>" into filesDir/text_fonts/. Each has a preview image in assets.
 */
public class FontManager implements WBManager {

    /**
     * One font: its file ("dir/file.ttf"), its preview asset and where it is fetched from.
     */
    public static class FontRes extends WBRes {
        private String fontFileName;
        private String fontImageName;
        private String onlinePath;

        public String getFontFileName() {
            return fontFileName;
        }

        public void setFontFileName(String fontFileName) {
            this.fontFileName = fontFileName;
        }

        public String getFontImageName() {
            return fontImageName;
        }

        public void setFontImageName(String fontImageName) {
            this.fontImageName = fontImageName;
        }

        public String getOnlinePath() {
            return onlinePath;
        }

        public void setOnlinePath(String onlinePath) {
            this.onlinePath = onlinePath;
        }
    }

    private List<FontRes> resList = new ArrayList<FontRes>();
    private String appTag;

    public FontManager() {
        this(null);
    }

    /**
     * appTag names the app flavour ("collage"); both flavours offer the same fonts.
     */
    public FontManager(String appTag) {
        this.appTag = appTag;
        resList.add(initItem("Default", null, false));
        resList.add(initItem("Mono", "fonts/DejaVuSansMono.ttf", false));
        resList.add(initItem("Serif Italic", "fonts/DejaVuSerif-Italic.ttf", false));
        resList.add(initItem("Mono Oblique", "text_fonts/DejaVuSansMono-Oblique.ttf", true));
    }

    private FontRes initItem(String name, String fontFileName, boolean online) {
        FontRes res = new FontRes();
        res.setName(name);
        res.setFontFileName(fontFileName);
        res.setOnline(online);
        if (online) {
            res.setOnlinePath(fontFileName);
        }
        res.setFontImageName("fonts/preview/font_" + resList.size() + ".png");
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Null outside 0..getCount()-1.
     */
    @Override
    public FontRes getRes(int index) {
        if (index < 0 || index >= resList.size()) {
            return null;
        }
        return resList.get(index);
    }

    @Override
    public FontRes getRes(String name) {
        for (FontRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
