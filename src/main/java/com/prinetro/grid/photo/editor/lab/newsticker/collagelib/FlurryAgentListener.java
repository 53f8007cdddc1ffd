/*
 * Callback that receives an event name plus a map of string parameters.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import java.util.Map;

public interface FlurryAgentListener {
    public void logEvent(String eventName, Map<String, String> map);
}
