/*
 * Mutable holder for a single message string with getter and setter.
 */
package com.prinetro.grid.photo.editor.lab.GREFERE;

public class MessageBean {
    String Message;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }


}
