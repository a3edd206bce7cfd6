// Stand-in for the imagefaker add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.imagefaker;

public class StartActivity extends android.app.Activity
{
}
