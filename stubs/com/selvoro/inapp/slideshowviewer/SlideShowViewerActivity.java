// Stand-in for the slideshowviewer add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.slideshowviewer;

public class SlideShowViewerActivity extends android.app.Activity
{
}
