package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.model;

/**
 * The list of online frame packs ResourceDownloader keeps a field for (nothing fills it yet).
 */
public class FramerOnlineRes {
}
