// Stand-in for the fishing add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.fishing;

public class LevelsActivity extends android.app.Activity
{
}
