// Stand-in for the sticker add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.sticker;

public class StickerActivity extends android.app.Activity
{
}
