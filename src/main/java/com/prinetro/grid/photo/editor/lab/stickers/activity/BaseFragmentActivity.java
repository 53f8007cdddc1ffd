package com.prinetro.grid.photo.editor.lab.stickers.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the sticker store screens (the group list and a group's detail page): a plain
 * FragmentActivity, so the screens can show the support fragments and popups they use.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
}
