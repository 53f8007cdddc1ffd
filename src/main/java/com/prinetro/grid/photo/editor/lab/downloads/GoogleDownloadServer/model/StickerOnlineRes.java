package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.model;

/**
 * The list of online sticker packs ResourceDownloader keeps a field for (nothing fills it yet).
 */
public class StickerOnlineRes {
}
