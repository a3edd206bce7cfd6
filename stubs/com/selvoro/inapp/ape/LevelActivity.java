// Stand-in for the ape add-on game, which this project does not hold: a plain screen.
package com.selvoro.inapp.ape;

public class LevelActivity extends android.app.Activity
{
}
