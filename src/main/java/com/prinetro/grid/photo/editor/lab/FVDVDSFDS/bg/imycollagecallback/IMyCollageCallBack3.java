/*
 * Declares six no-argument callbacks that an implementer receives; none carry data or return
 * values.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.imycollagecallback;

public interface IMyCollageCallBack3 {


    void onCommonIcom();

    void onCommonsBits();

    void onCommonsBacks();

    void onCommonCalls();

    void onCommonFiters();

    void onCommonMakers();


}
