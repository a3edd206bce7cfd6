// Stand-in for the quickmatch add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.quickmatch;

public class LevelsActivity extends android.app.Activity
{
}
