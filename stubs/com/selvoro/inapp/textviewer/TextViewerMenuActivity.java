// Stand-in for the textviewer add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.textviewer;

public class TextViewerMenuActivity extends android.app.Activity
{
}
