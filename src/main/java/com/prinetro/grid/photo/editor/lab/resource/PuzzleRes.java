/*
 * Holds one puzzle layout: a path to a layout file in the app's assets, an image count and the
 * parsed JSON of that layout. After setting the layout path, a caller runs loadDataFromFile, which
 * reads that asset with the inherited context and replaces jsonObject; until then getJsonObject
 * returns whatever was last set.
 */
package com.prinetro.grid.photo.editor.lab.resource;

import android.content.res.AssetManager;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PuzzleRes extends WBRes {

    private String layoutPath;
    private int imageNumber;
    private JSONObject jsonObject;

    public String getLayoutPath() {
        return layoutPath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Needs the inherited context to be set before the call; a null path returns at once and
     * leaves jsonObject untouched.
     */
    public void loadDataFromFile(){
        if(layoutPath==null || layoutPath == ""){
            return;
        }else{
            AssetManager assetManager = context.getAssets();
            try{
                StringBuilder buffer = new StringBuilder();

                try (InputStream in = assetManager.open(layoutPath);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(in), 4096)) {
                String str = null;
                // Lines are joined with no separator, so a file split as "{\"a\":" and "1}"
                // becomes "{\"a\":1}"; this is harmless for JSON because newlines outside strings
                // are only whitespace.
                while((str = reader.readLine()) != null){
                    buffer.append(str);
                }
                }
                // Any failure in opening, reading or parsing is only printed, so the previous
                // jsonObject value survives a bad file.
                jsonObject = new JSONObject(buffer.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }
}
